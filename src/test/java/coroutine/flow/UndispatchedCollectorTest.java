/*
 * Checks that UndispatchedCollector.emit runs the wrapped collector at once on the calling thread.
 * The collector sees the given context's thread-local value and name, not its IO dispatcher. emit
 * returns Unit without suspending, and the caller's thread-local value is restored afterwards.
 */
package coroutine.flow;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.*;
import kotlinx.coroutines.*;
import kotlinx.coroutines.flow.FlowCollector;
import org.junit.Test;

public class UndispatchedCollectorTest {

    @Test
    public void emitsInTheGivenContextOnTheCallersThreadWithoutSuspending() {
        ThreadLocal<String> local = new ThreadLocal<>();
        CoroutineContext context = ThreadContextElementKt.asContextElement(local, "in")
                .plus(new CoroutineName("c")).plus(Dispatchers.getIO());
        List<String> seen = new ArrayList<>();
        FlowCollector<String> inner = (value, cont) -> {
            seen.add(value + local.get() + cont.getContext().get(CoroutineName.Key).getName() + Thread.currentThread().getId());
            return Unit.INSTANCE;
        };
        // Must never be resumed, because emit is expected to return its result directly.
        Continuation<Unit> caller = new Continuation<Unit>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { fail(); }
        };
        local.set("out");
        assertEquals(Unit.INSTANCE, new UndispatchedCollector<>(inner, context).emit("a", caller));
        // The record is the value, thread-local, name and thread id: "a", "in", "c", then this
        // test thread's id.
        assertEquals(List.of("ainc" + Thread.currentThread().getId()), seen);
        assertEquals("out", local.get());
    }
}
