// Stand-ins for kotlin.Result (R8-renamed).
package p5

/** A failed result: a is its error. */
class e(@JvmField val a: Throwable)

/** A result handed back through a continuation: g is its value or an e. */
class f_2(@JvmField val g: Any?) {
    companion object {
        @JvmStatic
        fun a(value: Any?): Throwable? = (value as? e)?.a
    }
}
