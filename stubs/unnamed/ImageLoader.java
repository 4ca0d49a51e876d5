// Stand-in for an image loader library, under the name the project gives it: with(context).load(address or
// File) decodes the image with BitmapFactory (a file:///android_asset/ address from the app's assets, else a file
// path) and hands it to an ImageView or to a BitmapTarget.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;
    private String path;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public ImageLoader load(File file) {
        return load(file.getPath());
    }

    public ImageLoader asBitmap() {
        return this;
    }

    /**
     * This stub decodes synchronously on the calling thread, while the library loads in the
     * background.
     */
    private Bitmap decode() {
        try (InputStream in = path.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(path.substring(ASSET_PREFIX.length())) : new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public void into(ImageView view) {
        view.setImageBitmap(decode());
    }

    public void into(BitmapTarget<Bitmap> target) {
        Bitmap bitmap = decode();
        if (bitmap != null) {
            target.onResourceReady(bitmap, null);
        }
    }
}
