/*
 * Downloads an image over HTTP on a new background thread, decodes it into a bitmap and posts it
 * back to the view's thread. An empty or null url shows the default avatar at once instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import org.yy.hangong.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image URL into an ImageView off the main thread; an empty URL shows the default avatar.
 */
public class ImageLoader {

    public static void load(final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.user_default);
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
                // View changes must run on the UI thread, so the bitmap goes through post. A
                // stream that does not decode gives a null bitmap.
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                Logger.error("image load failed " + url + ": " + e);
            }
        }).start();
    }
}
