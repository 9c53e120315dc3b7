// Stand-ins for kotlinx.coroutines names (R8-renamed), handing on to kotlinx.coroutines.
package k6

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A coroutine scope: e is its context. */
fun interface u_2 {
    fun e(): CoroutineContext
}

typealias v_2 = CoroutineStart

object w_2 {
    /** The context of a new coroutine in a scope. */
    @JvmStatic
    fun b(scope: CoroutineContext, added: CoroutineContext, isNew: Boolean) = s5.Context(scope + added)

    /** Runs block in context (withContext). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun n(context: CoroutineContext, block: Any?, continuation: s5.c_2): Any? =
        suspend { withContext(context, block as suspend CoroutineScope.() -> Any?) }
            .startCoroutineUninterceptedOrReturn(continuation)

    /** Launches block in scope. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun g(scope: u_2?, block: Any?) =
        CoroutineScope(scope!!.e()).launch(block = block as suspend CoroutineScope.() -> Unit)
}

object d0_2 {
    @JvmField val a: CoroutineContext = Dispatchers.Default
}

/** A completable deferred: G links it to a parent job, V awaits it. */
@OptIn(InternalForInheritanceCoroutinesApi::class)
class m_2(active: Boolean) : CompletableDeferred<Any?> by CompletableDeferred() {
    fun G(parent: Job?) {
        parent?.invokeOnCompletion { cause -> if (cause != null) cancel() }
    }

    fun V(continuation: s5.c_2): Any? = suspend { await() }.startCoroutineUninterceptedOrReturn(continuation)
}
