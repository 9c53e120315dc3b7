// Stand-in for the Filesystem plugin's chunked read loop (R8-renamed).
package l4

import java.io.InputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object b_2 {
    /** Reads the stream in chunks of chunkSize bytes, handing each to handler. */
    @JvmStatic
    fun J(stream: InputStream, options: n5.z_2?, chunkSize: Int, handler: l5.g_2, continuation: Continuation<Any?>): Any? = suspend {
        val buffer = ByteArray(chunkSize)
        while (true) {
            val count = stream.read(buffer)
            if (count < 0) break
            handler(buffer.copyOf(count))
        }
    }.startCoroutineUninterceptedOrReturn(continuation)
}
