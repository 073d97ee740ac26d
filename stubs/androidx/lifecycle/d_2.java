// Stand-in for AndroidX Lifecycle (with its State and Event enums).
package androidx.lifecycle;

/** Lifecycle: the states an owner moves through and the observers that follow them. */
public abstract class d_2 {

    /** addObserver: the observer (a LifecycleEventObserver) is brought up to the current state. */
    public abstract void a(Object observer);

    public abstract void removeObserver(Object observer);

    /** Lifecycle.State, in the order an owner moves up through them. */
    public enum c_2 {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
    }

    /** Lifecycle.Event: the step from one state to the next. */
    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY;

        /** The event that moves an observer up from the given state (null at the top). */
        static Event upFrom(c_2 state) {
            switch (state) {
                case INITIALIZED: return ON_CREATE;
                case CREATED: return ON_START;
                case STARTED: return ON_RESUME;
                default: return null;
            }
        }

        /** The event that moves an observer down from the given state (null at the bottom). */
        static Event downFrom(c_2 state) {
            switch (state) {
                case RESUMED: return ON_PAUSE;
                case STARTED: return ON_STOP;
                case CREATED: return ON_DESTROY;
                default: return null;
            }
        }

        /** The state an owner is in right after this event. */
        public c_2 target() {
            switch (this) {
                case ON_CREATE: case ON_STOP: return c_2.CREATED;
                case ON_START: case ON_PAUSE: return c_2.STARTED;
                case ON_RESUME: return c_2.RESUMED;
                default: return c_2.DESTROYED;
            }
        }
    }
}
