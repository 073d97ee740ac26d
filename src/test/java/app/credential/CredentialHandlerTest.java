/*
 * Exercises the roles CredentialHandler takes depending on the object it is built from: an auth
 * API client, a phone or status call, a preferences context, an ad event source, a config loader,
 * a backend, an upload job or a list of tasks. AuthCallback appends every listener call to got, so
 * each expected list shows which outcomes reached the listener and in what order. Rec keeps the
 * latest success or failure message from a ResultCallback. JUnit makes a new instance for each
 * test, so these fields start empty every time.
 */
package app.credential;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import account.AuthUser;
import adevents.AdEvent;
import api.ApiException;
import app.map.cache.MultiHolderTest.Provider;
import authinternal.*;
import config.ConfigLoader;
import eventstore.EventStore;
import flows.SignInFlow;
import scheduling.*;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class CredentialHandlerTest {
    final Context context = RuntimeEnvironment.getApplication();
    final AuthApiClient api = new AuthApiClient();
    final CredentialHandler handler = new CredentialHandler(api);
    final List<Object> got = new ArrayList<>();
    /**
     * When set, onCredentialFailure throws RemoteException instead of recording a code.
     */
    boolean remoteFails;
    final AuthCallback callback = new AuthCallback(new AuthListener() {
        public void onSignedIn(TokenResponse token, AccountInfo account) { got.add(account.email); }
        public void onCredentialFailure(CredentialFailure f) throws RemoteException {
            if (remoteFails) throw new RemoteException();
            got.add(f.status.code);
        }
        public void onFailure(Status status) { got.add(status.code); }
        public void onCompleted(int kind) { got.add("done" + kind); }
    });
    final Rec<TokenResponse> rec = new Rec<>();

    /**
     * Keeps only the latest value of each kind; a failure does not clear an earlier success, nor a
     * success an earlier failure.
     */
    static class Rec<T> implements ResultCallback<T> {
        T ok;
        String err;
        public void onSuccess(T result) { ok = result; }
        public void onFailure(String message) { err = message; }
    }

    @Test
    public void tokensAndRequestsAreForwardedToTheAuthService() {
        handler.submitRequest(new AuthRequest("a@b.io", "secret1"), callback);
        handler.submitRequest(new AuthRequest("a@b.io", "secret1"), callback);
        api.signUp(new AuthRequest("p@b.io", "secret1"), rec);
        TokenResponse st = rec.ok;
        // lookupToken parses the token JSON and reports to rec. The second lookup carries st's
        // refresh token, and its result must count as valid.
        handler.lookupToken("{\"refresh_token\":\"r\",\"access_token\":\"a\",\"expires_in\":99,\"issued_at\":9e12}", rec);
        assertEquals("a", rec.ok.accessToken);
        handler.lookupToken("{\"refresh_token\":\"" + st.refreshToken + "\",\"access_token\":\"a\"}", rec);
        assertTrue(rec.ok.isValid());
        CredentialHandler.requestSignIn(handler, callback, st, new ResolveTokenRequest(), new ResultWrapper("p@b.io"), rec);
        CredentialHandler.requestSignIn(handler, callback, st, new ResolveTokenRequest(), new ResultWrapper("q@b.io"), rec);
        assertEquals("USER_NOT_FOUND", rec.err);
        handler.deliverRequest(new SignInFlow(handler, null, null, callback, st, rec), callback);
        assertEquals(Arrays.asList("a@b.io", 17007, "p@b.io", "done3"), got);
    }

    @Test
    public void conflictOrErrorInAnAssertionIsACredentialFailure() {
        // Both responses carry the same error message, and only conflict has hasConflict set. They
        // record 17012 and 17008 in that order. The third call throws inside the listener and adds
        // nothing, yet the test goes on.
        AssertionResponse conflict = new AssertionResponse(), error = new AssertionResponse();
        conflict.hasConflict = true;
        conflict.errorMessage = error.errorMessage = "INVALID_EMAIL : bad";
        CredentialHandler.sendCredentialResult(handler, conflict, callback, rec);
        CredentialHandler.sendCredentialResult(handler, error, callback, rec);
        remoteFails = true;
        CredentialHandler.sendCredentialResult(handler, conflict, callback, rec);
        assertEquals(Arrays.asList(17012, 17008), got);
    }

    /**
     * Hands the call an AuthClient over the shared service together with the completion source,
     * and returns the source's task so each check can read a result or an exception.
     */
    Task<Object> send(CredentialHandler call) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        call.accept(new AuthClient(service), source);
        return source.a;
    }

    /**
     * Initialised with the other fields before any test runs, so every send in a test talks to
     * this one service.
     */
    final AuthService service = new AuthService();

    @Test
    public void phoneAndFactorCallsBindTheirResultBeforeSending() {
        AuthUser user = new AuthUser("u1");
        // Starting phone sign-in yields "s". Finishing with 000000 fails with ApiException status
        // 17044, while 234567 yields the user id. A status call yields a Status with code 0.
        assertEquals("s", send(new CredentialHandler(new PhoneStartCall(new PhoneStartRequest("+1 555 123 4567", "s", null), user))).getResult());
        assertEquals(17044, ((ApiException) send(new CredentialHandler(new PhoneFinishCall("000000", user))).getException()).statusCode);
        assertEquals("u1", send(new CredentialHandler(new PhoneFinishCall("234567", user))).getResult());
        assertEquals(0, ((Status) send(new CredentialHandler(new StatusCall("t"))).getResult()).code);
    }

    @Test
    public void flagsReadAdsPrefsAndEventsReachTheirSource() {
        // readBooleanFlag reads the google_ads_flags preferences: true for the stored boolean, and
        // false both for a missing key and for a key holding a string.
        context.getSharedPreferences("google_ads_flags", 0).edit().putBoolean("on", true).putString("s", "x").commit();
        CredentialHandler flags = new CredentialHandler(context);
        assertTrue(flags.readBooleanFlag("on"));
        assertFalse(flags.readBooleanFlag("missing") || flags.readBooleanFlag("s"));
        com.google.android.gms.internal.ads.AdEventSource source = new com.google.android.gms.internal.ads.AdEventSource();
        AdEvent event = new AdEvent("click");
        // The wrapped source must end up holding exactly that event in its events list.
        new CredentialHandler(source).forwardEvent(event);
        assertEquals(Arrays.asList(event), source.events);
    }

    @Test
    public void readAllEntriesReadsTheProviderTable() {
        // Registers MultiHolderTest's Provider under test.config and empties its static map, which
        // other tests also fill.
        Robolectric.setupContentProvider(Provider.class, "test.config");
        Provider.values.clear();
        CredentialHandler loader = new CredentialHandler(new ConfigLoader(context.getContentResolver(), Uri.parse("content://test.config")));
        assertEquals(Collections.emptyMap(), loader.readAllEntries());
        Provider.values.put("a", "1");
        assertEquals(Provider.values, loader.readAllEntries());
        // A URI with no registered provider also gives an empty map rather than an error.
        assertEquals(Collections.emptyMap(),
                new CredentialHandler(new ConfigLoader(context.getContentResolver(), Uri.parse("content://none"))).readAllEntries());
    }

    @Test
    public void producersLoadOrScheduleEveryStoredChannelAndTasksCombine() {
        // The value produced by the Backend lambda is returned unchanged.
        assertEquals("loaded", new CredentialHandler((store.Backend) () -> "loaded").produceValue());
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        // Three channel rows, two of them identical as ('b', 1), lead to 2 scheduled entries.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'a', 0, NULL), (2, 'b', 1, NULL), (3, 'b', 1, NULL)");
        SchedulerImpl scheduler = new SchedulerImpl(context, new SchedulerConfig(1000));
        new CredentialHandler(new UploadJob(new EventStore(db, new EventStore.Config(10)), scheduler)).produceValue();
        assertEquals(2, scheduler.scheduled.size());
        List<Task<String>> tasks = Arrays.asList(Task.forResult("1"), Task.forResult("2"));
        // toListValue(null) gives a Task whose result equals the input list of completed tasks.
        assertEquals(tasks, ((Task<?>) new CredentialHandler(tasks).toListValue(null)).getResult());
    }
}
