/*
 * Renders an html string, with an optional image getter, into styled text by passing both through
 * HtmlBuilder to HtmlUtils.format, then shows the result.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows html through android.text.Html.
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        setText(HtmlUtils.format(new HtmlBuilder().setHtml(html).setImageGetter(imageGetter)));
    }
}
