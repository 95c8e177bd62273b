/*
 * Turns a builder's html and image getter into a Spanned, with no tag handler.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {

    @SuppressWarnings("deprecation")
    public static Spanned format(HtmlBuilder builder) {
        return Html.fromHtml(builder.html, builder.imageGetter, null);
    }
}
