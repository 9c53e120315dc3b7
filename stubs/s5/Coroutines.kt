// Stand-ins for kotlin.coroutines names (R8-renamed): the continuation, the interceptor key, and a
// context seen under its renamed members.
package s5

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

typealias c_2 = Continuation<Any?>

object d_2 {
    @JvmField val g = ContinuationInterceptor
}

/** A coroutine context whose k is get and o is plus. */
class Context(private val context: CoroutineContext) : CoroutineContext by context {
    fun <E : CoroutineContext.Element> k(key: CoroutineContext.Key<E>) = context[key]

    fun o(other: CoroutineContext) = Context(context + other)
}
