// Stand-in for firebase-iid's RequestDeduplicator: the requests in flight, by (sender, scope).
package com.google.firebase.iid;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import tasks.Task;

public class RequestDeduplicator {
    /** Requests in flight; guarded by this. */
    public final Map<Pair<String, String>, Task<?>> getTokenRequests = new HashMap<>();
}
