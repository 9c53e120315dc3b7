// Stand-ins for kotlin's function interfaces (R8-renamed).
package b6

/** A two-argument function whose invoke is e, so a suspend lambda runs as `suspend R.() -> T`. */
interface p_2 : (Any?, Any?) -> Any? {
    fun e(receiver: Any?, continuation: Any?): Any?

    override fun invoke(receiver: Any?, continuation: Any?) = e(receiver, continuation)
}

/** A two-argument suspend function, called with its continuation. */
fun interface q_2 {
    fun c(first: Any?, second: Any?, continuation: kotlin.coroutines.Continuation<Any?>): Any?
}
