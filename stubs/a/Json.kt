// Stand-in for an R8-renamed helper that turns fields into a JSObject.
package a

import com.getcapacitor.JSObject

object a_2 {
    @JvmStatic
    fun k(fields: Map<String, Any?>) = JSObject().apply { fields.forEach { (name, value) -> put(name, value) } }
}
