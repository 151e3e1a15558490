/*
 * Keeps a hybrid page's container hidden until the page reports ready, and enforces a load timeout
 * with a retry dialog. onCreate reads the refresh flag and both timeouts from the launching
 * Intent, hides the container, arms the first timeout and subscribes to ReadyListener. If onReady
 * comes first, pending timeouts are cancelled, any dialog is dismissed, progress is hidden, the
 * container is shown and a success event with the attempt count is reported. If a timeout fires
 * first, the user gets the refresh dialog, or the activity finishes with RESULT_CODE_CANCEL. Each
 * refresh asks the fragment to reload, raises and persists loadCount, and arms reloadTimeout on a
 * single main-looper Handler.
 */
package com.meituan.android.pay.common.component.container.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.neohybrid.util.ContainerVisibility;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.common.activity.PayActivity;
import com.meituan.android.pay.common.component.container.observable.CallbackListener;
import com.meituan.android.pay.common.component.container.observable.ReadyListener;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.dialog.builder;
import com.meituan.android.paybase.dialog.DialogActions;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.utils.PayCommonStaticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class HybridBusinessAdapter extends BusinessAdapter implements ReadyListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Load attempts so far: 1 for the first load, plus one per refresh; it gates the cancel button
     * and is persisted and reported.
     */
    public int loadCount;
    /**
     * Milliseconds before the first load counts as failed, from the load_timeout extra (default
     * 8000).
     */
    public long loadTimeout;
    /**
     * Milliseconds before each reload counts as failed, from the reload_timeout extra (default
     * 5000).
     */
    public long reloadTimeout;
    /**
     * When true, a first-load timeout shows the refresh dialog instead of finishing; comes from
     * the open_refresh extra (default false).
     */
    public boolean openRefresh;
    /**
     * Latest dialog built by showLoadFailDialog, kept so onReady and onDestroy can dismiss it.
     */
    public Dialog dialog;
    /**
     * Main-looper handler holding every pending timeout runnable, so timeouts run on the UI thread
     * where the dialog and progress calls are made.
     */
    public Handler handler;

    public HybridBusinessAdapter(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        if (PatchProxy.isSupport(new Object[]{activity, fragment}, this, changeQuickRedirect, 15277443)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment}, this, changeQuickRedirect, 15277443);
            return;
        }
        // The initial load is attempt 1, so the first refresh makes it 2, and the cancel button
        // first shows after the second refresh (count 3).
        loadCount = 1;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Type string that createAdapter compares against to choose this class.
     */
    static final String HYBRID_BUSINESS = "hybridBusiness";

    /**
     * Shared-storage key under which saveLoadCount writes the current attempt count.
     */
    private static final String KEY_LOAD_COUNT_PREFIX = "hybrid_business_invocation_load_count";
    private static final String KEY_TTI_START_TIME = "tti_start_time";
    private static final String KEY_OPEN_REFRESH = "open_refresh";
    private static final String KEY_LOAD_TIMEOUT = "load_timeout";
    private static final String KEY_RELOAD_TIMEOUT = "reload_timeout";

    private static final String KEY_SCENE = "scene";
    private static final String KEY_URL = "url";
    private static final String KEY_CONTAINER = "container";
    private static final String KEY_LOAD_COUNT = "load_count";
    private static final String KEY_FIRST_DURATION = "first_duration";
    private static final String LX_COMMON_PAY_HYBRID_BUSINESS_SUCCESS = "b_pay_hybrid_business_invocation_success_sc";

    /**
     * Result code set whenever the screen is left by cancelling or by a failed first load without
     * refresh.
     */
    private static final int RESULT_CODE_CANCEL = 703711;

    private void onRefreshClicked(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, 5119557)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, 5119557);
            return;
        }
        PayLogger.info("HybridBusinessInvocationLauncher 点击刷新弹窗 刷新 按钮");
        startReload();
    }

    /**
     * Leaves the screen with RESULT_CODE_CANCEL; it is reachable only through the negative button,
     * which exists only when loadCount is 3 or more.
     */
    private void onCancelClicked(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, 12392308)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, 12392308);
            return;
        }
        PayLogger.info("HybridBusinessInvocationLauncher 点击刷新弹窗 取消 按钮");
        getActivity().setResult(RESULT_CODE_CANCEL);
        getActivity().finish();
    }

    /**
     * Runs loadTimeout ms after startLoadTimeout unless onReady or onDestroy cleared the handler
     * first; the activity check skips UI work on a screen that is already going away.
     */
    private void handleLoadTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1092146)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1092146);
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // With refresh enabled the user may retry; without it the first failure shows a message
        // and ends the screen with RESULT_CODE_CANCEL.
        if (openRefresh) {
            hideProgress2();
            showLoadFailDialog();
        } else {
            DialogUtils.showMessage(activity, "页面加载失败，请稍后再试");
            activity.setResult(RESULT_CODE_CANCEL);
            activity.finish();
        }
    }

    /**
     * Unlike the first-load case, this always offers the dialog again, whatever openRefresh is; in
     * this class a reload starts only from the dialog's refresh button.
     */
    private void handleReloadTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6665939)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6665939);
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        hideProgress2();
        showLoadFailDialog();
    }

    public final void showLoadFailDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15004984)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15004984);
            return;
        }
        // Every call builds a new dialog and overwrites the dialog field, so only the latest one
        // is dismissed later.
        DialogActions.Builder d1 = new builder.ActivityDialogBuilder(getActivity());
        d1.setTitle("提示")
                .setMessage("页面加载失败，请检查网络连接，可点击刷新重试。")
                .setPositiveButton("刷新", (dialog) -> onRefreshClicked(dialog));
        // the cancel button only appears from the third load attempt on
        if (loadCount >= 3) {
            d1.setNegativeButton("取消", (dialog) -> onCancelClicked(dialog));
        }
        dialog = d1.build();
        dialog.show();
    }

    /**
     * Called from onCreate: it shows progress, persists loadCount (still 1 there) and arms the
     * first-load timeout.
     */
    public final void startLoadTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10510012)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10510012);
            return;
        }
        showProgress();
        saveLoadCount();
        handler.postDelayed(() -> handleLoadTimeout(), loadTimeout);
    }

    /**
     * The fragment is asked to reload before progress and the new timeout start, and loadCount is
     * raised before it is saved, so storage holds the new attempt number; for example, 1 becomes 2
     * on the first refresh.
     */
    public final void startReload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14296427)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14296427);
            return;
        }
        Fragment fragment = getFragment();
        // A fragment that does not implement CallbackListener is not asked to reload, but
        // progress, the count and the timeout still proceed.
        if (fragment instanceof CallbackListener) {
            ((CallbackListener) fragment).onCallback();
        }
        showProgress();
        loadCount++;
        saveLoadCount();
        handler.postDelayed(() -> handleReloadTimeout(), reloadTimeout);
    }

    /**
     * Delivered through the ReadyListener subscription made in onCreate.
     */
    @Override
    public void onReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4443823)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4443823);
            return;
        }
        Activity activity = getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            // Clearing callbacks first keeps a timeout from showing the fail dialog after the page
            // has already loaded.
            cancelPendingCallbacks();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            hideProgress2();
            // Reverses the HIDE applied in onCreate.
            ContainerVisibility.setVisibility((FrameLayout) activity.findViewById(R.id.container), ContainerVisibility.Visibility.SHOW);
            reportLoadSuccess();
        }
    }

    /**
     * super.onCreate runs first, so the helper sees creation before this adapter reads the intent
     * and starts the timeout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6497667)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6497667);
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        openRefresh = intent.getBooleanExtra(KEY_OPEN_REFRESH, false);
        loadTimeout = intent.getLongExtra(KEY_LOAD_TIMEOUT, 8000);
        reloadTimeout = intent.getLongExtra(KEY_RELOAD_TIMEOUT, 5000);
        ContainerVisibility.setVisibility((FrameLayout) getActivity().findViewById(R.id.container), ContainerVisibility.Visibility.HIDE);
        startLoadTimeout();
        // Subscribes this adapter to ReadyListener events on the activity's registry, which is
        // what leads to onReady.
        ObservableRegistry.ofExisting(getActivity()).observe(ReadyListener.class, this, this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12862428)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12862428);
            return;
        }
        // Timeouts and the dialog are cleared before the base teardown, so no delayed runnable
        // touches a destroyed activity and no dialog window outlives it.
        cancelPendingCallbacks();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The host must be a PayActivity, because the cast throws ClassCastException otherwise; a null
     * activity is skipped.
     */
    public final void hideProgress2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12554041)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12554041);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((PayActivity) activity).hideProgress();
        }
    }

    public final void saveLoadCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6673017)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6673017);
            return;
        }
        if (getActivity() != null) {
            // Writes the same key on every attempt, so storage holds only the latest count, as a
            // decimal string.
            StorageUtil.putSharedValue(getActivity(), KEY_LOAD_COUNT_PREFIX, String.valueOf(loadCount), 0);
        }
    }

    /**
     * Sends one custom event carrying scene, url and container copied from the intent (null when
     * an extra is absent), plus loadCount.
     */
    public final void reportLoadSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15788183)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15788183);
            return;
        }
        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            Map<String, Object> valLab = new HashMap<>();
            valLab.put(KEY_SCENE, intent.getStringExtra(KEY_SCENE));
            valLab.put(KEY_URL, intent.getStringExtra(KEY_URL));
            valLab.put(KEY_CONTAINER, intent.getStringExtra(KEY_CONTAINER));
            valLab.put(KEY_LOAD_COUNT, loadCount);
            long ttiStartTime = intent.getLongExtra(KEY_TTI_START_TIME, 0);
            // The first-load duration is added only when the page became ready on attempt 1 and a
            // start time was passed; for example, a start of 1000 and now at 3500 reports 2500.
            // After any refresh the field is left out.
            if (loadCount == 1 && ttiStartTime > 0) {
                valLab.put(KEY_FIRST_DURATION, System.currentTimeMillis() - ttiStartTime);
            }
            PayCommonStaticsUtils.reportCustomEvent(LX_COMMON_PAY_HYBRID_BUSINESS_SUCCESS, valLab);
        }
    }

    /**
     * Has the same PayActivity requirement as hideProgress2.
     */
    public final void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8067467)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8067467);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((PayActivity) activity).showProgress(false, PayBaseActivity.PayMode.HELLO_PAY, null);
        }
    }

    /**
     * Passing null removes every pending runnable and message on this handler, which covers both
     * load and reload timeouts.
     */
    public final void cancelPendingCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5919811)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5919811);
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }
}
