/*
 * Wraps one of many unrelated payloads (an auth API client, a keyset, an output stream, shared
 * preferences, a pending auth call, a config loader and others) in a single class whose kind field
 * records which constructor filled payload. Sign-in and token methods cast payload to the API
 * client and forward each request with a callback that carries the caller's context on to the next
 * step. Keyset methods load, decrypt, encrypt, check and serialize keysets, derive a public keyset
 * from a private one, and build a primitive set that a registered wrapper turns into the requested
 * type. Other methods read a flag from shared preferences, query settings and config rows,
 * dispatch pending calls to an auth service or schedule uploads, choosing a branch by kind. Each
 * method expects the payload type set by its matching constructor.
 */
package app.credential;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import adevents.AdEvent;
import adevents.EventSink;

import auth.AuthCredentialData;

import authinternal.AssertionResponse;
import authinternal.AuthApiClient;
import authinternal.AuthCallback;
import authinternal.AuthClient;
import authinternal.AuthRequest;
import authinternal.ByteChunk;
import authinternal.CallResult;
import authinternal.ChannelConfig;
import authinternal.ClientCall;
import authinternal.ConfirmCall;
import authinternal.CredentialFailure;
import authinternal.CryptoRegistry;
import authinternal.EncryptedKeysetData;
import authinternal.ExtensionSet;
import authinternal.FactorCall;
import authinternal.KeyConfig;
import authinternal.KeyEntry;
import authinternal.KeyMaterial;
import authinternal.KeyStatus;
import authinternal.KeyValidator;
import authinternal.KeysetCipher;
import authinternal.KeysetData;
import authinternal.KeysetProvider;
import authinternal.KeysetSink;
import authinternal.KeysetSummary;
import authinternal.KeysetUtil;
import authinternal.MaterialType;
import authinternal.PhoneFinishCall;
import authinternal.PhoneFinishRequest;
import authinternal.PhoneStartCall;
import authinternal.PhoneStartRequest;
import authinternal.PrefixKey;
import authinternal.PrefixType;
import authinternal.Prefixes;
import authinternal.PrimitiveEntry;
import authinternal.PrimitiveSet;
import authinternal.PrimitiveWrapperEntry;
import authinternal.PrivateKeyData;
import authinternal.PrivateKeyProvider;
import authinternal.ProtoBuilder;
import authinternal.ProtoParseException;
import authinternal.PublicKeyData;
import authinternal.RequestCall;
import authinternal.RequestForwarder;
import authinternal.ResolveTokenRequest;
import authinternal.ResultCallback;
import authinternal.ResultWrapper;
import authinternal.SessionInfo;
import authinternal.StatusCall;
import authinternal.StatusForwarder;
import authinternal.StreamWriter;
import authinternal.TokenResponse;
import authinternal.TwoStepVerificationData;

import app.map.cache.MultiHolder;

import callbacks.RefreshCallback;

import collection.CompactMap;

import config.ConfigLoader;
import config.EntryLoader;

import errors.StatusCodes;


import flows.SignInFlow;
import flows.TokenFlow;

import jobs.Producer;

import keymgmt.KeyProvider;

import logging.TaggedLogger;

import platform.ContextResolver;

import requests.TokenRequest;

import scheduling.AccountInfoCallback;
import scheduling.UploadJob;

import settings.ContentLookup;
import settings.SettingsReader;
import settings.ValueLoader;

import store.Backend;

import splitting.Payload;
import splitting.RegexPattern;
import splitting.ResultOptions;
import splitting.SplitStrategy;
import splitting.StringSink;

import tasks.ResultStep;
import tasks.Task;
import tasks.TaskCompletionSource;

import transport.SendContext;

import work.Runner;

import java.io.CharConversionException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.interfaces.ECPrivateKey;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentMap;

/**
 * One instance serves only the interface methods that fit its payload; calling a method meant for
 * another kind fails on the unchecked cast.
 */
public class CredentialHandler implements Runner.Task, EventSink, ValueLoader, KeysetProvider, KeysetSink, ClientCall,
        Producer, EntryLoader, ResultStep, SplitStrategy {
  // Selects which behaviour the shared interface methods use for the wrapped payload.
  public final int kind;
  /**
   * Set once by the chosen constructor and then cast by each method to the type it expects; a
   * mismatch between kind and payload type throws ClassCastException.
   */
  public Object payload;

  /**
   * Any kind except 7 starts with an empty ArrayDeque as payload; kind 7 leaves payload null until
   * a caller assigns it, and readAllEntries returns it unchanged.
   */
  public CredentialHandler(int kind) {
    this.kind = kind;
    if (kind != 7) {
      payload = new ArrayDeque<>();
    }
  }

  /**
   * A parsed token that reports itself valid goes straight to the callback with no network call;
   * otherwise its refresh token is wrapped in a MultiHolder and sent to the API client's refresh,
   * and RefreshCallback delivers the outcome to the same callback.
   */
  public void lookupToken(String token, ResultCallback<TokenResponse> callback) {
    com.google.android.gms.common.internal.f_2.e(token);
    TokenResponse st = TokenResponse.parse(token);
    if (st.isValid()) {
      callback.onSuccess(st);
      return;
    }
    String emailAddress = st.refreshToken;
    MultiHolder holder = new MultiHolder<>(emailAddress);
    ((AuthApiClient) payload).refresh(holder, new RefreshCallback(callback));
  }

  /**
   * Both arguments are checked before the API call, so a null fails here rather than inside the
   * client; RequestForwarder gets this handler and the callback so the sign-up reply can continue
   * through it.
   */
  public void submitRequest(AuthRequest request, AuthCallback callback) {
    Objects.requireNonNull(request, "null reference");
    Objects.requireNonNull(callback, "null reference");
    ((AuthApiClient) this.payload).signUp(request, new RequestForwarder(this, callback, 0));
  }

  /**
   * Takes the failure path when the response has a conflict flag or a non-empty error message;
   * otherwise it turns the response into a bearer TokenResponse and continues through
   * sendTokenRequest with the request's client id, id token and forwarding flag.
   */
  public static void sendCredentialResult(CredentialHandler credentialProvider, AssertionResponse credential,
                                          AuthCallback callback, ResultCallback failedNavigationCallback) {
    if (credential.hasConflict || !TextUtils.isEmpty(credential.errorMessage)) {
      AuthCredentialData providerSessionId = credential.toCredential();
      String idToken = credential.idToken;
      String clientId = credential.clientId;
      // A conflict always gets the fixed code 17012; any other failure gets a status mapped from
      // the error message text.
      Status status =
              credential.hasConflict
                      ? new Status(17012, null)
                      : StatusCodes.fromMessage(credential.errorMessage);
      CredentialFailure result =
              new CredentialFailure(status, providerSessionId, idToken, clientId);
      Objects.requireNonNull(callback);
      // A RemoteException from the callback's service is logged with the callback's own tag and
      // swallowed, so the failure result is simply lost if the remote side is gone.
      try {
        callback.service.onCredentialFailure(result);
      } catch (RemoteException e) {
        TaggedLogger logger = callback.logger;
        Log.e(logger.tag, logger.format("RemoteException when sending failure result with credential", new Object[0]), e);
      }
    } else {
      credentialProvider.sendTokenRequest(
              new TokenResponse(credential.refreshToken, credential.accessToken, credential.expiresIn, "Bearer"),
              credential.requestClientId,
              credential.requestIdToken,
              credential.forwardSignIn,
              credential.toCredential(),
              callback,
              failedNavigationCallback);
    }
  }

  /**
   * Passes null for the client id and the credential, and puts the session id string into the
   * idToken position of sendTokenRequest.
   */
  public static void sendRequestWithFlag(CredentialHandler credentialProvider, TokenResponse tokenServerResponse, String providerSessionId, Boolean forwardResolvableSignInRequest, AuthCallback callback, ResultCallback failedNavigationCallback) {
    credentialProvider.sendTokenRequest(tokenServerResponse, null,  providerSessionId, forwardResolvableSignInRequest, null, callback, failedNavigationCallback);
  }

  /**
   * All three required arguments are checked up front; clientId, idToken, the forwarding flag and
   * the credential may be null and are only carried into AccountInfoCallback along with the token
   * response.
   */
  public void sendTokenRequest(TokenResponse tokenServerResponse, String clientId, String idToken,
                               Boolean forwardResolvableSignInRequest, AuthCredentialData providerSessionId, AuthCallback callback, ResultCallback failedNavigationCallback) {
    Objects.requireNonNull(tokenServerResponse, "null reference");
    Objects.requireNonNull(failedNavigationCallback, "null reference");
    Objects.requireNonNull(callback, "null reference");
    String emailAddress = tokenServerResponse.accessToken;
    // The account lookup is keyed by the access token of the response, not by an address, despite
    // the local variable's name.
    TokenRequest request = new TokenRequest(emailAddress, 3);
    ((AuthApiClient) this.payload).getAccountInfo(request, new AccountInfoCallback(failedNavigationCallback, clientId, idToken, forwardResolvableSignInRequest, providerSessionId, callback, tokenServerResponse));
  }

  /**
   * Same account lookup as sendTokenRequest, but the reply goes to a TokenFlow that also holds
   * this handler and the result wrapper, so it can make further calls through the same client.
   */
  public static void fetchTokenResult(CredentialHandler credentialProvider, AuthCallback callback,
                                      TokenResponse st, ResultWrapper resultWrapper, ResultCallback failedNavigationCallback) {
    Objects.requireNonNull(callback, "null reference");
    String emailAddress = st.accessToken;
    TokenRequest request = new TokenRequest(emailAddress, 3);
    ((AuthApiClient) credentialProvider.payload)
            .getAccountInfo(
                    request,
                    new TokenFlow(
                            credentialProvider,
                            failedNavigationCallback,
                            callback,
                            st,
                            resultWrapper));
  }

  /**
   * Every argument is checked before the resolve call; the result wrapper is both the request sent
   * to the client and part of the SignInFlow that handles the reply.
   */
  public static void requestSignIn(CredentialHandler credentialProvider, AuthCallback callback,
                                   TokenResponse st, ResolveTokenRequest resolveTokenRequest, ResultWrapper resultWrapper, ResultCallback failedNavigationCallback) {
    Objects.requireNonNull(callback, "null reference");
    Objects.requireNonNull(st, "null reference");
    Objects.requireNonNull(resolveTokenRequest, "null reference");
    Objects.requireNonNull(resultWrapper, "null reference");
    Objects.requireNonNull(failedNavigationCallback, "null reference");
    ((AuthApiClient) credentialProvider.payload)
            .resolve(
                    resultWrapper,
                    new SignInFlow(
                            credentialProvider,
                            resultWrapper,
                            resolveTokenRequest,
                            callback,
                            st,
                            failedNavigationCallback));
  }

  /**
   * Returns false in three cases: no preferences were obtained at construction, the key is absent,
   * or reading throws (for example when the stored value is not a boolean), the last one with a
   * warning log.
   */
  public boolean readBooleanFlag(String str) {
    try {
      SharedPreferences prefs = (SharedPreferences) payload;
      if (prefs == null) {
        return false;
      }
      return prefs.getBoolean(str, false);
    } catch (Throwable t) {
      Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", t);
      return false;
    }
  }

  @Override
  public void forwardEvent(AdEvent event) {
    ((com.google.android.gms.internal.ads.AdEventSource) payload).onEvent(event);
  }

  /**
   * StatusForwarder receives the callback with the value 3 and is handed to the client as its
   * ResultCallback for the sign-in reply.
   */
  public void deliverRequest(SignInFlow request, AuthCallback callback) {
    Objects.requireNonNull(request, "null reference");
    Objects.requireNonNull(callback, "null reference");
    ((AuthApiClient) this.payload).sendSignIn(request, (ResultCallback) new StatusForwarder(callback, 3));
  }

  /**
   * Kind 13 wraps a cleartext keyset; toString, toPublicKeyset, getPrimitive, writeNoSecretTo and
   * writeEncryptedKeyset read it.
   */
  public CredentialHandler(KeysetData keysetVal) {
    kind = 13;
    payload = keysetVal;
  }

  /**
   * Rejects a keyset with no keys before wrapping it, unlike the public constructor, which accepts
   * any keyset.
   */
  public static final CredentialHandler fromKeyset(KeysetData keysetVal)
          throws GeneralSecurityException {
    if (keysetVal.getKeyCount() <= 0) {
      throw new GeneralSecurityException("empty keyset");
    }
    return new CredentialHandler(keysetVal);
  }

  /**
   * The stored bytes come from the holder's readPref and are parsed as an encrypted keyset; the
   * ciphertext is decrypted with empty associated data and parsed again as a keyset.
   */
  public static final CredentialHandler readEncryptedKeyset(MultiHolder mh,
                                                            KeysetCipher aead) throws CharConversionException, FileNotFoundException, GeneralSecurityException, ProtoParseException {
    EncryptedKeysetData encrypted = EncryptedKeysetData.parseFrom(mh.readPref(), ExtensionSet.empty());
    // An empty ciphertext is rejected before decryption is tried.
    if (encrypted.getCiphertext().size() == 0) {
      throw new GeneralSecurityException("empty keyset");
    }
    KeysetData keyset;
    try {
      keyset = KeysetData.parseFrom(aead.decrypt(encrypted.getCiphertext().toBytes(), new byte[0]), ExtensionSet.empty());
      if (keyset.getKeyCount() <= 0) {
        throw new GeneralSecurityException("empty keyset");
      }
    } catch (ProtoParseException e) {
      throw new GeneralSecurityException("invalid keyset, corrupted key material");
    }
    return new CredentialHandler(keyset);
  }

  @Override
  public void writeKeysetTo(KeysetData keysetVal) {
    OutputStream os = (OutputStream) payload;
    Objects.requireNonNull(keysetVal);
    int serializedSize = keysetVal.getSerializedSize();
    int bufferSize = serializedSize > 4096 ? 4096 : serializedSize;
    StreamWriter writer =
            new StreamWriter(os, bufferSize);
    keysetVal.writeTo(writer);
    // The final flush runs only when bytes are still pending in the buffer.
    if (writer.position > 0) writer.flush();
  }

  /**
   * Builds a new kind-13 handler whose keys keep their entry fields and the original primary id
   * but carry only public key material; the whole call fails on the first key that is not an
   * asymmetric private key or whose provider is not a PrivateKeyProvider.
   */
  public CredentialHandler toPublicKeyset() throws GeneralSecurityException {
    if ((KeysetData) payload == null) {
      throw new GeneralSecurityException("cleartext keyset is not available");
    }
    ProtoBuilder keysetBuilder = KeysetData.newBuilder();
    for (KeyEntry key : ((KeysetData) payload).getKeyList()) {
      KeyMaterial keyData = key.getKeyData();
      if (keyData.getMaterialType() != MaterialType.ASYMMETRIC_PRIVATE) {
        throw new GeneralSecurityException("The keyset contains a non-private key");
      }
      String typeUrlVal = keyData.getTypeUrl();
      ByteChunk value = keyData.getValue();
      KeyProvider km = CryptoRegistry.getKeyProvider(typeUrlVal, null);
      if (!(km instanceof PrivateKeyProvider)) {
        throw new GeneralSecurityException(
                "manager for key type " + typeUrlVal + " is not a PrivateKeyManager");
      }
      PrivateKeyProvider pkm = ((PrivateKeyProvider) km);
      Objects.requireNonNull(pkm);
      KeyMaterial publicKeyData;
      try {
        // The private key is parsed and checked, and its embedded public key is checked through
        // the provider's public key provider before it is copied into new key material.
        PrivateKeyData proto = PrivateKeyData.parseFrom(value, ExtensionSet.empty());
        KeyValidator.validate(proto);
        PublicKeyData publicKey = proto.getPublicKey();
        pkm.publicKeyProvider.validateKey(publicKey);
        ProtoBuilder materialBuilder = KeyMaterial.newBuilder();
        // The builder runs copyOnWrite and clears isBuilt before any change once build() has been
        // called on it; the same guard comes before every setter in this method and in
        // writeEncryptedKeyset.
        if (materialBuilder.isBuilt) {
          materialBuilder.copyOnWrite();
          materialBuilder.isBuilt = false;
        }
        // The public material always gets this one fixed type URL, whatever the private key's type
        // URL was.
        KeyMaterial.setTypeUrl((KeyMaterial) materialBuilder.instance, "type.googleapis.com/google.crypto.tink.EciesAeadHkdfPublicKey");
        ByteChunk vp = publicKey.toByteChunk();
        if (materialBuilder.isBuilt) {
          materialBuilder.copyOnWrite();
          materialBuilder.isBuilt = false;
        }
        KeyMaterial.setValue((KeyMaterial) materialBuilder.instance, vp);
        MaterialType publicType = MaterialType.ASYMMETRIC_PUBLIC;
        if (materialBuilder.isBuilt) {
          materialBuilder.copyOnWrite();
          materialBuilder.isBuilt = false;
        }
        KeyMaterial.setMaterialType((KeyMaterial) materialBuilder.instance, publicType);
        publicKeyData = (KeyMaterial) materialBuilder.build();
      } catch (ProtoParseException e) {
        throw new GeneralSecurityException("expected serialized proto of type ", e);
      }
      // The returned primitive is not kept, so this call matters only through any exception it
      // throws for the new public material.
      CryptoRegistry.getPrimitive(publicKeyData.getTypeUrl(), publicKeyData.getValue(), null);
      ProtoBuilder entryBuilder = KeyEntry.newBuilder();
      // mergeFrom copies the original entry so key id, status and prefix type carry over; only the
      // key data is then replaced.
      entryBuilder.mergeFrom(key);
      if (entryBuilder.isBuilt) {
        entryBuilder.copyOnWrite();
        entryBuilder.isBuilt = false;
      }
      KeyEntry.setKeyData((KeyEntry) entryBuilder.instance, publicKeyData);
      KeyEntry publicEntry = (KeyEntry) entryBuilder.build();
      if (keysetBuilder.isBuilt) {
        keysetBuilder.copyOnWrite();
        keysetBuilder.isBuilt = false;
      }
      KeysetData.addKey((KeysetData) keysetBuilder.instance, publicEntry);
    }
    int primaryKeyId = ((KeysetData) payload).getPrimaryKeyId();
    if (keysetBuilder.isBuilt) {
      keysetBuilder.copyOnWrite();
      keysetBuilder.isBuilt = false;
    }
    KeysetData.setPrimaryKeyId((KeysetData) keysetBuilder.instance, primaryKeyId);
    KeysetData publicKeyKeysetVal = (KeysetData) keysetBuilder.build();
    return new CredentialHandler(publicKeyKeysetVal);
  }

  @Override
  public String toString() {
    // Kind 13 prints the keyset summary from KeysetUtil.getInfo; every other kind uses Object's
    // default text.
    switch (kind) {
      case 13:
        return KeysetUtil.getInfo((KeysetData) payload).toString();
      default:
        return super.toString();
    }
  }

  /**
   * Kind 11 wraps the stream that writeKeysetTo and unsupportedOperation write into.
   */
  public CredentialHandler(OutputStream os) {
    kind = 11;
    payload = os;
  }

  /**
   * Encrypts the serialized keyset with empty associated data, then decrypts the ciphertext and
   * compares it to the original, so an encryption that does not round-trip is rejected before
   * anything is written.
   */
  public void writeEncryptedKeyset(KeysetSink writer,
                                   KeysetCipher aead) throws IOException, GeneralSecurityException {
    KeysetData keysetVal = (KeysetData) payload;
    byte[] encryptedKeyset = aead.encrypt(keysetVal.toByteArray(), new byte[0]);
    try {
      KeysetData keyset = KeysetData.parseFrom(aead.decrypt(encryptedKeyset, new byte[0]), ExtensionSet.empty());
      if (!keyset.equals(keysetVal)) {
        throw new GeneralSecurityException("cannot encrypt keyset");
      }
    } catch (ProtoParseException e) {
      throw new GeneralSecurityException("invalid keyset, corrupted key material");
    }

    ProtoBuilder encryptedBuilder = EncryptedKeysetData.newBuilder();
    ByteChunk ciphertext = ByteChunk.copyOf(encryptedKeyset);
    if (encryptedBuilder.isBuilt) {
      encryptedBuilder.copyOnWrite();
      encryptedBuilder.isBuilt = false;
    }
    EncryptedKeysetData.setCiphertext((EncryptedKeysetData) encryptedBuilder.instance, ciphertext);
    // The summary from KeysetUtil.getInfo is stored next to the ciphertext in the encrypted
    // message.
    KeysetSummary keysetInfo = KeysetUtil.getInfo(keysetVal);
    if (encryptedBuilder.isBuilt) {
      encryptedBuilder.copyOnWrite();
      encryptedBuilder.isBuilt = false;
    }
    EncryptedKeysetData.setInfo((EncryptedKeysetData) encryptedBuilder.instance, keysetInfo);
    // The writer receives the finished message through unsupportedOperation; for a kind-11 handler
    // this serializes it to that handler's stream.
    writer.unsupportedOperation((EncryptedKeysetData) encryptedBuilder.build());
  }

  public CredentialHandler(ChannelConfig channel) {
    kind = 12;
    payload = channel;
  }

  @Override
  public void unsupportedOperation(EncryptedKeysetData keyset) {
    StreamWriter writer = new StreamWriter((OutputStream) payload, keyset.getSerializedSize());
    keyset.writeTo(writer);
    writer.flush();
  }

  public CredentialHandler(ECPrivateKey privateKeyVal) {
    kind = 16;
    payload = privateKeyVal;
  }

  /**
   * Returns the primitive type asked for by building a PrimitiveSet from the ENABLED keys and
   * passing it to the wrapper registered for javaClass; it fails early when no wrapper, or one
   * with no input class, is registered for that class.
   */
  public <P> P getPrimitive(Class<P> javaClass) throws GeneralSecurityException {
    KeyStatus entryStatusVal = KeyStatus.ENABLED;
    PrimitiveWrapperEntry wrapperEntry = ((ConcurrentMap<Class<?>, PrimitiveWrapperEntry>) CryptoRegistry.wrappers).get(javaClass);
    Class inputClass = wrapperEntry == null ? null : wrapperEntry.getInputClass();
    if (inputClass == null) {
      throw new GeneralSecurityException(
              String.valueOf(javaClass.getName()).length() != 0
                      ? "No wrapper found for ".concat(String.valueOf(javaClass.getName()))
                      : new String("No wrapper found for "));
    }
    KeysetData keyset = (KeysetData) payload;
    int primaryId = keyset.getPrimaryKeyId();
    int primaryKeyList = 0;
    boolean allPublic = true;
    boolean validKeyset = false;
    // The first pass looks only at ENABLED keys: each must have key data and a known prefix type,
    // at most one may match the primary id, and allPublic stays true only if each of them is
    // public material.
    for (KeyEntry key : keyset.getKeyList()) {
      if (key.getStatus() == entryStatusVal) {
        if (!key.hasKeyData()) {
          throw new GeneralSecurityException(String.format("key %d has no key data", key.getKeyId()));
        }
        if (key.getPrefixType() == PrefixType.UNKNOWN_PREFIX)
          throw new GeneralSecurityException(String.format("key %d has unknown prefix", key.getKeyId()));

        if (key.getStatus() == KeyStatus.UNKNOWN_STATUS)
          throw new GeneralSecurityException(String.format("key %d has unknown status", key.getKeyId()));

        if (key.getKeyId() == primaryId) {
          if (validKeyset) {
            throw new GeneralSecurityException("keyset contains multiple primary keys");
          }
          validKeyset = true;
        }
        allPublic &= key.getKeyData().getMaterialType() == MaterialType.ASYMMETRIC_PUBLIC;

        primaryKeyList++;
      }
    }

    // With no ENABLED key the call fails; a missing primary is accepted only when all ENABLED keys
    // are public, e.g. two public keys with no primary pass, but one private key and one public
    // key with no primary fail.
    if (primaryKeyList == 0) {
      throw new GeneralSecurityException("keyset must contain at least one ENABLED key");
    }
    if (!validKeyset && !allPublic) {
      throw new GeneralSecurityException("keyset doesn't contain a valid primary key");
    }

    PrimitiveSet enabledKeysetVal = new PrimitiveSet(inputClass);
    // The second pass builds one primitive per ENABLED key through the registry, using the
    // wrapper's input class.
    for (KeyEntry key : ((KeysetData) payload).getKeyList()) {
      if (key.getStatus() == entryStatusVal) {
        KeyMaterial keyData = key.getKeyData();
        Object obj = CryptoRegistry.getPrimitive(keyData.getTypeUrl(), keyData.getValue(), inputClass);
        if (key.getStatus() != KeyStatus.ENABLED) {
          throw new GeneralSecurityException("only ENABLED key is allowed");
        }
        // The prefix bytes depend on the key's output prefix type.
        byte[] prefixVal;
        // Ordinal 1 gives a 0x01 marker and ordinals 2 and 4 a 0x00 marker, each followed by the
        // key id as four big-endian bytes: key id 42 with ordinal 1 gives {1, 0, 0, 0, 42}.
        // Ordinal 3 gives the shared empty prefix, and any other ordinal fails.
        switch (key.getPrefixType().ordinal()) {
          case 1:
            prefixVal =
                    ByteBuffer.allocate(5).put((byte) 1).putInt(key.getKeyId()).array();
            break;
          case 2:
            prefixVal =
                    ByteBuffer.allocate(5).put((byte) 0).putInt(key.getKeyId()).array();
            break;
          case 3:
            prefixVal = Prefixes.EMPTY;
            break;
          case 4:
            prefixVal = ByteBuffer.allocate(5).put((byte) 0).putInt(key.getKeyId()).array();
            break;
          default:
            throw new GeneralSecurityException("unknown output prefix type");
        }
        KeyStatus statusVal = key.getStatus();
        PrefixType outputPrefixTypeVal = key.getPrefixType();
        PrimitiveEntry primitive = new PrimitiveEntry<>(obj, prefixVal, statusVal, outputPrefixTypeVal);
        List<PrimitiveEntry<P>> list = new ArrayList<>();
        list.add(primitive);
        byte[] identifier = primitive.identifier;
        byte[] newByteArray = identifier == null ? null : Arrays.copyOf(identifier, identifier.length);
        PrefixKey prefixKey = new PrefixKey(newByteArray);
        // Entries are grouped by prefix: put first stores a one-element list, and if a list was
        // already there it is replaced by the old entries plus the new one, so two keys with the
        // empty prefix end up together in insertion order.
        List put = ((ConcurrentMap<PrefixKey, List<PrimitiveEntry<P>>>) enabledKeysetVal.entries).put(prefixKey, Collections.unmodifiableList(list));
        if (put != null) {
          List<PrimitiveEntry<P>> list2 = new ArrayList<>();
          list2.addAll(put);
          list2.add(primitive);
          ((ConcurrentMap<PrefixKey, List<PrimitiveEntry<P>>>) enabledKeysetVal.entries).put(prefixKey, Collections.unmodifiableList(list2));
        }
        // The entry whose id equals the primary id becomes the set's primary, but only after it is
        // confirmed to be ENABLED and present under its own prefix.
        if (key.getKeyId() == ((KeysetData) payload).getPrimaryKeyId()) {
          if (primitive.status != KeyStatus.ENABLED) {
            throw new IllegalArgumentException("the primary entry has to be ENABLED");
          }
          byte[] bytes = primitive.identifier;
          if (enabledKeysetVal.getPrimitive(bytes == null ? null : Arrays.copyOf(bytes, bytes.length))
                  .isEmpty()) {
            throw new IllegalArgumentException(
                    "the primary entry cannot be set to an entry which is not held by this primitive set");
          }
          enabledKeysetVal.primary = primitive;
        }
      }
    }
    // The wrapper is looked up again, and its input class must match the set's class before it
    // wraps the set.
    PrimitiveWrapperEntry wrapper = ((ConcurrentMap<Class<?>, PrimitiveWrapperEntry>) CryptoRegistry.wrappers).get(javaClass);
    if (wrapper == null) {
      throw new GeneralSecurityException(
              String.valueOf(enabledKeysetVal.primitiveClass.getName())
                      .length()
                      != 0
                      ? "No wrapper found for ".concat(String.valueOf(enabledKeysetVal.primitiveClass.getName()))
                      : new String("No wrapper found for "));
    }
    if (wrapper.getInputClass().equals(enabledKeysetVal.primitiveClass)) {
      return (P) wrapper.wrap(enabledKeysetVal);
    }
    throw new GeneralSecurityException(
            "Wrong input primitive class, expected "
                    + String.valueOf(wrapper.getInputClass())
                    + ", got "
                    + String.valueOf(enabledKeysetVal.primitiveClass));
  }

  public CredentialHandler(FactorCall ecVal) {
    kind = 21;
    payload = ecVal;
  }

  /**
   * Fails if any key holds unknown, symmetric or private material, checking all keys before
   * writing; only after that check passes is the keyset handed to the writer's writeKeysetTo.
   */
  public void writeNoSecretTo(KeysetSink writer) throws GeneralSecurityException {
    for (KeyEntry key : ((KeysetData) this.payload).getKeyList()) {
      if (key.getKeyData().getMaterialType() == MaterialType.UNKNOWN_KEYMATERIAL
              || key.getKeyData().getMaterialType() == MaterialType.SYMMETRIC
              || key.getKeyData().getMaterialType() == MaterialType.ASYMMETRIC_PRIVATE) {
        throw new GeneralSecurityException(String.format("keyset contains key material of type %s for type url %s",
                key.getKeyData().getMaterialType(), key.getKeyData().getTypeUrl()));
      }
    }
    KeysetData keyset = (KeysetData) this.payload;
    ((CredentialHandler) writer).writeKeysetTo(keyset);
  }

  @Override
  public Object loadContentResolverValue() {
    SettingsReader reader = (SettingsReader) this.payload;
    Objects.requireNonNull(reader);
    return ContentLookup.query(SettingsReader.appContext.getContentResolver(), reader.key);
  }

  @Override
  public Object toListValue(Task task) {
    ArrayList<Object> arrayList = new ArrayList<>();
    arrayList.addAll((Collection<?>) payload);
    return Task.forResult(arrayList);
  }

  public CredentialHandler(SessionInfo sessionInfo) {
    kind = 26;
    this.payload = sessionInfo;
  }

  /**
   * Resolves the application context and opens the private preferences file of that name; if
   * resolution returns null or throws, payload stays null and readBooleanFlag then answers false.
   */
  public CredentialHandler(Context context) {
    kind = 5;
    SharedPreferences sharedPreferences = null;
    try {
      Context applicationContext = ContextResolver.resolve(context);
      if (applicationContext != null) {
        sharedPreferences = applicationContext.getSharedPreferences("google_ads_flags", 0);
      }
    } catch (Throwable t) {
      Log.w("GmscoreFlag", "Error while getting SharedPreferences ", t);
    }
    payload = sharedPreferences;
  }

  public CredentialHandler(StatusCall icVal) {
    kind = 23;
    this.payload = icVal;
  }

  public CredentialHandler(TwoStepVerificationData notifyTwoStepVerificationSessionData) {
    kind = 10;
    this.payload = notifyTwoStepVerificationSessionData;
  }

  public CredentialHandler(RequestCall ccVal) {
    kind = 20;
    this.payload = ccVal;
  }

  public CredentialHandler(ConfirmCall gcVal) {
    kind = 22;
    this.payload = gcVal;
  }

  public CredentialHandler(PhoneFinishCall metadata) {
    kind = 19;
    this.payload = metadata;
  }

  public CredentialHandler(PhoneStartCall ybVal) {
    kind = 18;
    this.payload = ybVal;
  }

  public CredentialHandler(AuthApiClient sdVal) {
    kind = 17;
    this.payload = sdVal;
  }

  public CredentialHandler(ConfigLoader loader) {
    kind = 27;
    this.payload = loader;
  }

  public CredentialHandler(KeyConfig config) {
    kind = 14;
    this.payload = config;
  }

  public CredentialHandler(Backend backend) {
    kind = 2;
    this.payload = backend;
  }

  public CredentialHandler(UploadJob job) {
    kind = 3;
    this.payload = job;
  }

  public CredentialHandler(PrimitiveSet primitiveSet) {
    kind = 15;
    this.payload = primitiveSet;
  }

  public CredentialHandler(Collection collection) {
    kind = 29;
    this.payload = collection;
  }

  public CredentialHandler(com.google.android.gms.internal.ads.AdEventSource source) {
    kind = 6;
    this.payload = source;
  }

  /** A split strategy on the pattern's matches; MultiHolder.splitToList reads the pattern from payload. */
  public CredentialHandler(RegexPattern pattern) {
    kind = 10;
    this.payload = pattern;
  }

  /**
   * Splits the payload's text with the strategy and hands each part to sink in order; with
   * omitEmptyStrings, empty parts are left out.
   */
  public static void deliver(CredentialHandler strategy, Payload payload, ResultOptions options, StringSink sink) {
    for (String part : new MultiHolder<>(strategy).splitToList(payload.text)) {
      if (!(options.omitEmptyStrings && part.isEmpty())) {
        sink.handle(part);
      }
    }
  }

  @Override
  public void accept(Object client, Object taskSource) {
    // Each case stores a new CallResult linking the pending call to the task source before the
    // service call is made; cases 20 and 22 both go through sendRequest.
    switch (kind) {
      case 18:
        {
          PhoneStartCall call = (PhoneStartCall) payload;
          AuthClient authClient = (AuthClient) client;
          TaskCompletionSource source = (TaskCompletionSource) taskSource;
          call.result = new CallResult<>(call, source);
          authClient.getService().startPhone(
                  new PhoneStartRequest(call.request.number, call.request.session, call.user.getUserId()),
                  call.callbacks);
          return;
        }
      case 19:
        {
          PhoneFinishCall call = (PhoneFinishCall) payload;
          AuthClient authClient = (AuthClient) client;
          TaskCompletionSource source = (TaskCompletionSource) taskSource;
          call.result = new CallResult<>(call, source);
          authClient.getService().finishPhone(new PhoneFinishRequest(call.user.getUserId(), call.request), call.callbacks);
          return;
        }
      case 20:
        {
          RequestCall call = (RequestCall) payload;
          AuthClient authClient = (AuthClient) client;
          TaskCompletionSource source = (TaskCompletionSource) taskSource;
          call.result = new CallResult<>(call, source);
          authClient.getService().sendRequest(call.request, call.callbacks);
          return;
        }
      case 21:
        {
          FactorCall call = (FactorCall) payload;
          AuthClient authClient = (AuthClient) client;
          TaskCompletionSource source = (TaskCompletionSource) taskSource;
          call.result = new CallResult<>(call, source);
          authClient.getService().sendFactor(call.request, call.callbacks);
          return;
        }
      case 22:
        {
          ConfirmCall call = (ConfirmCall) payload;
          AuthClient authClient = (AuthClient) client;
          TaskCompletionSource source = (TaskCompletionSource) taskSource;
          call.result = new CallResult<>(call, source);
          authClient.getService().sendRequest(call.request, call.callbacks);
          return;
        }
      // Any kind other than 18 to 22 lands here and casts payload to StatusCall, so this branch is
      // correct only for kind 23.
      default:
        {
          StatusCall call = (StatusCall) payload;
          AuthClient authClient = (AuthClient) client;
          TaskCompletionSource source = (TaskCompletionSource) taskSource;
          call.result = new CallResult<>(call, source);
          authClient.getService().sendStatus(call.request, call.callbacks);
          return;
        }
    }
  }

  @Override
  public Object produceValue() {
    // Kind 2 returns the backend's loaded value; any other kind treats payload as an upload job,
    // schedules each channel its store returns with the value 1, and returns null.
    switch (this.kind) {
      case 2:
        return ((Backend) payload).load();
      default:
        UploadJob job = (UploadJob) payload;
        for (SendContext channel : job.store.loadChannels()) {
          job.scheduler.schedule(channel, 1);
        }
        return null;
    }
  }

  @Override
  public Object readAllEntries() {
    switch (this.kind) {
      // Kind 7 returns payload as it stands, which is null unless a caller assigned it.
      case 7:
        return payload;
      default:
        Map<String, Object> map;
        ConfigLoader loader;
        loader = (ConfigLoader) payload;
        // Each row holds a key in column 0 and a value in column 1; a null cursor or zero rows
        // give an empty map.
        Cursor query = loader.resolver.query(loader.uri, ConfigLoader.COLUMNS, null, null, null);
        if (query == null) {
          map = Collections.emptyMap();
        } else {
          try {
            int count = query.getCount();
            if (count == 0) {
              map = Collections.emptyMap();
            } else {
              // Up to 256 rows use a CompactMap sized to the count; larger results use a HashMap
              // with load factor 1.0, e.g. 300 rows get a 512-slot table that never resizes. A
              // repeated key keeps the value of its last row.
              map = count <= 256 ? new CompactMap<>(count) : new HashMap<>(count, 1.0f);
              while (query.moveToNext()) {
                map.put(query.getString(0), query.getString(1));
              }
            }
          } finally {
            // The cursor is closed even when reading a row throws.
            query.close();
          }
        }
        return map;
    }
  }
}
