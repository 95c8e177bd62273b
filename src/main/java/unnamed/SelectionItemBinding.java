/*
 * Inflates the selection item layout and holds its text and result icon, with the root typed as
 * the LinearLayout the layout must start with.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * View binding of selection_item.
 */
public final class SelectionItemBinding {

    private final LinearLayout rootView;
    public final TextView contentText;
    public final ImageView resultIcon;

    private SelectionItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        contentText = rootView.findViewById(R.id.content_text);
        resultIcon = rootView.findViewById(R.id.result_icon);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SelectionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflate with false returns the inflated root itself rather than the parent, so the cast
        // below sees the item; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.selection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SelectionItemBinding((LinearLayout) root);
    }
}
