/*
 * Activity base that turns back presses, window focus changes and activity results into calls on
 * observers that ObservableRegistry holds for this activity. onCreate calls
 * ObservableRegistry.of(this) before any callback looks the activity up with ofExisting, and
 * onDestroy calls destroyQuietly after the platform teardown. A back press first asks the
 * BackPressHandler observers, and the platform default runs only when they do not report it
 * handled.
 */
package com.meituan.android.pay.base.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.meituan.android.pay.base.compat.ActivityUtils.UiHelper;
import com.meituan.android.pay.base.staticis.StatisReporter;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;
import com.meituan.android.pay.base.utils.observable.interfaces.BackPressHandler;
import com.meituan.android.pay.base.utils.observable.interfaces.WindowFocusListener;

/**
 * 该类适配业务的 Activity，子类即可使用 {@code observersOf} 分发事件给注册的对应的 Observer 来回调对应的方法
 */
public abstract class PayAdapterActivity extends com.meituan.android.paybase.common.activity.PayBaseActivity
        implements BackPressHandler, WindowFocusListener, ActivityResultListener {

    @Override
    public void onBackPressed() {
        // A true result means an observer handled the press, and the default back action is
        // skipped.
        if (onBackPressed2()) return;
        try {
            super.onBackPressed();
        } catch (Exception e) {
            // If the default back handling throws, the exception is reported and the activity
            // finishes instead of propagating it.
            StatisReporter.reportException(e);
            finish();
        }
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObservableRegistry.of(this);
        UiHelper.disableTransition(this);
        UiHelper.setTransparentBackground(this);
        UiHelper.hideActionBar(this);
    }

    @CallSuper
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each ActivityResultListener observer gets the same request code, result code and Intent
        // after the platform has handled the result.
        ObservableRegistry.ofExisting(this).observersOf(ActivityResultListener.class)
                .dispatch(listener -> {
                    new StringBuilder().append("onActivityResult: ").append(data);
                    listener.onActivityResult(requestCode, resultCode, data);
                });
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        ObservableRegistry.destroyQuietly(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ObservableRegistry.ofExisting(this).observersOf(WindowFocusListener.class)
                .dispatch(listener -> listener.onWindowFocusChanged(hasFocus));
    }

    @Override
    public boolean onBackPressed2() {
        // The answers from the BackPressHandler observers are reduced by ResultExtractor.INSTANCE
        // into the one flag that onBackPressed checks.
        return ObservableRegistry.ofExisting(this).observersOf(BackPressHandler.class).collect(ResultExtractor.INSTANCE);
    }

    /**
     * Calls the given listener directly with the result arguments, without going through the
     * registry.
     */
    public static void forwardActivityResult(Intent data, int requestCode, int resultCode, ActivityResultListener listener) {
        listener.onActivityResult(requestCode, resultCode, data);
    }

    public static void forwardWindowFocusChanged(boolean hasFocus, WindowFocusListener listener) {
        listener.onWindowFocusChanged(hasFocus);
    }
}
