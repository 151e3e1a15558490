/*
 * Shows a full-screen page over the device lock screen while an order is active, hosting either a
 * pickup fragment or a cabin-change fragment chosen by an int extra in the launching intent.
 * onCreate places the window over the keyguard, reads the order id, wires the swipe-to-unlock
 * layout, the clock and the arrow animation, registers one broadcast receiver and shows the
 * fragment. onNewIntent and the change-cabin broadcast run the fragment choice again. Exits
 * through finishWithCause first record a cause string in the LockScreenManager singleton, and each
 * lifecycle callback reports its state to the same singleton. Hosted fragments supply report
 * fields through ReportParamsProvider and can subscribe to swipe direction events through
 * addStateListener.
 */
package com.meituan.android.qcsc.business.lockscreen.ui;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.lockscreen.LockScreenManager;
import com.meituan.android.qcsc.business.lockscreen.ui.changecabin.LockScreenChangeCabinFragment;
import com.meituan.android.qcsc.business.lockscreen.ui.pickup.LockScreenPickupFragment;
import com.meituan.android.qcsc.business.lockscreen.widget.LockScreenSwipeLayout;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.PicassoDrawableTarget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 锁屏页面
 */
public class LockScreenActivity extends BaseActivity {

    /**
     * Checked at the top of each method: when PatchProxy reports support for the method's id, the
     * call is handed to accessDispatch and the method's own body is skipped, so nothing after that
     * check runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Broadcast actions handled by statusReceiver, registered together with the system time tick
     * in registerStatusReceiver.
     */
    public static final String ACTION_LOCK_SCREEN_FINISH = "com.meituan.android.qcsc.LOCK_SCREEN_FINISH";
    public static final String ACTION_CHANGE_CABIN = "com.meituan.android.qcsc.CHANGE_ACTION_CABIN";
    /**
     * Intent extra keys. EXTRA_LOCK_SCREEN_TYPE selects the fragment in showFragment,
     * EXTRA_ORDER_ID is required by checkOrderId, and the whole extras bundle is handed to the new
     * fragment as its arguments.
     */
    public static final String EXTRA_LOCK_SCREEN_TYPE = "extra_lock_screen_type";
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_DRIVER_ID = "extra_driver_id";
    public static final String EXTRA_LPN = "extra_lpn";
    public static final String EXTRA_CAR_COLOR = "extra_car_color";
    public static final String EXTRA_CAR_TYPE = "extra_car_type";
    public static final String EXTRA_CAR_ICON = "extra_car_icon";
    public static final String EXTRA_CHANGE_CABIN_INFO = "extra_change_cabin_info";

    /**
     * Cause strings stored through LockScreenManager.setFinishCause when the page closes; the
     * first and third constants hold the same text.
     */
    public static final String FINISH_CAUSE_NO_ORDER_LEGACY = "no_order";
    public static final String FINISH_CAUSE_DATA_TYPE_NONE = "finish_cause_data_type_none";
    public static final String FINISH_CAUSE_NO_ORDER = "no_order";
    public static final String FINISH_CAUSE_CHANGE_CABIN_TIMEOUT = "finish_cause_change_cabin_timeout";
    public static final String FINISH_CAUSE_CHANGE_CABIN_NO_DATA = "finish_cause_change_cabin_no_data";
    public static final String POLL_ORDER_ERROR = "poll_order_error";
    public static final String POLL_ORDER_STATUS = "poll_order_status";

    public static final String CAUSE_USER_TOUCH_UNLOCK = "user_touch_unlock";
    public static final String CAUSE_USER_LEAVE_HINT = "user_leave_hint";
    public static final String BROADCAST_ORDER_STATUS = "broadcast_order_status";

    /**
     * These tags also serve as state: showFragment, buildReportParams and the finish broadcast
     * look fragments up by tag to learn which one is showing.
     */
    public static final String FRAGMENT_TAG_PICKUP = "lockscreen_pickup_fragment";
    public static final String FRAGMENT_TAG_CHANGE_CABIN = "lockscreen_changecabin_fragment";

    /**
     * Values of EXTRA_LOCK_SCREEN_TYPE. A missing extra reads as TYPE_NONE, and any value other
     * than 1 or 2 closes the page in showFragment.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PICKUP = 1;
    public static final int TYPE_CHANGE_CABIN = 2;

    /**
     * Marker for the int lock-screen type values, kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LockScreenType {

    }

    public @interface FinishCause {

    }

    /**
     * Read from EXTRA_ORDER_ID in checkOrderId; a null or empty value closes the page with
     * FINISH_CAUSE_NO_ORDER.
     */
    public String orderId;

    public TextView timeView;
    public TextView dateView;

    /**
     * Target for the background image that initViews loads asynchronously.
     */
    public ViewGroup backgroundView;

    /**
     * Taken from the arrow image's drawable. It is started in onResume and stopped in onPause, so
     * it runs only while the page is in the foreground.
     */
    public AnimationDrawable arrowAnimation;

    public BroadcastReceiver statusReceiver;

    public String extraInfo;

    public SimpleDateFormat timeFormat;
    public SimpleDateFormat dateFormat;

    /**
     * Swipe direction subscribers notified from initViews' state listener. Because this is a
     * HashSet, adding the same listener twice keeps one entry, and the order of notification is
     * not fixed.
     */
    public Set<LockScreenSwipeLayout.OnSwipeListener> stateListeners;

    public LockScreenActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4448338)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4448338);
            return;
        }
        // Created once in the constructor so that the instance registered in onCreate is the same
        // one unregistered in onDestroy.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A finish request closes the page only while the pickup fragment is attached; it
                // is ignored while the cabin-change fragment is showing. The source string embeds
                // the manager's current order status.
                if (ACTION_LOCK_SCREEN_FINISH.equals(intent.getAction())) {
                    if (null != getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PICKUP)) {
                        String source = "BroadcastReceiver_FINISH_ACTION_"
                                + LockScreenManager.getInstance().getOrderStatus();
                        finishWithCause(source, BROADCAST_ORDER_STATUS);
                    }
                } else if (ACTION_CHANGE_CABIN.equals(intent.getAction())) {
                    // setIntent must come before showFragment, which builds the fragment's
                    // arguments from getIntent() rather than from its parameter.
                    setIntent(intent);
                    showFragment(intent);
                } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    // The system sends ACTION_TIME_TICK once a minute, which keeps the clock
                    // current while the page stays up.
                    updateClock();
                }
            }
        };
        extraInfo = "";
        timeFormat = new SimpleDateFormat("", Locale.getDefault());
        dateFormat = new SimpleDateFormat("", Locale.getDefault());
        stateListeners = new HashSet<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 6490431)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 6490431);
            return;
        }
        super.onCreate(bundle);
        // Each lifecycle step is reported to the manager. On create and destroy, refreshState is
        // also called.
        LockScreenManager.getInstance().setLifecycleState(LockScreenManager.LifecycleState.ONCREATE);
        LockScreenManager.getInstance().refreshState();
        // Runs before setContentView, so the page is allowed over the keyguard before the layout
        // is attached.
        showOverLockscreen();
        setContentView(AppResources.LayoutRes2.qcsc_lock_screen_activity);
        lockPortrait();
        ActivityUtils.initWindow(this);
        // checkOrderId may call finish(), which only schedules teardown. The setup steps below
        // still run for that instance.
        checkOrderId();
        initViews();
        registerStatusReceiver();
        // On recreation the fragment manager restores the saved fragment itself, so a fragment is
        // added only on first creation.
        if (null == bundle) {
            showFragment(getIntent());
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3350351)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3350351);
            return;
        }
        super.onDestroy();
        LockScreenManager.getInstance().setLifecycleState(LockScreenManager.LifecycleState.ONDESTROY);
        LockScreenManager.getInstance().refreshState();
        // Pairs with registerStatusReceiver in onCreate; a receiver left registered would leak the
        // activity.
        unregisterStatusReceiver();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 4125459)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 4125459);
            return;
        }
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls, including the fragment arguments
        // in showFragment, see its extras.
        setIntent(intent);
        showFragment(intent);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10254678)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10254678);
            return;
        }
        super.onPause();

        LockScreenManager.getInstance().setLifecycleState(LockScreenManager.LifecycleState.ONPAUSE);
        stopArrowAnimation();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16422947)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16422947);
            return;
        }
        super.onResume();

        LockScreenManager.getInstance().setLifecycleState(LockScreenManager.LifecycleState.ONRESUME);
        // Refreshes the clock at once on return, because the next TIME_TICK arrives only at the
        // next minute boundary.
        updateClock();
        startArrowAnimation();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6556361)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6556361);
            return;
        }
        LockScreenManager.getInstance().setLifecycleState(LockScreenManager.LifecycleState.ONSTART);
        LxReporter.onPageStart(this, "");
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6275489)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6275489);
            return;
        }
        super.onStop();

        LockScreenManager.getInstance().setLifecycleState(LockScreenManager.LifecycleState.ONSTOP);
        LxReporter.onPageStop(this, "");
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onUserLeaveHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12445187)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12445187);
            return;
        }
        super.onUserLeaveHint();

        // The platform calls this when the user navigates away, for example with Home, but not
        // when another activity such as an incoming call interrupts. The page closes instead of
        // staying in the background.
        finishWithCause("onUserLeaveHint", CAUSE_USER_LEAVE_HINT);
    }

    public void finishWithCause(final String from, @FinishCause final String cause) {
        if (PatchProxy.isSupport(new Object[]{from, cause}, this, changeQuickRedirect, 176025)) {
            PatchProxy.accessDispatch(new Object[]{from, cause}, this, changeQuickRedirect, 176025);
            return;
        }
        // The cause is stored before finish(), so the manager already holds it when onDestroy
        // reports ONDESTROY and calls refreshState.
        LockScreenManager.getInstance().setFinishCause(cause);

        finish();
        // Zero animation resources suppress the closing transition.
        overridePendingTransition(0, 0);
    }

    public final void checkOrderId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 841278)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 841278);
            return;
        }
        Intent intent = getIntent();
        if (null != intent) {
            orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        }
        // Covers a null intent, a missing extra and an empty string alike.
        if (TextUtils.isEmpty(orderId)) {
            finishWithCause("", FINISH_CAUSE_NO_ORDER);
        }
    }

    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14791047)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14791047);
            return;
        }
        LockScreenSwipeLayout lockScreenSwipeLayout = (LockScreenSwipeLayout) findViewById(
                AppResources.IdRes2.qcsc_lock_screen_swipe_layout);
        // A completed swipe reports result 1 and closes the page as a user unlock. A failed swipe
        // reports result 0 and leaves the page open. Both use the active fragment's report
        // parameters.
        lockScreenSwipeLayout.setOnSwipeListener(new LockScreenSwipeLayout.SwipeResultListener() {
            @Override
            public void onSwipeSuccess() {
                Map<String, Object> map = buildReportParams();
                map.put("result", 1);
                LxReporter.reportEvent(null, "", map, "");
                finishWithCause("onSwipeSuccess", CAUSE_USER_TOUCH_UNLOCK);
            }

            @Override
            public void onSwipeFailure() {
                Map<String, Object> map = buildReportParams();
                map.put("result", 0);
                LxReporter.reportEvent(null, "", map, "");
            }
        });
        // Direction events are fanned out to every listener that fragments registered through
        // addStateListener.
        lockScreenSwipeLayout.setOnSwipeStateListener(new LockScreenSwipeLayout.OnSwipeListener() {
            @Override
            public void onSwipeLeft() {
                for (LockScreenSwipeLayout.OnSwipeListener item : stateListeners) {
                    item.onSwipeLeft();
                }
            }

            @Override
            public void onSwipeRight() {
                for (LockScreenSwipeLayout.OnSwipeListener item : stateListeners) {
                    item.onSwipeRight();
                }
            }
        });
        timeView = (TextView) findViewById(AppResources.IdRes2.qcsc_lock_screen_time);
        dateView = (TextView) findViewById(AppResources.IdRes2.qcsc_lock_screen_date);
        backgroundView = (ViewGroup) findViewById(AppResources.IdRes2.qcsc_lock_screen_bg);

        ImageView arrowImageView = (ImageView) findViewById(
                AppResources.IdRes2.qcsc_lock_screen_sliding_arrow);
        // The cast requires the arrow image's drawable in the layout to be an AnimationDrawable.
        arrowAnimation = (AnimationDrawable) arrowImageView.getDrawable();
        // The load completes asynchronously; the callback checks backgroundView before using it.
        Picasso.with(this).load(
                "qcsc_lock_screen_bg.png").into(
                new PicassoDrawableTarget() {
                    @Override
                    public void onResourceReady(PicassoDrawable drawable, Picasso.LoadedFrom from) {
                        if (backgroundView != null) {
                            backgroundView.setBackground(drawable);
                        }
                    }
                });
    }

    public final void updateClock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16340624)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16340624);
            return;
        }
        // Precondition: initViews must already have set timeView and dateView, which onCreate
        // ensures before onResume or any TIME_TICK can call this.
        Calendar now = Calendar.getInstance();
        String timeString = timeFormat.format(now.getTime());
        String dateString = dateFormat.format(now.getTime());
        timeView.setText(timeString);
        dateView.setText(dateString);
    }

    public final void registerStatusReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1739345)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1739345);
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOCK_SCREEN_FINISH);
        filter.addAction(ACTION_CHANGE_CABIN);
        filter.addAction(Intent.ACTION_TIME_TICK);

        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it; earlier versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
    }

    public final void unregisterStatusReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2308274)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2308274);
            return;
        }
        unregisterReceiver(statusReceiver);
    }

    public final void showFragment(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 8723197)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 8723197);
            return;
        }
        // TYPE_PICKUP or TYPE_CHANGE_CABIN adds the matching fragment; every other value,
        // including a missing extra, finishes the page.
        @LockScreenType int type = intent.getIntExtra(EXTRA_LOCK_SCREEN_TYPE, TYPE_NONE);
        if (type == TYPE_PICKUP) {
            // The tag lookup leaves an already showing fragment of the same type untouched, so
            // repeated intents do not reset it. A different type replaces whatever occupies the
            // content container.
            if (null == getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PICKUP)) {
                Fragment fragment = new LockScreenPickupFragment();
                fragment.setArguments(getIntent().getExtras());
                // commitAllowingStateLoss allows this to run from the receiver or onNewIntent
                // after state has been saved; the change may then be lost if the activity is
                // recreated.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(AppResources.IdRes2.qcsc_lock_screen_content, fragment,
                                 FRAGMENT_TAG_PICKUP)
                        .commitAllowingStateLoss();
            }
        } else if (type == TYPE_CHANGE_CABIN) {
            if (null == getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHANGE_CABIN)) {
                Fragment fragment = new LockScreenChangeCabinFragment();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(AppResources.IdRes2.qcsc_lock_screen_content, fragment,
                                 FRAGMENT_TAG_CHANGE_CABIN)
                        .commitAllowingStateLoss();
            }
        } else {
            // Reached for TYPE_NONE, a missing extra or any unknown value.
            finishWithCause("LOCK_SCREEN_TYPE_NONE", FINISH_CAUSE_DATA_TYPE_NONE);
        }
    }

    public final void showOverLockscreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6843036)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6843036);
            return;
        }
        // From API 27, setShowWhenLocked at the activity level is used. With a secure lock the
        // keyguard stays in place and the page is drawn over it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(
                    Context.KEYGUARD_SERVICE);
            if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
                //设备未设置安全锁时,直接解除键盘锁
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            // Before API 27 the window flags both show the page over the keyguard and ask the
            // system to dismiss it.
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    /**
     * Fragments subscribe here for swipe left and right events and unsubscribe with
     * removeStateListener. The set lives as long as the activity.
     */
    public void addStateListener(LockScreenSwipeLayout.OnSwipeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 7044597)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 7044597);
            return;
        }
        stateListeners.add(listener);
    }

    public void removeStateListener(LockScreenSwipeLayout.OnSwipeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 12008481)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 12008481);
            return;
        }
        stateListeners.remove(listener);
    }

    public final void startArrowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4563275)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4563275);
            return;
        }
        if (null != arrowAnimation) {
            arrowAnimation.start();
        }
    }

    public final void stopArrowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14135652)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14135652);
            return;
        }
        if (null != arrowAnimation) {
            arrowAnimation.stop();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void lockPortrait() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13486012)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13486012);
            return;
        }
        // API 26 alone keeps its current orientation; every other level is forced to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * When both tags are found, the pickup fragment wins. The casts require each hosted fragment
     * to implement ReportParamsProvider. With neither fragment present, an empty HashMap is
     * returned, so callers can still add the result key.
     */
    public final Map<String, Object> buildReportParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1378554)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1378554);
        }
        Fragment pickupFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PICKUP);
        Fragment changeCabinFragment =
                getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHANGE_CABIN);
        ReportParamsProvider provider = null;
        if (pickupFragment != null) {
            provider = (ReportParamsProvider) pickupFragment;
        } else if (changeCabinFragment != null) {
            provider = (ReportParamsProvider) changeCabinFragment;
        }
        Map<String, Object> result =
                provider == null ? new HashMap<String, Object>() : provider.getReportParams();
        return result;
    }


}
