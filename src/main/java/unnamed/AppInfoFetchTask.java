/*
 * Downloads the store page for one package on the AsyncTask worker thread, pulls the title and
 * icon address out of its meta tags with a regular expression, then fetches and decodes the icon.
 * The title is kept in a field between doInBackground and onPostExecute, and an AsyncTask runs
 * only once, so each instance serves one package. The callback runs only when the icon decodes to
 * a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an app's store page for its title and icon (the og:title and og:image meta tags), downloads the icon and
 * calls back on the main thread. A page without them, or a failed download, gives no call back.
 */
public class AppInfoFetchTask extends AsyncTask<String, Void, Bitmap> {
    private AppInfoCallback callback;
    private String title;

    public AppInfoFetchTask(AppInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... packageNames) {
        try {
            // Only the first package name passed to execute is used.
            String page = read("https://play.google.com/store/apps/details?id=" + packageNames[0]);
            title = metaContent(page, "og:title");
            String icon = metaContent(page, "og:image");
            try (InputStream in = new URL(icon).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap icon) {
        // The icon is null here when an IOException was caught or the stream did not decode as an
        // image.
        if (icon != null) {
            callback.onAppInfoLoaded(title, icon);
        }
    }

    private static String read(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1 at the end of the stream, then decodes
            // the whole page as UTF-8 at once, so characters split across chunks stay whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String metaContent(String page, String property) throws IoFailureException {
        // Matches only tags in which property comes before content. The captured content runs up
        // to the next double quote and is returned as written, with HTML entities left undecoded.
        Matcher matcher = Pattern.compile("<meta[^>]*property=\"" + property + "\"[^>]*content=\"([^\"]*)\"").matcher(page);
        if (!matcher.find()) {
            throw new IoFailureException("no " + property + " on the store page");
        }
        return matcher.group(1);
    }

    public interface AppInfoCallback {
        void onAppInfoLoaded(String title, Bitmap icon);
    }
}
