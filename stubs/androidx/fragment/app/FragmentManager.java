// Stand-in for AndroidX FragmentManager (getSupportFragmentManager's type).
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** FragmentManager: the fragments now shown in the host's containers. */
public final class FragmentManager {
    private final e.e_2 host;
    private final List<Fragment> added = new ArrayList<>();
    private boolean resumed;

    public FragmentManager(e.e_2 host) {
        this.host = host;
    }

    /** Among the fragments now shown. */
    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : this.added) {
            if (tag != null && tag.equals(f.tag)) {
                return f;
            }
        }
        return null;
    }

    /** Adds f to the container: attached, its view created and put in, then onViewCreated. */
    void add(int containerId, Fragment f, String tag) {
        f.host = this.host;
        f.containerId = containerId;
        f.tag = tag;
        this.added.add(f);
        ViewGroup container = this.host.findViewById(containerId);
        View view = f.onCreateView(this.host.getLayoutInflater(), container, null);
        f.view = view;
        if (view != null) {
            container.addView(view);
            f.onViewCreated(view, null);
        }
        f.resumed = this.resumed;
    }

    /** Removes f: paused if it was resumed, its view taken out, detached. */
    void remove(Fragment f) {
        pause(f);
        if (f.view != null && f.view.getParent() != null) {
            ((ViewGroup) f.view.getParent()).removeView(f.view);
        }
        f.view = null;
        this.added.remove(f);
        f.host = null;
    }

    /** Replace: every fragment in the container leaves, then f is added. */
    void replace(int containerId, Fragment f, String tag) {
        for (Fragment old : new ArrayList<>(this.added)) {
            if (old.containerId == containerId && old != f) {
                remove(old);
            }
        }
        if (!this.added.contains(f)) {
            add(containerId, f, tag);
        }
    }

    private static void pause(Fragment f) {
        if (f.resumed) {
            f.resumed = false;
            f.mCalled = false;
            f.onPause();
            if (!f.mCalled) {
                throw new IllegalStateException("Fragment " + f + " did not call through to super.onPause()");
            }
        }
    }

    public void dispatchResume() {
        this.resumed = true;
        for (Fragment f : this.added) {
            f.resumed = true;
        }
    }

    public void dispatchPause() {
        this.resumed = false;
        for (Fragment f : new ArrayList<>(this.added)) {
            pause(f);
        }
    }
}
