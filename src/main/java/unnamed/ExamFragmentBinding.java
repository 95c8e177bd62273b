/*
 * Inflates exam_fragment and looks up its title, its user area with avatar, nickname, VIP badge
 * and expiry text, its buy area and its list by id. Each view is kept in a public field for the
 * caller to fill.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.yy.hangong.R;

/**
 * View binding of exam_fragment.
 */
public final class ExamFragmentBinding {

    private final View rootView;
    public final TextView titleView;
    public final View userLayout;
    public final ImageView avatarView;
    public final TextView nicknameView;
    public final View vipBadge;
    public final TextView expireView;
    public final View buyLayout;
    public final RecyclerView recyclerView;

    private ExamFragmentBinding(View rootView) {
        this.rootView = rootView;
        titleView = rootView.findViewById(R.id.title_view);
        userLayout = rootView.findViewById(R.id.user_layout);
        avatarView = rootView.findViewById(R.id.avatar_view);
        nicknameView = rootView.findViewById(R.id.nickname_view);
        vipBadge = rootView.findViewById(R.id.vip_badge);
        expireView = rootView.findViewById(R.id.expire_view);
        buyLayout = rootView.findViewById(R.id.buy_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static ExamFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach set to false lets the root take layout params
        // suited to the parent's type; the flag then decides whether the root is added here. When
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.exam_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ExamFragmentBinding(root);
    }
}
