/*
 * Shows a list of questions one page each. getItem asks the subclass's createFragment for the
 * question at that position, and the page count follows the list size.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.yy.hangong.exam.bean.Question;

import java.util.List;

/**
 * One page a question; the subclass makes each page's fragment.
 */
public abstract class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read on each getCount, so the pager only sees changes after notifyDataSetChanged.
     */
    public List<Question> questions;

    public QuestionPagerAdapter(FragmentManager fm, List<Question> questions) {
        super(fm);
        this.questions = questions;
    }

    public abstract Fragment createFragment(Question data);

    @Override
    public Fragment getItem(int position) {
        return createFragment(questions.get(position));
    }

    @Override
    public int getCount() {
        return questions.size();
    }
}
