// Stand-in for Tink's KeyManager: the registry's manager of one key type.
package keymgmt;

import authinternal.PublicKeyData;

import com.google.crypto.tink.KeyManager;

import java.security.GeneralSecurityException;

public class KeyProvider {
    public final KeyManager<?> manager;

    public KeyProvider(KeyManager<?> manager) {
        this.manager = manager;
    }

    /** Refuses a key this manager cannot make a primitive of. */
    public void validateKey(PublicKeyData key) throws GeneralSecurityException {
        this.manager.getPrimitive(key.toByteChunk().bytes);
    }
}
