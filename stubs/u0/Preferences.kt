// Stand-ins for androidx DataStore preferences (R8-renamed): a key, and the edit transform that
// copies the preferences, applies the block to the copy and hands it back to be stored.
package u0

import coroutines.SuspendLambda
import kotlin.coroutines.Continuation

data class e(val name: String)

class c_2(private val block: l5.y_2, completion: Continuation<Any?>?, kind: Int) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    private var preferences: Any? = null

    override fun invoke(receiver: Any?, continuation: Any?) = (create(receiver, continuation as Continuation<Any?>?) as c_2).invokeSuspend(Unit)

    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?> = c_2(block, completion, 1).also { it.preferences = value }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? = HashMap(preferences as Map<String, Any?>).also { block.invoke(it) }
}
