// Stand-in for kotlinx-coroutines' internal threadContextElements, written on its public API.
package context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** The thread context elements of [context], in the order the context holds them. */
fun threadContextElements(context: CoroutineContext): Any =
    context.fold(ArrayList<ThreadContextElement<Any?>>()) { list, element ->
        @Suppress("UNCHECKED_CAST")
        if (element is ThreadContextElement<*>) list.add(element as ThreadContextElement<Any?>)
        list
    }
