package unnamed;

import android.text.Html;

/**
 * The html text and the image getter that HtmlUtils.format turns into a Spanned.
 */
public class HtmlBuilder {

    public String html;
    public Html.ImageGetter imageGetter;

    public HtmlBuilder setHtml(String html) {
        this.html = html;
        return this;
    }

    public HtmlBuilder setImageGetter(Html.ImageGetter imageGetter) {
        this.imageGetter = imageGetter;
        return this;
    }
}
