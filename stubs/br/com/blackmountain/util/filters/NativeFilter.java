// Stand-in for the native pixel filters of the outside filter library
// (br.com.blackmountain.util.filters), which is not served here: the same entry point, doing the
// pixel work in plain Java. Written from its callers; what each parameter means follows the values
// EDIT_Activity.applyFilter passes for each effect.
package br.com.blackmountain.util.filters;

import java.util.Random;

public final class NativeFilter {
    /** A fixed seed, so the same picture and parameters always give the same noise. */
    private static final long NOISE_SEED = 1955L;
    /** How far, in degrees, a hue may lie from the kept colour's hue and keep some colour. */
    private static final double HUE_TOLERANCE = 30;
    /** Saturation from which a pixel's hue counts in full (greys have no hue to keep). */
    private static final double FULL_SATURATION = 0.2;

    private NativeFilter() {
    }

    /**
     * Filters the first len pixels of a w x h ARGB buffer in place, keeping alpha.
     * BLACK_WHITE: grey with gamma a (under 1 darkens, 0 keeps the levels), plus d brightness
     * levels.
     * OLD_PHOTO: sepia with noise a (share of full scale) and vignette b (corner darkening share).
     * BLACK_WHITE_EMBOSS: grey relief, d is the level of flat areas.
     * DRAMATIC_BLACK_WHITE: hard contrast, a is the half width of the grey band around mid grey.
     * BLACK_WHITE_COLOR_MIX: grey except colours near e (an RGB int), whose saturation grows by
     * the share a; b changes the corners' brightness by that share, d adds brightness levels.
     */
    public static void applyWithParams(int[] pixels, int w, int h, int len, int effectId,
                                       double a, double b, double c, double d, double e, double f) {
        if (effectId == FilterEffect.BLACK_WHITE.getId()) {
            blackWhite(pixels, len, a, d);
        } else if (effectId == FilterEffect.OLD_PHOTO.getId()) {
            oldPhoto(pixels, w, h, len, a, b);
        } else if (effectId == FilterEffect.BLACK_WHITE_EMBOSS.getId()) {
            emboss(pixels, w, h, len, d);
        } else if (effectId == FilterEffect.DRAMATIC_BLACK_WHITE.getId()) {
            dramatic(pixels, len, a);
        } else if (effectId == FilterEffect.BLACK_WHITE_COLOR_MIX.getId()) {
            colorMix(pixels, w, h, len, a, b, d, (int) e);
        } else {
            throw new IllegalArgumentException("Unknown effect id " + effectId);
        }
    }

    private static void blackWhite(int[] pixels, int len, double gamma, double brightness) {
        double exponent = gamma > 0 ? 1 / gamma : 1;
        int[] levels = new int[256];
        for (int v = 0; v < 256; v++) {
            levels[v] = clamp(255 * Math.pow(v / 255.0, exponent) + brightness);
        }
        for (int i = 0; i < len; i++) {
            int g = levels[grey(pixels[i])];
            pixels[i] = argb(pixels[i], g, g, g);
        }
    }

    private static void oldPhoto(int[] pixels, int w, int h, int len, double noise, double vignette) {
        Random random = new Random(NOISE_SEED);
        for (int i = 0; i < len; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            double grain = (random.nextDouble() * 2 - 1) * noise * 255;
            double factor = 1 - vignette * corner(i % w, i / w, w, h);
            pixels[i] = argb(p,
                    clamp((0.393 * r + 0.769 * g + 0.189 * b + grain) * factor),
                    clamp((0.349 * r + 0.686 * g + 0.168 * b + grain) * factor),
                    clamp((0.272 * r + 0.534 * g + 0.131 * b + grain) * factor));
        }
    }

    private static void emboss(int[] pixels, int w, int h, int len, double flatLevel) {
        int[] greys = new int[len];
        for (int i = 0; i < len; i++) {
            greys[i] = grey(pixels[i]);
        }
        for (int i = 0; i < len; i++) {
            int x = i % w;
            int y = i / w;
            int before = Math.max(y - 1, 0) * w + Math.max(x - 1, 0);
            int after = Math.min(y + 1, h - 1) * w + Math.min(x + 1, w - 1);
            int v = clamp(greys[after] - greys[before] + flatLevel);
            pixels[i] = argb(pixels[i], v, v, v);
        }
    }

    private static void dramatic(int[] pixels, int len, double band) {
        double low = 0.5 - band;
        for (int i = 0; i < len; i++) {
            double g = grey(pixels[i]) / 255.0;
            double v = band > 0 ? (g - low) / (2 * band) : (g < 0.5 ? 0 : 1);
            int level = clamp(v * 255);
            pixels[i] = argb(pixels[i], level, level, level);
        }
    }

    private static void colorMix(int[] pixels, int w, int h, int len, double saturationGain,
                                 double cornerBrightness, double brightness, int keptColor) {
        double keptHue = hue((keptColor >> 16) & 0xff, (keptColor >> 8) & 0xff, keptColor & 0xff);
        for (int i = 0; i < len; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            int max = Math.max(r, Math.max(g, b));
            int min = Math.min(r, Math.min(g, b));
            double saturation = max == 0 ? 0 : (max - min) / (double) max;
            double distance = Math.abs(hue(r, g, b) - keptHue);
            distance = Math.min(distance, 360 - distance);
            double kept = Math.max(0, 1 - distance / HUE_TOLERANCE)
                    * Math.min(1, saturation / FULL_SATURATION) * (1 + saturationGain);
            double factor = 1 + cornerBrightness * corner(i % w, i / w, w, h);
            int grey = grey(p);
            pixels[i] = argb(p,
                    clamp((grey + (r - grey) * kept + brightness) * factor),
                    clamp((grey + (g - grey) * kept + brightness) * factor),
                    clamp((grey + (b - grey) * kept + brightness) * factor));
        }
    }

    /** 0 at the centre of the picture, 1 in its corners. */
    private static double corner(int x, int y, int w, int h) {
        double centreX = (w - 1) / 2.0;
        double centreY = (h - 1) / 2.0;
        double dx = (x - centreX) / Math.max(centreX, 0.5);
        double dy = (y - centreY) / Math.max(centreY, 0.5);
        return (dx * dx + dy * dy) / 2;
    }

    private static double hue(int r, int g, int b) {
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        if (max == min) {
            return 0;
        }
        double range = max - min;
        double hue;
        if (max == r) {
            hue = 60 * ((g - b) / range);
        } else if (max == g) {
            hue = 60 * ((b - r) / range + 2);
        } else {
            hue = 60 * ((r - g) / range + 4);
        }
        return hue < 0 ? hue + 360 : hue;
    }

    private static int grey(int p) {
        return (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    /** The pixel p's alpha with the given colour. */
    private static int argb(int p, int r, int g, int b) {
        return (p & 0xff000000) | (r << 16) | (g << 8) | b;
    }
}
