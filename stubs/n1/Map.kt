// Stand-in for an R8-merged kotlinx map step: kind 23 maps a data store's states to their data.
package n1

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class g_2(kind: Int, upstream: Flow<Any?>) :
    Flow<Any?> by upstream.map({ state -> if (state is q0.o0_2) throw state.b else (state as q0.c_2).b })
