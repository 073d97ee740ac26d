// Stand-in for the private-key check of Tink's EciesAeadHkdfPrivateKeyManager.validateKey.
package authinternal;

import com.google.crypto.tink.subtle.Validators;

import java.security.GeneralSecurityException;

public final class KeyValidator {
    private KeyValidator() {
    }

    public static void validate(PrivateKeyData key) throws GeneralSecurityException {
        // Unlike Tink, the public key's parameters go unchecked here.
        Validators.validateVersion(key.proto.getVersion(), 0);
        if (key.proto.getKeyValue().isEmpty() || !key.proto.hasPublicKey()) {
            throw new GeneralSecurityException("invalid ECIES private key");
        }
    }
}
