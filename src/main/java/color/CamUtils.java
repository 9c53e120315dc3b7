package color;

/**
 * Constants and sRGB helpers used by the CAM16 conversions.
 */
final class CamUtils {
    /** Linear sRGB (0-100) to XYZ (D65). */
    static final float[][] SRGB_TO_XYZ = {
        {0.41233895f, 0.35762064f, 0.18051042f},
        {0.2126f, 0.7152f, 0.0722f},
        {0.01932141f, 0.11916382f, 0.95034478f},
    };

    /** XYZ to CAM16 cone responses (the CAM16 M16 matrix). */
    static final float[][] XYZ_TO_CAM16RGB = {
        {0.401288f, 0.650173f, -0.051461f},
        {-0.250268f, 1.204414f, 0.045854f},
        {-0.002079f, 0.048952f, 0.953127f},
    };

    /** Inverse of {@link #XYZ_TO_CAM16RGB}. */
    static final float[][] CAM16RGB_TO_XYZ = {
        {1.86206786f, -1.01125463f, 0.14918678f},
        {0.38752654f, 0.62144744f, -0.00897399f},
        {-0.01584150f, -0.03412294f, 1.04996444f},
    };

    private CamUtils() {}

    /**
     * Undoes the sRGB transfer function.
     *
     * @param channel sRGB component, 0-255
     * @return linear component, 0-100
     */
    static float linearized(int channel) {
        float normalized = channel / 255.0f;
        // Linear toe of the sRGB curve: channel 10 gives 10 / 255 = 0.0392, then 0.0392 / 12.92 *
        // 100, about 0.30.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        // Power segment: channel 255 gives exactly 100, and 128 gives about 21.6.
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }
}
