/*
 * Writes messages to the Android log under one tag at verbose, debug, info or error level. log and
 * json are aliases for info and debug, and e is an alias for error.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log under one tag.
 */
public class Logger {

    private static final String TAG = "hangong";

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        info(msg);
    }

    public static void json(String json) {
        debug(json);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg) {
        error(msg);
    }
}
