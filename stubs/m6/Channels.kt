// Stand-ins for kotlinx.coroutines channels (R8-renamed), handing on to kotlinx's Channel.
package m6

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

object j_2 {
    @JvmStatic
    fun a(capacity: Int, overflow: BufferOverflow, flags: Int) = Channel<Any?>(capacity, overflow)
}

/** A producer coroutine over its channel: X starts block with receiver, then closes the channel. */
class n_2(private val context: CoroutineContext, private val channel: Channel<Any?>) : Channel<Any?> by channel {
    @Suppress("UNCHECKED_CAST")
    fun X(start: CoroutineStart, receiver: Any?, block: Any?) {
        CoroutineScope(context).launch(start = start) { (block as suspend (Any?) -> Any?)(receiver) }
            .invokeOnCompletion { channel.close(it) }
    }
}

/** A channel whose l offers without suspending: Unit, or h when closed (cause a), or i when full. */
class c_2(private val channel: Channel<Any?>) : Channel<Any?> by channel {
    fun l(element: Any?): Any? {
        val result = channel.trySend(element)
        return when {
            result.isClosed -> h(result.exceptionOrNull())
            result.isFailure -> i()
            else -> Unit
        }
    }
}

open class i

class h(@JvmField val a: Throwable?) : i()
