/*
 * Carries six callback and loader references to suggestion components. Builder collects them with
 * chainable setters, and build() copies each one into a new BridgeConfig, which exposes them
 * through getters. No value is checked, so anything never set stays null and readers must allow
 * for that. The fields are public on both classes, so they can also be assigned directly, skipping
 * the builder.
 */
package com.meituan.android.pt.mtsuggestion;

import com.meituan.android.pt.mtsuggestion.interfaces.Loader2;
import com.meituan.android.pt.mtsuggestion.interfaces.RecyclerScrollListener;
import com.meituan.android.pt.mtsuggestion.interfaces.StringTransformer;
import com.meituan.android.pt.mtsuggestion.interfaces.SuggestionEventListener;
import com.meituan.android.pt.mtsuggestion.interfaces.SuggestionLoadedListener;
import com.meituan.android.pt.mtsuggestion.interfaces.ViewClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BridgeConfig {
    public static final String BRIDGE_PARAMS_KEY = "bridge_params_key";
    /**
     * Not read anywhere in this class. The Builder keeps its own slot, which build() consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ViewClickListener clickListener;
    public SuggestionLoadedListener loadedListener;
    public Loader2 loader;
    public SuggestionEventListener handler;
    public StringTransformer viewCallback;
    public RecyclerScrollListener tracker;

    public static class Builder {
        /**
         * This is the slot PatchProxy checks in build(). It is separate from the outer class's
         * field of the same name.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public ViewClickListener clickListener;
        public SuggestionLoadedListener loadedListener;
        public Loader2 loader;
        public SuggestionEventListener handler;
        public RecyclerScrollListener tracker;
        public StringTransformer viewCallback;

        /**
         * Each setter stores the reference exactly as given, null included, and returns this so
         * calls can chain. Calling a setter twice keeps the last value.
         */
        public Builder setHandler(SuggestionEventListener listener) {
            this.handler = listener;
            return this;
        }

        public Builder setClickListener(ViewClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setLoadedListener(SuggestionLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setViewCallback(StringTransformer transformer) {
            this.viewCallback = transformer;
            return this;
        }

        public Builder setTracker(RecyclerScrollListener listener) {
            this.tracker = listener;
            return this;
        }

        public Builder setLoader(Loader2 loader) {
            this.loader = loader;
            return this;
        }

        public BridgeConfig build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy.isSupport reports a handler for this call, accessDispatch produces
            // the result and none of the copying below runs.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8655087)) {
                return (BridgeConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8655087);
            }
            // Every build() returns a fresh object, so setter calls made afterwards do not change
            // configs already built. One builder can yield several configs that share the same
            // listener instances.
            BridgeConfig config = new BridgeConfig();
            config.clickListener = this.clickListener;
            config.loadedListener = this.loadedListener;
            config.viewCallback = this.viewCallback;
            config.loader = this.loader;
            config.handler = this.handler;
            config.tracker = this.tracker;
            return config;
        }
    }

    /**
     * With this public constructor a config can be made without the builder, starting with all six
     * references null.
     */
    public BridgeConfig() {
    }

    public SuggestionEventListener getHandler() {
        return this.handler;
    }

    public ViewClickListener getClickListener() {
        return this.clickListener;
    }

    public SuggestionLoadedListener getLoadedListener() {
        return this.loadedListener;
    }

    public StringTransformer getViewCallback() {
        return this.viewCallback;
    }

    public RecyclerScrollListener getTracker() {
        return this.tracker;
    }

    public Loader2 getLoader() {
        return this.loader;
    }
}
