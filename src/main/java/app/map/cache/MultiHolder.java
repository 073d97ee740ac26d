/*
 * Holds two objects and acts in many roles: each constructor fills primary and secondary with one
 * pair, and each interface method casts the two slots back to the types its role needs, so a
 * method works only on an instance built by the matching constructor. The roles include loading
 * stored events with their metadata from SQLite, forwarding realtime values to a callback,
 * completing and unregistering tasks, splitting strings by a regex or other strategy, reading
 * settings through a content provider, reading a hex-encoded keyset from shared preferences,
 * wrapping a messenger binder and building refresh-token JSON. Instances keep no state of their
 * own beyond the two final slots; only lookup touches shared state, the static fields of
 * SettingsCache, which it guards with that class's lock.
 */
package app.map.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import app.billing.ResultCallback;
import app.credential.CredentialHandler;
import compat.Strings;

import codec.Encoding;
import codec.JsonSource;

import com.google.firebase.iid.RequestDeduplicator;

import dbquery.Outcome;

import defaults.Defaults;

import eventstore.EventMetadataReader;
import eventstore.EventReader;
import eventstore.EventStore;
import eventstore.StoredEvent;
import eventstore.StoredEventValue;

import gservices.ChangeObserver;
import gservices.ConfigSource;
import gservices.Lookup;
import gservices.SettingsCache;

import ipc.MessengerCompat;

import java.io.CharConversionException;
import java.io.FileNotFoundException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

import nodecache.CachedNode;

import nodes.SortedNode;

import org.json.JSONException;
import org.json.JSONObject;

import providers.InstanceSource;

import realtime.DatabaseFailure;
import realtime.ValueListener;

import registry.TaskRegistry;

import requests.RequestData;

import scheduling.SchedulerConfig;
import scheduling.SchedulerImpl;

import sizing.Sizes;

import snapshot.Node;
import snapshot.ValueSnapshot;

import splitting.AbstractIter;
import splitting.Messages;
import splitting.PatternBase;
import splitting.PatternIterator;
import splitting.Payload;
import splitting.RegexMatcher;
import splitting.RegexPattern;
import splitting.ResultOptions;
import splitting.ResultSink;
import splitting.SplitConfig;
import splitting.SplitStrategy;
import splitting.Splitter;
import splitting.StrategyIterator;
import splitting.StringSink;
import splitting.Trimmer;

import tasks.CompleteListener;
import tasks.Continuation;
import tasks.Task;
import tasks.TaskCompletionSource;

import transport.EventRecord;
import transport.SendContext;

public class MultiHolder<T> implements ValueListener, InstanceSource, EventStore.DbFunction, CompleteListener, StringSink,
        ResultSink, Lookup, JsonSource, Continuation {

    /**
     * Their runtime types depend on the constructor used; calling a method meant for another role
     * fails with a ClassCastException at its first cast.
     */
    public final Object primary;
    public final T secondary;

    public MultiHolder() {
        // Initial capacity 16, load factor 0.75 and concurrency level 10; the secondary slot gets
        // a new ReferenceQueue.
        this.primary = new ConcurrentHashMap<>(16, 0.75f, 10);
        this.secondary = (T) new ReferenceQueue<>();
    }

    /**
     * Rejects any separator that matches the empty string, tested by matching it against "": ","
     * passes, while ",*" matches "" and throws IllegalArgumentException. The compiled pattern is
     * wrapped in a CredentialHandler, the strategy that splitToList later reads from secondary.
     */
    public static MultiHolder splitterOn(String separator) {
        int flag = SplitConfig.flag;
        RegexPattern pattern = new RegexPattern(Pattern.compile(separator));
        Matcher matcher = pattern.pattern.matcher("");
        Objects.requireNonNull(matcher);
        if (matcher.matches()) {
            throw new IllegalArgumentException(Messages.format("The pattern may not match the empty string: %s", pattern));
        }
        return new MultiHolder<>(new CredentialHandler(pattern));
    }

    /**
     * Takes the open SQLiteDatabase as its argument and uses the EventStore and SendContext held
     * at construction. It reads at most batchSize events for the context's id, then fetches the
     * metadata for all of them in one query and rebuilds only the events that have some, keeping
     * the list's order. When no context id is found the event list stays empty and the metadata
     * query runs with an empty id list.
     */
    @Override
    public Object apply(Object obj) {
        EventStore store = (EventStore) this.primary;
        SendContext context = (SendContext) this.secondary;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Encoding encoding = EventStore.defaultEncoding;
        ArrayList events = new ArrayList();
        Long contextId = store.findContextId(database, context);
        if (contextId != null) {
            // The limit argument caps the rows at the store's configured batch size; EventReader
            // appends each row to events as a StoredEvent.
            EventStore.readCursor(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(store.config.batchSize())), new EventReader(store, events, context));
        }
        HashMap metadata = new HashMap();
        // Builds an IN list from the loaded ids, with a comma after every id but the last; ids 4,
        // 7 and 9 give "event_id IN (4,7,9)".
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(((StoredEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        EventStore.readCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null), new EventMetadataReader(metadata));
        // ListIterator.set replaces each enriched event in place, so the returned list keeps the
        // query's order and no second list is needed.
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            StoredEvent event = (StoredEvent) iterator.next();
            if (metadata.containsKey(event.getId())) {
                // The builder starts from the stored event, so the new value keeps its fields and
                // adds every metadata name and value found for its id.
                EventRecord.Builder builder = event.getEvent().toBuilder();
                for (EventStore.Metadata entry : (Set<EventStore.Metadata>) metadata.get(event.getId())) {
                    builder.addMetadata(entry.name, entry.value);
                }
                iterator.set(new StoredEventValue(event.getId(), event.getContext(), builder.build()));
            }
        }
        return events;
    }

    /**
     * Forwards the value under the snapshot's node to the callback in primary; when that value is
     * null the fallback from secondary is sent instead, so a missing entry reports the fallback
     * rather than null.
     */
    @Override
    public void dispatchResult(ValueSnapshot snapshot) {
        if (((SortedNode) snapshot.indexedNode).node.getValue() == null) {
            ((ResultCallback) this.primary).onResult(this.secondary);
        } else {
            ((ResultCallback) this.primary).onResult(((SortedNode) snapshot.indexedNode).node.getValue());
        }
    }

    /**
     * Fails the TaskCompletionSource with the exception when one is given, and otherwise completes
     * it with the Outcome stored at construction.
     */
    @Override
    public void finish(Exception exception) {
        TaskCompletionSource source = (TaskCompletionSource) this.primary;
        Outcome outcome = (Outcome) this.secondary;
        Logger logger = Defaults.logger;
        if (exception != null) {
            source.fail(exception);
        } else {
            source.succeed(outcome);
        }
    }

    /**
     * Used with the registry-and-source constructor: once the task completes, its source is taken
     * out of the registry's pending collection.
     */
    @Override
    public void onComplete(Task task) {
        ((TaskRegistry) this.secondary).pending.remove((TaskCompletionSource) this.primary);
    }

    /**
     * Returns the cached node only when its entry is marked complete, and null otherwise, so
     * callers can't treat partial data as the full node.
     */
    public Node primaryNode() {
        Object obj = this.primary;
        return ((CachedNode) obj).complete ? ((CachedNode) obj).node.node : null;
    }

    /**
     * Each call asks both sources afresh and builds a new SchedulerImpl, so nothing is cached
     * between calls.
     */
    @Override
    public Object get() {
        Context context = (Context) ((InstanceSource) this.primary).get();
        Object config = ((InstanceSource) this.secondary).get();
        return new SchedulerImpl(context, (SchedulerConfig) config);
    }

    /**
     * Same rule as primaryNode, applied to the CachedNode held in secondary.
     */
    public Node secondaryNode() {
        Object obj = this.secondary;
        return ((CachedNode) obj).complete ? ((CachedNode) obj).node.node : null;
    }

    /**
     * Removes this request's pair from the client's pending token requests while holding the
     * client's lock, the same object other callers synchronize on; the task is returned unchanged
     * so the chain carries on with its result.
     */
    @Override
    public Object then(Task task) {
        RequestDeduplicator client = (RequestDeduplicator) this.primary;
        Pair pair = (Pair) this.secondary;
        synchronized (client) {
            client.getTokenRequests.remove(pair);
        }
        return task;
    }

    /**
     * Splits the sequence with the strategy in secondary and returns the parts as an unmodifiable
     * list; a null sequence throws NullPointerException at once.
     */
    public List<String> splitToList(CharSequence sequence) {
        Objects.requireNonNull(sequence);
        CredentialHandler strategy = (CredentialHandler) (SplitStrategy) this.secondary;
        AbstractIter iterator;
        switch (strategy.kind) {
            // Kind 10 carries a regex payload, so a matcher over the input drives a
            // PatternIterator; every other kind uses the generic StrategyIterator.
            case 10:
                {
                    RegexPattern pattern = (RegexPattern) (PatternBase) strategy.payload;
                    RegexMatcher matcher = new RegexMatcher(pattern.pattern.matcher(sequence));
                    iterator = new PatternIterator(this, sequence, matcher);
                    break;
                }
            default:
                iterator = new StrategyIterator(strategy, this, sequence);
                break;
        }
        ArrayList<String> parts = new ArrayList<>();
        while (iterator.hasNext()) {
            parts.add((String) iterator.next());
        }
        return Collections.unmodifiableList(parts);
    }

    /**
     * Answers a setting by key through a process-wide cache. On first use it creates the cache and
     * registers a ChangeObserver on the settings URI; when the invalidated flag is set it clears
     * every cached map, starts a new version object and marks the bulk load as not done. All cache
     * reads and writes here happen under the SettingsCache class lock.
     */
    @Override
    public Object lookup() {
        ConfigSource configSource = (ConfigSource) this.primary;
        String key = (String) this.secondary;
        ContentResolver contentResolver = configSource.context.getContentResolver();
        Uri uri = SettingsCache.CONTENT_URI;
        Object version;
        synchronized (SettingsCache.class) {
            if (SettingsCache.values == null) {
                SettingsCache.invalidated.set(false);
                SettingsCache.values = new HashMap();
                SettingsCache.version = new Object();
                SettingsCache.preloaded = false;
                contentResolver.registerContentObserver(SettingsCache.CONTENT_URI, true, new ChangeObserver());
            } else if (SettingsCache.invalidated.getAndSet(false)) {
                SettingsCache.values.clear();
                SettingsCache.parsedBooleans.clear();
                SettingsCache.parsedInts.clear();
                SettingsCache.parsedLongs.clear();
                SettingsCache.parsedFloats.clear();
                SettingsCache.version = new Object();
                SettingsCache.preloaded = false;
            }
            version = SettingsCache.version;
            // containsKey separates a cached null, meaning the setting was looked up and is
            // absent, from a key never looked up, which must go to the provider.
            if (SettingsCache.values.containsKey(key)) {
                Object cached = SettingsCache.values.get(key);
                if (cached == null) {
                    return null;
                }
                return cached;
            }
            String[] prefixes = SettingsCache.PREFIXES;
            int length = prefixes.length;
            boolean hasPrefix = false;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                // Only the first matching prefix matters; the scan stops there.
                if (key.startsWith(prefixes[i])) {
                    hasPrefix = true;
                    break;
                }
                i++;
            }
            if (hasPrefix) {
                // Keys with a known prefix are loaded in bulk once and then answered from the cache.
                if (!SettingsCache.preloaded || SettingsCache.values.isEmpty()) {
                    String[] selectionPrefixes = SettingsCache.PREFIXES;
                    HashMap values = SettingsCache.values;
                    // The prefixes are passed as selection arguments; each row gives column 0 as
                    // the key and column 1 as the value, gathered first and then added in one
                    // putAll.
                    Cursor bulkCursor = contentResolver.query(SettingsCache.PREFIX_URI, null, null, selectionPrefixes, null);
                    TreeMap loaded = new TreeMap();
                    if (bulkCursor != null) {
                        try {
                            while (bulkCursor.moveToNext()) {
                                loaded.put(bulkCursor.getString(0), bulkCursor.getString(1));
                            }
                        } finally {
                            bulkCursor.close();
                        }
                    }
                    values.putAll(loaded);
                    SettingsCache.preloaded = true;
                    if (SettingsCache.values.containsKey(key)) {
                        String value = (String) SettingsCache.values.get(key);
                        if (value == null) {
                            return null;
                        }
                        return value;
                    }
                    return null;
                }
                return null;
            }
        }
        // Other keys are queried one by one outside the lock.
        Object result = null;
        // Keys without a known prefix are queried singly outside the lock. The version captured
        // under the lock is passed with the result to SettingsCache.cache, and a missing row is
        // cached as null so the next lookup of that key is answered from the cache.
        Cursor cursor = contentResolver.query(SettingsCache.CONTENT_URI, null, null, new String[]{key}, null);
        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    SettingsCache.cache(version, key, null);
                } else {
                    String string = cursor.getString(1);
                    if (string != null && string.equals(null)) {
                        string = null;
                    }
                    SettingsCache.cache(version, key, string);
                    if (string != null) {
                        result = string;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Sets up readPref: secondary is the fixed preference key, and primary is the default
     * preferences when name is null, otherwise the named file opened with mode 0 (private). The
     * application context is used in place of the given one.
     */
    public MultiHolder(Context context, String name) {
        this.secondary = (T) "GenericIdpKeyset";
        Context applicationContext = context.getApplicationContext();
        this.primary = name == null ? PreferenceManager.getDefaultSharedPreferences(applicationContext)
                : applicationContext.getSharedPreferences(name, 0);
    }

    /**
     * Chooses the wrapper by the binder's interface descriptor: a plain messenger goes in primary,
     * the compat messenger in secondary, so exactly one slot is non-null. Any other descriptor is
     * logged and rejected with RemoteException.
     */
    public MultiHolder(IBinder binder) throws RemoteException {
        String interfaceDescriptor = binder.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(interfaceDescriptor)) {
            this.primary = new Messenger(binder);
            this.secondary = null;
        } else {
            if (!"com.google.android.gms.iid.IMessengerCompat".equals(interfaceDescriptor)) {
                String descriptor = String.valueOf(interfaceDescriptor);
                Log.w("MessengerIpcClient",
                        descriptor.length() != 0 ? "Invalid interface descriptor: ".concat(descriptor)
                        : new String("Invalid interface descriptor: "));
                throw new RemoteException();
            }
            this.secondary = (T) new MessengerCompat(binder);
            this.primary = null;
        }
    }

    public MultiHolder(Splitter splitter, StringSink sink) {
        this.secondary = (T) splitter;
        this.primary = sink;
    }

    public MultiHolder(ResultCallback callback) {
        this.primary = callback;
        this.secondary = null;
    }

    public MultiHolder(ResultCallback callback, Object fallback) {
        this.primary = callback;
        this.secondary = (T) fallback;
    }

    public MultiHolder(TaskCompletionSource source, Outcome outcome) {
        this.primary = source;
        this.secondary = (T) outcome;
    }

    public MultiHolder(RequestDeduplicator client, Pair pair) {
        this.primary = client;
        this.secondary = (T) pair;
    }

    public MultiHolder(InstanceSource contextSource, InstanceSource configSource) {
        this.primary = contextSource;
        this.secondary = (T) configSource;
    }

    public MultiHolder(CachedNode eventNode, CachedNode serverNode) {
        this.primary = eventNode;
        this.secondary = (T) serverNode;
    }

    /**
     * Holds the pair that toJson writes: the grant type "refresh_token" and the token itself.
     */
    public MultiHolder(String refreshToken) {
        this.primary = "refresh_token";
        com.google.android.gms.common.internal.f_2.e(refreshToken);
        this.secondary = (T) refreshToken;
    }

    public MultiHolder(String url, RequestData data) {
        this.primary = url;
        this.secondary = (T) data;
    }

    /**
     * Pairs the strategy with Trimmer.NONE in primary.
     */
    public MultiHolder(SplitStrategy strategy) {
        Trimmer trimmer = Trimmer.NONE;
        this.secondary = (T) strategy;
        this.primary = trimmer;
    }

    public MultiHolder(ConfigSource configSource, String key) {
        this.primary = configSource;
        this.secondary = (T) key;
    }

    public MultiHolder(EventStore store, SendContext context) {
        this.primary = store;
        this.secondary = (T) context;
    }

    public MultiHolder(TaskRegistry registry, TaskCompletionSource source) {
        this.secondary = (T) registry;
        this.primary = source;
    }

    @Override
    public void onError(DatabaseFailure failure) {

    }

    @Override
    public void handle(String str) {
        ((StringSink) this.primary).handle(str);
    }

    /**
     * Returns a new holder with a fresh primary entry and the same secondary entry; this instance
     * is left as it was.
     */
    public MultiHolder withPrimary(SortedNode node, boolean complete, boolean filtered) {
        return new MultiHolder<>(new CachedNode(node, complete, filtered), (CachedNode) this.secondary);
    }

    /**
     * The builder's capacity is precomputed as base length + 5 for "?key=" + path length + key
     * length; a 10-char base, path "/v1" and an 8-char key give 26. String.valueOf counts a null
     * base or key as the 4 chars of "null".
     */
    public String form(String path, String key) {
        String base = (String) this.primary;
        int length = String.valueOf(base).length();
        int length1 = path.length();
        int length2 = String.valueOf(key).length();
        return Strings.concat(new StringBuilder(Sizes.sum(length, 5, length1, length2)), base, path, "?key=", key);
    }

    /**
     * Hands each payload to the splitter's strategy together with its options, passing this holder
     * as the sink that receives the results.
     */
    @Override
    public void accept(Object obj) {
        Payload payload = (Payload) obj;
        Splitter splitter = (Splitter) this.secondary;
        CredentialHandler.deliver((CredentialHandler) splitter.strategy, payload, splitter.options, this);
    }

    /**
     * Reads the keyset stored under the key in secondary as a hex string, two chars per byte. A
     * missing value throws FileNotFoundException; an odd length, a non-hex char or a stored value
     * that isn't a string all end as CharConversionException, because the catch turns both
     * exception types into it.
     */
    public byte[] readPref() throws CharConversionException, FileNotFoundException {
        try {
            String string = ((SharedPreferences) this.primary).getString((String) this.secondary, null);
            if (string == null) {
                throw new FileNotFoundException(String.format("can't read keyset; the pref value %s does not exist",
                        (String) this.secondary));
            }
            if (string.length() % 2 != 0) {
                throw new IllegalArgumentException("Expected a string of even length");
            }
            // Decode the stored hex string.
            int size = string.length() / 2;
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                int index = i + i;
                int digit = Character.digit(string.charAt(index), 16);
                int digit1 = Character.digit(string.charAt(index + 1), 16);
                if (digit == -1 || digit1 == -1) {
                    throw new IllegalArgumentException("input is not hexadecimal");
                }
                // High digit times 16 plus the low digit: "0a" gives 10, and "ff" gives 255,
                // stored as the byte -1.
                bytes[i] = (byte) (digit * 16 + digit1);
            }
            return bytes;
        } catch (ClassCastException | IllegalArgumentException e) {
            throw new CharConversionException(String.format("can't read keyset; the pref value %s is not a valid hex string",
                    (String) this.secondary));
        }
    }

    /**
     * Produces {"grantType":"refresh_token","refreshToken":token} for a holder built by the
     * refresh-token constructor.
     */
    @Override
    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("grantType", (String) this.primary);
        object.put("refreshToken", (String) this.secondary);
        return object.toString();
    }

}
