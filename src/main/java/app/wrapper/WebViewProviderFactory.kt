package app.wrapper

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

/** The app-side view of the WebView provider factory; getSupportedFeatures comes from the listener interface. */
interface WebViewProviderFactory {
    /**
     * The provider's own feature list, unlike getSupportedFeatures, which lists what this side
     * supports.
     */
    fun getWebViewFeatures(): Array<String>
    fun createWebView(webView: WebView): WebViewProviderBoundaryInterface
    fun getStatics(): StaticsBoundaryInterface?
}
