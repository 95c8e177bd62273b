/*
 * Keeps the application context in a static field once init has run, so toasts, strings and the
 * package name can be reached without passing a context around. Every other method depends on init
 * having been called first.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Holds the application context for toasts, strings and the package name.
 */
public class AppUtils {

    private static Context context;

    public static void init(Context ctx) {
        // The application context is stored instead of the one passed in, so an activity is not
        // held beyond its lifetime.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
