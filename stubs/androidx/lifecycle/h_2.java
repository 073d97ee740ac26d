// Stand-in for AndroidX LifecycleRegistry.
package androidx.lifecycle;

import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** LifecycleRegistry: holds an owner's state and walks every observer through the events. */
public class h_2 extends d_2 {
    private final g_2 owner;
    private final Map<LifecycleEventObserver, c_2> observers = new LinkedHashMap<>();

    /** mState */
    public c_2 b = c_2.INITIALIZED;

    public h_2(g_2 owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object observer) {
        d("addObserver");
        LifecycleEventObserver o = (LifecycleEventObserver) observer;
        this.observers.put(o, this.b == c_2.DESTROYED ? c_2.DESTROYED : c_2.INITIALIZED);
        sync();
    }

    @Override
    public void removeObserver(Object observer) {
        d("removeObserver");
        this.observers.remove(observer);
    }

    /** enforceMainThreadIfNeeded */
    public void d(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method " + methodName + " must be called on the main thread");
        }
    }

    /** moveToState */
    public void g(c_2 next) {
        if (this.b == next) {
            return;
        }
        if (this.b == c_2.INITIALIZED && next == c_2.DESTROYED) {
            throw new IllegalStateException("no event down from INITIALIZED");
        }
        this.b = next;
        sync();
    }

    /** handleLifecycleEvent */
    public void handleLifecycleEvent(Event event) {
        d("handleLifecycleEvent");
        g(event.target());
    }

    /** Brings each observer, one event at a time, to the registry's state. */
    private void sync() {
        for (LifecycleEventObserver o : new ArrayList<>(this.observers.keySet())) {
            c_2 state;
            while ((state = this.observers.get(o)) != null && state != this.b) {
                Event event = state.compareTo(this.b) < 0 ? Event.upFrom(state) : Event.downFrom(state);
                this.observers.put(o, event.target());
                o.onStateChanged(this.owner, event);
            }
        }
    }
}
