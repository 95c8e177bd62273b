package org.yy.hangong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would: the backend stand-in on this machine, then SplashActivity under
 * Robolectric with the app pointed at it. Prints the screen it reaches (activity, dialog, visible
 * texts) and saves it as a PNG (-Dshot, default target/screen.png). -Dclick="text1,text2" taps the
 * views with those texts one after another, printing each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static {
        System.setProperty("app.api.url", new BackendStub().start(0).url());
    }

    @Test
    public void start() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity activity = controller.get();
        activity = show(activity);
        for (String text : System.getProperty("click", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            View view = find(root(activity), text);
            if (view == null) {
                System.out.println("No view shows \"" + text + "\"");
                break;
            }
            System.out.println("Tap \"" + text + "\"");
            view.performClick();
            activity = show(activity);
        }
        Bitmap bitmap = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        activity.getWindow().getDecorView().draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - decor.getWidth()) / 2f, (bitmap.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        String shot = System.getProperty("shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot);
    }

    /** Lets the app settle, follows a started activity, and prints what is on the screen. */
    private static Activity show(Activity activity) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        while (next != null) {
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException | NullPointerException e) {
                System.out.println("Started outside the app: " + next);
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("== Activity: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("   texts: " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog: " + dialog.getClass().getSimpleName());
            System.out.println("   texts: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        return activity;
    }

    private static View root(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static List<String> texts(View view, List<String> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
