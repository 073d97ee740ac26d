package coroutine.flow;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ThreadContextElementKt;
import kotlinx.coroutines.flow.FlowCollector;

public class UndispatchedCollectorTest {

    @Test
    public void emitsInTheGivenContextOnTheCallersThread() {
        ThreadLocal<String> local = new ThreadLocal<>();
        CoroutineContext context = ThreadContextElementKt.asContextElement(local, "inside")
                .plus(new CoroutineName("target")).plus(Dispatchers.getIO());
        List<String> seen = new ArrayList<>();
        FlowCollector<String> inner = (value, cont) -> {
            seen.add(value + "/" + local.get() + "/" + cont.getContext().get(CoroutineName.Key).getName() + "/"
                    + Thread.currentThread().getName());
            return Unit.INSTANCE;
        };
        UndispatchedCollector<String> collector = new UndispatchedCollector<>(inner, context);
        Continuation<Unit> caller = new Continuation<Unit>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { fail("emit suspended"); }
        };
        local.set("outside");
        assertEquals(Unit.INSTANCE, collector.emit("a", caller));
        assertEquals(Unit.INSTANCE, collector.emit("b", caller));
        String thread = Thread.currentThread().getName();
        assertEquals(List.of("a/inside/target/" + thread, "b/inside/target/" + thread), seen);
        assertEquals("outside", local.get());
    }
}
