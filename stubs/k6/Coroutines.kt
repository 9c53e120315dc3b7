// Stand-ins for kotlinx.coroutines names (R8-renamed), handing on to kotlinx.coroutines.
package k6

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object w_2 {
    /** The context of a new coroutine in a scope. */
    @JvmStatic
    fun b(scope: CoroutineContext, added: CoroutineContext, isNew: Boolean) = scope + added

    /** Runs block in context (withContext). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun n(context: CoroutineContext, block: Any?, continuation: Continuation<Any?>): Any? =
        suspend { withContext(context, block as suspend CoroutineScope.() -> Any?) }
            .startCoroutineUninterceptedOrReturn(continuation)

    /** Launches block in scope. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun g(scope: CoroutineScope, block: Any?) = scope.launch(block = block as suspend CoroutineScope.() -> Unit)
}

/** A completable deferred: G links it to a parent job, V awaits it. */
@OptIn(InternalForInheritanceCoroutinesApi::class)
class m_2(active: Boolean) : CompletableDeferred<Any?> by CompletableDeferred() {
    fun G(parent: Job?) {
        // A failed parent cancels this deferred, but the parent does not wait for it, unlike a
        // kotlinx child job.
        parent?.invokeOnCompletion { cause -> if (cause != null) cancel() }
    }

    fun V(continuation: Continuation<Any?>): Any? = suspend { await() }.startCoroutineUninterceptedOrReturn(continuation)
}
