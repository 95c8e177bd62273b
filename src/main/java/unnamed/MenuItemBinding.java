/*
 * Inflates menu_item and keeps its icon and title views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.yy.hangong.R;

/**
 * View binding of menu_item.
 */
public final class MenuItemBinding {

    private final View rootView;
    public final ImageView icon;
    public final TextView title;

    private MenuItemBinding(View rootView) {
        this.rootView = rootView;
        icon = rootView.findViewById(R.id.icon);
        title = rootView.findViewById(R.id.title);
    }

    public View getRoot() {
        return rootView;
    }

    public static MenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the root's layout params still come from the parent, then
        // adds the root by hand when asked. parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MenuItemBinding(root);
    }
}
