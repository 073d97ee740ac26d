/*
 * Checks the keyset roles of CredentialHandler against Tink itself. Keysets are generated with
 * Tink, wrapped in KeysetData and passed to CredentialHandler, and every result is compared with
 * what Tink's own handles, readers and primitives produce. A hybrid ECIES keyset and an AES128-GCM
 * keyset are made fresh before each test, and the AES keyset is the one that encrypts other
 * keysets. Failures are checked by the exact GeneralSecurityException message, so any change to
 * those messages breaks these tests.
 */
package app.credential;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import app.map.cache.MultiHolder;

import authinternal.KeysetCipher;
import authinternal.KeysetData;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.BinaryKeysetReader;
import com.google.crypto.tink.BinaryKeysetWriter;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.HybridDecrypt;
import com.google.crypto.tink.HybridEncrypt;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.hybrid.HybridConfig;
import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.subtle.Hex;
import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyset roles of CredentialHandler, on keysets made with Tink and checked against Tink. */
@RunWith(RobolectricTestRunner.class)
public class CredentialHandlerKeysetTest {
    private KeysetHandle hybrid;
    private KeysetHandle aes;

    @Before
    public void setUp() throws Exception {
        // Registration must happen before either template is used, so that Tink has key managers
        // for them.
        HybridConfig.register();
        this.hybrid = KeysetHandle.generateNew(KeyTemplates.get("ECIES_P256_HKDF_HMAC_SHA256_AES128_GCM"));
        this.aes = KeysetHandle.generateNew(KeyTemplates.get("AES128_GCM"));
    }

    /**
     * Takes the handle's cleartext Keyset proto, secrets included, through CleartextKeysetHandle
     * and wraps it for CredentialHandler.
     */
    private static KeysetData data(KeysetHandle handle) {
        return new KeysetData(CleartextKeysetHandle.getKeyset(handle));
    }

    /**
     * Requires the call to throw GeneralSecurityException and returns its message; no exception,
     * or any other type, fails the test.
     */
    private static String refusal(ThrowingRunnable call) {
        return assertThrows(GeneralSecurityException.class, call::run).getMessage();
    }

    /**
     * Lets the lambdas below throw checked exceptions; call::run adapts them to assertThrows.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void holdsAndDescribesKeyset() throws Exception {
        // The handler's toString must equal Tink's KeysetInfo text for the same keyset. An empty
        // Keyset proto is refused with "empty keyset".
        assertEquals(this.hybrid.getKeysetInfo().toString(), CredentialHandler.fromKeyset(data(this.hybrid)).toString());
        assertEquals("empty keyset",
                refusal(() -> CredentialHandler.fromKeyset(new KeysetData(Keyset.getDefaultInstance()))));
    }

    @Test
    public void writesCleartextKeysetAndRefusesSecretsForNoSecretWrite() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The unencrypted binary output must read back through CleartextKeysetHandle as the same
        // Keyset proto.
        new CredentialHandler(out).writeKeysetTo(data(this.hybrid));
        assertEquals(CleartextKeysetHandle.getKeyset(this.hybrid),
                CleartextKeysetHandle.getKeyset(CleartextKeysetHandle.read(BinaryKeysetReader.withBytes(out.toByteArray()))));

        ByteArrayOutputStream noSecret = new ByteArrayOutputStream();
        // writeNoSecretTo refuses a keyset holding private key material, and the still-empty
        // stream shows that it wrote no bytes first.
        assertEquals("keyset contains key material of type ASYMMETRIC_PRIVATE for type url "
                + "type.googleapis.com/google.crypto.tink.EciesAeadHkdfPrivateKey",
                refusal(() -> new CredentialHandler(data(this.hybrid)).writeNoSecretTo(new CredentialHandler(noSecret))));
        assertEquals(0, noSecret.size());
    }

    /** Stores an EncryptedKeyset as the hex pref that MultiHolder(Context, name) reads. */
    private MultiHolder pref(EncryptedKeyset encrypted) {
        Context context = RuntimeEnvironment.getApplication();
        // The serialized EncryptedKeyset is hex-encoded under GenericIdpKeyset in the "keys" file;
        // commit() writes synchronously, so the MultiHolder made next sees it.
        context.getSharedPreferences("keys", 0).edit()
                .putString("GenericIdpKeyset", Hex.encode(encrypted.toByteArray())).commit();
        return new MultiHolder(context, "keys");
    }

    /**
     * Encrypts arbitrary bytes with empty associated data and wraps them with no KeysetInfo, so a
     * test can place any plaintext, a valid keyset or not, behind the cipher.
     */
    private EncryptedKeyset encrypted(Aead aead, byte[] plaintext) throws GeneralSecurityException {
        return EncryptedKeyset.newBuilder()
                .setEncryptedKeyset(ByteString.copyFrom(aead.encrypt(plaintext, new byte[0]))).build();
    }

    @Test
    public void readsAndDecryptsKeysetFromHexPref() throws Exception {
        Aead aead = this.aes.getPrimitive(Aead.class);
        // The cipher comes from CredentialHandler, while Tink's own Aead from the same AES keyset
        // writes the test data, so decryption only succeeds if the two agree.
        KeysetCipher cipher = new CredentialHandler(data(this.aes)).getPrimitive(KeysetCipher.class);
        ByteArrayOutputStream tinkWritten = new ByteArrayOutputStream();
        // Tink writes the hybrid keyset encrypted under the AES key, and readEncryptedKeyset must
        // return the same keyset from the hex preference.
        this.hybrid.write(BinaryKeysetWriter.withOutputStream(tinkWritten), aead);
        MultiHolder mh = pref(EncryptedKeyset.parseFrom(tinkWritten.toByteArray()));
        assertEquals(data(this.hybrid), CredentialHandler.readEncryptedKeyset(mh, cipher).payload);

        // Three refusals follow: an EncryptedKeyset with no ciphertext, a ciphertext that decrypts
        // to a keyset with a primary id but no keys, and one that decrypts to bytes that do not
        // parse as a valid Keyset.
        assertEquals("empty keyset",
                refusal(() -> CredentialHandler.readEncryptedKeyset(pref(EncryptedKeyset.getDefaultInstance()), cipher)));
        MultiHolder emptyKeyset = pref(encrypted(aead, Keyset.newBuilder().setPrimaryKeyId(1).build().toByteArray()));
        assertEquals("empty keyset", refusal(() -> CredentialHandler.readEncryptedKeyset(emptyKeyset, cipher)));
        MultiHolder corrupted = pref(encrypted(aead, new byte[] {(byte) 0xff, (byte) 0xff, 0}));
        assertEquals("invalid keyset, corrupted key material",
                refusal(() -> CredentialHandler.readEncryptedKeyset(corrupted, cipher)));
    }

    @Test
    public void encryptsKeysetToCallersSink() throws Exception {
        KeysetCipher cipher = new CredentialHandler(data(this.aes)).getPrimitive(KeysetCipher.class);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The encrypted output written through the stream-wrapping handler must decrypt with
        // Tink's KeysetHandle.read and the AES Aead to the original keyset, and its KeysetInfo
        // must match the cleartext keyset's.
        new CredentialHandler(data(this.hybrid)).writeEncryptedKeyset(new CredentialHandler(out), cipher);
        KeysetHandle read = KeysetHandle.read(BinaryKeysetReader.withBytes(out.toByteArray()),
                this.aes.getPrimitive(Aead.class));
        assertEquals(CleartextKeysetHandle.getKeyset(this.hybrid), CleartextKeysetHandle.getKeyset(read));
        assertEquals(this.hybrid.getKeysetInfo(), EncryptedKeyset.parseFrom(out.toByteArray()).getKeysetInfo());
    }

    @Test
    public void derivesPublicKeysetAndRefusesOthers() throws Exception {
        // The derived public keyset must equal the Keyset proto of Tink's getPublicKeysetHandle.
        CredentialHandler pub = new CredentialHandler(data(this.hybrid)).toPublicKeyset();
        assertEquals(data(this.hybrid.getPublicKeysetHandle()), pub.payload);

        // A symmetric keyset is refused. An AES key relabelled ASYMMETRIC_PRIVATE is also refused,
        // with a message naming its type URL as having no PrivateKeyManager.
        assertEquals("The keyset contains a non-private key",
                refusal(() -> new CredentialHandler(data(this.aes)).toPublicKeyset()));
        Keyset aes = CleartextKeysetHandle.getKeyset(this.aes);
        Keyset.Key key = aes.getKey(0);
        Keyset relabelled = aes.toBuilder().setKey(0, key.toBuilder().setKeyData(
                key.getKeyData().toBuilder().setKeyMaterialType(KeyData.KeyMaterialType.ASYMMETRIC_PRIVATE))).build();
        assertEquals("manager for key type " + key.getKeyData().getTypeUrl() + " is not a PrivateKeyManager",
                refusal(() -> new CredentialHandler(new KeysetData(relabelled)).toPublicKeyset()));
    }

    @Test
    public void hybridPrimitivesRoundTripMessage() throws Exception {
        CredentialHandler priv = new CredentialHandler(data(this.hybrid));
        byte[] message = "marks".getBytes(StandardCharsets.UTF_8);
        byte[] context = "ctx".getBytes(StandardCharsets.UTF_8);
        // Encrypts with the public keyset and the context bytes, then decrypts with the private
        // handler using the same context.
        byte[] ciphertext = priv.toPublicKeyset().getPrimitive(HybridEncrypt.class).encrypt(message, context);
        assertArrayEquals(message, priv.getPrimitive(HybridDecrypt.class).decrypt(ciphertext, context));
        // The output prefix is Tink's, so Tink's own primitive opens it too.
        assertArrayEquals(message, this.hybrid.getPrimitive(HybridDecrypt.class).decrypt(ciphertext, context));

        // With the primary id set to 7, which the generated key is not expected to carry,
        // getPrimitive refuses the keyset.
        Keyset noPrimary = CleartextKeysetHandle.getKeyset(this.hybrid).toBuilder().setPrimaryKeyId(7).build();
        assertEquals("keyset doesn't contain a valid primary key",
                refusal(() -> new CredentialHandler(new KeysetData(noPrimary)).getPrimitive(HybridDecrypt.class)));
    }
}
