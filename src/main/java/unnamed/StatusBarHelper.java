package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar of an activity.
 */
public class StatusBarHelper {

    private final Activity activity;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper attach(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * Nothing is kept per activity beyond the helper the activity itself holds, so there is
     * nothing to release.
     */
    public static void detach(Activity activity) {
    }

    /**
     * darkIcons draws the status bar's icons dark, for a light colour.
     */
    public void setStatusBarColor(int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
