// Stand-in for kotlinx's SafeCollector (R8-renamed): emits only from the collecting coroutine, and
// not after release.
package collectors

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class SafeCollector(private val collector: FlowCollector<Any?>, private val context: CoroutineContext) : n6.c_2 {
    private var released = false

    override suspend fun emit(value: Any?) {
        // Compares only the Job, while kotlinx's SafeCollector checks every element of the
        // context.
        check(!released && currentCoroutineContext()[Job] === context[Job]) { "Flow invariant is violated" }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
