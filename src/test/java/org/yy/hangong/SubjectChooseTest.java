/*
 * Runs the subject chooser twice. The first time it is opened by the splash after consent: the
 * choice is saved and MainActivity follows. The second time it is opened with no intent while a
 * MainActivity is running: the choice updates the saved subject and the exam title already on
 * screen, and starts nothing.
 */
package org.yy.hangong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.yy.hangong.exam.ExamFragment;
import org.yy.hangong.subject.SubjectChooseActivity;

import unnamed.PrefUtils;

public class SubjectChooseTest extends AppTestCase {

    /**
     * Clicks the list row at a 0-based position and checks that the chooser closes. A null intent
     * makes Robolectric use a default one. In the test below the saved subject_id is the position
     * plus one: row 1 gives 2 and row 0 gives 1.
     */
    static SubjectChooseActivity choose(Intent intent, int position) {
        SubjectChooseActivity a = Robolectric.buildActivity(SubjectChooseActivity.class, intent).setup().get();
        shadowOf((ListView) a.findViewById(R.id.subject_list)).performItemClick(position);
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void firstChoiceIsSavedAndGoesOnLaterOnesRetitleTheMainScreen() {
        PrefUtils.putBoolean("agree_privacy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The chooser gets the exact intent the splash started, with whatever that intent carries.
        SubjectChooseActivity a = choose(shadowOf(splash).getNextStartedActivity(), 1);
        assertEquals(2, PrefUtils.getInt("subject_id"));
        assertEquals("高压电工作业", PrefUtils.getString("subject_title"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The exam fragment is the first one MainActivity holds, and it stays alive while the
        // second chooser runs, so the retitle is seen on the screen already shown.
        ExamFragment exam = (ExamFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertEquals("高压电工作业", exam.binding.titleView.getText().toString());
        a = choose(null, 0);
        assertEquals(1, PrefUtils.getInt("subject_id"));
        assertEquals("低压电工作业", exam.binding.titleView.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
