/*
 * Checks the app update flow of UpdateManager against the backend, which @Before sets to offer
 * version 19. It covers the prompt, download and install intent from MainActivity; the version,
 * page links, contact dialog and manual check on AboutActivity; a download that cannot be written;
 * and when a check runs again. The test subscribes itself on a fresh EventBus and records each
 * DownloadStatusEvent status in order, so tests assert exact sequences.
 */
package org.yy.hangong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.yy.hangong.settings.AboutActivity;
import org.yy.hangong.web.WebActivity;

import unnamed.DownloadStatusEvent;
import unnamed.PrefUtils;
import unnamed.UpdateManager;

/** The About screen and the app update, the stand-in offering version 19. */
public class UpdateTest extends AppTestCase {

    /**
     * Added to by the subscriber on whichever thread posts the event (EventBus delivers on the
     * posting thread by default) and read by the test's waitFor polls, hence a copy-on-write list.
     */
    public final List<Integer> statuses = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(DownloadStatusEvent e) {
        statuses.add(e.getStatus());
    }

    @Before
    public void newerVersion() throws Exception {
        // Screens other tests left open would still take the events: start from a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Cleared so UpdateManager.getInstance() cannot hand back a manager, busy or not, left
        // from another test.
        UpdateManager.instance = null;
        backend.setVersion(19, "fixes");
        // Registered only after the reset, on the new default bus; registering before it would
        // leave the test listening on the discarded bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void noNewerVersion() {
        // Back to 18 so that tests run later see no newer version.
        backend.setVersion(18, "");
        EventBus.getDefault().unregister(this);
    }

    /** The install intent for the downloaded APK. */
    static void assertInstall(Activity a) {
        // The install intent must open a non-empty file of the APK MIME type. The backend serves a
        // short non-empty body for apk/app.apk, so a zero length means the download wrote nothing.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertTrue(new File(i.getData().getPath()).length() > 0);
    }

    static String page(Activity a) {
        // Takes the next started intent; each page button is expected to open WebActivity with the
        // page address in the url extra.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    @Test
    public void mainScreenDownloadsAndPromptsOncePerDay() {
        PrefUtils.putInt("subject_id", 1);
        PrefUtils.putString("subject_title", "低压电工作业");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs main-looper tasks due within the next two seconds so the check the screen schedules
        // can start; waitFor then covers the network part.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(c.get().getString(R.string.update_tip), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so work posted by the click runs before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertInstall(c.get());

        // Checked again the same day: the download is offered again, but no prompt shows.
        UpdateManager.getInstance().checkUpdate(true);
        waitFor(() -> !UpdateManager.getInstance().isBusy());
        // Holds every status since @Before, from both checks, in posting order. assertSame then
        // shows the second check brought no new dialog.
        assertEquals(Arrays.asList(2, 3, 1, 2, 1), statuses);
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        c.destroy();
    }

    @Test
    public void aboutShowsVersionPagesContactAndUpdates() {
        // Overrides the 19 set by @Before, so the check made on opening finds nothing newer.
        backend.setVersion(18, "");
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity a = c.get();
        assertEquals("版本 2.1.0", a.binding.versionText.getText().toString());
        // Opening checks at once; with nothing newer the screen says so.
        waitFor(() -> a.getString(R.string.not_check).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.binding.updateButton.isEnabled());

        a.binding.privacyButton.performClick();
        assertEquals("https://app.example/public/v2/privacy.html", page(a));
        a.binding.disclaimerButton.performClick();
        assertEquals("https://app.example/public/disclaimer.html", page(a));
        a.binding.contactButton.performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact.isShowing());
        contact.findViewById(R.id.contact_close).performClick();
        assertFalse(contact.isShowing());

        backend.setVersion(19, "fixes");
        // With 19 offered, a click checks again and the button text turns to
        // R.string.check_update; the second click then starts the install.
        a.binding.updateButton.performClick();
        waitFor(() -> a.getString(R.string.check_update).equals(a.binding.updateButton.getText().toString()));
        a.binding.updateButton.performClick();
        assertInstall(a);
        c.destroy();
    }

    @Test
    public void failedDownloadReEnablesTheButton() {
        // A folder where the APK goes: the download cannot be written.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "newVersion.apk").mkdirs();
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity a = c.get();
        // Waits for a status 4 event from the check About starts on opening. The main looper is
        // then drained so UI changes posted there have run before the asserts.
        waitFor(() -> statuses.contains(4));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.binding.updateButton.isEnabled());
        assertEquals(a.getString(R.string.update), a.binding.updateButton.getText().toString());
        assertEquals(a.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        c.destroy();
    }

    @Test
    public void checksAgainOnlyWhenForcedAfterTheLastEnded() {
        backend.setVersion(18, "");
        UpdateManager m = UpdateManager.getInstance();
        // Three calls, yet the statuses below hold a single check's events, so only one of these
        // calls ran a check.
        m.checkUpdate(false);
        m.checkUpdate(true);
        waitFor(() -> !m.isBusy());
        m.checkUpdate(false);
        assertEquals(Arrays.asList(2, 0), statuses);
        // A forced call once the manager is idle runs a full check again, adding the same two
        // statuses.
        m.checkUpdate(true);
        waitFor(() -> !m.isBusy());
        assertEquals(Arrays.asList(2, 0, 2, 0), statuses);
    }
}
