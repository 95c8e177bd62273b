/*
 * Drives the app end to end under Robolectric against a local backend and prints what a person
 * would see. The backend starts once and its URL goes into a system property before the test runs.
 * SplashActivity is then set up, and show settles the looper, follows each activity that gets
 * started and prints the screen. Each -Dclick entry is matched to a shown view and tapped or typed
 * into, then shown again. The last screen, with any showing dialog drawn over it, is saved as a
 * PNG.
 */
package org.yy.hangong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.ArrayList;
import java.util.List;

import server.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would: the backend stand-in on this machine, then SplashActivity under
 * Robolectric with the app pointed at it. Prints the screen it reaches (activity, dialog, visible
 * texts) and saves it as a PNG (-Dshot, default target/screen.png). -Dclick="text1,text2" taps the
 * views with those texts one after another, printing each screen; "hint=value" types the value into
 * the field with that hint or text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Also read by the {captcha} and {sms:...} substitutions, which take the codes it issued last.
     */
    static final BackendStub backend = new BackendStub().start(0);

    /**
     * Mirrors the back stack: every activity that start or show enters is pushed, and show pops
     * the finished ones.
     */
    static final Deque<Activity> shown = new ArrayDeque<>();

    static {
        // A static initializer runs before the test method builds any activity, so the property is
        // already set when SplashActivity is created.
        System.setProperty("app.api.url", backend.url());
    }

    @Test
    public void start() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity activity = controller.get();
        shown.push(activity);
        activity = show(activity);
        // An unset property gives one empty entry, which is skipped, so the run only prints and
        // saves the first screen.
        for (String text : System.getProperty("click", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps any later = in the value: "code=a=b" gives the hint "code" and
            // the value "a=b".
            String[] typed = text.split("=", 2);
            // A clickable match wins, so a button beats a plain label with the same text; only
            // then is any shown text view taken.
            View view = find(root(activity), typed[0], true);
            if (view == null) {
                view = find(root(activity), typed[0], false);
            }
            if (view == null) {
                System.out.println("No view shows \"" + typed[0] + "\"");
                // The loop stops at the first text that matches nothing, but the screen reached so
                // far is still saved.
                break;
            }
            if (typed.length == 2) {
                // What a person reads on the stand-in's console: {captcha}, {sms:PHONE}.
                String value = typed[1].replace("{captcha}", String.valueOf(backend.lastCaptcha()));
                if (value.startsWith("{sms:")) {
                    // The five characters of "{sms:" and the closing brace are cut off:
                    // "{sms:13800138000}" asks for the code sent to 13800138000.
                    value = backend.lastSmsCode(value.substring(5, value.length() - 1));
                }
                System.out.println("Type \"" + value + "\" into \"" + typed[0] + "\"");
                ((TextView) view).setText(value);
            } else {
                System.out.println("Tap \"" + text + "\"");
                tap(view);
            }
            activity = show(activity);
        }
        Bitmap bitmap = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        activity.getWindow().getDecorView().draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            // Centres the dialog over the activity: a 1080-wide screen and a 900-wide dialog shift
            // it right by 90 pixels.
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
        // Up to 30 rounds of 100 ms on the main looper plus 100 ms of real time, so work on other
        // threads can progress. A newly started activity resets the count, so waiting ends three
        // seconds after the last start.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // Starts made through the application context are recorded there, not on the
                // activity.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                try {
                    // The activity is built from its own intent, so its extras reach it, and it
                    // becomes the one watched for further starts.
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    shown.push(activity);
                    i = 0;
                } catch (ClassNotFoundException | NullPointerException e) {
                    // An intent without a component, or naming a class the app lacks, is reported
                    // and not followed.
                    System.out.println("Started outside the app: " + next);
                }
            }
        }
        // A finished screen uncovers the one below it, as the back stack does.
        while (activity.isFinishing() && shown.size() > 1) {
            shown.pop();
            activity = shown.peek();
        }
        System.out.println("== Activity: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("   texts: " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   last toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog: " + dialog.getClass().getSimpleName());
            System.out.println("   texts: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        return activity;
    }

    private static View root(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Taps and typing go to a showing dialog when there is one, because it covers the
        // activity.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static List<String> texts(View view, List<String> out) {
        // A hidden view hides its whole subtree, so the recursion stops here.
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

    /** The shown view with that text or hint; first one that takes taps, when clickable is set. */
    private static View find(View view, String text, boolean clickable) {
        // Both text and hint are compared, so an empty input field can be found by its hint.
        if (view.isShown() && view instanceof TextView && (view.isClickable() || !clickable) && (text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view as a finger would: its first clickable ancestor, or its row of a list. */
    private static void tap(View view) {
        // Climbs until it reaches a clickable view or the top of the hierarchy, where performClick
        // runs on whatever was reached.
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // A list row is not clickable by itself; the list handles the tap as an item click
                // at that row's position.
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        view.performClick();
    }
}
