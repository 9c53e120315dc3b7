/*
 * Derives the CAM16 viewing-condition terms once, so color conversions can read them as plain
 * fields. make turns a white point, adapting luminance, background L* and surround into the
 * white's cone responses, a degree of adaptation, luminance adaptation and background induction,
 * then passes them to the private constructor. DEFAULT uses the D65 white with an adapting
 * luminance of 200/π times the Y of L* 50 over 100, about 11.7 cd/m^2.
 */
package color;

/**
 * The environment a color is seen in, precomputed for the CAM16 equations.
 */
public final class ViewingConditions {
    /** sRGB conditions: D65 white, background L* 50, average surround, no discounting. */
    public static final ViewingConditions DEFAULT = make(
      new float[] {95.047f, 100.0f, 108.883f},
      (float) (200.0 / Math.PI * yFromLstar(50.0f) / 100.0),
      50.0f,
      2.0f,
      false);

    /**
     * Ratio of background luminance to white luminance; z and nbb are both computed from it.
     */
    public final float n;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    public final float[] rgbD;
    /**
     * Luminance-level adaptation factor; flRoot holds its fourth root.
     */
    public final float fl;
    public final float flRoot;
    public final float z;

    private ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc,
      float[] rgbD, float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    /**
     * @param whitePoint XYZ of the white point, Y = 100
     * @param adaptingLuminance La, in cd/m^2
     * @param backgroundLstar L* of the background
     * @param surround 0 (dark) to 2 (average)
     * @param discountingIlluminant whether the eye fully adapts to the illuminant
     */
    private static ViewingConditions make(float[] whitePoint, float adaptingLuminance,
      float backgroundLstar, float surround, boolean discountingIlluminant) {
        float[][] matrix = CamUtils.XYZ_TO_CAM16RGB;
        float[] rgbW = new float[3];
        for (int i = 0; i < 3; i++) {
            rgbW[i] = matrix[i][0] * whitePoint[0] + matrix[i][1] * whitePoint[1] + matrix[i][2] * whitePoint[2];
        }
        // Surround 0 to 2 maps f linearly onto 0.8 to 1.0, so the average surround of DEFAULT
        // gives f = 1.0.
        float f = 0.8f + surround / 10.0f;
        // Piecewise blend on f: at f = 1.0 the amount is 1, so c = 0.69, and at f = 0.8 the result
        // is 0.525.
        float c = f >= 0.9f
          ? lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f)
          : lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
        float d = discountingIlluminant
          ? 1.0f
          : f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        // Clamped so each rgbD entry stays a blend between full adaptation and none.
        d = Math.max(0.0f, Math.min(1.0f, d));
        float[] rgbD = new float[3];
        for (int i = 0; i < 3; i++) {
            // With d = 1 each channel scales the white's response up to 100; with d = 0 the factor
            // is 1, so no adaptation occurs.
            rgbD[i] = d * (100.0f / rgbW[i]) + 1.0f - d;
        }
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        // For DEFAULT, L* 50 gives Y of about 18.42, so n is about 0.184 against a white Y of 100.
        float n = yFromLstar(backgroundLstar) / whitePoint[1];
        float z = 1.48f + (float) Math.sqrt(n);
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        float[] rgbA = new float[3];
        for (int i = 0; i < 3; i++) {
            float af = (float) Math.pow(fl * rgbD[i] * rgbW[i] / 100.0, 0.42);
            rgbA[i] = 400.0f * af / (af + 27.13f);
        }
        float aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
        // f is passed as nc, and nbb is reused for ncb.
        return new ViewingConditions(n, aw, nbb, nbb, c, f, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }

    /** CIE L* to relative luminance Y, 0-100. */
    private static float yFromLstar(float lstar) {
        float fy = (lstar + 16.0f) / 116.0f;
        return 100.0f * (lstar > 8.0f ? fy * fy * fy : lstar / 903.2963f);
    }
}
