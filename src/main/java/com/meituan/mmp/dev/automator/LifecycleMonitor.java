/*
 * Reports, through OnChangeListener, each change in the app id of the resumed screen. start and
 * stop register and unregister it with the Application reached through getApplicationContext, and
 * do nothing when that context is not an Application. Only onActivityResumed acts: currentAppId
 * holds the last reported id, so resuming several screens of the same app gives one callback.
 */
package com.meituan.mmp.dev.automator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Watches the app's screens and tells its listener when a mini program's screen of another app
 * comes to the front. A screen names its app by the intent's "appId" extra, or else the "appId"
 * query of the intent's uri, as the container screens read it.
 */
public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    public interface OnChangeListener {
        void onChange(String appId);
    }

    private static final String KEY_APP_ID = "appId";

    private OnChangeListener listener;
    /**
     * The last id given to the listener; null until the first report and never reset.
     */
    private String currentAppId;

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
        }
    }

    public void stop(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).unregisterActivityLifecycleCallbacks(this);
        }
    }

    static String getAppId(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        // The extra wins; the uri query is read only when the extra is missing or empty.
        String appId = intent.getStringExtra(KEY_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            Uri uri = intent.getData();
            // Uri.getQueryParameter throws UnsupportedOperationException on opaque uris such as
            // "mailto:x", hence the hierarchical check.
            if (uri != null && uri.isHierarchical()) {
                appId = uri.getQueryParameter(KEY_APP_ID);
            }
        }
        return appId;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String appId = getAppId(activity);
        // Screens without an id leave currentAppId unchanged, so the sequence A, plain screen, A
        // reports A once, while A, B, A reports three times.
        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, currentAppId)) {
            return;
        }
        currentAppId = appId;
        // currentAppId is updated even without a listener, so a listener set later is not told
        // about the app already in front.
        if (listener != null) {
            listener.onChange(appId);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
