/*
 * Checks CAM16 round trips under the default viewing conditions. An sRGB color converted in and
 * back out gives the same ARGB int, rebuilding from J, chroma and hue reproduces it, and black
 * maps to zero lightness and chroma.
 */
package color;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cam16Test {
    private static final int RED = 0xFFFF0000;
    private static final int GREY = 0xFF808080;

    @Test
    public void fromIntRoundTripsThroughDefaultViewingConditions() {
        assertEquals(RED, Cam16.fromInt(RED).xyzInViewingConditions(ViewingConditions.DEFAULT));
        assertEquals(GREY, Cam16.fromInt(GREY).xyzInViewingConditions(ViewingConditions.DEFAULT));
    }

    @Test
    public void fromJchRebuildsTheSameColor() {
        Cam16 cam = Cam16.fromInt(RED);
        // Only J, chroma and hue are carried over into the rebuilt color.
        Cam16 rebuilt = Cam16.fromJch(cam.j, cam.chroma, cam.hue);
        assertEquals(RED, rebuilt.xyzInViewingConditions(ViewingConditions.DEFAULT));
    }

    @Test
    public void blackHasZeroChromaAndReturnsOpaqueBlack() {
        Cam16 black = Cam16.fromInt(0xFF000000);
        // A zero delta, so black must come out as exactly zero.
        assertEquals(0.0f, black.chroma, 0.0f);
        assertEquals(0.0f, black.j, 0.0f);
        assertEquals(0xFF000000, black.xyzInViewingConditions(ViewingConditions.DEFAULT));
    }
}
