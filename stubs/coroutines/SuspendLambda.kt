// Stand-in for kotlin's SuspendLambda, whose own class is internal: create makes a copy bound to its
// argument, invokeSuspend runs the state machine; a resumed result goes back through invokeSuspend
// and the outcome on to the completion.
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class SuspendLambda(arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?>

    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext
        get() = completion!!.context

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result.getOrElse { p5.e(it) }) }
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) {
            completion!!.resumeWith(outcome)
        }
    }
}
