/*
 * Looks up the search screen's views by id, once, from a root view inflated from activity_search,
 * and keeps each in a public field. The private constructor means inflate is the only way to build
 * one. getRoot hands the inflated tree back to the caller to show.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.yy.hangong.R;

/**
 * View binding of layout activity_search.
 */
public final class ActivitySearchBinding {

    private final View rootView;
    public final EditText searchInput;
    public final TextView actionButton;
    public final View clearButton;
    public final RecyclerView resultList;
    public final View emptyView;

    private ActivitySearchBinding(View rootView) {
        this.rootView = rootView;
        searchInput = rootView.findViewById(R.id.search_input);
        actionButton = rootView.findViewById(R.id.action_button);
        clearButton = rootView.findViewById(R.id.clear_button);
        resultList = rootView.findViewById(R.id.result_list);
        emptyView = rootView.findViewById(R.id.empty_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivitySearchBinding inflate(LayoutInflater inflater) {
        // The parent is null, so the root's own layout_ attributes from the XML are not applied
        // until a caller attaches the view somewhere.
        return new ActivitySearchBinding(inflater.inflate(R.layout.activity_search, null, false));
    }
}
