/*
 * Binds a list of comments to rows inflated from comment_item, one row per list entry. Each bind
 * fills in the avatar, nickname, content and rate count, and marks the rate view selected when the
 * comment is rated. Both click listeners capture that row's comment, so taps report the comment
 * itself, not a position. The list is used as given, so changes to it need the adapter to be
 * notified.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.yy.hangong.R;
import org.yy.hangong.comment.api.bean.Comment;

/**
 * Comment rows: avatar, nickname, content and the rate toggle with its count. A tap on the toggle
 * goes to rateCb, a tap on the row to commentCb.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Holder> {

    public List<Comment> data;
    public ItemCallback rateCb;
    public ItemCallback<Comment> commentCb;

    public CommentAdapter(List<Comment> data, ItemCallback rateCb, ItemCallback<Comment> commentCb) {
        this.data = data;
        this.rateCb = rateCb;
        this.commentCb = commentCb;
    }

    public List<Comment> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Because the comment is captured here, a recycled row's next bind replaces both listeners
        // with ones for its new comment.
        final Comment comment = data.get(position);
        ImageLoader.load(holder.avatarView, comment.avatar);
        holder.nicknameView.setText(comment.nickname);
        holder.contentView.setText(comment.content);
        holder.rateView.setText(holder.itemView.getContext().getString(R.string.comment_rate, comment.rateCount));
        // The selected state lets the rate view draw its rated style whenever comment.rate is
        // true.
        holder.rateView.setSelected(comment.rate);
        holder.rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateCb.onItemClick(comment);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentCb.onItemClick(comment);
            }
        });
    }

    /**
     * Caches the four child views, found once per inflated row, so binding does no lookups.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nicknameView;
        public TextView contentView;
        public TextView rateView;

        public Holder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar_view);
            nicknameView = itemView.findViewById(R.id.nickname_view);
            contentView = itemView.findViewById(R.id.content_view);
            rateView = itemView.findViewById(R.id.rate_view);
        }
    }
}
