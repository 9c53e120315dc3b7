// Stand-ins for kotlinx.coroutines flows (R8-renamed), handing on to kotlinx's flow operators.
package n6

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onCompletion

/**
 * c ignores consume: emitAll always cancels the channel, unlike kotlinx when consume is false.
 */
object x_2 {
    /** Emits all that the channel receives (emitAll), consuming it. */
    @JvmStatic
    fun c(collector: c_2?, channel: ReceiveChannel<Any?>, consume: Boolean, continuation: Continuation<Any?>): Any? =
        suspend { collector!!.emitAll(channel) }.startCoroutineUninterceptedOrReturn(continuation)
}

/** A collector that failed: g is its error. */
class z_2(@JvmField val g: Throwable) : c_2 {
    override suspend fun emit(value: Any?) = throw g
}

/** Runs action when the upstream completes (onCompletion); c collects with a continuation. */
@Suppress("UNCHECKED_CAST")
class h(upstream: Flow<Any?>, action: Any?) :
    Flow<Any?> by upstream.onCompletion(action as suspend FlowCollector<Any?>.(Throwable?) -> Unit) {
    fun c(collector: c_2, continuation: Continuation<Any?>): Any? =
        suspend { collect(collector) }.startCoroutineUninterceptedOrReturn(continuation)
}
