// Stand-ins for androidx DataStore preferences (R8-renamed): a key, and the edit transform that
// copies the preferences, applies the block to the copy and hands it back to be stored.
package u0

import kotlin.coroutines.Continuation

data class e(val name: String)

class c_2(private val block: l5.y_2, completion: Continuation<Any?>?, kind: Int) : u5.g_2(2, completion), b6.p_2 {
    private var preferences: Any? = null

    override fun e(receiver: Any?, continuation: Any?) = (i(receiver, continuation as Continuation<Any?>?) as c_2).k(Unit)

    override fun i(value: Any?, completion: Continuation<Any?>?): Continuation<Any?> = c_2(block, completion, 1).also { it.preferences = value }

    @Suppress("UNCHECKED_CAST")
    override fun k(result: Any?): Any? = HashMap(preferences as Map<String, Any?>).also { block.invoke(it) }
}
