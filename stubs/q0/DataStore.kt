// Stand-in for androidx DataStore's single-process store (R8-renamed): one Serializable value kept
// in a file of the app, read on first use, updated one message at a time by its actor.
package q0

import app.coroutine.CoroutineTask
import app.wrapper.TaggedWrapper
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** The store's states: data (c_2), not read yet (m0_2), a read error (o0_2) and final (w0_2). */
open class v0_2

class c_2(@JvmField val b: Any?) : v0_2()

object m0_2 : v0_2()

class o0_2(@JvmField val b: Throwable) : v0_2()

object w0_2 : v0_2()

@Suppress("UNCHECKED_CAST")
class c0_2(private val file: File, private val defaultValue: Any?, @JvmField val c: CoroutineScope) {
    /** The state in memory: g its flow, y() the latest. */
    @JvmField val h_2 = MemoryState()
    @JvmField val l = Actor(this)

    /** The stored value, then each update's. */
    val data: Flow<Any?> = TaggedWrapper(CoroutineTask(this, null) as suspend FlowCollector<Any?>.() -> Unit)

    /** Updates the value with transform, a suspend lambda, and gives the new value. */
    fun a(transform: Any?, continuation: Continuation<Any?>): Any? = suspend {
        coroutineScope {
            val task = CoroutineTask(this@c0_2, transform as (Any?, Any?) -> Any?, null)
            (task as suspend CoroutineScope.() -> Any?)(this)
        }
    }.startCoroutineUninterceptedOrReturn(continuation)

    fun readState(): v0_2 {
        val state = h_2.y()
        if (state is c_2) {
            return state
        }
        val read = try {
            c_2(if (file.exists()) ObjectInputStream(file.inputStream()).use { it.readObject() } else defaultValue)
        } catch (e: IOException) {
            o0_2(e)
        }
        h_2.g.value = read
        return read
    }

    fun write(value: Any?) {
        // Writes the file in place, while DataStore writes a scratch file and renames it, so a
        // crash leaves no partial file.
        ObjectOutputStream(file.outputStream()).use { it.writeObject(value) }
        h_2.g.value = c_2(value)
    }
}

class MemoryState {
    @JvmField val g = MutableStateFlow<v0_2>(m0_2)

    fun y() = g.value
}

/** The store's actor: g its scope, i_2 its message channel, j the count of messages not yet done. */
class Actor(@JvmField val store: c0_2) {
    @JvmField val g = store.c
    @JvmField val i_2 = m6.c_2(Channel(Channel.UNLIMITED))
    @JvmField val j = i5.c_2()
}

/** An update message: the transform, its ack, the latest state seen and the caller's context. */
class n0_2(
    @JvmField val transform: ((Any?, Any?) -> Any?)?,
    @JvmField val ack: k6.m_2,
    @JvmField val latest: Any?,
    @JvmField val context: CoroutineContext
)

/** Reads the store's state (readState), as a block of withContext or onStart. */
class n_2(private val store: c0_2, completion: Any?, kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(receiver: Any?): Any? = store.readState()
}

/** Runs when a collection of the store's data ends; this store keeps no count of collectors. */
class o_2(store: c0_2, completion: Any?) : suspend (Any?, Any?) -> Unit {
    override suspend fun invoke(collector: Any?, cause: Any?) {}
}

/** The actor's consumer: applies each message's transform, stores a changed value, answers its ack. */
class d_2(private val actor: Actor, completion: Any?, kind: Int) : suspend (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: Any?) {
        do {
            val message = actor.i_2.receive() as n0_2
            try {
                val state = actor.store.readState()
                if (state is o0_2) {
                    throw state.b
                }
                val current = (state as c_2).b
                val updated = withContext(message.context) { (message.transform as suspend (Any?) -> Any?)(current) }
                // There is no check that the stored value was mutated, while DataStore compares
                // hash codes and throws.
                if (updated != current) {
                    actor.store.write(updated)
                }
                message.ack.complete(updated)
            } catch (e: Throwable) {
                message.ack.completeExceptionally(e)
            }
        } while (actor.j.g.decrementAndGet() != 0)
    }
}
