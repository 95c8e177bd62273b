// Stand-in for LoadSir's Callback (com.kingja.loadsir is not served here): only what the app uses.
package com.kingja.loadsir.callback;

import android.view.View;

/**
 * A state page (loading, error, empty) that a LoadService shows in place of the registered view.
 */
public abstract class Callback {

    /**
     * The layout of this page.
     */
    public abstract int onCreateView();

    /**
     * Told when a shown page is tapped.
     */
    public interface OnReloadListener {
        void onReload(View v);
    }
}
