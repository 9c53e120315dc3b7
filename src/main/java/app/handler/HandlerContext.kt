package app.handler

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dispatches coroutines onto [handler]. With [invokeImmediately], a block already running on the
 * handler's looper continues in place instead of being posted.
 */
class HandlerContext(
    private val handler: Handler,
    private val invokeImmediately: Boolean
) : CoroutineDispatcher() {
    /**
     * False lets the block run in place, which happens only with invokeImmediately while already
     * on the handler's looper.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
