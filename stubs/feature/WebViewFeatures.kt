// Stand-in for androidx.webkit's WebViewFeature checks (R8-renamed).
package feature

/**
 * Always true here, while androidx.webkit asks the installed WebView provider.
 */
object WebViewFeatures {
    /** The stand-in WebView, like any current one, hands messages over as typed payloads. */
    @JvmStatic
    fun isPayloadSupported() = true
}
