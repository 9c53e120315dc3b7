// Stand-in for the Capacitor Android bridge (not served as a Maven package; several classes R8-renamed):
// the plugin base, plugin calls and the message handler, with only what this app calls.
package com.getcapacitor

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.wrapper.ReplyProxy
import org.json.JSONObject

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class PluginMethod

open class Plugin {
    lateinit var activity: BridgeActivity

    fun getContext(): Context = activity

    open fun load() {}

    open fun handleOnResume() {}
}

class JSObject : JSONObject() {
    override fun put(name: String, value: Boolean): JSObject = apply { super.put(name, value) }

    override fun put(name: String, value: Int): JSObject = apply { super.put(name, value) }
}

/** A call from the page; resolve and reject answer it through the handler's reply proxy. */
class PluginCall(
    private val handler: MessageHandler,
    private val message: JSONObject,
    val methodName: String,
    @JvmField val data: JSONObject
) {
    fun resolve(data: JSObject) = answer("data", data)

    /**
     * The exception is ignored here, while Capacitor's reject also logs it.
     */
    fun reject(message: String?, code: String?, exception: Exception?) =
        answer("error", JSONObject().put("message", message).put("code", code))

    private fun answer(key: String, value: JSONObject) {
        val response = JSONObject()
            .put("callbackId", message.getString("callbackId"))
            .put("pluginId", message.getString("pluginId"))
            .put("methodName", methodName)
            .put("success", key == "data")
            .put(key, value)
        handler.replyProxy!!.postMessage(response.toString())
    }
}

/** Holds the context that the Play update component is built from. */
class a_2(val context: Context)

class PluginLoadException(message: String) : Exception(message)

/** Runs the page's plugin calls and answers them through the page's reply proxy. */
class MessageHandler(private val plugins: Map<String, Plugin>) {
    @JvmField var replyProxy: ReplyProxy? = null
    private val handler = Handler(Looper.getMainLooper())

    fun postMessage(json: String?) {
        val message = JSONObject(json)
        val plugin = plugins.getValue(message.getString("pluginId"))
        val methodName = message.getString("methodName")
        val method = plugin.javaClass.methods.first {
            it.name == methodName && it.isAnnotationPresent(PluginMethod::class.java)
        }
        val call = PluginCall(this, message, methodName, message.optJSONObject("options") ?: JSONObject())
        // Plugin methods run on the main looper here, while Capacitor's bridge runs them on its
        // own plugin thread.
        handler.post { method.invoke(plugin, call) }
    }
}
