// Stand-in for AndroidX ReportFragment (its API 29+ lifecycle-callback path).
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** ReportFragment: reports an activity's lifecycle to the activity's LifecycleRegistry. */
public final class p_2 implements Application.ActivityLifecycleCallbacks {

    /** injectIfNeededIn */
    public static void c(Activity activity) {
        activity.registerActivityLifecycleCallbacks(new p_2());
    }

    static void dispatch(Activity activity, d_2.Event event) {
        if (activity instanceof g_2) {
            d_2 lifecycle = ((g_2) activity).a();
            if (lifecycle instanceof h_2) {
                ((h_2) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        dispatch(activity, d_2.Event.ON_CREATE);
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        dispatch(activity, d_2.Event.ON_START);
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        dispatch(activity, d_2.Event.ON_RESUME);
    }

    @Override
    public void onActivityPrePaused(Activity activity) {
        dispatch(activity, d_2.Event.ON_PAUSE);
    }

    @Override
    public void onActivityPreStopped(Activity activity) {
        dispatch(activity, d_2.Event.ON_STOP);
    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {
        dispatch(activity, d_2.Event.ON_DESTROY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
