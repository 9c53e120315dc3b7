// Stand-in for kotlin.coroutines.intrinsics (R8-renamed).
package t5

object a_2 {
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
