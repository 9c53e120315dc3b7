// Stand-in for R8-merged library helpers: closing a stream and the message of a failed plugin call.
package v6

import java.io.Closeable

object b_2 {
    /** Closes the stream; an error while closing joins the cause instead of replacing it. */
    @JvmStatic
    fun g(closeable: Closeable?, cause: Throwable?) {
        if (cause == null) {
            closeable?.close()
            return
        }
        try {
            closeable?.close()
        } catch (e: Throwable) {
            cause.addSuppressed(e)
        }
    }

    @JvmStatic
    fun y(methodName: String?, failure: Throwable) = "$methodName failed: ${failure.message}"
}
