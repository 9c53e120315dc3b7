// Stand-in for kotlinx's ChannelFlow (R8-renamed; channelFlow { }): block sends into a channel of
// the flow's capacity and overflow, produced in context g.
package o6

import app.coroutine.CoroutineTask
import flow.ForwardingCollector
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class d_2(
    val block: suspend SendChannel<Any?>.() -> Unit,
    @JvmField val g: CoroutineContext,
    @JvmField val h_2: Int,
    @JvmField val i_2: BufferOverflow
) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) = coroutineScope {
        val task = CoroutineTask(ForwardingCollector(1, collector), this@d_2, null, 1)
        (task as suspend CoroutineScope.() -> Unit)(this)
    }
}

/** The producer's block: sends the flow's values into the producer's channel. */
class c_2(private val flow: d_2, completion: Any?, kind: Int) : suspend (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(producer: Any?) = flow.block(producer as SendChannel<Any?>)
}
