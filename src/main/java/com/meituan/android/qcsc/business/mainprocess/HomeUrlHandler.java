/*
 * Routes the data URI of the host activity's intent to a screen. handleIntent reads the originPath
 * query parameter and, depending on its value, does one of several things: navigates the host to
 * the home page state (sometimes with an order id), opens chat, rating or emergency help, finishes
 * the activity, follows a redirect, or schedules a login subscription. start and onHostCreate
 * handle the launch intent, while resume and onHostNewIntent handle a later intent and report back
 * through a ResultCallback. The callbackPending flag, set at the top of each handleIntent call,
 * makes that callback fire at most once per call. release cancels the delayed login task and any
 * live login subscription.
 */
package com.meituan.android.qcsc.business.mainprocess;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.user.UserLoginHelper;
import com.meituan.android.qcsc.business.basebizmodule.security.emergency.EmergencyHelpUtils;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.bizmodule.home.PoiJumpHandler;
import com.meituan.android.qcsc.business.bizmodule.home.ServiceTypeManager;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeFactory;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateFactory;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.WayPointInfo;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.business.router.evaluate.EvaluateHelper;
import com.meituan.android.qcsc.business.statistics.EventReporter;
import com.meituan.android.qcsc.business.util.QcscFeatureFlags;
import com.meituan.android.qcsc.business.util.ResolveUtils;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class HomeUrlHandler {
    public static final String HOME_PATH = "/cab/home";
    public static final String ORDER_PATH = "/cab/order";
    public static final String MENU_PATH = "/cab/menu";
    public static final String PAY_PATH = "/cab/pay";
    public static final String CHAT_PATH = "/cab/chat";
    public static final String RATE_PATH = "/cab/rate";
    public static final String EMERGENCY_CONTACT_PATH = "/cab/emergencyContact";

    public static final String FORM_ORDER_CENTER = "form_mt_order_center";
    public static final String FORM_PUSH = "form_mt_push";

    public static final String ORDER_ID_PARAM = "orderId";
    public static final String USER_ACTION_PARAM = "userAction";

    /**
     * These two constants join HOME_PATH, ACTION_PARAM and an action value into the query-style
     * URLs built below.
     */
    public static final String QUERY_START = "?";
    public static final String QUERY_EQUALS = "=";

    public static final String CHANNEL_PARAM = "qcs_channel";
    public static final String CHANNEL_CODE_128003 = "128003";
    public static final String CHANNEL_CODE_119007 = "119007";
    public static final String GROUP_CATEGORY = "group_category";
    public static final String GROUP_SEARCH = "group_search";
    public static final String PURPOSE_PARAM = "qcs_purpose";
    public static final String DESKTOP_SHORTCUT_PURPOSE = "addDesktopShortcutGuide";

    public static final String ACTION_PARAM = "action";
    public static final String ACTION_FINISH = "finish";
    public static final String ACTION_GO_TO_LOGIN = "goToLogin";
    public static final String SKIP_TO = "skipto";

    /**
     * Bound to the main looper, so the delayed login task runs on the UI thread.
     */
    public Handler mainHandler;
    public Subscription loginSubscription;
    public PoiJumpHandler homeUrlRouter;
    public ChatListener listener;
    /**
     * True while a resume-style handleIntent call still owes its callback a result; notifyCallback
     * consumes it.
     */
    public boolean callbackPending;
    /**
     * The last posted login task, kept so that a newer scheduleLogin call or release can remove it
     * before it runs.
     */
    public Runnable pendingLoginTask;

    public HomeUrlHandler(ChatListener listener) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    public static HomeUrlHandler create() {
        return new HomeUrlHandler(null);
    }

    public static HomeUrlHandler create(ChatListener listener) {
        return createWithListener(listener);
    }

    public static HomeUrlHandler createWithListener(ChatListener listener) {
        return new HomeUrlHandler(listener);
    }

    /**
     * Builds the home URL whose action finishes the activity.
     */
    public static String buildFinishUrl() {
        // Produces "/cab/home?action=finish".
        return HOME_PATH + QUERY_START + ACTION_PARAM + QUERY_EQUALS + ACTION_FINISH;
    }

    /**
     * Builds the home URL whose action starts the login.
     */
    public static String buildLoginUrl() {
        return HOME_PATH + QUERY_START + ACTION_PARAM + QUERY_EQUALS + ACTION_GO_TO_LOGIN;
    }

    /**
     * 延迟 500 毫秒后订阅用户登录结果
     */
    public final void scheduleLogin(Activity activity) {
        // Removing the earlier task first means repeated calls within the delay leave only the
        // latest subscription pending.
        if (pendingLoginTask != null) {
            mainHandler.removeCallbacks(pendingLoginTask);
        }
        // 订阅用户变更信息
        pendingLoginTask = () -> subscribeUser(activity);
        mainHandler.postDelayed(pendingLoginTask, 500);
    }

    public final void showHomeState(BizHost bizHost) {
        bizHost.getTopFragment();
        PageStateController.navigateTo(bizHost, PageStateFactory.home());
    }

    public final void notifyCallback(ResultCallback callback) {
        // Fires only when callbackPending is set. Launch-path calls (isOnCreate true) therefore
        // never report, and a resume call reports true once; any later notify in the same dispatch
        // does nothing.
        if (callbackPending && callback != null) {
            callback.onResult(true);
            callbackPending = false;
        }
    }

    private void subscribeUser(Activity activity) {
        // A still-live earlier subscription is dropped, so at most one login observer exists at a
        // time.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        loginSubscription = UserLoginHelper.login(activity).subscribe(new Subscriber<User>() {
            @Override
            public void onNext(User user) {
                // Each emitted user triggers the default report, an error triggers the basic
                // report instead, and completion reports nothing.
                EventReporter.reportDefault(activity);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                EventReporter.reportBasic(activity);
            }
        });
    }

    public void start(@NonNull Activity activity, Bundle savedInstanceState, BizHost bizHost) {
        // Launch path: isOnCreate is true and there is no callback, so callbackPending starts
        // false.
        handleIntent(activity, true, savedInstanceState, bizHost, null);
    }

    public void resume(@NonNull Activity activity, BizHost bizHost, ResultCallback callback) {
        // Later-intent path: there is no saved state, and callbackPending starts true, so the
        // callback gets a result as soon as a branch notifies.
        handleIntent(activity, false, null, bizHost, callback);
    }

    /**
     * Called from the host's onCreate: handles the launch intent.
     */
    public void onHostCreate(@NonNull Activity activity, Bundle savedInstanceState, BizHost bizHost) {
        start(activity, savedInstanceState, bizHost);
    }

    /**
     * Called from the host's onNewIntent: passes the new intent to the delegate, handles it, and
     * the delegate is told when a page was switched.
     */
    public void onHostNewIntent(@NonNull Activity activity, BizHost bizHost, final MainProcessDelegate delegate) {
        // The delegate sees the activity's current intent before it is dispatched. The same
        // delegate is then passed to resume as its ResultCallback.
        if (delegate != null) {
            delegate.onNewIntent(activity, activity.getIntent());
        }
        resume(activity, bizHost, delegate);
    }

    public void release() {
        // Both the not-yet-run login task and a running subscription are cancelled, so no login
        // result reaches the activity after release.
        if (pendingLoginTask != null) {
            mainHandler.removeCallbacks(pendingLoginTask);
        }
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
    }

    public interface ChatListener {
        void openChat(String orderId);
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * 根据 Intent 中的 originPath 分发跳转
     */
    public final void handleIntent(@NonNull Activity activity, boolean isOnCreate,
                              Bundle savedInstanceState, BizHost bizHost,
                              ResultCallback callback) {

        callbackPending = !isOnCreate;

        // Without a data URI, only the launch path shows home. A later intent without one leaves
        // the page unchanged and does not notify its callback.
        if (!hasDataUri(activity.getIntent())) {
            if (isOnCreate) {
                PageStateController.navigateTo(bizHost, PageStateFactory.home());
                notifyCallback(callback);
            }

            return;
        }

        Uri originUri = activity.getIntent().getData();
        // originPath is a query parameter, not the URI path. For example,
        // "...?originPath=/cab/chat&orderId=7" takes the chat branch with order id 7.
        String originPath = originUri.getQueryParameter("originPath");
        if (TextUtils.equals(HOME_PATH, originPath)) {
            String purpose = originUri.getQueryParameter(PURPOSE_PARAM);
            if (TextUtils.equals(DESKTOP_SHORTCUT_PURPOSE, purpose)) {
                QcscFeatureFlags.debugMode = true;
            }
            String channel = originUri.getQueryParameter(CHANNEL_PARAM);
            // Either channel code switches on offline mode; only a later intent also asks for
            // order reinstatement here.
            if (TextUtils.equals(CHANNEL_CODE_128003, channel) || TextUtils.equals(CHANNEL_CODE_119007, channel)) {
                QcscFeatureFlags.offlineMode = true;
                if (!isOnCreate) {
                    OrderReinstateController.getInstance().reinstateOrder(256);
                }
            }

            // One router is reused across intents, and its subscription from the previous URL is
            // cancelled before the new URI is handled.
            if (homeUrlRouter == null) {
                homeUrlRouter = new PoiJumpHandler();
            } else {
                homeUrlRouter.cancelSubscription();
            }

            // The first handler that claims the URI wins, tried in this order: the router, the
            // order id, the action, then the redirect.
            if (homeUrlRouter.doHandlerUrl(originUri, bizHost)) {
                notifyCallback(callback);
                return;
            }

            if (doOrderIdParams(originUri, bizHost)) {
                notifyCallback(callback);
                return;
            }

            String action = originUri.getQueryParameter(ACTION_PARAM);
            if (TextUtils.equals(ACTION_FINISH, action)) {
                // Finishing returns without notifying the callback.
                activity.finish();
                return;
            } else if (TextUtils.equals(ACTION_GO_TO_LOGIN, action)) {
                showHomeState(bizHost);
                notifyCallback(callback);
                // 登录态
                scheduleLogin(activity);
                return;
            } else {

                String redirect = originUri.getQueryParameter("redirect");
                if (!TextUtils.isEmpty(redirect)) {
                    // The redirect target is started while the home state is set underneath it.
                    handleRedirect(activity, activity.getIntent(), savedInstanceState, bizHost);
                    PageStateController.navigateTo(bizHost, PageStateFactory.home());
                    notifyCallback(callback);
                    return;
                } else if (isOnCreate) {
                    PageStateController.navigateTo(bizHost, PageStateFactory.home());
                    notifyCallback(callback);
                }
            }

        } else if (TextUtils.equals(ORDER_PATH, originPath)) {
            // The result is ignored, so an order link without orderId still notifies the callback
            // without navigating.
            doOrderIdParams(originUri, bizHost);
            notifyCallback(callback);
        } else if (TextUtils.equals(MENU_PATH, originPath)) {
            showHomeState(bizHost);
            notifyCallback(callback);
        } else if (TextUtils.equals(PAY_PATH, originPath)) {
            PageStateController.navigateTo(bizHost, PageStateFactory.home());
            notifyCallback(callback);
        } else if (TextUtils.equals(CHAT_PATH, originPath)) {
            showHomeState(bizHost);
            notifyCallback(callback);
            String chatOrderId = originUri.getQueryParameter("orderId");
            if (listener != null) {
                listener.openChat(chatOrderId);
            }
        } else if (TextUtils.equals(RATE_PATH, originPath)) {
            showHomeState(bizHost);
            notifyCallback(callback);
            new EvaluateHelper(activity).validateOrderId(originUri);
        } else if (TextUtils.equals(EMERGENCY_CONTACT_PATH, originPath)) {
            showHomeState(bizHost);
            notifyCallback(callback);
            String orderId = originUri.getQueryParameter(ORDER_ID_PARAM);
            EmergencyHelpUtils.openEmergencyHelp(activity, orderId);
        }

        // Runs after any branch that did not return, so such a launch ends on the home state. On
        // this path callbackPending is false, so the notification does nothing.
        if (isOnCreate) {
            showHomeState(bizHost);
            notifyCallback(callback);
        }
    }

    public final boolean hasDataUri(Intent intent) {
        return intent != null && intent.getData() != null;
    }

    /**
     * Returns true only when the URI carries a non-empty orderId. In that case it first navigates
     * to the HOME page state, with orderId under "key_mt_order_id" and userAction (which may be
     * null) in its arguments.
     */
    public final boolean doOrderIdParams(Uri uri, BizHost bizHost) {
        if (uri == null) {
            return false;
        }

        String orderId = null;
        String userAction = null;
        try {
            // orderId is only taken once both parameters were read
            String orderIdParam = uri.getQueryParameter(ORDER_ID_PARAM);
            userAction = uri.getQueryParameter(USER_ACTION_PARAM);
            orderId = orderIdParam;
        } catch (Exception e) {
            ErrorLogger.Instance.log(e,
                    "com.meituan.android.qcsc.business.mainprocess.HomeUrlHandler",
                    "com.meituan.android.qcsc.business.mainprocess.HomeUrlHandler.doOrderIdParams(android.net.Uri,com.meituan.android.qcsc.business.bizcommon.bizinterface.IPageNavigation)");
            userAction = null;
        }

        if (TextUtils.isEmpty(orderId)) {
            return false;
        }

        // The arguments are set on the static PageState.HOME object itself, which is then passed
        // to navigateTo.
        PageState pageState = PageState.HOME;
        Bundle bundle = new Bundle();
        bundle.putString("key_mt_order_id", orderId);
        bundle.putString(USER_ACTION_PARAM, userAction);
        pageState.setArguments(bundle);
        PageStateController.navigateTo(bizHost, pageState);

        return true;
    }

    public final boolean isHomeServiceEnabled() {
        // True when the manager reports a root child for the type of the factory's service type at
        // index 0.
        return ServiceTypeManager.getInstance().hasRootChild(ServiceTypeFactory.getServiceType(0).getType());
    }

    public final void handleRedirect(final Activity activity, final Intent intent, final Bundle savedInstanceState, BizHost bizHost) {
        // Redirects happen only on a fresh start with no saved state, so a restored activity does
        // not fire the redirect again.
        if (intent != null && savedInstanceState == null) {
            // 从最近任务启动时忽略 Redirect 的跳转
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                return;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            String redirect = uri.getQueryParameter("redirect");
            if (TextUtils.isEmpty(redirect)) {
                return;
            }
            try {
                // The parameter, already decoded once by getQueryParameter, is decoded again
                // before parsing, so a target that was encoded twice becomes a usable URI.
                Uri redirectUri = Uri.parse(Uri.decode(redirect));
                Intent redirectIntent = new Intent(Intent.ACTION_VIEW);
                redirectIntent.addCategory(Intent.CATEGORY_DEFAULT);
                redirectIntent.setData(redirectUri);
                // The activity is started only if some component resolves the VIEW intent. Other
                // failures are logged and reported as caught, not rethrown.
                if (ResolveUtils.hasResolver(redirectIntent, activity)) {
                    activity.startActivity(redirectIntent);
                }
            } catch (Throwable t) {
                ErrorLogger.Instance.log(t,
                        "com.meituan.android.qcsc.business.mainprocess.HomeUrlHandler",
                        "com.meituan.android.qcsc.business.mainprocess.HomeUrlHandler.handleRedirect(android.app.Activity,android.content.Intent,android.os.Bundle,com.meituan.android.qcsc.business.bizcommon.bizinterface.IPageNavigation)");
                CrashReporter.reportCaughtThrowable(t, "QcscHomeActivity", false);
            }
        }
    }

    public final List<GeoLatLng> toGeoLatLngs(OrderBaseInfo orderBaseInfo) {
        WayPointInfo[] waypoints = orderBaseInfo.wayPoints;
        // Returns null rather than an empty list when there are no waypoints. Each waypoint's
        // array index becomes its type; for example, the second waypoint gets type 1.
        if (waypoints != null && waypoints.length > 0) {
            List<GeoLatLng> wps = new ArrayList<>();
            for (int i = 0; i < orderBaseInfo.wayPoints.length; i++) {
                WayPointInfo point = orderBaseInfo.wayPoints[i];
                GeoLatLng geoLatLng = new GeoLatLng();
                geoLatLng.setType(i);
                geoLatLng.setLat(point.location.latitude);
                geoLatLng.setLng(point.location.longitude);
                geoLatLng.setName(point.poiName);
                geoLatLng.setSourceStr(point.sourceStr);
                geoLatLng.setAddress(point.address);
                geoLatLng.setPoiId(point.poiId);
                wps.add(geoLatLng);
            }
            return wps;
        }
        return null;
    }
}
