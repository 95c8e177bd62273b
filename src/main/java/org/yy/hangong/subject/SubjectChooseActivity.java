package org.yy.hangong.subject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;

import org.yy.hangong.MainActivity;
import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.subject.bean.Subject;

import unnamed.PrefUtils;

/**
 * Lists the subjects of R.array.subjects. A tap saves the choice and posts it; without a subject
 * before (the first start, from the splash screen) it goes on to the main screen.
 */
public class SubjectChooseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_choose);

        final String[] titles = getResources().getStringArray(R.array.subjects);
        ListView list = findViewById(R.id.subject_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            boolean first = PrefUtils.getInt("subject_id") == 0 || TextUtils.isEmpty(PrefUtils.getString("subject_title"));
            Subject subject = new Subject(position + 1, titles[position]);
            PrefUtils.putInt("subject_id", subject.id);
            PrefUtils.putString("subject_title", subject.title);
            EventBus.getDefault().post(subject);
            if (first) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        });
    }
}
