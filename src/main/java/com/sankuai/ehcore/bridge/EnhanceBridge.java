package com.sankuai.ehcore.bridge;

import com.sankuai.ehcore.module.core.EnhanceView;

/**
 * The page's calls on its enhance cover, run on the cover and answered through a callback.
 */
public class EnhanceBridge {

    public interface BridgeCallback<T> {
        void onSuccess(T t);

        void onError();
    }

    public static void show(EnhanceView view, BridgeCallback<Void> callback) {
        if (view == null) {
            callback.onError();
            return;
        }
        view.show();
        callback.onSuccess(null);
    }

    /** Moves the cover to step. */
    public static void trans(EnhanceView view, int step, BridgeCallback<Void> callback) {
        if (view == null || step < 0) {
            callback.onError();
            return;
        }
        view.trans(step);
        callback.onSuccess(null);
    }

    /** The transition is over: the cover goes away after delayMillis. */
    public static void trans(EnhanceView view, int delayMillis, boolean useAnimation, BridgeCallback<Void> callback) {
        if (view == null || view.completed) {
            callback.onError();
            return;
        }
        view.complete(delayMillis, useAnimation);
        callback.onSuccess(null);
    }
}
