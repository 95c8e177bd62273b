/*
 * Shows a list of questions in a RecyclerView, one title per row, using the platform's simple list
 * item. Each entry's value is cast to a Question at bind time and kept on the holder, so the one
 * listener set per holder opens whatever question the row shows now. A tap checks the logged-in
 * user first: none gives a toast, an expired one is sent to the purchase screen with a toast, and
 * only an active user reaches the question screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.yy.hangong.R;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.buy.BuyActivity;
import org.yy.hangong.exam.bean.Question;
import org.yy.hangong.exam.detail.QuestionActivity;
import org.yy.hangong.login.api.bean.User;

/**
 * The found questions (values of tag 0), one title a row. A tap opens the question, behind the
 * grid's check: not logged in shows a toast, an expired VIP term opens the purchase page.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {

    public List<TaggedValue> list = new ArrayList<>();

    public void setList(List<TaggedValue> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every value in the list must be a Question, or the cast throws when its row is bound.
        holder.question = (Question) list.get(position).value;
        holder.title.setText(holder.question.getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public TextView title;
        public Question question;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            // One listener per holder is enough because it reads the holder's question field,
            // which each bind overwrites.
            itemView.setOnClickListener(v -> {
                Context context = v.getContext();
                User user = MAppliction.user;
                if (user == null) {
                    AppUtils.showToast(R.string.user_not_login);
                } else if (user.expire) {
                    context.startActivity(new Intent(context, BuyActivity.class));
                    AppUtils.showToast(R.string.user_vip_expire);
                } else {
                    QuestionActivity.startById(context, question.get_id());
                }
            });
        }
    }
}
