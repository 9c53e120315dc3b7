package colorutil;

/**
 * Conversions from CIE XYZ to sRGB.
 */
public final class XyzColors {
    private static final float[][] XYZ_TO_SRGB = {
        {3.24137748f, -1.53766524f, -0.49885367f},
        {-0.96914525f, 1.87588535f, 0.04156586f},
        {0.05562094f, -0.20395525f, 1.05717991f},
    };

    private XyzColors() {}

    /**
     * Converts XYZ (0-100, D65) to an opaque sRGB color, clamping out-of-gamut components.
     *
     * @return ARGB int with alpha 0xFF
     */
    public static int toArgb(float x, float y, float z) {
        float[][] m = XYZ_TO_SRGB;
        int r = delinearized(m[0][0] * x + m[0][1] * y + m[0][2] * z);
        int g = delinearized(m[1][0] * x + m[1][1] * y + m[1][2] * z);
        int b = delinearized(m[2][0] * x + m[2][1] * y + m[2][2] * z);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Linear component 0-100 to an sRGB component 0-255. */
    private static int delinearized(float linear) {
        float normalized = linear / 100.0f;
        // Inverse of the sRGB transfer curve: linear 100 encodes to 255, and 21.6 to about 128.
        float encoded = normalized <= 0.0031308f
          ? normalized * 12.92f
          : 1.055f * (float) Math.pow(normalized, 1.0 / 2.4) - 0.055f;
        // Clamping after rounding keeps out-of-gamut input, negative or over 100, within 0–255, so
        // the shifts in toArgb never spill into a neighbouring channel.
        return Math.max(0, Math.min(255, Math.round(encoded * 255.0f)));
    }
}
