/*
 * Opens a feedback web page about one question. start() puts the id and title into the intent, and
 * onCreate renders the title as HTML and loads FEEDBACK_URL with both as query parameters.
 */
package org.yy.hangong.fb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;

/**
 * Feedback on one question: shows its title and opens the feedback page with the question's id
 * and title as parameters.
 */
public class FeedBackActivity extends BaseActivity {

    public static final String FEEDBACK_URL = "https://support.qq.com/product/YOUR_PRODUCT_ID";

    public static void start(Context context, long questionId, String title) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // The same raw title is rendered as HTML in the header but sent unrendered in the query.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title_text)).setText(Html.fromHtml(title));

        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // appendQueryParameter encodes the values, and qid is -1 when the intent carries no
        // question_id.
        webView.loadUrl(Uri.parse(FEEDBACK_URL).buildUpon()
                .appendQueryParameter("qid", String.valueOf(getIntent().getLongExtra("question_id", -1)))
                .appendQueryParameter("title", title)
                .build().toString());
    }
}
