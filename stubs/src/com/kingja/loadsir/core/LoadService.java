// Stand-in for LoadSir's LoadService (com.kingja.loadsir is not served here): only what the app uses.
package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.List;

/**
 * Shows one registered view or, in its place, one state page.
 */
public class LoadService {

    private final FrameLayout loadLayout;
    private final View successView;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private View callbackView;

    LoadService(FrameLayout loadLayout, View successView, List<Callback> callbacks,
                Callback.OnReloadListener onReloadListener) {
        this.loadLayout = loadLayout;
        this.successView = successView;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
    }

    public void showSuccess() {
        removeCallbackView();
        successView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the page of the added callback of that class; tapping it asks for a reload.
     */
    public void showCallback(Class<? extends Callback> callback) {
        for (Callback c : callbacks) {
            if (c.getClass() == callback) {
                removeCallbackView();
                callbackView = LayoutInflater.from(loadLayout.getContext()).inflate(c.onCreateView(), loadLayout, false);
                callbackView.setOnClickListener(v -> onReloadListener.onReload(v));
                successView.setVisibility(View.GONE);
                loadLayout.addView(callbackView);
                return;
            }
        }
    }

    /**
     * The view that took the registered view's place, holding it and the shown page.
     */
    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    private void removeCallbackView() {
        if (callbackView != null) {
            loadLayout.removeView(callbackView);
            callbackView = null;
        }
    }
}
