/*
 * Runs the mock-exam history screen. onCreate wires the back and start buttons and an empty view.
 * onResume rebuilds the list from SubjectRepository for the subject_id saved in preferences, one
 * formatted string per Exam. The start button checks MAppliction.user first: no user shows a login
 * toast, an expired user is sent to BuyActivity, and only a current user starts the exam.
 */
package org.yy.hangong.exam.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.buy.BuyActivity;
import org.yy.hangong.exam.bean.Exam;
import org.yy.hangong.exam.detail.QuestionActivity;
import org.yy.hangong.login.api.bean.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.PrefUtils;
import unnamed.SubjectRepository;

/**
 * The mock exam's page: the subject's past exam results, newest first, and the way into a new
 * exam behind the grid's VIP check.
 */
public class ReportActivity extends BaseActivity {

    public ListView examList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        examList = findViewById(R.id.exam_list);
        // While the adapter has no rows, for example before any exam of this subject, the empty
        // view shows instead.
        examList.setEmptyView(findViewById(R.id.empty_view));
        findViewById(R.id.start_button).setOnClickListener(v -> {
            User user = MAppliction.user;
            if (user == null) {
                AppUtils.showToast(R.string.user_not_login);
            } else if (user.expire) {
                startActivity(new Intent(this, BuyActivity.class));
                AppUtils.showToast(R.string.user_vip_expire);
            } else {
                QuestionActivity.startByType(this, 5);
            }
        });
    }

    /** Reloaded on every return, so a finished exam shows at once. */
    @Override
    public void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        for (Exam exam : new SubjectRepository(PrefUtils.getInt("subject_id")).exams()) {
            // Duration is split by integer division and remainder, so 754 fills the two slots of
            // the format with 12 and 34.
            rows.add(getString(R.string.report_row, DateFormat.format("yyyy-MM-dd HH:mm", exam.getTime()),
                    exam.getDuration() / 60, exam.getDuration() % 60, exam.getPerformance()));
        }
        // A fresh adapter replaces the old one, so rows never pile up across resumes.
        examList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
