/*
 * Turns a bitmap into a two-colour palette. Generate hands the work to one shared background
 * thread, build shrinks and counts the pixels there, and the result is posted back to the main
 * looper for the listener. The executor is static and single-threaded, so palettes from all
 * builders are worked out one at a time, in the order they were requested. The bitmap must not be
 * recycled before build runs.
 */
package app.palette;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.core.graphics.ColorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Works out the palette of a bitmap off the main thread and hands it to a listener on the main
 * thread. The vivid colours are the most frequent saturated colours of mid and of high lightness.
 */
public final class PaletteBuilder {
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private static final int MAX_SIDE = 100;

    public final Bitmap bitmap;

    public PaletteBuilder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void generate(final PaletteListener listener) {
        run(palette -> listener.applyPalette(palette));
    }

    public void generate(final DialogCallback listener) {
        run(palette -> listener.applyTheme(palette));
    }

    public void generate(final palette.PaletteListener listener) {
        run(palette -> listener.onPaletteReady(palette));
    }

    private interface Delivery {
        void deliver(palette.ColorPalette palette);
    }

    private void run(final Delivery delivery) {
        // The handler is tied to the main looper rather than the caller's, so generate may be
        // called from any thread and the listener still runs on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final palette.ColorPalette palette = build();
            mainHandler.post(() -> delivery.deliver(palette));
        });
    }

    /**
     * Counts the colours of a copy at most 100 pixels on a side, grouped by 5 bits per channel,
     * and keeps the most frequent one in each lightness band.
     */
    private palette.ColorPalette build() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, a 400 by 200 bitmap gives scale 0.25 and a 100 by 50 copy. A bitmap no
        // larger than 100 on each side is read as it is.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        Bitmap small = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), false) : bitmap;
        int[] pixels = new int[small.getWidth() * small.getHeight()];
        small.getPixels(pixels, 0, small.getWidth(), 0, 0, small.getWidth(), small.getHeight());

        Map<Integer, Integer> counts = new HashMap<>();
        for (int pixel : pixels) {
            // Pixels with alpha under 128 are left out, so mostly transparent areas do not count.
            if ((pixel >>> 24) < 128) {
                continue;
            }
            // Dropping the low 3 bits of each channel, and the alpha, merges near colours:
            // 0xFF3A7BC4 becomes key 0x3878C0.
            int key = pixel & 0xF8F8F8;
            Integer count = counts.get(key);
            counts.put(key, count == null ? 1 : count + 1);
        }

        Integer vibrant = null;
        Integer lightVibrant = null;
        int vibrantCount = 0;
        int lightCount = 0;
        float[] hsl = new float[3];
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            int color = 0xFF000000 | entry.getKey();
            ColorUtils.colorToHSL(color, hsl);
            if (hsl[1] < 0.35f) {
                continue;
            }
            // A count must beat the current best strictly, so ties keep the entry met first in
            // HashMap order. A colour with lightness 0.55 to 0.7 that beats vibrant goes there and
            // is not also tried as light.
            if (hsl[2] >= 0.3f && hsl[2] <= 0.7f && entry.getValue() > vibrantCount) {
                vibrant = color;
                vibrantCount = entry.getValue();
            } else if (hsl[2] >= 0.55f && hsl[2] <= 0.85f && entry.getValue() > lightCount) {
                lightVibrant = color;
                lightCount = entry.getValue();
            }
        }
        return new palette.ColorPalette(vibrant, lightVibrant);
    }
}
