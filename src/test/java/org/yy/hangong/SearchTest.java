/*
 * Covers the question search and how questions and their records are stored. Searching a word in
 * subject 1 lists only that subject's matching titles, and opening a result needs a paying,
 * signed-in user and then starts the question screen with that question's id. A question's options
 * are kept as JSON text in one column and read back into the selection object. Error and
 * collection records keep a question id and load the question through it.
 */
package org.yy.hangong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.yy.hangong.exam.bean.Collection;
import org.yy.hangong.exam.bean.Error;
import org.yy.hangong.exam.bean.Question;
import org.yy.hangong.exam.detail.QuestionActivity;
import org.yy.hangong.greendao.QuestionDao;
import org.yy.hangong.search.SearchActivity;

import unnamed.DaoManager;
import unnamed.DaoSession;
import unnamed.PrefUtils;

public class SearchTest extends AppTestCase {

    @Test
    public void searchListsTheSubjectsMatchesAndOpensOne() {
        PrefUtils.putInt("subject_id", 1);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        a.binding.searchInput.setText("绝缘");
        a.binding.actionButton.performClick();
        RecyclerView list = a.binding.resultList;
        // A height spec of 0 is UNSPECIFIED with size 0; the layout then gives the list 480 by 800
        // px so its rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 800);
        // the bank has 6 titles with the word: 3 in subject 1, 3 in subject 2
        assertEquals(3, list.getChildCount());
        assertEquals("测量电气设备的绝缘电阻应使用（ ）。", ((TextView) list.getChildAt(0)).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertTrue(((TextView) list.getChildAt(i)).getText().toString().contains("绝缘"));
        }

        // While signed out a tap shows the not-logged-in toast and starts nothing; after vipUser
        // the same row opens question 1004, the first match.
        list.getChildAt(0).performClick();
        assertEquals(a.getString(R.string.user_not_login), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        vipUser();
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1004L, intent.getLongExtra("question_id", -1));
    }

    @Test
    public void selectionIsJsonTextAndRecordsLoadTheirQuestion() {
        DaoSession s = DaoManager.getInstance().getSession();
        QuestionDao dao = s.getQuestionDao();
        // Question 1021 has no options stored, so its selection is null.
        assertNull(dao.load(1021L).getSelection());
        Question q = dao.load(1004L);
        assertEquals("B. 兆欧表", q.getSelection().getSelections().get(q.getSysAnswer()));
        // Changing option A and updating the question rewrites the whole selection as JSON, mode
        // included, which the raw query reads back unchanged.
        q.getSelection().getSelections().set(0, "A. 电压表");
        dao.update(q);
        Cursor c = s.getDatabase().rawQuery("SELECT SELECTION FROM QUESTION WHERE _id = 1004", null);
        c.moveToFirst();
        assertEquals("{\"mode\":0,\"selections\":[\"A. 电压表\",\"B. 兆欧表\",\"C. 电桥\",\"D. 钳形电流表\"]}", c.getString(0));
        c.close();
        assertEquals("A. 电压表", dao.load(1004L).getSelection().getSelections().get(0));

        // The error record points at question 1004 and the collection at 1021; getQuestion loads
        // each question through that id.
        s.getErrorDao().insert(new Error(null, 1, 1, 0, 1004));
        s.getCollectionDao().insert(new Collection(null, 1, 1, 1021));
        assertEquals(q.getTitle(), s.getErrorDao().loadAll().get(0).getQuestion().getTitle());
        Collection fav = s.getCollectionDao().loadAll().get(0);
        assertEquals(1021L, fav.getQuestion().get_id());
        // Deleting the record through the entity removes it from its table, leaving a count of 0.
        fav.delete();
        assertEquals(0, s.getCollectionDao().count());
    }
}
