// Stand-ins for R8-renamed library helpers: Capacitor's logger and androidx.webkit's peer creator.
package util

import android.util.Log
import app.wrapper.ReplyProxy
import java.util.concurrent.Callable
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface

class Logger {
    companion object {
        @JvmStatic
        fun warn(message: String) {
            Log.w("Capacitor", message)
        }
    }
}

/** Creates the peer of a Chromium object; kind 2 makes the reply proxy of a page message. */
class TaggedCallable(private val kind: Int, private val boundary: Any?) : Callable<Any?> {
    /**
     * Kind is ignored; this always builds a reply proxy.
     */
    override fun call(): Any? = ReplyProxy(boundary as JsReplyProxyBoundaryInterface)
}
