package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Makes the 26 frames that the lock screen fades through: the wallpaper scaled to 400 px wide, frame 0 sharp and
 * frame k blurred by radius k.
 */
public class BlurFramesTask extends AsyncTask<Bitmap, Void, Bitmap[]> {

    @Override
    protected Bitmap[] doInBackground(Bitmap... bitmaps) {
        Bitmap bitmap = bitmaps[0];
        // Keeps the aspect ratio, e.g. 1080×1920 becomes 400×711, with integer division rounding
        // down.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 400, bitmap.getHeight() * 400 / bitmap.getWidth(), false);
        Bitmap[] frames = new Bitmap[26];
        frames[0] = scaled;
        // Frame k has radius k, so index 25 is the strongest blur and matches MyView's largest
        // index.
        for (int radius = 1; radius < frames.length; radius++) {
            frames[radius] = BitmapBlur.blur(scaled, radius);
        }
        return frames;
    }
}
