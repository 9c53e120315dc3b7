// Stand-ins for R8-merged library lambdas.
package l5

/** Emits each chunk of a file read to the collector. */
class g_2(private val collector: n6.c_2?, completion: Any?, kind: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(chunk: Any?) = collector!!.emit(chunk)
}

/** A data store's take-while step: true until the final state. */
class v_2(kind: Int, completion: Any?) : suspend (Any?) -> Boolean {
    override suspend fun invoke(state: Any?) = state !is q0.w0_2
}

/** A data store's drop-while step: drops the state that was already emitted. */
class n_2(private val emitted: Any?, completion: Any?, kind: Int) : suspend (Any?) -> Boolean {
    override suspend fun invoke(state: Any?) = state === emitted
}

/** Puts value under key in preferences being edited. */
class y_2(private val key: u0.e?, private val value: Long?, completion: Any?, kind: Int) {
    fun invoke(preferences: MutableMap<String, Any?>) {
        preferences[key!!.name] = value
    }
}
