/*
 * Keeps a process-wide cached copy of the logged-in user, read as JSON from a content provider,
 * and tells subscribers when it changes. A content observer on the provider posts to a main-looper
 * handler, which reloads the user and then emits a login, update or logout event on an Rx subject
 * before calling every registered listener. Getters such as getUser and isLogin reload on demand
 * once the cache is at least two seconds old. Logout methods delegate to UserCenter and, behind a
 * grayscale switch, blank the cached token so isLogin reports false right away.
 */
package com.meituan.msi.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.android.singleton.FingerprintManagerSingleton;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.adapter.mtlogin.IMtLogin;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.passport.PassportContentProvider;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.plugins.FingerPrintProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.config.NetworkRetryConfig;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

public class MsiUserCenter {
    public static final String DEFAULT_BUZ_ID = "msi_default_buzId";
    public static final int LOGOUT_ERROR_CODE = 20002;
    public static final int POSITIVE_LOGOUT_ERROR_CODE = 20001;
    public static final String TAG = "MSIUserCenterImpl";
    public final static long CHECK_INTERVAL_MS = 2 * 1000L;
    public static final String FIX_LOGOUT_CACHE_ISSUE_SWITCH = "1236200_90074453_fix_logout_cache_issue";
    public static final String LOGOUT_INFO_SWITCH = "1230200_88698348_logout_info";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    public static volatile MsiUserCenter instance;
    public UserContentObserver observer;
    public Handler handler;
    /**
     * Timestamp from elapsedRealtime of the last on-demand reload; only refreshUserIfStale writes
     * it, so reloads from change notifications do not reset the staleness window.
     */
    public long lastRefreshTime = 0L;
    public ContentResolverGuard resolver;

    public User currentUser;
    public PublishSubject<UserCenter.LoginEvent> loginEvents;
    /**
     * Used as a concurrent set; the value is always true and only the keys are read.
     */
    public ConcurrentHashMap<UserChangeListener, Object> listeners;




    public interface UserChangeListener {
        void onUserChanged(User oldUser, User newUser);
    }

    /**
     * The resolver must exist before loadUserFromProvider runs, because that method queries
     * through it; the observer is registered first so changes made after the initial load still
     * reach notifyUserChanged.
     */
    public MsiUserCenter() {
        lastRefreshTime = 0L;
        loginEvents = PublishSubject.create();
        listeners = new ConcurrentHashMap<>();
        // Bound to the main looper, so listeners and loginEvents subscribers are always called on
        // the main thread, whichever thread delivered the provider change.
        handler = new Handler(Looper.getMainLooper()) {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                // 子线程回调到主线程
                dispatchUserChanged(MsiUserCenter.this);
            }
        };
        // 非主进程需要自行初始化 Passport 插件
        if (!isMainProcess(MsiEnvironment.getContext())) {
            MsiLogger.log("Not InMainProcess Init Passport");
            PluginManager.getInstance().setFingerPrintProvider(new FingerPrintProvider() {
                                            @Override
                                            public String fetchFingerPrint() throws IOException {
                                                return FingerprintManagerSingleton.getFingerprintManager().fingerprint();
                                            }
                                        });
            PluginManager.getInstance().setNetworkRetryConfig(new NetworkRetryConfig());
        }

        observer = new UserContentObserver(handler);
        // 环境初始化
        Context ctx = MsiEnvironment.getContext();
        resolver = Privacy.createContentResolver(ctx, DEFAULT_BUZ_ID);


        // Observes the provider URI built with code 1, while loadUserFromProvider reads from the
        // URI built with code 0; descendants of the observed URI also trigger onChange.
        resolver.registerContentObserverWithDescendants(
                PassportContentProvider.getUri(ctx.getPackageName(), 1),
                true,
                observer);

        loadUserFromProvider();

        loginEvents.subscribe(new IMtLogin().new LoginEventLogger());
    }


    public boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }



    /**
     * Holds the handler weakly, so a registered observer does not by itself keep the handler
     * alive.
     */
    public static class UserContentObserver extends ContentObserver {

        public WeakReference<Handler> handlerRef;

        public UserContentObserver(Handler handler) {
            super(handler);
            handlerRef = new WeakReference<>(handler);
        }

        /**
         * Sends an empty message rather than doing any work here; handleMessage ignores the
         * message contents and simply runs dispatchUserChanged.
         */
        @Override
        public void onChange(boolean selfChange) {
            if (handlerRef == null) {
                return;
            }
            Handler handler = handlerRef.get();
            if (null != handler) {
                Message msg = new Message();
                handler.sendMessage(msg);
            }
        }
    }

    public static MsiUserCenter getInstance() {
        if (instance == null) {
            synchronized (MsiUserCenter.class) {
                if (instance == null) {
                    instance = new MsiUserCenter();
                }
            }
        }
        return instance;
    }

    public static void dispatchUserChanged(MsiUserCenter userCenter) {
        userCenter.notifyUserChanged();
    }

    /**
     * Safe to call more than once: the observer field is cleared after unregistering, so later
     * calls return early. It also drops any queued change messages.
     */
    public void release() {
        if (observer == null) {
            return;
        }
        MsiEnvironment.getContext();
        resolver.unregisterContentObserver(observer);
        observer = null;
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Reads only the first column of the first row as User JSON. If the cursor is null or empty,
     * or parsing throws, currentUser keeps its previous value instead of becoming null.
     */
    public final void loadUserFromProvider() {
        Context ctx = MsiEnvironment.getContext();
        Cursor cursor = null;

        try {
            Uri userUri = PassportContentProvider.getUri(ctx.getPackageName(), 0);
            cursor = resolver.query(
                    userUri,
                    null,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String userJson = cursor.getString(0);
                currentUser = new Gson().fromJson(userJson, User.class);
                // Outside the main process, the parsed user is also pushed into UserCenter so its
                // copy matches the provider.
                if (!isMainProcess(MsiEnvironment.getContext())) {
                    UserCenter.getInstance(ctx).setMultiProcessUser(currentUser);
                }
            }
        } catch (Exception ex) {
            // 读取失败时保留当前用户
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * The event type comes from the before and after values. null to user gives login, user to
     * user gives update (even if nothing changed), user to null gives logout, and null to null
     * sends no event. Listeners are called in all four cases.
     */
    public final void notifyUserChanged() {
        User oldUser = currentUser;
        loadUserFromProvider();
        MsiLogger.log("MTUsrCenter onUserChange, old: " + oldUser + " now: " + currentUser);

        if (currentUser != null) {
            // 用户登录了
            loginEvents.onNext(new UserCenter.LoginEvent(oldUser == null ? UserCenter.LoginEventType.login : UserCenter.LoginEventType.update, currentUser));
        } else if (oldUser != null && currentUser == null) {
            // 用户登出了
            loginEvents.onNext(new UserCenter.LoginEvent(UserCenter.LoginEventType.logout, currentUser));
        }

        // Iterating the ConcurrentHashMap key set tolerates listeners adding or removing
        // themselves during the callback.
        for (UserChangeListener listener : listeners.keySet()) {
            listener.onUserChanged(oldUser, currentUser);
        }
    }

    public Observable<UserCenter.LoginEvent> loginEventObservable() {
        return loginEvents.asObservable();
    }

    /**
     * May run a synchronous provider query on the calling thread when the cache is stale.
     */
    public User getUser() {
        refreshUserIfStale();
        return currentUser;
    }

    public void addListener(UserChangeListener listener) {
        if (listener != null) {
            listeners.put(listener, true);
        }
    }

    public void removeListener(UserChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * The first call after start-up loads, because lastRefreshTime starts at 0. For example, with
     * lastRefreshTime 10000 and now 11500, the interval of 1500 is below 2000, so the cached user
     * is kept. At now 12000, the interval reaches 2000 and the user is reloaded.
     */
    public final void refreshUserIfStale() {
        long now = SystemClock.elapsedRealtime();
        long interval = Math.abs(now - lastRefreshTime);

        if (interval < CHECK_INTERVAL_MS) {
            return;
        }

        loadUserFromProvider();
        lastRefreshTime = SystemClock.elapsedRealtime();
    }

    /**
     * Requires a non-empty token, so a user whose token was blanked by clearToken counts as logged
     * out until a reload replaces currentUser.
     */
    public boolean isLogin() {
        refreshUserIfStale();
        return currentUser != null && !TextUtils.isEmpty(currentUser.token);
    }

    /**
     * Returns an empty string rather than null when not logged in.
     */
    public String getToken() {
        return isLogin() ? currentUser.token : "";
    }




    /**
     * 被动退出登录，成功后清理缓存的 token
     * @param logoutId      退出登录请求ID
     * @param caller        触发本次退出的业务
     */
    public void logout(ApiCallContext apiContext, String logoutId, String caller, final ApiCallback callback) {
        try {
            // On success the token is cleared before the caller's callback runs. On failure the
            // error is reported only through apiContext; an exception thrown while starting the
            // request is only logged.
            UserCenter.getInstance(MsiEnvironment.getContext()).negativeLogout(buildLogoutInfo(apiContext, logoutId, caller), new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    clearToken();
                    callback.onSuccess("");
                }

                @Override
                public void onFailed() {
                    if (apiContext != null) {
                        apiContext.onError(500, "log out failed", ApiError.create(LOGOUT_ERROR_CODE));
                    }
                }
            });
        } catch (final Exception exception) {
            MsiLogger.log(" exception when log out: " + exception.toString());
        }
    }

    /**
     * When LOGOUT_INFO_SWITCH is enabled, the payload carries the app id taken from the call
     * context, or an empty string if it is unavailable. Otherwise it carries only the logout id
     * and caller.
     */
    public final LogoutInfo buildLogoutInfo(@NonNull ApiCallContext apiContext, @NonNull String logoutId, @NonNull String caller) {
        if (GrayscaleManager.isEnabled(LOGOUT_INFO_SWITCH)) {
            String appId = "";
            if (apiContext != null && apiContext.getAppInfo() != null && apiContext.getAppInfo().appId != null) {
                appId = apiContext.getAppInfo().appId;
            }
            return new LogoutInfo("com.meituan.msi", new LogoutInfo.MSIData(appId, logoutId, caller), null);
        } else {
            return new LogoutInfo("com.meituan.msi", new LogoutInfo.MMPData(logoutId, caller), null);
        }
    }

    /**
     * 不带调用上下文的被动退出登录
     */
    public void logout(String logoutId, String caller, final ApiCallback callback) {
        logout(null, logoutId, caller, callback);
    }

    /**
     * 主动退出登录
     */
    public void positiveLogout2() {
        doPositiveLogout(null);
    }

    /**
     * clearToken runs only when positiveLogout returns without throwing. A thrown exception is
     * logged and, when a context is given, reported with POSITIVE_LOGOUT_ERROR_CODE.
     */
    public void doPositiveLogout(ApiCallContext ctx) {
        try {
            UserCenter userCenter = UserCenter.getInstance(MsiEnvironment.getContext());
            userCenter.positiveLogout();
            clearToken();
        } catch (Exception e) {
            MsiLogger.log("exception when positiveLogout log out: " + e.toString());
            if (ctx != null) {
                ctx.onError(500, "positiveLogout log out failed", ApiError.create(POSITIVE_LOGOUT_ERROR_CODE));
            }
        }
    }

    /**
     * 开关打开时清空缓存用户的 token
     */
    public void clearToken() {
        // Changes only the cached user object in place; the provider data is untouched, so the
        // next reload that finds a row replaces it.
        if (GrayscaleManager.isEnabled(FIX_LOGOUT_CACHE_ISSUE_SWITCH)) {
            if (currentUser != null) {
                currentUser.token = "";
            }
        }
    }

    /**
     * Only replaces the field with a new observer on the same handler. Registration with the
     * resolver happens in the constructor, and release() unregisters whatever this field then
     * holds.
     */
    public void resetObserver() {
        this.observer = new UserContentObserver(handler);
    }
}
