package coroutine.flow

import context.threadContextElements
import dispatch.withContextUndispatched
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that emits each value into the wrapped collector within [context], without dispatching.
 *
 * This proxy [FlowCollector] allows to emit into a given collector in an undispatched manner.
 */
internal class UndispatchedCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {

    // Thread context elements of [context], computed once when the collector is created
    private val contextState = threadContextElements(context)
    /**
     * The bound reference is created once here rather than on every emit, so each emitted value
     * reuses the same function object.
     */
    private val emitRef = collector::emit

    override suspend fun emit(value: T) = withContextUndispatched(context, value, contextState, emitRef)
}
