package app.handler;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
}
