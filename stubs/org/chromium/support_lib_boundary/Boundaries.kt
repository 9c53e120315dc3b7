// Stand-in for Chromium's support_lib_boundary interfaces (shipped inside androidx.webkit's aar,
// which Maven cannot put on the classpath): only the members this app calls. The page and the
// WebView provider reach them through java.lang.reflect.Proxy objects, as the real ones do.
package org.chromium.support_lib_boundary

import android.net.Uri
import android.webkit.WebView
import java.lang.reflect.InvocationHandler
import java.util.concurrent.Callable

interface IsomorphicObjectBoundaryInterface {
    fun getOrCreatePeer(creator: Callable<Any?>): Any?
}

interface JsReplyProxyBoundaryInterface : IsomorphicObjectBoundaryInterface {
    fun postMessage(message: String)
}

interface StaticsBoundaryInterface

interface WebMessageBoundaryInterface {
    fun getData(): String?
    fun getPorts(): Array<InvocationHandler>
    fun getMessagePayload(): InvocationHandler
}

interface WebMessageListenerBoundaryInterface {
    fun onPostMessage(view: WebView, message: InvocationHandler, sourceOrigin: Uri, isMainFrame: Boolean, reply: InvocationHandler)
    fun getSupportedFeatures(): Array<String?>
}

interface WebMessagePayloadBoundaryInterface {
    fun getType(): Int
    fun getAsString(): String?
    fun getAsArrayBuffer(): ByteArray?
}

interface WebMessagePortBoundaryInterface

interface WebViewProviderBoundaryInterface

interface WebViewProviderFactoryBoundaryInterface {
    fun getSupportedFeatures(): Array<String>
    fun createWebView(webView: WebView): InvocationHandler
    fun getStatics(): InvocationHandler
}
