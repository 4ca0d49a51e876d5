/*
 * Copies the pixels out as ARGB ints, runs one sliding-window pass along the rows and one along
 * the columns, and writes the result into a new ARGB_8888 bitmap of the same size. All four
 * channels are averaged, alpha included.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Box blur: each pixel becomes the mean of the pixels within radius of it, across and then down.
 */
public class BitmapBlur {

    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = blurLines(pixels, height, width, width, 1, radius);
        pixels = blurLines(pixels, width, height, 1, width, radius);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Blurs lines of length pixels, each starting lineStep after the last, their pixels step apart.
    private static int[] blurLines(int[] in, int lines, int length, int lineStep, int step, int radius) {
        int[] out = new int[in.length];
        // The window starts over positions -radius to radius, clamped, so an edge pixel is counted
        // once for every position that falls past the border.
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                // Each channel is the window sum divided by count, truncated. With radius 1 and
                // one channel of a line reading 0, 30, 60, the sums are 30, 90 and 150, giving 10,
                // 30 and 50.
                out[start + i * step] = (sum[0] / count) << 24 | (sum[1] / count) << 16 | (sum[2] / count) << 8 | sum[3] / count;
                add(sum, in[start + clamp(i - radius, length) * step], -1);
                add(sum, in[start + clamp(i + radius + 1, length) * step], 1);
            }
        }
        return out;
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }

    private static void add(int[] sum, int color, int sign) {
        for (int c = 0; c < 4; c++) {
            // c from 0 to 3 takes bits 24-31, 16-23, 8-15 and 0-7, that is alpha, red, green and
            // blue; sign -1 removes the pixel leaving the window.
            sum[c] += sign * (color >>> (24 - 8 * c) & 0xFF);
        }
    }
}
