/*
 * Builds a dialog with no title from a layout resource. The Builder collects the layout, a size
 * and click listeners keyed by view id. create then inflates the layout, attaches each listener to
 * the view with that id, sets the layout as content and sizes the window.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The consent dialog: a content layout whose buttons the Builder wires.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private int layoutRes;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Keyed by view id, so setting the same id twice keeps only the last listener.
         */
        private final SparseArray<View.OnClickListener> buttons = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * In dp, or a LayoutParams constant such as WRAP_CONTENT.
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * In dp, or a LayoutParams constant such as WRAP_CONTENT.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setButton(int viewId, View.OnClickListener listener) {
            buttons.put(viewId, listener);
            return this;
        }

        public PrivacyDialog create() {
            PrivacyDialog dialog = new PrivacyDialog(context);
            // Must come before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View content = LayoutInflater.from(context).inflate(layoutRes, null);
            for (int i = 0; i < buttons.size(); i++) {
                // Every registered id must exist in the inflated layout, since findViewById
                // otherwise finds no view.
                content.findViewById(buttons.keyAt(i)).setOnClickListener(buttons.valueAt(i));
            }
            dialog.setContentView(content);
            dialog.getWindow().setLayout(toPx(width), toPx(height));
            return dialog;
        }

        /**
         * Only positive values are scaled. WRAP_CONTENT (-2) and MATCH_PARENT (-1) are negative
         * and pass through unchanged. For example, 280 dp at density 1.5 gives 420 px.
         */
        private int toPx(int dp) {
            return dp > 0 ? Math.round(dp * context.getResources().getDisplayMetrics().density) : dp;
        }
    }
}
