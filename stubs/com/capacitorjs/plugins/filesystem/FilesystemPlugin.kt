// Stand-in for the @capacitor/filesystem plugin's Android side: stat only, the method this app's
// code runs (its controller operation resolves or rejects the call).
package com.capacitorjs.plugins.filesystem

import app.coroutine.CoroutineTask
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@CapacitorPlugin(name = "Filesystem")
class FilesystemPlugin : Plugin() {
    private val controller = Controller()
    private val scope = CoroutineScope(Dispatchers.IO)

    fun getController() = controller

    @PluginMethod
    @Suppress("UNCHECKED_CAST")
    fun stat(call: PluginCall) {
        val task = CoroutineTask(this, n5.g0(call.data.optString("path")), call, null, 5)
        scope.launch { (task as suspend CoroutineScope.() -> Unit)(this) }
    }

    class Controller {
        /** The entry of the file at the options' path, or a failure when there is none. */
        fun d(options: n5.g0?, continuation: Continuation<Any?>): Any? {
            val file = File(options!!.a!!)
            return if (file.exists()) n5.f0_2(file) else p5.e(n5.o_2(options.a, null))
        }
    }
}
