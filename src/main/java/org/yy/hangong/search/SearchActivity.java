/*
 * Searches the local question database by title within the subject saved under the "subject_id"
 * preference. onCreate wires the input and buttons, then loads the DaoSession and subjectId that
 * every later query uses. Both the keyboard search action and the action button pass the trimmed
 * text to search. search fills SearchResultAdapter, switches between the list and the empty view,
 * and logs the term to Analytics. While the input is empty, the action button reads back and
 * closes the screen instead.
 */
package org.yy.hangong.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.exam.bean.Question;
import org.yy.hangong.greendao.QuestionDao;

import unnamed.ActivitySearchBinding;
import unnamed.DaoManager;
import unnamed.DaoSession;
import unnamed.Analytics;
import unnamed.PrefUtils;
import unnamed.SearchResultAdapter;
import unnamed.TaggedValue;

public class SearchActivity extends BaseActivity {
    public ActivitySearchBinding binding;
    public SearchResultAdapter adapter;
    public DaoSession daoSession;
    public int subjectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Only afterTextChanged acts: it sets the action button label and the clear button
        // visibility according to whether the field is empty.
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    binding.actionButton.setText(R.string.back);
                    binding.clearButton.setVisibility(View.GONE);
                } else {
                    binding.actionButton.setText(R.string.search);
                    binding.clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Handles only IME_ACTION_SEARCH with non-empty text; anything else returns false, so the
        // default editor handling still runs. The emptiness check happens before trim, so input of
        // only spaces trims to "" and searches with the pattern %%, which matches every title for
        // the subject.
        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = binding.searchInput.getText().toString();
                    if (!TextUtils.isEmpty(search)) {
                        search(search.trim());

                        return true;
                    }
                }

                return false;
            }
        });
        binding.searchInput.requestFocus();

        binding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and relabels
                // the action button back.
                binding.searchInput.setText("");
            }
        });

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = binding.searchInput.getText().toString();
                if (TextUtils.isEmpty(search)) {
                    finish();
                } else {
                    search(search.trim());
                }
            }
        });

        binding.resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter();
        binding.resultList.setAdapter(adapter);

        daoSession = DaoManager.getInstance().getSession();
        subjectId = PrefUtils.getInt("subject_id");
    }

    /**
     * Matches Questions whose Level equals subjectId and whose Title contains the term. For "fuse"
     * the LIKE pattern is %fuse%, and a % or _ typed by the user also acts as a wildcard. Each
     * result is wrapped in a TaggedValue with tag 0 before it goes to the adapter.
     */
    public final void search(String search) {
        List<Question> resultList = daoSession.getQuestionDao().queryBuilder()
                .where(QuestionDao.Properties.Level.eq(subjectId), QuestionDao.Properties.Title.like("%" + search + "%")).list();

        List<TaggedValue> list = new ArrayList<>();
        for (Question question : resultList) {
            list.add(new TaggedValue(question, 0));
        }
        adapter.setList(list);
        // The whole list is replaced, so a full notifyDataSetChanged is used.
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.resultList.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.resultList.setVisibility(View.VISIBLE);
        }

        Analytics.getInstance().trackEvent(search);
    }
}
