package app.credential;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.a2_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import account.AuthUser;
import adevents.AdEvent;
import api.ApiException;
import authinternal.*;
import config.ConfigLoader;
import eventstore.EventStore;
import flows.SignInFlow;
import scheduling.SchedulerConfig;
import scheduling.SchedulerImpl;
import scheduling.UploadJob;
import tasks.Task;
import tasks.TaskCompletionSource;

@RunWith(RobolectricTestRunner.class)
public class CredentialHandlerTest {
    private final AuthApiClient api = new AuthApiClient();
    private final CredentialHandler handler = new CredentialHandler(api);
    private final List<Object> got = new ArrayList<>();
    private boolean remoteFails;
    private final AuthCallback callback = new AuthCallback(new AuthListener() {
        public void onSignedIn(TokenResponse token, AccountInfo account) { got.add(account.email); }
        public void onCredentialFailure(CredentialFailure f) throws RemoteException {
            if (remoteFails) throw new RemoteException();
            got.add(f.status.code);
        }
        public void onFailure(Status status) { got.add(status.code); }
        public void onCompleted(int kind) { got.add("done" + kind); }
    });

    static class Rec<T> implements ResultCallback<T> {
        T ok;
        String err;
        public void onSuccess(T result) { ok = result; }
        public void onFailure(String message) { err = message; }
    }

    private TokenResponse signUp(String email) {
        Rec<TokenResponse> rec = new Rec<>();
        api.signUp(new AuthRequest(email, "secret1"), rec);
        return rec.ok;
    }

    @Test
    public void lookupTokenKeepsValidTokenAndRefreshesExpiredOne() {
        Rec<TokenResponse> rec = new Rec<>();
        handler.lookupToken("{\"refresh_token\":\"r\",\"access_token\":\"a\",\"expires_in\":3600,\"issued_at\":"
                + System.currentTimeMillis() + "}", rec);
        assertEquals("a", rec.ok.accessToken);
        String refresh = signUp("e@x.io").refreshToken;
        handler.lookupToken("{\"refresh_token\":\"" + refresh + "\",\"access_token\":\"a\",\"expires_in\":3600}", rec);
        assertTrue(rec.ok.isValid());
        assertNotEquals("a", rec.ok.accessToken);
        handler.lookupToken("{\"refresh_token\":\"unknown\",\"expires_in\":3600}", rec);
        assertEquals("INVALID_REFRESH_TOKEN", rec.err);
        assertThrows(IllegalArgumentException.class, () -> handler.lookupToken("", rec));
    }

    @Test
    public void submitRequestSignsUpOrReportsTheServiceError() {
        handler.submitRequest(new AuthRequest("a@b.io", "secret1"), callback);
        handler.submitRequest(new AuthRequest("a@b.io", "secret1"), callback);
        handler.submitRequest(new AuthRequest("c@b.io", "123"), callback);
        assertEquals(Arrays.asList("a@b.io", 17007, 17026), got);
    }

    @Test
    public void credentialResultSignsInOrReportsCredentialFailure() {
        TokenResponse st = signUp("f@x.io");
        AssertionResponse ok = new AssertionResponse();
        ok.refreshToken = st.refreshToken;
        ok.accessToken = st.accessToken;
        AssertionResponse conflict = new AssertionResponse();
        conflict.hasConflict = true;
        conflict.errorMessage = "INVALID_EMAIL";
        AssertionResponse error = new AssertionResponse();
        error.errorMessage = "INVALID_EMAIL : bad";
        Rec<Object> fail = new Rec<>();
        for (AssertionResponse r : Arrays.asList(ok, conflict, error)) {
            CredentialHandler.sendCredentialResult(handler, r, callback, fail);
        }
        assertEquals(Arrays.asList("f@x.io", 17012, 17008), got);
        remoteFails = true;
        CredentialHandler.sendCredentialResult(handler, conflict, callback, fail);
        CredentialHandler.sendRequestWithFlag(handler, new TokenResponse("r", "bad", 3600L, "Bearer"), null, false,
                callback, fail);
        assertEquals("INVALID_ID_TOKEN", fail.err);
        assertEquals(3, got.size());
        assertThrows(NullPointerException.class, () -> handler.sendTokenRequest(st, null, null, false, null, callback, null));
    }

    @Test
    public void resolveAndSignInRequestsAreForwarded() {
        TokenResponse st = signUp("p@x.io");
        Rec<Object> fail = new Rec<>();
        CredentialHandler.requestSignIn(handler, callback, st, new ResolveTokenRequest(), new ResultWrapper("p@x.io"), fail);
        CredentialHandler.requestSignIn(handler, callback, st, new ResolveTokenRequest(), new ResultWrapper("q@x.io"), fail);
        assertEquals("USER_NOT_FOUND", fail.err);
        handler.deliverRequest(new SignInFlow(handler, null, null, callback, st, fail), callback);
        handler.deliverRequest(new SignInFlow(handler, null, null, callback, new TokenResponse("r", "x", 1L, "Bearer"), fail),
                callback);
        assertEquals(Arrays.asList("p@x.io", "done3", 17017), got);
    }

    @Test
    public void remoteCallsBindTheirResultBeforeSending() throws Exception {
        AuthClient client = new AuthClient(new AuthService());
        AuthUser user = new AuthUser("u1");
        TaskCompletionSource<Object> s1 = new TaskCompletionSource<>(), s2 = new TaskCompletionSource<>(),
                s3 = new TaskCompletionSource<>(), s4 = new TaskCompletionSource<>(), s5 = new TaskCompletionSource<>();
        new CredentialHandler(new PhoneStartCall(new PhoneStartRequest("+1 555 123 4567", "s", null), user)).accept(client, s1);
        new CredentialHandler(new PhoneFinishCall("000000", user)).accept(client, s2);
        new CredentialHandler(new PhoneFinishCall("234567", user)).accept(client, s3);
        new CredentialHandler(new RequestCall("req")).accept(client, s4);
        new CredentialHandler(new StatusCall("st")).accept(client, s5);
        assertEquals("s", s1.a.getResult());
        assertEquals(17044, ((ApiException) s2.a.m()).statusCode);
        assertEquals("u1", s3.a.getResult());
        assertEquals("req", s4.a.getResult());
        assertEquals(0, ((Status) s5.a.getResult()).code);
    }

    @Test
    public void flagsReadAdsPrefsAndEventsReachTheirSource() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("google_ads_flags", 0).edit().putBoolean("on", true).putString("s", "x").commit();
        CredentialHandler flags = new CredentialHandler(context);
        assertTrue(flags.readBooleanFlag("on"));
        assertFalse(flags.readBooleanFlag("missing"));
        assertFalse(flags.readBooleanFlag("s"));
        a2_2 source = new a2_2();
        AdEvent event = new AdEvent("click");
        new CredentialHandler(source).forwardEvent(event);
        assertSame(event, source.events.get(0));
    }

    public static class ConfigProvider extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void readAllEntriesReadsTheProviderTable() {
        Robolectric.setupContentProvider(ConfigProvider.class, "test.config");
        ConfigProvider.rows.clear();
        Context context = RuntimeEnvironment.getApplication();
        CredentialHandler loader = new CredentialHandler(new ConfigLoader(context.getContentResolver(),
                Uri.parse("content://test.config/all")));
        assertTrue(((Map<?, ?>) loader.readAllEntries()).isEmpty());
        ConfigProvider.rows.addAll(Arrays.asList(new String[]{"a", "1"}, new String[]{"b", "2"}, new String[]{"a", "3"}));
        Map<?, ?> map = (Map<?, ?>) loader.readAllEntries();
        assertEquals(2, map.size());
        assertEquals("3", map.get("a"));
        assertTrue(((Map<?, ?>) new CredentialHandler(new ConfigLoader(context.getContentResolver(),
                Uri.parse("content://none/all"))).readAllEntries()).isEmpty());
        assertNull(new CredentialHandler(7).readAllEntries());
    }

    @Test
    public void produceValueLoadsOrSchedulesEveryStoredChannel() {
        assertEquals("loaded", new CredentialHandler((store.Backend) () -> "loaded").produceValue());
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'a', 0, NULL), (2, 'b', 1, NULL), (3, 'b', 1, NULL)");
        SchedulerImpl scheduler = new SchedulerImpl(RuntimeEnvironment.getApplication(), new SchedulerConfig(1000));
        new CredentialHandler(new UploadJob(new EventStore(db, new EventStore.Config(10)), scheduler)).produceValue();
        assertEquals(2, scheduler.scheduled.size());
    }

    @Test
    public void toListValueGivesTheTasksAsAFinishedTask() throws Exception {
        Task<String> t1 = Task.forResult("1"), t2 = Task.forResult("2");
        Task<?> all = (Task<?>) new CredentialHandler(Arrays.asList(t1, t2)).toListValue(null);
        assertEquals(Arrays.asList(t1, t2), all.getResult());
    }
}
