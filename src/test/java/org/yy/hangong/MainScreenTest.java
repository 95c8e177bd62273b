/*
 * Checks the main screen's exam grid, which every test here drives by clicking cells and reading
 * the intent each click starts. Before each test subject 1 is stored in preferences and a
 * MainActivity is built, and its ExamFragment is taken from the content container. The tall-screen
 * qualifier matters because tap() expects findViewHolderForAdapterPosition to return a holder for
 * every cell it clicks. The exit dialog, recreation, the VIP gate on the question cells and the
 * history clearing are covered one test each.
 */
package org.yy.hangong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.exam.ExamFragment;
import org.yy.hangong.exam.bean.Error;
import org.yy.hangong.exam.bean.Exam;
import org.yy.hangong.login.api.bean.User;

import unnamed.ClearDialog;
import unnamed.DaoManager;
import unnamed.DaoSession;
import unnamed.ExitDialog;
import unnamed.PrefUtils;

/** The main screen, its grid and the exit dialog. */
@Config(qualifiers = "h1000dp")
public class MainScreenTest extends AppTestCase {

    MainActivity main;
    ExamFragment exam;

    @Before
    public void open() {
        PrefUtils.putInt("subject_id", 1);
        PrefUtils.putString("subject_title", "低压电工作业");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        exam = (ExamFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps grid cell p; answers what it started. */
    String tap(int p) {
        RecyclerView grid = exam.binding.recyclerView;
        grid.findViewHolderForAdapterPosition(p).itemView.performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        // Encodes the started intent as a comparable string: "-" when nothing started, the short
        // class name for an explicit intent, otherwise action plus data, so the share chooser
        // without data reads "android.intent.action.CHOOSER null".
        return i == null ? "-" : i.getComponent() != null ? i.getComponent().getShortClassName()
                : i.getAction() + " " + i.getDataString();
    }

    @Test
    public void mainScreen() {
        assertEquals("低压电工作业", exam.binding.titleView.getText().toString());
        // The grid has 16 cells; cells 8 to 15 are the tool cells tapped in order below.
        assertEquals(16, exam.binding.recyclerView.getAdapter().getItemCount());
        List<String> started = new ArrayList<>();
        for (int p = 8; p < 16; p++) {
            started.add(tap(p));
        }
        // Cell 11 is the only one of the eight that starts nothing; it opens the ClearDialog
        // instead, checked on the next line.
        assertEquals(Arrays.asList(".search.SearchActivity", ".subject.SubjectChooseActivity",
                ".web.WebActivity", "-", ".web.WebActivity",
                "android.intent.action.VIEW market://details?id=org.yy.hangong",
                "android.intent.action.CHOOSER null", ".settings.AboutActivity"), started);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClearDialog);

        // Back opens the ExitDialog; its cancel button closes the dialog and leaves the activity
        // running.
        main.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ExitDialog && d.isShowing());
        d.findViewById(R.id.ask_cancel).performClick();
        assertFalse(d.isShowing() || main.isFinishing());
    }

    @Test
    public void recreatedMainKeepsOneExamScreen() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.recreate();
        // After recreate, exactly one fragment is present, so restoring state does not stack a
        // second exam screen over the restored one.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void questionsNeedVip() {
        // With no user, which resetSession guarantees, cell 0 starts nothing and shows the
        // not-logged-in toast.
        assertEquals("-", tap(0));
        assertEquals(main.getString(R.string.user_not_login), ShadowToast.getTextOfLatestToast());
        MAppliction.user = new User();
        MAppliction.user.expire = true;
        // An expired user is sent to the buy screen with the expiry toast; a user who is not
        // expired gets the question screen.
        assertEquals(".buy.BuyActivity", tap(1));
        assertEquals(main.getString(R.string.user_vip_expire), ShadowToast.getTextOfLatestToast());
        MAppliction.user.expire = false;
        assertEquals(".exam.detail.QuestionActivity", tap(2));
    }

    @Test
    public void clearHistoryDeletesTheSubjectsRecords() {
        DaoSession s = DaoManager.getInstance().getSession();
        // Adds one exam and one error record at each of levels 1 and 2.
        for (int level = 1; level <= 2; level++) {
            s.getExamDao().insert(new Exam(null, 1L, 60, 90, level));
            s.getErrorDao().insert(new Error(null, 1L, level, 0, 1L));
        }
        // Cell 11 starts nothing and opens the clear dialog; confirming closes it and shows the
        // success toast.
        assertEquals("-", tap(11));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ask_confirm).performClick();
        assertFalse(d.isShowing());
        assertEquals(main.getString(R.string.history_clear_success), ShadowToast.getTextOfLatestToast());
        // Only the level-2 records survive, one exam and one error, so the clear removes just the
        // level-1 records here.
        assertEquals(1, s.getExamDao().loadAll().size());
        assertEquals(2, s.getExamDao().loadAll().get(0).getLevel());
        assertEquals(1, s.getErrorDao().loadAll().size());
        assertEquals(2, s.getErrorDao().loadAll().get(0).getLevel());
    }
}
