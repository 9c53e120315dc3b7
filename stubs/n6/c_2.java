// Stand-in for kotlinx's FlowCollector (R8-renamed): h is emit, called with its continuation.
package n6;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public interface c_2 extends FlowCollector<Object> {
    @SuppressWarnings("unchecked")
    default Object h(Object value, Object continuation) {
        return emit(value, (Continuation<? super Unit>) continuation);
    }
}
