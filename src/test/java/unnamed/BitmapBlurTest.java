/*
 * Checks BitmapBlur.blur on a half-black, half-white bitmap and on a flat colour.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The blur behind the control panel and the passcode screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBlurTest {

    @Test
    public void blurSoftensASharpEdgeAndKeepsAFlatColour() {
        Bitmap edge = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.BLACK);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = BitmapBlur.blur(edge, 3);
        // Three of the seven pixels around x = 9 are white: 255 * 3 / 7 = 109.
        assertEquals(Color.rgb(109, 109, 109), blurred.getPixel(9, 5));
        // The window around x = 0 holds only black pixels, so nothing changes there.
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
        // The window around x = 19 reaches past the right border, so white here requires the blur
        // to bring no black in from beyond the edge.
        assertEquals(Color.WHITE, blurred.getPixel(19, 9));

        Bitmap flat = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        flat.eraseColor(0xFF336699);
        // Averaging equal values must lose nothing to rounding, and alpha must stay 0xFF, even
        // with a radius close to the bitmap's size.
        assertEquals(0xFF336699, BitmapBlur.blur(flat, 5).getPixel(3, 3));
    }
}
