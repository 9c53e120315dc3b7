package color;

import android.graphics.Color;

import colorutil.XyzColors;

/**
 * A color in the CAM16 color appearance model, with its CAM16-UCS coordinates.
 */
public final class Cam16 {
    public final float hue;
    public final float chroma;
    public final float j;
    public final float jstar;
    public final float astar;
    public final float bstar;

    /**
     * @param hue for example, red, orange, yellow, green, etc.
     * @param chroma informally, colorfulness / color intensity. like saturation in
     *     HSL, except perceptually accurate.
     * @param j lightness
     * @param jstar CAM16-UCS J coordinate
     * @param astar CAM16-UCS a coordinate
     * @param bstar CAM16-UCS b coordinate
     */
    public Cam16(float hue, float chroma, float j, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    /**
     * Create a CAM16 color from a color in defined in the sRGB color space, seen in
     * the default viewing conditions.
     *
     * @param argb ARGB representation of a color in sRGB
     * @return CAM16 color
     */
    public static Cam16 fromInt(int argb) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;

        // Transform ARGB int to linear RGB, then to XYZ
        float redL = CamUtils.linearized(Color.red(argb));
        float greenL = CamUtils.linearized(Color.green(argb));
        float blueL = CamUtils.linearized(Color.blue(argb));
        float[][] toXyz = CamUtils.SRGB_TO_XYZ;
        float x = toXyz[0][0] * redL + toXyz[0][1] * greenL + toXyz[0][2] * blueL;
        float y = toXyz[1][0] * redL + toXyz[1][1] * greenL + toXyz[1][2] * blueL;
        float z = toXyz[2][0] * redL + toXyz[2][1] * greenL + toXyz[2][2] * blueL;

        // Transform XYZ to cone responses
        float[][] matrix = CamUtils.XYZ_TO_CAM16RGB;
        float rT = matrix[0][0] * x + matrix[0][1] * y + matrix[0][2] * z;
        float gT = matrix[1][0] * x + matrix[1][1] * y + matrix[1][2] * z;
        float bT = matrix[2][0] * x + matrix[2][1] * y + matrix[2][2] * z;

        // Adapt to viewing conditions
        float rD = viewingConditions.rgbD[0] * rT;
        float gD = viewingConditions.rgbD[1] * gT;
        float bD = viewingConditions.rgbD[2] * bT;

        // The absolute value is taken because a negative base raised to 0.42 gives NaN. The sign
        // is restored by signum on the next lines.
        float rAF = (float) Math.pow(viewingConditions.fl * Math.abs(rD) / 100.0, 0.42);
        float gAF = (float) Math.pow(viewingConditions.fl * Math.abs(gD) / 100.0, 0.42);
        float bAF = (float) Math.pow(viewingConditions.fl * Math.abs(bD) / 100.0, 0.42);

        // This compression stays below 400. For example, rAF = 27.13 gives 200. The inverse in
        // xyzInViewingConditions relies on that bound.
        float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.130000f);
        float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.130000f);
        float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.130000f);
        float a = (float) (11.0 * rA + -12.0 * gA + 1.0 * bA) / 11.0f;
        float b = (float) (rA + gA - 2.0 * bA) / 9.0f;
        float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        float p2 = (40.0f * rA + 20.0f * gA + 1.0f * bA) / 20.0f;
        float radians = (float) Math.atan2(b, a);
        float degrees = radians * 180.0f / (float) Math.PI;
        // atan2 yields degrees in [-180, 180], so negatives are wrapped. For example, -90 becomes
        // 270.
        float hue = degrees < 0 ? degrees + 360.0f : degrees >= 360 ? degrees - 360.0f : degrees;
        float hueRadians = (float) Math.PI * hue / 180.0f;
        float ac = p2 * viewingConditions.nbb;
        float jValue = (float) Math.pow(ac / viewingConditions.aw, viewingConditions.z * viewingConditions.c) * 100.0f;
        float huePrime = hue < 20.14 ? 360.0f + hue : hue;
        float alphaBase = (float) (Math.cos(huePrime * Math.PI / 180.0 + 2.0) + 3.8) * 0.25f * 3846.1538f
          * viewingConditions.nc
          * viewingConditions.ncb
          * (float) Math.sqrt(b * b + a * a)
          / (u + 0.305000f);
        float alphaPow =
          (float)
            Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73);
        float alpha = alphaPow * (float) Math.pow(alphaBase, 0.9);
        // Chroma scales with sqrt(J/100), so J = 0 gives chroma 0 whatever alpha is.
        float chromaValue = alpha * (float) Math.sqrt(jValue / 100.0);
        float m = chromaValue * viewingConditions.flRoot;
        // 43.85965 is about 1/0.0228, so M* = ln(1 + 0.0228 M) / 0.0228.
        float mstar = (float) Math.log(m * 0.0228f + 1.0f) * 43.85965f;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        // J* = 1.7 J / (1 + 0.007 J). For example, J = 100 gives 170 / 1.7 = 100.
        float jstar = (1.700000f * jValue) / (1.000000f + (0.007000f * jValue));
        return new Cam16(hue, chromaValue, jValue, jstar, astar, bstar);
    }

    /**
     * Create a CAM16 color from lightness, chroma, and hue coordinates, seen in the
     * default viewing conditions.
     *
     * @param j lightness
     * @param c chroma
     * @param h hue
     * @return CAM16 color
     */
    public static Cam16 fromJch(float j, float c, float h) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float m = viewingConditions.flRoot * c;

        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        // The hue h is stored as passed, with no wrapping into [0, 360), unlike fromInt.
        double hueRadians = (float) Math.PI * h / 180.0f;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        float jstar = 1.7f * j / (0.007f * j + 1.0f);
        return new Cam16(h, c, j, jstar, astar, bstar);
    }

    /**
     * Convert a color in CAM16 and the provided ViewingConditions to ARGB representation.
     *
     * @param viewingConditions Information about the environment where the color
     *     was observed.
     * @return ARGB representation of color
     */
    public final int xyzInViewingConditions(ViewingConditions viewingConditions) {
        // Alpha is forced to 0 when chroma or J is zero, avoiding division by sqrt(0). The result
        // is then achromatic, since gamma, a and b all become 0.
        float alpha =
          (chroma == 0.0 || j == 0.0) ? 0.0f : chroma / (float) Math.sqrt(j / 100.0);

        // 1.1111111111111112 is 1/0.9, undoing the 0.9 power applied to alphaBase in fromInt.
        // Likewise 2.380952380952381 is 1/0.42.
        float t =
          (float)
            Math.pow(
              alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73), 1.1111111111111112);
        float hRad = (float) Math.PI * hue / 180.0f;
        float eHue =
          (float) (Math.cos(hRad + 2.0) + 3.8) * 0.25f;
        float ac =
          viewingConditions.aw
            * (float) Math.pow(j / 100.0, 1.0 / viewingConditions.c / viewingConditions.z);
        float p1 = eHue * 3846.1538f * viewingConditions.nc * viewingConditions.ncb;
        float p2 = (ac / viewingConditions.nbb);
        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);

        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        // These coefficients invert the p2, a and b expressions of fromInt, recovering the adapted
        // cone responses.
        float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;

        // |rA| must stay below 400. At exactly 400 the denominator is zero and gives Infinity, and
        // beyond it the negative ratio is clamped to 0.
        float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        float rC = Math.signum(rA) * (100.0f / viewingConditions.fl) * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100.0f / viewingConditions.fl) * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100.0f / viewingConditions.fl) * (float) Math.pow(bCBase, 2.380952380952381);
        // Dividing by rgbD undoes the per-channel adaptation multiply made in fromInt.
        float rF = rC / viewingConditions.rgbD[0];
        float gF = gC / viewingConditions.rgbD[1];
        float bF = bC / viewingConditions.rgbD[2];

        float[][] matrix = CamUtils.CAM16RGB_TO_XYZ;
        float xC = matrix[0][0] * rF + matrix[0][1] * gF + matrix[0][2] * bF;
        float yC = matrix[1][0] * rF + matrix[1][1] * gF + matrix[1][2] * bF;
        float zC = matrix[2][0] * rF + matrix[2][1] * gF + matrix[2][2] * bF;
        return XyzColors.toArgb(xC, yC, zC);
    }
}
