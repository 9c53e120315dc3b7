// Stand-in for Capacitor's BridgeActivity: loads the plugins named in capacitor.plugins.json and the
// registered ones, and hands the page's messages to them. The page itself is the host's.
package com.getcapacitor

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import app.wrapper.TaggedWrapper
import bridge.HandlerHolder
import com.getcapacitor.annotation.CapacitorPlugin
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface

open class BridgeActivity : Activity() {
    private val registered = ArrayList<Class<out Plugin>>()
    private val plugins = LinkedHashMap<String, Plugin>()
    lateinit var webView: WebView
    /** The listener that Chromium hands the page's messages to. */
    lateinit var messageListener: WebMessageListenerBoundaryInterface

    fun registerPlugin(plugin: Class<out Plugin>) {
        registered.add(plugin)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        for (type in TaggedWrapper(0, assets).loadPluginClasses() + registered) {
            val plugin = type.getDeclaredConstructor().newInstance()
            plugin.activity = this
            plugin.load()
            // A class without @CapacitorPlugin fails here, while Capacitor also accepts the legacy
            // @NativePlugin.
            plugins[type.getAnnotation(CapacitorPlugin::class.java)!!.name] = plugin
        }
        webView = WebView(this)
        setContentView(webView)
        messageListener = TaggedWrapper(0, HandlerHolder(MessageHandler(plugins)))
    }

    override fun onResume() {
        super.onResume()
        plugins.values.forEach { it.handleOnResume() }
    }
}
