// Stand-in for R8-merged kotlinx flow operators: kind 23 runs a block on start, 25 drops while,
// 26 takes while.
package androidx.biometric

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile

@Suppress("UNCHECKED_CAST")
class e(private val kind: Int, private val first: Any?, private val second: Any?) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = when (kind) {
        23 -> (second as Flow<Any?>).onStart(first as suspend FlowCollector<Any?>.() -> Unit)
        25 -> (first as Flow<Any?>).dropWhile(second as suspend (Any?) -> Boolean)
        else -> (first as Flow<Any?>).takeWhile(second as suspend (Any?) -> Boolean)
    }.collect(collector)

    suspend fun c(collector: FlowCollector<Any?>) = collect(collector)
}
