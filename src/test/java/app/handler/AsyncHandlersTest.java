/*
 * Checks under Robolectric that the handler factory marks sent messages as asynchronous and that
 * the main coroutine dispatcher posts work onto the main looper.
 */
package app.handler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncHandlersTest {
    @Test
    public void createAsyncHandlerSendsAsynchronousMessages() {
        Handler handler = AsyncHandlers.createAsyncHandler(Looper.getMainLooper());
        Message message = handler.obtainMessage(1);

        // The main looper is paused, so the message stays queued and unrecycled until idled.
        assertTrue(handler.sendMessage(message));
        assertTrue(message.isAsynchronous());
    }

    @Test
    public void mainContextDispatchesOntoTheMainLooper() {
        HandlerContext context = AsyncHandlers.getMainContext();
        AtomicBoolean ran = new AtomicBoolean();

        // The test thread reports a dispatch as needed, so the block is posted rather than run in
        // place.
        assertTrue(context.isDispatchNeeded(EmptyCoroutineContext.INSTANCE));
        context.dispatch(EmptyCoroutineContext.INSTANCE, () -> ran.set(true));
        // Robolectric's paused main looper holds the posted block until it is idled, so ran
        // becomes true only here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.get());
    }
}
