// Stand-in for Capacitor's call helpers (R8-renamed): G resolves, F rejects.
package h4

import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall

object c_2 {
    @JvmStatic
    fun G(call: PluginCall, data: JSObject, flags: Int) = call.resolve(data)

    @JvmStatic
    fun F(call: PluginCall, message: String) = call.reject(message, null, null)
}
