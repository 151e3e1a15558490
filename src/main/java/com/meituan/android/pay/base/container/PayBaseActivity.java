/*
 * AppCompat base activity that forwards its Android callbacks to LifecycleHelper events for this
 * host and to ObservableRegistry observers. Each platform callback calls one LifecycleHost method
 * that sends one event. onCreate goes through releaseResources (create), onStart through
 * cancelRequests (start), onResume through onSaveState (resume), onPause through onLoadComplete
 * (pause), and onStop through clearObservers (stop). onSaveInstanceState goes through
 * onActivityResult2, and onDestroy goes through onLifecycleDestroyed. getLifecycle also returns
 * LifecycleHelper's lifecycle. Back presses, focus changes and activity results go to registered
 * observers, and fields of the concrete subclass are saved and restored through
 * InstanceStateUtils.
 */
package com.meituan.android.pay.base.container;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.pay.base.compat.ActivityUtils.ActivityAdapter;
import com.meituan.android.pay.base.compat.ActivityUtils.UiHelper;
import com.meituan.android.pay.base.staticis.StatisReporter;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleHelper;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleHost;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;
import com.meituan.android.pay.base.utils.observable.interfaces.BackPressHandler;
import com.meituan.android.pay.base.utils.observable.interfaces.ObservableActivity;
import com.meituan.android.pay.base.utils.observable.interfaces.WindowFocusListener;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.utils.InstanceStateUtils;

public abstract class PayBaseActivity extends AppCompatActivity implements LifecycleHost, ObservableActivity,
        BackPressHandler, WindowFocusListener {

    @Override
    public void onBackPressed() {
        if (onBackPressed2()) return;
        try {
            super.onBackPressed();
        } catch (Exception e) {
            StatisReporter.reportException(e);
            finish();
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // PayConfig is initialised and the common theme applied before super.onCreate. Every step
        // after that runs once the platform has created the activity.
        PayConfig.getInstance().init();
        UiHelper.applyCommonTheme(this);
        super.onCreate(savedInstanceState);
        // The create event is sent before the registry entry exists and before saved fields are
        // restored.
        releaseResources();
        ObservableRegistry.of(this);
        ActivityAdapter.fixOrientation(this);
        ActivityAdapter.setupActionBar(this);
        // getClass() makes the concrete subclass, not this base class, the target of the restore.
        InstanceStateUtils.restore(this, getClass(), savedInstanceState);
        StatisReporter.reportScheme(getIntent());
    }

    @Override
    public void onDestroy() {
        // Observers are dropped and the destroy event is sent before super.onDestroy runs.
        ObservableRegistry.destroyQuietly(this);
        onLifecycleDestroyed();
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The save-state event is sent after the platform has written its own state and before the
        // subclass fields are saved into outState.
        onActivityResult2();
        InstanceStateUtils.save(this, getClass(), outState);
    }

    @CallSuper
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ObservableRegistry.ofExisting(this).observersOf(ActivityResultListener.class)
                .dispatch(listener -> listener.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onPause() {
        super.onPause();
        onLoadComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        onSaveState();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        cancelRequests();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        clearObservers();
    }

    @CallSuper
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ObservableRegistry.ofExisting(this).observersOf(WindowFocusListener.class)
                .dispatch(listener -> listener.onWindowFocusChanged(hasFocus));
    }

    @Override
    public boolean onBackPressed2() {
        // The BackPressHandler observers' answers are reduced by ResultExtractor.INSTANCE. A true
        // result makes onBackPressed skip the default back action.
        return ObservableRegistry.ofExisting(this).observersOf(BackPressHandler.class).collect(ResultExtractor.INSTANCE);
    }

    @Override
    public void clearObservers() {
        LifecycleHelper.dispatchStop(this);
    }

    @Override
    public void onLifecycleDestroyed() {
        LifecycleHelper.dispatchDestroy(this);
    }

    @Override
    public void onRestoreState() {
        LifecycleHelper.notifyLifecycle(this);
    }

    @Override
    public void onSaveState() {
        LifecycleHelper.dispatchResume(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Lifecycle getLifecycle() {
        // Returns the lifecycle that LifecycleHelper keeps for this host, in place of the one
        // AppCompatActivity provides.
        return LifecycleHelper.getLifecycle(this);
    }

    @Override
    public void onActivityResult2() {
        LifecycleHelper.dispatchSaveInstanceState(this);
    }

    @Override
    public void bindLifecycleOwner(android.arch.lifecycle.LifecycleOwner target) {
        LifecycleHelper.bind(this, target);
    }

    @Override
    public void releaseResources() {
        LifecycleHelper.dispatchCreate(this);
    }

    @Override
    public android.arch.lifecycle.LifecycleRegistry getLifecycleRegistry() {
        // Returns LifecycleHelper's host registry for this activity, which is separate from the
        // call that getLifecycle makes.
        return LifecycleHelper.getHostLifecycle(this);
    }

    @Override
    public void onLoadComplete() {
        LifecycleHelper.dispatchPause(this);
    }

    @Override
    public void cancelRequests() {
        LifecycleHelper.dispatchStart(this);
    }

    /**
     * Calls the given listener directly with the result arguments, without going through
     * ObservableRegistry.
     */
    public static void forwardActivityResult(int requestCode, int resultCode, Intent data, ActivityResultListener listener) {
        listener.onActivityResult(requestCode, resultCode, data);
    }

    public static void forwardWindowFocusChanged(boolean hasFocus, WindowFocusListener listener) {
        listener.onWindowFocusChanged(hasFocus);
    }
}
