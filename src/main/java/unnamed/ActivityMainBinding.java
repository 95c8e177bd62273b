package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import org.yy.hangong.R;

/**
 * View binding of activity_main, whose root is the fragment container "content".
 */
public final class ActivityMainBinding {

    private final View rootView;

    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
