/*
 * Keeps one shared push-channel client tied to the user's login state. init subscribes to login
 * events and, if a user is already logged in, builds the client through startPike. Login and
 * update events rebuild the client, and logout stops it. startPike sets up the global SDK for the
 * current environment, builds the client from the user's id and token, and wires a listener that
 * decodes each received payload, dispatches it and reports a metric tagged by topic. The client,
 * biz name, user center and login-state subject are static and shared, while the instance from
 * getInstance owns the login subscription.
 */
package com.meituan.android.qcsc.business.ws.pike;

import android.content.Context;

import com.dianping.networklog.Logan;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.DefaultPikeBizClient;
import com.dianping.sdk.pike.PikeGlobal;
import com.dianping.sdk.pike.message.PikeReceivedMessage;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class WsPikeHolder {
    /**
     * Each method first passes its arguments, this field and a method-specific number to
     * PatchProxy.isSupport; when that returns true the call goes to accessDispatch and the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same value that startPike writes under the appType key of the extra info map, though that
     * line uses the literal directly.
     */
    public static final String appType = "1";
    /**
     * Replaced on every call of startPike that gets past the uid check; null until a logged-in
     * user with a user record reaches that point.
     */
    public static DefaultPikeBizClient pikeClient;
    /**
     * Chosen in startPike from the current environment; empty until then.
     */
    public static String pikeBizName = "";
    /**
     * Emits true when startPike builds a client and then completes, so a PublishSubject gives
     * later subscribers only the completion signal.
     */
    public static final PublishSubject<Boolean> loginStateSubject = PublishSubject.create();
    /**
     * Set by init; startPike reads it to decide whether a user is logged in, so startPike does
     * nothing before init has run.
     */
    public static UserCenter userCenter = null;
    /**
     * Kept so that init can cancel the previous login subscription before making a new one.
     */
    public Subscription loginSubscription;

    public void start(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12978028)) {
            // A null client means init ran with no logged-in user, or startPike returned early, so
            // there is nothing to start; the context is only checked, not used.
            if (context == null || pikeClient == null) {
                Logan.w("Pike:pikeClient or context is null", 3);
                return;
            }
            pikeClient.start();
            Logan.w("Pike:start", 3);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12978028);
    }

    /**
     * Stops the current client but keeps the reference, so a later start, or a startPike that
     * reads its running state, still finds it.
     */
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3194616)) {
            com.dianping.sdk.pike.PikeBizClient pikeClient2 = pikeClient;
            if (pikeClient2 != null) {
                pikeClient2.stop();
                Logan.w("Pike:stop", 3);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3194616);
    }

    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1703276)) {
            userCenter = UserCenter.getInstance(context);
            if (userCenter != null) {
                // Calling init again first cancels the old login subscription, so repeated calls
                // do not leave two listeners.
                unsubscribeLogin();
                // The login subscription is made first, so a later login still builds the client.
                this.loginSubscription = userCenter.loginEventObservable().subscribe(
                        event -> onLoginEvent(context, event),
                        e -> onLoginError(e));
                // A user already logged in gets a client right away instead of waiting for the
                // next login event.
                if (userCenter.isLogin()) {
                    startPike(context);
                }
            }
            // Always reached; when UserCenter is null or no user is logged in the manager is set up
            // with no client.
            initManager();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1703276);
    }

    /**
     * Does nothing when no subscription has been made yet.
     */
    public final void unsubscribeLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5381635)) {
            Subscription subscription = this.loginSubscription;
            if (subscription != null) {
                subscription.unsubscribe();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5381635);
    }

    /**
     * Exposes the subject only as an observable, so callers can subscribe but not emit.
     */
    public static Observable<Boolean> loginStateObservable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7013878)) {
            return (Observable<Boolean>) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7013878);
        }
        return loginStateSubject.asObservable();
    }

    /**
     * Returns the single instance held by the nested Holder class.
     */
    public static WsPikeHolder getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13480594)) {
            return (WsPikeHolder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13480594);
        }
        return Holder.getInstance();
    }

    // Errors from the login event stream are ignored
    public static void onLoginError(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16507742)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16507742);
        }
    }

    /**
     * Does nothing unless a user is logged in; each call builds a new client and replaces
     * pikeClient after stopping the old one, starting the new one if the old one was running.
     */
    public static void startPike(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6668700)) {
            if (userCenter != null && userCenter.isLogin()) {
                // Global SDK setup runs on every call, before the uid check, so it happens even
                // when the method later returns early.
                PikeGlobal.init(context, EnvManager.getEnvConfig().getAppId(), null, new PikeGlobal.UnionIdProvider() {
                    @Override
                    public String unionid() {
                        return DeviceUtils.getUnionId(context);
                    }
                });
                // Example: DEV or TEST turn on debug and use the test biz name; STAGE turns on
                // beta but keeps the release name; any other value uses the release name only.
                switch (AppEnvironment.getCurrent()) {
                    case DEV:
                    case TEST:
                        PikeGlobal.setDebug(true);
                        pikeBizName = "pike.dache.native.test";
                        break;
                    case STAGE:
                        PikeGlobal.setBeta(true);
                        // falls through to the release biz name
                    default:
                        pikeBizName = "pike.dache.native";
                        break;
                }
                String uid = "";
                String token = "";
                // Looks the user up again instead of using the static field. When no user comes
                // back, uid stays empty and the method returns before any client is built, leaving
                // an existing client as it was.
                UserCenter userCenter2 = UserCenter.getInstance(context);
                User user = userCenter2 != null ? userCenter2.getUser() : null;
                if (user != null) {
                    uid = String.valueOf(user.id);
                }
                if (user != null) {
                    token = user.token;
                }
                if (uid.isEmpty()) {
                    Logan.w("Pike:uid is empty", 3);
                    return;
                }
                HashMap<String, String> extraInfoMap = new HashMap<>();
                extraInfoMap.put("mtToken", token);
                extraInfoMap.put("appType", "1");
                PikeConfig pikeConfig = new PikeConfig.a().c(pikeBizName).a(uid).e(extraInfoMap).b();
                // Read before the old client is stopped. The new client starts only if the old one
                // had been running, so a first build stays unstarted until start is called.
                boolean restart = pikeClient != null && pikeClient.started;
                if (pikeClient != null) {
                    pikeClient.stop();
                }
                pikeClient = DefaultPikeBizClient.create(context, pikeConfig);
                // Sent before the listeners are attached. Because the subject completes here, only
                // the first build is ever announced.
                loginStateSubject.onNext(true);
                loginStateSubject.onCompleted();
                pikeClient.setAuthListener(new com.dianping.sdk.pike.auth.AuthListener() {
                    @Override
                    public void onAuthFailed(int errorCode, String errorMsg) {
                        Logan.w("Pike:auth fail", 3);
                    }

                    @Override
                    public void onAuthSuccess(Map<String, String> map) {
                        Logan.w("Pike:auth success", 3);
                    }
                });
                pikeClient.setMessageListener(new com.dianping.sdk.pike.message.MessageReceiver() {
                    @Override
                    public void onMessageReceived(List<PikeReceivedMessage> list) {
                        // Null or empty batches are dropped.
                        if (list != null && !list.isEmpty()) {
                            // Each entry of the batch is decoded and dispatched in order.
                            for (PikeReceivedMessage item : list) {
                                PikeMessage message = PikeDecodeHelper.decodeMessage(item.rawContent());
                                // Payloads that decode to null are skipped, with no dispatch and
                                // no metric.
                                if (message != null) {
                                    PikeDispatcher.dispatch(message);
                                    Map<String, Object> tags = new HashMap<>();
                                    tags.put("topic", message.getTopic());
                                    // Reports one count of 1 for each dispatched message, tagged
                                    // with its topic.
                                    QcsIndicatorReporter.reportWithTags("qcsc_pike_on_message", "1", tags);
                                }
                            }
                        }
                    }
                });
                if (restart) {
                    pikeClient.start();
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6668700);
    }

    /**
     * Called by init whatever the login state, so the manager is set up even without a client.
     */
    public final void initManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16175497)) {
            PikeManager.init();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16175497);
    }

    private void onLoginEvent(Context context, UserCenter.LoginEvent event) {
        Object[] objArr = {context, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9273349)) {
            // Login and update both rebuild the client through startPike, which carries a running
            // state over to the new client.
            if (event != null && (event.type == UserCenter.LoginEventType.login || event.type == UserCenter.LoginEventType.update)) {
                Logan.w("Pike:login start", 3);
                startPike(context);
            } else if (event != null && UserCenter.LoginEventType.logout.equals(event.type)) {
                Logan.w("Pike:logout stop", 3);
                if (pikeClient == null) {
                    return;
                }
                stop();
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9273349);
        }
    }

    /**
     * Builds INSTANCE once, when Holder is first initialised, which the first getInstance call
     * triggers.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final WsPikeHolder INSTANCE = new WsPikeHolder();

        public static WsPikeHolder getInstance() {
            return INSTANCE;
        }
    }
}
