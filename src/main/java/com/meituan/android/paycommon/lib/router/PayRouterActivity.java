/*
 * Base activity that forwards result, back-press, pause, resume, focus, save and destroy events to
 * an optional RouterManager. For each event it looks up a matching service interface from the
 * manager. While routerManager is null, every override behaves like the parent activity. onDestroy
 * tears the manager down and clears the field, so later callbacks skip routing.
 */
package com.meituan.android.paycommon.lib.router;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.pay.base.container.ActivityResultHelper;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.payrouter.remake.base.ActivityResultListener;
import com.meituan.android.payrouter.remake.base.BackPressListener;
import com.meituan.android.payrouter.remake.base.PauseCallback;
import com.meituan.android.payrouter.remake.base.ResumeCallback;
import com.meituan.android.payrouter.remake.base.WindowFocusCallback;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;
import com.meituan.android.privacy.aop.PrivacyAop;

public abstract class PayRouterActivity extends PayBaseActivity {

    /**
     * Subclasses assign this; null means no routing, and onDestroy sets it back to null after
     * destroying it.
     */
    public RouterManager routerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The PrivacyAop before/after calls bracket all result handling, including both the router
        // listener and the ActivityResultHelper dispatch.
        PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        if (routerManager != null) {
            ActivityResultListener listener = routerManager.getService(ActivityResultListener.class);
            listener.onActivityResult(requestCode, resultCode, data);
        }
        ActivityResultHelper.postActivityResult(this, requestCode, resultCode, data);
        PrivacyAop.afterActivityResult();
    }

    @Override
    public void onBackPressed() {
        if (routerManager != null) {
            BackPressListener listener = routerManager.getService(BackPressListener.class);
            // A true return means the router consumed the press, so the result-flag check and
            // default back handling are both skipped.
            if (listener.onBackPressed()) {
                return;
            }
        }

        // When a result flag is recorded for this activity, the default back behaviour is skipped
        // as well.
        boolean hasResult = ActivityResultHelper.queryResultFlag(this);
        if (!hasResult) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (routerManager != null) {
            // The router is destroyed before super.onDestroy, and the field is nulled so any later
            // callback finds no router.
            routerManager.onDestroy();
            routerManager = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume reach the router only after the framework's own handling, unlike
        // destroy, where the router goes first.
        if (routerManager != null) {
            PauseCallback pauseCallback = routerManager.getService(PauseCallback.class);
            pauseCallback.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (routerManager != null) {
            ResumeCallback resumeCallback = routerManager.getService(ResumeCallback.class);
            resumeCallback.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (routerManager != null) {
            routerManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (routerManager != null) {
            WindowFocusCallback windowFocusCallback = routerManager.getService(WindowFocusCallback.class);
            windowFocusCallback.onWindowFocusChanged(hasFocus);
        }
    }
}
