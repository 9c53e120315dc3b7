// Stand-ins: the library's flow names are kotlinx's; ForwardingCollector hands emissions on.
package flow

typealias Flow = kotlinx.coroutines.flow.Flow<Any?>
typealias FlowCollector = kotlinx.coroutines.flow.FlowCollector<Any?>

class ForwardingCollector(kind: Int, private val collector: FlowCollector) : n6.c_2 {
    override suspend fun emit(value: Any?) = collector.emit(value)
}
