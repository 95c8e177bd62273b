package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an html image from the app's assets (src is the asset path), no wider than the text view.
 * An image that is not there is left to Html's placeholder.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    public Context context;
    public TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        try (InputStream in = context.getAssets().open(source)) {
            Drawable drawable = Drawable.createFromStream(in, source);
            float density = context.getResources().getDisplayMetrics().density;
            int width = (int) (drawable.getIntrinsicWidth() * density);
            int height = (int) (drawable.getIntrinsicHeight() * density);
            int max = textView.getWidth();
            if (max > 0 && width > max) {
                height = height * max / width;
                width = max;
            }
            drawable.setBounds(0, 0, width, height);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
