// Stand-in for Tink's PrivateKeyManager, with the manager of its public keys.
package authinternal;

import com.google.crypto.tink.KeyManager;
import com.google.crypto.tink.Registry;

import java.security.GeneralSecurityException;

import keymgmt.KeyProvider;

public class PrivateKeyProvider extends KeyProvider {
    public final KeyProvider publicKeyProvider;

    /** The public keys' type url is the private one's with PublicKey for PrivateKey, as Tink names them. */
    public PrivateKeyProvider(KeyManager<?> manager) throws GeneralSecurityException {
        super(manager);
        this.publicKeyProvider = new KeyProvider(
                Registry.getUntypedKeyManager(manager.getKeyType().replace("PrivateKey", "PublicKey")));
    }
}
