// Stand-in for kotlin's throwOnFailure (R8-renamed).
package x2

object a_2 {
    @JvmStatic
    fun L(result: Any?) {
        if (result is p5.e) throw result.a
    }
}
