package app.map.cache;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Pair;

import androidx.fragment.app.j0_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.credential.CredentialHandler;
import dbquery.Outcome;
import eventstore.EventStore;
import eventstore.StoredEvent;
import gservices.ConfigSource;
import gservices.SettingsCache;
import ipc.MessengerCompat;
import nodecache.CachedNode;
import nodes.SortedNode;
import providers.InstanceSource;
import registry.TaskRegistry;
import requests.RequestData;
import scheduling.SchedulerConfig;
import scheduling.SchedulerImpl;
import snapshot.Node;
import splitting.Payload;
import splitting.RegexPattern;
import splitting.ResultOptions;
import splitting.StringSink;
import tasks.Task;
import tasks.TaskCompletionSource;
import transport.SendContext;

@RunWith(RobolectricTestRunner.class)
public class MultiHolderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    public static class Settings extends ContentProvider {
        static final Map<String, String> values = new HashMap<>();
        static int queries;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            queries++;
            MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
            for (Map.Entry<String, String> e : values.entrySet()) {
                boolean prefixed = "/prefix".equals(uri.getPath());
                if (prefixed ? e.getKey().startsWith(args[0]) : e.getKey().equals(args[0])) {
                    cursor.addRow(new Object[]{e.getKey(), e.getValue()});
                }
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void resetSettings() {
        SettingsCache.values = null;
        Settings.values.clear();
        Settings.queries = 0;
    }

    private Object lookup(String key) {
        return new MultiHolder<>(new ConfigSource(context), key).lookup();
    }

    @Test
    public void lookupQueriesOnceCachesMissesBulkLoadsPrefixesAndResetsOnChange() {
        Robolectric.setupContentProvider(Settings.class, SettingsCache.CONTENT_URI.getAuthority());
        Settings.values.put("k", "v1");
        Settings.values.put("ads:a", "1");
        Settings.values.put("ads:b", "2");
        assertEquals("v1", lookup("k"));
        assertNull(lookup("none"));
        assertEquals("1", lookup("ads:a"));
        assertEquals(3, Settings.queries);
        assertEquals("v1", lookup("k"));
        assertNull(lookup("none"));
        assertEquals("2", lookup("ads:b"));
        assertNull(lookup("ads:c"));
        assertEquals(3, Settings.queries);
        Settings.values.put("k", "v2");
        context.getContentResolver().notifyChange(SettingsCache.CONTENT_URI, null);
        assertEquals("v2", lookup("k"));
    }

    @Test
    public void applyReadsTheContextsEventsWithTheirMetadataInQueryOrder() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT, timestamp_ms INTEGER,"
                + " uptime_ms INTEGER, payload_encoding TEXT, payload BLOB, code INTEGER, inline INTEGER)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER, name TEXT, value TEXT)");
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'a', 0, NULL), (2, 'b', 0, NULL)");
        db.execSQL("INSERT INTO events VALUES (3, 1, 't', 10, 1, NULL, x'01', NULL, 1), (5, 1, 't', 20, 2, 'json', x'02', 7, 1),"
                + " (9, 2, 't', 30, 3, NULL, x'03', NULL, 1)");
        db.execSQL("INSERT INTO event_metadata VALUES (1, 5, 'k', 'v'), (2, 9, 'x', 'y')");
        EventStore store = new EventStore(db, new EventStore.Config(10));
        SendContext channel = new SendContext("a", null, 0);
        List<?> events = (List<?>) new MultiHolder<>(store, channel).apply(db);
        assertEquals(2, events.size());
        StoredEvent first = (StoredEvent) events.get(0), second = (StoredEvent) events.get(1);
        assertEquals(3, first.getId());
        assertTrue(first.getEvent().getMetadata().isEmpty());
        assertEquals(5, second.getId());
        assertEquals("v", second.getEvent().getMetadata().get("k"));
        assertEquals(Integer.valueOf(7), second.getEvent().code);
        assertSame(channel, second.getContext());
        assertEquals(1, ((List<?>) new MultiHolder<>(new EventStore(db, new EventStore.Config(1)), channel).apply(db)).size());
        assertTrue(((List<?>) new MultiHolder<>(store, new SendContext("c", null, 0)).apply(db)).isEmpty());
    }

    @Test
    public void getBuildsTheScheduler() {
        SchedulerConfig config = new SchedulerConfig(5);
        SchedulerImpl scheduler = (SchedulerImpl) new MultiHolder<>((InstanceSource) () -> context,
                (InstanceSource) () -> config).get();
        assertSame(context, scheduler.context);
        assertSame(config, scheduler.config);
    }

    @Test
    public void splitterSplitsOnDotsAndDashesAndDeliversParts() {
        List<String> parts = MultiHolder.splitterOn("ignored").splitToList("a.b-c..d");
        assertEquals(Arrays.asList("a", "b", "c", "", "d"), parts);
        assertThrows(UnsupportedOperationException.class, () -> parts.add("e"));
        List<String> out = new ArrayList<>();
        j0_2 pair = new j0_2(new CredentialHandler(new RegexPattern(Pattern.compile(","))), new ResultOptions(true));
        new MultiHolder<>(pair, (StringSink) out::add).accept(new Payload("x,,y"));
        assertEquals(Arrays.asList("x", "y"), out);
    }

    @Test
    public void formAndToJsonBuildRequests() throws Exception {
        assertEquals("https://h/v1/accounts:signUp?key=K",
                new MultiHolder<>("https://h/v1", new RequestData()).form("/accounts:signUp", "K"));
        assertEquals("{\"grantType\":\"refresh_token\",\"refreshToken\":\"rt\"}", new MultiHolder<>("rt").toJson());
        assertThrows(IllegalArgumentException.class, () -> new MultiHolder<>(""));
    }

    @Test
    public void binderConstructorAcceptsTheTwoMessengersOnly() throws Exception {
        assertTrue(new MultiHolder<>(new Messenger(new Handler(Looper.getMainLooper())).getBinder()).primary instanceof Messenger);
        Binder compat = new Binder();
        compat.attachInterface(null, "com.google.android.gms.iid.IMessengerCompat");
        assertTrue(new MultiHolder<>(compat).secondary instanceof MessengerCompat);
        Binder other = new Binder();
        other.attachInterface(null, "other");
        assertThrows(RemoteException.class, () -> new MultiHolder<>(other));
    }

    @Test
    public void cachedNodesAreReadOnlyWhenComplete() {
        CachedNode server = new CachedNode(new SortedNode(new Node("s")), false, false);
        MultiHolder<CachedNode> view = new MultiHolder<>(new CachedNode(new SortedNode(new Node("e")), true, false), server);
        assertEquals("e", view.primaryNode().getValue());
        assertNull(view.secondaryNode());
        MultiHolder<CachedNode> next = view.withPrimary(new SortedNode(new Node("n")), false, false);
        assertNull(next.primaryNode());
        assertSame(server, next.secondary);
        assertEquals("e", view.primaryNode().getValue());
    }

    @Test
    public void taskRolesCompleteAndCleanUp() throws Exception {
        TaskCompletionSource<Object> ok = new TaskCompletionSource<>(), failed = new TaskCompletionSource<>();
        Outcome outcome = new Outcome(1);
        new MultiHolder<>(ok, outcome).finish(null);
        Exception error = new Exception("x");
        new MultiHolder<>(failed, outcome).finish(error);
        assertSame(outcome, ok.a.getResult());
        assertSame(error, failed.a.m());
        TaskRegistry registry = new TaskRegistry();
        registry.pending.add(ok);
        new MultiHolder<>(registry, ok).onComplete(ok.a);
        assertTrue(registry.pending.isEmpty());
        com.google.firebase.iid.c_2 client = new com.google.firebase.iid.c_2();
        Pair<String, String> key = Pair.create("sender", "scope");
        Task<String> task = Task.forResult("token");
        client.b.put(key, task);
        assertSame(task, new MultiHolder<>(client, key).then(task));
        assertTrue(client.b.isEmpty());
    }
}
