// Stand-in for LoadSir's LoadSir (com.kingja.loadsir is not served here): only what the app uses.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's state pages; register wraps a view (or an activity's content) so that a
 * LoadService can swap it for one of them and back.
 */
public class LoadSir {

    private static LoadSir loadSir = new LoadSir(new Builder());

    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = builder.callbacks;
        defaultCallback = builder.defaultCallback;
    }

    public static LoadSir getDefault() {
        return loadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * target is an Activity (its content view is wrapped) or a View. The default page shows at once.
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View view = target instanceof Activity
                ? ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0)
                : (View) target;
        FrameLayout loadLayout = new FrameLayout(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeView(view);
        parent.addView(loadLayout, index, params);
        loadLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LoadService service = new LoadService(loadLayout, view, callbacks, onReloadListener);
        service.showCallback(defaultCallback);
        return service;
    }

    public static class Builder {

        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        public void commit() {
            loadSir = new LoadSir(this);
        }
    }
}
