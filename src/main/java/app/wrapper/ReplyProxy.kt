package app.wrapper

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface

/** The page's reply channel: posts text back through Chromium's reply proxy. */
class ReplyProxy(private val boundary: JsReplyProxyBoundaryInterface) {
    /**
     * Forwards the text as is; building any JSON is up to the caller.
     */
    fun postMessage(message: String) {
        boundary.postMessage(message)
    }
}
