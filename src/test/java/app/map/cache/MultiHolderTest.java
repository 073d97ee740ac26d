/*
 * Tests MultiHolder, which takes a different role depending on the objects it is built from. Its
 * roles here are a cached settings lookup, an event-store read, a scheduler factory, a string
 * splitter, request and JSON builders, a binder wrapper, a cached node view and several task
 * completion callbacks. Provider is a small content provider that CredentialHandlerTest also uses.
 * Its static values map and query counter let tests choose the rows and count the queries that
 * reach it. A test using that static state, or SettingsCache's, resets it first.
 */
package app.map.cache;

import static org.junit.Assert.*;

import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.*;
import android.util.Pair;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;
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
import scheduling.*;
import snapshot.Node;
import splitting.*;
import tasks.Task;
import tasks.TaskCompletionSource;
import transport.SendContext;

@RunWith(RobolectricTestRunner.class)
public class MultiHolderTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** Rows (key, value): all of them, the one of the key in the selection, or under /prefix those with its prefix. */
    public static class Provider extends ContentProvider {
        /**
         * Static so tests can fill it without a reference to the provider instance; a TreeMap
         * returns rows in key order.
         */
        public static final Map<String, String> values = new TreeMap<>();
        /**
         * Counts every query; a test sets it to zero before counting.
         */
        static int queries;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            queries++;
            MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
            values.forEach((k, v) -> {
                // With null args every row is returned. Otherwise the first selection argument
                // must equal the key, or be its prefix when the URI path is /prefix. The selection
                // string itself is ignored.
                if (args == null || ("/prefix".equals(uri.getPath()) ? k.startsWith(args[0]) : k.equals(args[0]))) cursor.addRow(new Object[]{k, v});
            });
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Object lookup(String key) {
        // A new MultiHolder is made for every lookup, so any caching seen below has to live
        // outside the holder.
        return new MultiHolder<>(new ConfigSource(context), key).lookup();
    }

    @Test
    public void lookupQueriesOnceCachesMissesBulkLoadsPrefixesAndResetsOnChange() {
        Robolectric.setupContentProvider(Provider.class, SettingsCache.CONTENT_URI.getAuthority());
        // Clears the static cache so answers left over from earlier tests cannot be served from
        // memory.
        SettingsCache.values = null;
        Provider.values.clear();
        Provider.queries = 0;
        Provider.values.putAll(Map.of("k", "v1", "ads:a", "1", "ads:b", "2"));
        // Of the eight lookups, only three reach the provider: k, the missing key none, and ads:a.
        // The repeats, ads:b and the absent ads:c are all answered without a query.
        assertEquals(Arrays.asList("v1", null, "1"), Arrays.asList(lookup("k"), lookup("none"), lookup("ads:a")));
        assertEquals(Arrays.asList("v1", null, "2", null), Arrays.asList(lookup("k"), lookup("none"), lookup("ads:b"), lookup("ads:c")));
        assertEquals(3, Provider.queries);
        Provider.values.put("k", "v2");
        // A change notification on CONTENT_URI drops the cached values, so the next lookup of k
        // queries again and sees v2.
        context.getContentResolver().notifyChange(SettingsCache.CONTENT_URI, null);
        assertEquals("v2", lookup("k"));
    }

    @Test
    public void applyReadsAChannelsEventsWithMetadataAndGetBuildsTheScheduler() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id, backend_name, priority INTEGER, extras)");
        db.execSQL("CREATE TABLE events (_id, context_id INTEGER, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code, inline)");
        db.execSQL("CREATE TABLE event_metadata (event_id, name, value)");
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'a', 0, NULL), (2, 'b', 0, NULL)");
        // Events 3 and 5 belong to channel 1 ('a') and event 9 to channel 2. Reading channel a
        // yields 3 and 5 in that order, with metadata {} and {k=v}; event 9 and its metadata are
        // left out.
        db.execSQL("INSERT INTO events VALUES (3, 1, 't', 1, 1, NULL, x'01', NULL, 1), (5, 1, 't', 2, 2, NULL, x'02', 7, 1), (9, 2, 't', 3, 3, NULL, x'03', NULL, 1)");
        db.execSQL("INSERT INTO event_metadata VALUES (5, 'k', 'v'), (9, 'x', 'y')");
        SendContext channel = new SendContext("a", null, 0);
        List<StoredEvent> events = (List<StoredEvent>) new MultiHolder<>(new EventStore(db, new EventStore.Config(10)), channel).apply(db);
        assertEquals(Arrays.asList(3L, 5L), Arrays.asList(events.get(0).getId(), events.get(1).getId()));
        assertEquals(Arrays.asList(Map.of(), Map.of("k", "v")), Arrays.asList(events.get(0).getEvent().getMetadata(), events.get(1).getEvent().getMetadata()));
        // With Config(1) the same read returns a single event.
        assertEquals(1, ((List<?>) new MultiHolder<>(new EventStore(db, new EventStore.Config(1)), channel).apply(db)).size());
        SchedulerConfig config = new SchedulerConfig(5);
        // get() builds a SchedulerImpl from the two InstanceSource lambdas, and the scheduler
        // holds the very config instance supplied.
        assertSame(config, ((SchedulerImpl) new MultiHolder<>((InstanceSource) () -> context, (InstanceSource) () -> config).get()).config);
    }

    @Test
    public void splitterSplitsOnItsSeparatorAndDeliversParts() {
        // The separator is a regex, and empty pieces between adjacent separators are kept, so
        // "c..d" gives "c", "" and "d".
        assertEquals(Arrays.asList("a", "b", "c", "", "d"), MultiHolder.splitterOn("[.-]").splitToList("a.b-c..d"));
        assertEquals(Arrays.asList("a", "b.c"), MultiHolder.splitterOn(",").splitToList("a,b.c"));
        List<String> out = new ArrayList<>();
        // With ResultOptions(true) the empty piece between the two commas is dropped, and each
        // remaining part goes to the sink in order.
        Splitter pair = new Splitter(new CredentialHandler(new RegexPattern(Pattern.compile(","))), new ResultOptions(true));
        new MultiHolder<>(pair, (StringSink) out::add).accept(new Payload("x,,y"));
        assertEquals(Arrays.asList("x", "y"), out);
    }

    @Test
    public void smallRolesFormRequestsReadCachedNodesAndCompleteTasks() throws Exception {
        // form joins the base URL, the path and the key query parameter; toJson wraps the refresh
        // token in a refresh_token grant.
        assertEquals("https://h/v1/signUp?key=K", new MultiHolder<>("https://h/v1", new RequestData()).form("/signUp", "K"));
        assertEquals("{\"grantType\":\"refresh_token\",\"refreshToken\":\"rt\"}", new MultiHolder<>("rt").toJson());
        // A Messenger's binder fills primary, and a binder whose descriptor is IMessengerCompat
        // fills secondary with a MessengerCompat. Any other descriptor makes the constructor throw
        // RemoteException.
        assertTrue(new MultiHolder<>(new Messenger(new Handler(Looper.getMainLooper())).getBinder()).primary instanceof Messenger);
        Binder binder = new Binder();
        binder.attachInterface(null, "com.google.android.gms.iid.IMessengerCompat");
        assertTrue(new MultiHolder<>(binder).secondary instanceof MessengerCompat);
        binder.attachInterface(null, "other");
        assertThrows(RemoteException.class, () -> new MultiHolder<>(binder));
        // The first node, built with a true first flag, is reported as the primary value "e",
        // while secondaryNode for the server node, built with false, is null. Replacing the
        // primary with a node whose flags are both false makes primaryNode null.
        CachedNode server = new CachedNode(new SortedNode(new Node("s")), false, false);
        MultiHolder<CachedNode> view = new MultiHolder<>(new CachedNode(new SortedNode(new Node("e")), true, false), server);
        assertEquals("e", view.primaryNode().getValue());
        assertNull(view.secondaryNode());
        assertNull(view.withPrimary(new SortedNode(new Node("n")), false, false).primaryNode());
        TaskCompletionSource<Object> ok = new TaskCompletionSource<>(), failed = new TaskCompletionSource<>();
        Exception error = new Exception();
        // finish(null) completes the source with the Outcome, while finish(error) fails it with
        // that same exception.
        new MultiHolder<>(ok, new Outcome(1)).finish(null);
        new MultiHolder<>(failed, new Outcome(1)).finish(error);
        assertEquals(1, ((Outcome) ok.a.getResult()).value);
        assertSame(error, failed.a.getException());
        TaskRegistry registry = new TaskRegistry();
        registry.pending.add(ok);
        // onComplete must remove ok from the registry's pending list, and then must return the
        // same task and remove its key from getTokenRequests; the final check covers both
        // removals.
        new MultiHolder<>(registry, ok).onComplete(ok.a);
        com.google.firebase.iid.RequestDeduplicator client = new com.google.firebase.iid.RequestDeduplicator();
        Pair<String, String> key = Pair.create("sender", "scope");
        client.getTokenRequests.put(key, ok.a);
        assertSame(ok.a, new MultiHolder<>(client, key).then(ok.a));
        assertTrue(registry.pending.isEmpty() && client.getTokenRequests.isEmpty());
    }
}
