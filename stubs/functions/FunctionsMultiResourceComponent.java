// Stand-in for Firebase Functions' FunctionsMultiResourceComponent: one FirebaseFunctions per region.
package functions;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class FunctionsMultiResourceComponent {

    /** instances by region */
    public final Map<String, FirebaseFunctions> a = new HashMap<>();
    /** applicationContext */
    public final Context b;
    /** contextProvider: the call context; no auth, instance-id or app-check token exists on this machine. */
    public final Callable<Object> c = () -> null;
    /** app */
    public final FirebaseApp d;

    public FunctionsMultiResourceComponent(Context context, FirebaseApp app) {
        this.b = context;
        this.d = app;
    }
}
