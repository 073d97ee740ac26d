// Stand-in for AndroidX Fragment (the code also names it n_2).
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Fragment: a screen part that a FragmentManager puts into a container of its activity. */
public class Fragment {
    /** Each lifecycle method sets it, so the manager knows the base method ran. */
    public boolean mCalled;

    e.e_2 host;
    View view;
    String tag;
    int containerId;
    boolean resumed;

    /** The host activity while added, else null. */
    public final e.e_2 getActivity() {
        return this.host;
    }

    public Context getContext() {
        return this.host;
    }

    public final Context requireContext() {
        if (this.host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return this.host;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called right after onCreateView returned a view. */
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Called as the fragment is paused or leaves its container. */
    public void onPause() {
        this.mCalled = true;
    }

    public View getView() {
        return this.view;
    }
}
