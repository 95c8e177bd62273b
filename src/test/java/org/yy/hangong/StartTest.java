/*
 * Drives SplashActivity under Robolectric against the backend from AppTestCase. consent covers the
 * privacy dialog's three buttons and which screen the splash opens next. The two token tests cover
 * how a token held in MAppliction is checked at start. Tests share app-wide state (MAppliction's
 * static user and token, PrefUtils values), so each sets the values it needs before calling
 * app().startInit() and splash().
 */
package org.yy.hangong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.login.api.bean.User;
import org.yy.hangong.web.WebActivity;

import unnamed.PrefUtils;
import unnamed.PrivacyDialog;
import unnamed.WxApiHolder;

/** Privacy consent and the session check at start. */
public class StartTest extends AppTestCase {

    static MAppliction app() {
        return (MAppliction) RuntimeEnvironment.getApplication();
    }

    /**
     * setup() runs create, start and resume, so any dialog or redirect the splash makes on start
     * has happened by the time this returns.
     */
    static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Gives the short name of the next started component, relative to the app package, such as
     * ".MainActivity". Each call takes one queued intent off the shadow, and the call fails with a
     * NullPointerException if nothing was started.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void consent() {
        SplashActivity a = splash();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PrivacyDialog && d.isShowing());
        // Declining finishes the splash and leaves agree_privacy false, so the next splash() shows
        // the dialog again.
        d.findViewById(R.id.disagree).performClick();
        assertTrue(a.isFinishing());
        assertFalse(PrefUtils.getBoolean("agree_privacy"));

        a = splash();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.visit_before).performClick();
        // The intent this button started is given to a real WebActivity, so the check covers the
        // page that is actually loaded and not just the extra.
        Intent web = shadowOf(a).getNextStartedActivity();
        WebActivity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("https://app.example/public/v2/privacy.html", shadowOf(w.webView).getLastLoadedUrl());
        // Agreeing with no subject saved sends the splash to the subject chooser and sets up the
        // WeChat API holder.
        d.findViewById(R.id.agree).performClick();
        assertTrue(PrefUtils.getBoolean("agree_privacy") && a.isFinishing());
        assertEquals(".subject.SubjectChooseActivity", next(a));
        assertTrue(WxApiHolder.getApi() != null);

        // With a subject saved, the same start goes to MainActivity instead. The controller is
        // kept so destroy() can be checked to take the splash off the EventBus.
        PrefUtils.putInt("subject_id", 1);
        PrefUtils.putString("subject_title", "低压电工作业");
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(".MainActivity", next(c.get()));
        c.destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    @Test
    public void savedTokenPassesAuth() {
        User u = signUp();
        PrefUtils.putBoolean("agree_privacy", true);
        // The token is put on MAppliction directly, not in PrefUtils, before startInit runs.
        MAppliction.userToken = u.token;
        app().startInit();
        SplashActivity a = splash();
        // The splash finishes once the token is accepted, and MAppliction.user is then the account
        // the backend returns.
        waitFor(a::isFinishing);
        assertEquals(u.userId, MAppliction.user.userId);
        assertEquals(u.token, MAppliction.userToken);
    }

    @Test
    public void refusedTokenIsClearedAndNoAnswerOffersRetry() throws Exception {
        PrefUtils.putBoolean("agree_privacy", true);
        // The backend has no account for this token, so every path that needs a user answers 401.
        // Both the in-memory and the stored copy are set so that clearing both can be checked.
        MAppliction.userToken = "refused";
        PrefUtils.putString("user_token", "refused");
        app().startInit();
        waitFor(() -> app().getInitState() == 0);
        assertNull(MAppliction.userToken);
        assertEquals("", PrefUtils.getString("user_token"));
        assertNull(MAppliction.user);

        User u = signUp();
        // The port was bound and released at once, so it almost certainly has no listener:
        // connecting is refused, and the request fails with no answer at all.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The static mApiRetrofit is cleared so the next request does not reuse the client aimed
        // at the backend, and a client is built from the changed app.api.url. The finally block
        // restores both the instance and the URL so later calls reach the backend again.
        Field f = ApiRetrofit.class.getDeclaredField("mApiRetrofit");
        f.setAccessible(true);
        Object live = f.get(null);
        SplashActivity a;
        try {
            System.setProperty("app.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
            f.set(null, null);
            MAppliction.userToken = u.token;
            app().startInit();
            a = splash();
            waitFor(() -> a.binding.retryButton.getVisibility() == View.VISIBLE);
        } finally {
            f.set(null, live);
            System.setProperty("app.api.url", backend.url());
        }
        // A failed connection is handled differently from a refusal: the token is kept, a toast
        // with R.string.http_error shows, and the loading view is hidden while the retry button
        // shows.
        assertEquals(app().getString(R.string.http_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.binding.loadingView.getVisibility());
        assertEquals(u.token, MAppliction.userToken);

        // Retry runs after the live client is back, so the kept token now passes.
        a.binding.retryButton.performClick();
        waitFor(a::isFinishing);
        assertEquals(u.userId, MAppliction.user.userId);
    }
}
