// Stand-in for AndroidX LifecycleRegistry.
package androidx.lifecycle;

import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** LifecycleRegistry: holds an owner's state and walks every observer through the events. */
public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleEventObserver, State> observers = new LinkedHashMap<>();

    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public State getCurrentState() {
        return this.state;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        enforceMainThreadIfNeeded("addObserver");
        // Any observer that is not a LifecycleEventObserver fails this cast, unlike AndroidX,
        // which adapts other observer kinds.
        this.observers.put((LifecycleEventObserver) observer, this.state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        sync();
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        enforceMainThreadIfNeeded("removeObserver");
        this.observers.remove(observer);
    }

    public void enforceMainThreadIfNeeded(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method " + methodName + " must be called on the main thread");
        }
    }

    public void moveToState(State next) {
        if (this.state == next) {
            return;
        }
        if (this.state == State.INITIALIZED && next == State.DESTROYED) {
            throw new IllegalStateException("no event down from INITIALIZED");
        }
        this.state = next;
        sync();
    }

    public void handleLifecycleEvent(Event event) {
        enforceMainThreadIfNeeded("handleLifecycleEvent");
        moveToState(event.getTargetState());
    }

    /** Brings each observer, one event at a time, to the registry's state. */
    private void sync() {
        // Observers move in the order they were added, both up and down; AndroidX walks them in
        // reverse order when moving down.
        for (LifecycleEventObserver o : new ArrayList<>(this.observers.keySet())) {
            State current;
            while ((current = this.observers.get(o)) != null && current != this.state) {
                Event event = current.compareTo(this.state) < 0 ? Event.upFrom(current) : Event.downFrom(current);
                this.observers.put(o, event.getTargetState());
                o.onStateChanged(this.owner, event);
            }
        }
    }
}
