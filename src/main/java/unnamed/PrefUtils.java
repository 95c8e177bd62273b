/*
 * Reads and writes strings, booleans and ints in the private "config" preferences file. init must
 * run before any other call, because prefs stays null until then. Missing keys read as "", false
 * or 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file; a missing string reads as "".
 */
public class PrefUtils {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but reads see the new value at once.
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
