// Stand-in for Tink's Registry: key managers and primitives from Tink, the primitive wrappers by class.
package authinternal;


import com.google.crypto.tink.Aead;
import com.google.crypto.tink.HybridDecrypt;
import com.google.crypto.tink.HybridEncrypt;
import com.google.crypto.tink.KeyManager;
import com.google.crypto.tink.PrivateKeyManager;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.hybrid.HybridConfig;

import java.security.GeneralSecurityException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import keymgmt.KeyProvider;

public final class CryptoRegistry {
    /** ConcurrentMap<Class, PrimitiveWrapperEntry>: the wrapper that makes each primitive class. */
    public static final Object wrappers = new ConcurrentHashMap<Class<?>, PrimitiveWrapperEntry>();

    static {
        // Tink's Registry stays empty until the app calls these register methods; here merely
        // loading this class registers the AEAD and hybrid managers, and the wrapper map below is
        // filled by hand.
        try {
            AeadConfig.register();
            HybridConfig.register();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
        ConcurrentMap<Class<?>, PrimitiveWrapperEntry> map = (ConcurrentMap<Class<?>, PrimitiveWrapperEntry>) wrappers;
        map.put(HybridEncrypt.class, new PrimitiveWrapperEntry(HybridEncrypt.class) {
            @Override
            public Object wrap(PrimitiveSet set) {
                return (HybridEncrypt) (plaintext, context) -> seal(set,
                        (p, data, ctx) -> ((HybridEncrypt) p).encrypt(data, ctx), plaintext, context);
            }
        });
        map.put(HybridDecrypt.class, new PrimitiveWrapperEntry(HybridDecrypt.class) {
            @Override
            public Object wrap(PrimitiveSet set) {
                return (HybridDecrypt) (ciphertext, context) -> open(set,
                        (p, data, ctx) -> ((HybridDecrypt) p).decrypt(data, ctx), ciphertext, context);
            }
        });
        map.put(KeysetCipher.class, new PrimitiveWrapperEntry(Aead.class) {
            @Override
            public Object wrap(PrimitiveSet set) {
                return new KeysetCipher() {
                    @Override
                    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
                        return seal(set, (p, data, ad) -> ((Aead) p).encrypt(data, ad), plaintext, associatedData);
                    }

                    @Override
                    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
                        return open(set, (p, data, ad) -> ((Aead) p).decrypt(data, ad), ciphertext, associatedData);
                    }
                };
            }
        });
    }

    private CryptoRegistry() {
    }

    /** The manager of typeUrl (for primitiveClass, or any when null); a PrivateKeyProvider for private keys. */
    public static KeyProvider getKeyProvider(String typeUrl, Class primitiveClass) throws GeneralSecurityException {
        KeyManager<?> manager = primitiveClass == null ? Registry.getUntypedKeyManager(typeUrl)
                : Registry.getKeyManager(typeUrl, primitiveClass);
        return manager instanceof PrivateKeyManager ? new PrivateKeyProvider(manager) : new KeyProvider(manager);
    }

    /** The (unprefixed) primitive of one serialized key; with a null class, the manager's own primitive. */
    public static Object getPrimitive(String typeUrl, ByteChunk value, Class primitiveClass)
            throws GeneralSecurityException {
        return primitiveClass == null ? Registry.getUntypedKeyManager(typeUrl).getPrimitive(value.bytes)
                : Registry.getPrimitive(typeUrl, value.bytes, primitiveClass);
    }
}
