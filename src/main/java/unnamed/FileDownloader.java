/*
 * Streams a URL into a file named fileName in the app's files dir, on a new thread named
 * apk-download. A non-OK response or any exception ends the run with onFail. Otherwise, progress
 * is reported as a percent when the length is known, followed by onComplete with the file's
 * absolute path.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into the app's files dir on its own thread; the callback is called on that
 * thread.
 */
public class FileDownloader {

    public interface DownloadCallback {
        void onComplete(String path);

        void onUnknownSize();

        void onFail(String error);

        void onProgress(int progress);
    }

    private final String url;
    private final String fileName;
    private final DownloadCallback callback;

    public FileDownloader(String url, String fileName, DownloadCallback callback) {
        this.url = url;
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * Every callback runs on the download thread, so UI work inside them must be posted to the
     * main thread.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "apk-download").start();
    }

    private void download() {
        File file = new File(AppUtils.getContext().getFilesDir(), fileName);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callback.onFail("http " + conn.getResponseCode());
                return;
            }
            long total = conn.getContentLengthLong();
            // A missing length (-1) or a zero length triggers onUnknownSize, but the download
            // continues, just without progress calls.
            if (total <= 0) {
                callback.onUnknownSize();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    done += len;
                    if (total > 0) {
                        // This is the percent of bytes written: 4096 of 16384 gives 25. Because
                        // done * 100 is computed in long, large files do not overflow before the
                        // division.
                        callback.onProgress((int) (done * 100 / total));
                    }
                }
            }
        } catch (Exception e) {
            // onFail ends the run, so onComplete is not called after it.
            callback.onFail(String.valueOf(e));
            return;
        }
        callback.onComplete(file.getAbsolutePath());
    }
}
