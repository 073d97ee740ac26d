// Stand-in for kotlinx-coroutines' internal withContextUndispatched, written on its public API.
package dispatch

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement

/**
 * Runs [block] with [value] in [newContext] on the current thread, without dispatching: the thread context
 * elements ([countOrElement], from context.threadContextElements) are installed for the call and restored after it.
 */
suspend fun <T, V> withContextUndispatched(
    newContext: CoroutineContext, value: V, countOrElement: Any, block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    @Suppress("UNCHECKED_CAST")
    val elements = countOrElement as List<ThreadContextElement<Any?>>
    val states = elements.map { it.updateThreadContext(newContext) }
    try {
        block.startCoroutineUninterceptedOrReturn(value, object : Continuation<T> {
            override val context: CoroutineContext = newContext
            override fun resumeWith(result: Result<T>) = uCont.resumeWith(result)
        })
    } finally {
        for (i in elements.indices.reversed()) elements[i].restoreThreadContext(newContext, states[i])
    }
}
