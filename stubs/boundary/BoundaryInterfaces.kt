// Stand-in for androidx.webkit's boundary reflection helper (R8-renamed).
package boundary

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * A null handler throws here, while androidx.webkit's cast gives null.
 */
object BoundaryInterfaces {
    /** Wraps a Chromium object's invocation handler in a proxy of the given boundary interface. */
    @JvmStatic
    fun <T> castTo(type: Class<T>, handler: InvocationHandler): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler))
}
