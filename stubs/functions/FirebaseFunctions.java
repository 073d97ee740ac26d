// Stand-in for Firebase Functions' FirebaseFunctions. The callable functions' server can't be had, so a call
// goes to the in-process replacement (VerifyPurchaseFunction) in the JSON form the HTTPS call would carry.
package functions;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class FirebaseFunctions {

    /** providerInstalled: there is no security provider to install here, so it is complete at once. */
    public static final TaskCompletionSource<Void> h = new TaskCompletionSource<>();

    static {
        h.succeed(null);
    }

    public final FirebaseApp app;
    public final String projectId;
    public final String region;
    public final Callable<Object> contextProvider;

    public FirebaseFunctions(FirebaseApp app, Context context, String projectId, String region,
            Callable<Object> contextProvider) {
        this.app = app;
        this.projectId = projectId;
        this.region = region;
        this.contextProvider = contextProvider;
    }

    /** call: posts {"data": data} to the function and gives its "result" as a CallableResult. */
    public Task<CallableResult> call(String name, Object data, Object context, HttpsCallOptions options) {
        TaskCompletionSource<CallableResult> source = new TaskCompletionSource<>();
        try {
            JSONObject request = new JSONObject().put("data", JSONObject.wrap(data));
            if (!"verifyPurchase".equals(name)) {
                throw new Exception("NOT_FOUND: https://" + this.region + "-" + this.projectId
                        + ".cloudfunctions.net/" + name);
            }
            JSONObject response = new JSONObject().put("result",
                    VerifyPurchaseFunction.call(this.app, request.getJSONObject("data")));
            source.succeed(new CallableResult(decode(new JSONObject(response.toString()).get("result"))));
        } catch (Exception e) {
            source.fail(e);
        }
        return source.a;
    }

    private static Object decode(Object json) throws Exception {
        if (json instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, decode(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(decode(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json == JSONObject.NULL ? null : json;
    }
}
