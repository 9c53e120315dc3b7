// Stand-in for kotlin's SuspendLambda (R8-renamed): i creates a copy bound to its argument, k runs
// the state machine; a resumed result goes back through k and the outcome on to the completion.
package u5

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class g_2(arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun i(value: Any?, completion: Continuation<Any?>?): Continuation<Any?>

    abstract fun k(result: Any?): Any?

    override val context: CoroutineContext
        get() = completion!!.context

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { k(result.getOrElse { p5.e(it) }) }
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) {
            completion!!.resumeWith(outcome)
        }
    }
}
