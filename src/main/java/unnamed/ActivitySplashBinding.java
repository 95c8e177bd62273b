/*
 * Inflates activity_splash and finds its retry button and loading view by id, keeping both in
 * public fields. Callers build it through inflate, which passes no parent, and show the tree that
 * getRoot returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import org.yy.hangong.R;

/**
 * View binding of activity_splash.
 */
public final class ActivitySplashBinding {

    private final View rootView;
    public final View retryButton;
    public final View loadingView;

    private ActivitySplashBinding(View rootView) {
        this.rootView = rootView;
        retryButton = rootView.findViewById(R.id.retry_button);
        loadingView = rootView.findViewById(R.id.loading_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return new ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }
}
