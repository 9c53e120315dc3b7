/*
 * Builds a main-looper HandlerContext once, when the companion object initializes, from an async
 * Handler obtained by reflection; any failure while building it leaves mainContext null instead of
 * throwing.
 */
package app.handler

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class AsyncHandlers {
    companion object {
        @Volatile private var choreographer: Choreographer? = null

        // Main-looper context backed by an async handler; null when it cannot be created.
        @JvmStatic val mainContext: HandlerContext?

        init {
            // runCatching turns any exception from the reflective lookup or call into null, so
            // loading the class never fails on this step.
            mainContext = runCatching {
                HandlerContext(createAsyncHandler(Looper.getMainLooper()), false)
            }.getOrNull()
        }

        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            val asyncFactory = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            // createAsync is static, so invoke gets a null receiver; reflection errors are not
            // caught here and reach the caller.
            return asyncFactory.invoke(null, looper) as Handler

        }
    }
}
