/*
 * Holds one shared Cloud Functions client for the us-central1 region, built once when the class
 * loads, from the default app. The client is reused from the component's map, keyed by region, or
 * created and stored there. A lock on the component covers the lookup and the insert, so callers
 * share a single instance.
 */
package app.billing;

import com.google.android.gms.common.internal.f_2;
import com.google.firebase.FirebaseApp;

import functions.FirebaseFunctions;
import functions.FunctionsMultiResourceComponent;

public class FunctionsHolder {

    /**
     * Sent as "version" in every verifyPurchase request.
     */
    public static final Integer VERSION = 2;

    public static final FirebaseFunctions functions;

    static {
        FirebaseApp app = FirebaseApp.c();
        f_2.i(app, "You must call FirebaseApp.initializeApp first.");
        app.a();
        FunctionsMultiResourceComponent component = app.d.a(FunctionsMultiResourceComponent.class);
        f_2.i(component, "Functions component does not exist.");
        FirebaseFunctions instance;
        // The get and the put run under one lock, so two threads cannot each create and store an
        // instance for the region.
        synchronized (component) {
            instance = component.a.get("us-central1");
            FirebaseApp componentApp = component.d;
            componentApp.a();
            String projectId = componentApp.c.g;
            if (instance == null) {
                instance = new FirebaseFunctions(component.d, component.b, projectId, "us-central1", component.c);
                component.a.put("us-central1", instance);
            }
        }
        functions = instance;
    }
}
