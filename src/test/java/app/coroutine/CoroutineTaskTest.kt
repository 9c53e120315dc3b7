/*
 * Exercises CoroutineTask across its state kinds by invoking each instance as the suspend lambda
 * it is cast to. The cases are a chunked file read, a producer-backed flow, a file-backed store's
 * emissions and ordered updates, the argument order of a transform, and forwarding to a held flow.
 * Stores built over the same file share whatever it has persisted.
 */
package app.coroutine

import app.wrapper.TaggedWrapper
import java.io.File
import java.io.StreamCorruptedException
import java.nio.file.Files
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

@Suppress("UNCHECKED_CAST")
class CoroutineTaskTest {
    /**
     * Created per test instance, so JUnit 4's one instance per test keeps each test's files apart.
     */
    private val dir = Files.createTempDirectory("store").toFile()

    /**
     * Each call builds a new store over the same prefs file, which is how the persistence checks
     * reread the data.
     */
    private fun store() = q0.c0_2(File(dir, "prefs"), HashMap<String, Any?>(), CoroutineScope(Dispatchers.IO))

    /** Stores a Long under a key as the app does: state 4 run in a scope. */
    private suspend fun putLong(store: q0.c0_2, key: String, value: Long): Any? {
        val task = CoroutineTask(q4.b_2(store), u0.e(key), value, null, 4)
        // The task is also a suspend lambda with a CoroutineScope receiver, so invoking it runs
        // the update and returns its result.
        return (task as suspend CoroutineScope.() -> Any?)(CoroutineScope(EmptyCoroutineContext))
    }

    @Test
    fun readsAFileInChunksThroughASafeFlow() = runBlocking<Unit> {
        val file = File(dir, "big").apply { writeBytes(Random.nextBytes(20000)) }
        val read = { path: String -> TaggedWrapper(CoroutineTask(path, n5.z_2(), null, 0) as suspend FlowCollector<Any?>.() -> Unit) }
        val chunks = read(file.path).toList().map { it as ByteArray }
        // The 20000 bytes split as 8192 + 8192 + 3616, with the last chunk holding the remainder.
        assertEquals(listOf(8192, 8192, 3616), chunks.map { it.size })
        assertArrayEquals(file.readBytes(), chunks.reduce { a, b -> a + b })
        // Collecting from a path with no file throws rather than completing empty.
        assertThrows(n5.o_2::class.java) { runBlocking { read(File(dir, "none").path).toList() } }
    }

    @Test
    fun channelFlowEmitsWhatItsProducerSends() = runBlocking<Unit> {
        val flow = o6.d_2({ send(1); send(2); send(3) }, EmptyCoroutineContext, -3, BufferOverflow.SUSPEND)
        assertEquals(listOf(1, 2, 3), flow.toList())
    }

    @Test
    fun storeDataEmitsItsValueThenUpdates() = runBlocking<Unit> {
        val store = store()
        val seen = Channel<Any?>(Channel.UNLIMITED)
        val collecting = launch { store.data.collect { seen.send(it) } }
        // The first emission is the store's initial empty map, which arrives before any update.
        assertEquals(emptyMap<String, Any?>(), seen.receive())
        putLong(store, "checked", 5L)
        assertEquals(mapOf("checked" to 5L), seen.receive())
        collecting.cancel()
    }

    @Test
    fun updatesApplyInOrderAndPersist() = runBlocking<Unit> {
        val store = store()
        val first = async { putLong(store, "checked", 1L) }
        val second = async { putLong(store, "checked", 2L) }
        // Each caller gets the map after its own update and the second sees 2, so updates apply in
        // the order they were started.
        assertEquals(mapOf("checked" to 1L), first.await())
        assertEquals(mapOf("checked" to 2L), second.await())
        putLong(store, "other", 3L)
        assertEquals(mapOf("checked" to 2L, "other" to 3L), store().data.first())
        File(dir, "prefs").writeText("not a value")
        // Once the file holds plain text, a new store fails on its first read instead of returning
        // defaults.
        assertThrows(StreamCorruptedException::class.java) { runBlocking { store().data.first() } }
    }

    @Test
    fun handsPreviousThenCurrentToTheTransform() = runBlocking<Unit> {
        val previous = n5.f0_2(dir)
        val current = n5.f0_2(File(dir, "prefs"))
        val seen = ArrayList<Any?>()
        val task = CoroutineTask({ a: Any?, b: Any?, _: Any? -> seen.addAll(listOf(a, b)) }, previous, null, 6)
        (task as suspend n5.f0_2.() -> Unit)(current)
        // The captured previous value reaches the transform first and the receiver second.
        assertEquals(listOf(previous, current), seen)
    }

    @Test
    fun otherKindsForwardToTheHeldFlow() = runBlocking<Unit> {
        val data = q0.c_2(1)
        val flow = androidx.biometric.e(26, flowOf(data, q0.w0_2, q0.c_2(2)), l5.v_2(2, null))
        // Only the first upstream value reaches the collector, and the test pins that result.
        assertEquals(listOf(data), TaggedWrapper(0, flow).toList())
    }
}
