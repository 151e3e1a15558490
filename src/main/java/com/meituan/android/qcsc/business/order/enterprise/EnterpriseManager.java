/*
 * Holds the rider's staff-binding result for the whole process and tracks one enterprise check
 * through the states idle, checking, succeeded and failed. preCheck2 starts the check through
 * IEnterpriseService and stores the reply. listenLoginEvents reruns the check on login and clears
 * it on logout. The nested receiver replaces the result from a bind or unbind broadcast through
 * setEnterpriseInfo. Every outcome is announced through the shared dispatcher under key 1, where
 * addCallback and preCheck2 register their listeners; network replies are observed on the main
 * thread.
 */
package com.meituan.android.qcsc.business.order.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.order.api.IEnterpriseService;
import com.meituan.android.qcsc.business.order.model.trip.enterprise.EnterpriseInfo;
import com.meituan.android.qcsc.business.order.model.trip.enterprise.StaffBindInfo;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.app.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//  企业信息管理类
public class EnterpriseManager {

    /**
     * 初始状态.
     * 1.未进行过企业校验
     * 2.resetCheck后，清除了信息
     */
    public static final int STATE_IDLE = 0;
    /**
     * 正在执行企业校验
     */
    public static final int STATE_CHECKING = 1;
    /**
     * 完成企业校验
     */
    public static final int STATE_SUCCEEDED = 2;
    /**
     * 执行企业校验失败
     */
    public static final int STATE_FAILED = 3;

    /**
     * The last staff-binding reply. It is null when idle, after a failed check, after release, or
     * after a broadcast whose payload could not be parsed; hasEnterprise and getBillList read it.
     */
    public StaffBindInfo enterpriseInfo;

    /**
     * Holds one of the STATE_ constants and starts at STATE_IDLE; it is volatile, so a read
     * outside the lock still sees the latest write.
     */
    public volatile int state = 0;
    /**
     * Created once in the constructor; every listener is added under key 1 and every dispatch
     * targets that same key.
     */
    public EnterpriseEventDispatcher dispatcher;
    /**
     * Kept so that release can stop the login-event stream.
     */
    public Subscription loginSubscription;
    /**
     * The pending check request; release and setEnterpriseInfo unsubscribe it so that its reply is
     * never delivered.
     */
    public Subscription preCheckSubscription;
    public int initialValue = 1;


    /**
     * Runs a check at once when the user is already logged in, then follows later login events
     * until release is called; events are observed on the main thread, like the check's own reply.
     */
    public void listenLoginEvents(Context context) {
        if (UserCenter.getInstance(context) != null && UserCenter.getInstance(context).isLogin()) {
            preCheck2(null);
        }
        loginSubscription = UserCenter.getInstance(context).loginEventObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<UserCenter.LoginEvent>() {
                    // An error on the login-event stream is dropped without touching the check
                    // state.
                    @Override
                    public void onApiError(QcsNetworkException qcsException) {
                    }

                    @Override
                    public void onSuccess(UserCenter.LoginEvent response) {
                        if (response == null) {
                            return;
                        }
                        // Logout returns to STATE_IDLE with no info, so the next caller triggers a
                        // fresh check; login starts a check right away with no listener of its
                        // own.
                        if (response.type == UserCenter.LoginEventType.logout) {
                            // reset to idle state
                            resetCheck();
                        } else if (response.type == UserCenter.LoginEventType.login) {
                            preCheck2(null);
                        }
                    }
                });
    }

    /**
     * Tears down what listenLoginEvents and preCheck2 set up; unsubscribing the pending check
     * keeps a late reply from moving the state off STATE_IDLE or refilling enterpriseInfo.
     */
    public void release() {
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }

        setState(STATE_IDLE);
        enterpriseInfo = null;
        if (dispatcher != null) {
            dispatcher.clearAll();
        }

        if (preCheckSubscription != null && !preCheckSubscription.isUnsubscribed()) {
            preCheckSubscription.unsubscribe();
        }
    }

    /**
     * 企业信息校验（已校验成功且有企业信息时直接回调）
     */
    public void preCheck2(EnterpriseEventDispatcher.UpdateListener callback) {
        QcscLogger.info("EnterpriseManager", "enterprise preCheck");
        // The callback is registered before any early return, so callers that arrive while a check
        // runs all wait for that one request's dispatch instead of starting another.
        dispatcher.addListener(1, callback);
        // The cached result is served only when the reply carried info; a succeeded check whose
        // reply was null falls through and asks again.
        if (isSucceeded() && enterpriseInfo != null) {
            dispatcher.dispatchUpdate(1);
            return;
        }
        if (isChecking()) {
            return;
        }
        // Written before subscribing, so a call made while the request is in flight sees
        // STATE_CHECKING and returns above.
        state = STATE_CHECKING;
        preCheckSubscription = ApiManager.getInstance().getApi(IEnterpriseService.class)
                .preCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<StaffBindInfo>() {

                    // A failure clears any earlier info, so hasEnterprise turns false and
                    // getBillList offers only one bill type.
                    @Override
                    public void onApiError(QcsNetworkException qcsException) {
                        QcscLogger.info("EnterpriseManager", "enterprise onFailed");
                        enterpriseInfo = null;
                        setState(STATE_FAILED);
                        if (dispatcher != null) {
                            dispatcher.dispatchUpdate(1);
                        }
                    }

                    @Override
                    public void onSuccess(StaffBindInfo response) {
                        QcscLogger.info("EnterpriseManager", "enterprise onResponse");
                        enterpriseInfo = response;
                        setState(STATE_SUCCEEDED);
                        if (dispatcher != null) {
                            dispatcher.dispatchUpdate(1);
                        }
                    }
                });

    }

    /**
     * 重置企业校验数据
     */
    public void resetCheck() {
        // Listeners stay registered; the next preCheck2 or addCallback starts from STATE_IDLE.
        QcscLogger.info("EnterpriseManager", "enterprise resetEnterpriseCheck");
        enterpriseInfo = null;
        setState(STATE_IDLE);
    }

    /**
     * 注册回调；当前不在校验中时立即分发
     *
     * @param callback
     */
    public void addCallback(EnterpriseEventDispatcher.UpdateListener callback) {
        // A listener added while a check runs hears nothing now but is reached by the dispatch at
        // the end of that check; in any other state it is told at once, even when idle with no
        // info.
        dispatcher.addListener(1, callback);
        if (isSucceeded() || isFailed() || isIdle()) {
            dispatcher.dispatchUpdate(1);
        }
    }

    public final boolean isFailed() {
        // Shares the lock with setState; the monitor is the StaffBindInfo class object, so any
        // other code that locks that class contends with these calls.
        synchronized (StaffBindInfo.class) {
            return state == STATE_FAILED;
        }
    }

    public boolean isSucceeded() {
        synchronized (StaffBindInfo.class) {
            return state == STATE_SUCCEEDED;
        }
    }

    public final boolean isChecking() {
        synchronized (StaffBindInfo.class) {
            return state == STATE_CHECKING;
        }
    }

    public final boolean isIdle() {
        synchronized (StaffBindInfo.class) {
            return state == STATE_IDLE;
        }
    }

    public final void setState(int newState) {
        synchronized (StaffBindInfo.class) {
            state = newState;
        }
    }

    /**
     * Takes pushed binding info. Example: a bind broadcast arrives during a check; the request is
     * unsubscribed so its reply cannot overwrite the pushed info, and the state becomes
     * STATE_SUCCEEDED so preCheck2 serves the info without a new request. With no live request, as
     * in STATE_FAILED, the info is stored but the state is kept, so a later preCheck2 still runs a
     * check.
     */
    public void setEnterpriseInfo(StaffBindInfo enterpriseInfo) {
        if (isSucceeded()) {
            this.enterpriseInfo = enterpriseInfo;
        } else {
            // 主动更新时中止正在进行的预检查
            if (preCheckSubscription != null && !preCheckSubscription.isUnsubscribed()) {
                preCheckSubscription.unsubscribe();
                setState(STATE_SUCCEEDED);
            }
            this.enterpriseInfo = enterpriseInfo;
        }
        if (dispatcher != null) {
            dispatcher.dispatchUpdate(1);
        }
    }

    public static class EnterpriseBindBroadcastReceiver extends BroadcastReceiver {
        public static final String ACTION_BIND_SUCCESS = "QCS_C:QCSEnterpriseBindSuccessNotification";
        public static final String ACTION_UNBIND_SUCCESS = "QCS_C:QCSEnterpriseUnBindSuccessNotification";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the bind and unbind actions carry the new binding as JSON in the data extra; an
            // absent or empty extra changes nothing, while an unparsable one stores null through
            // setEnterpriseInfo.
            if (intent == null) {
                return;
            }
            if (ACTION_BIND_SUCCESS.equals(intent.getAction()) ||
                    ACTION_UNBIND_SUCCESS.equals(intent.getAction())) {
                String data = intent.getStringExtra("data");
                QcscLogger.info("EnterpriseManager", "enterprise onReceive data=" + data);

                if (TextUtils.isEmpty(data)) {
                    return;
                }
                StaffBindInfo staffBindInfo = EnterpriseManager.parseInfo(data);
                EnterpriseManager.getInstance().setEnterpriseInfo(staffBindInfo);
            }
        }
    }

    public static StaffBindInfo parseInfo(String data) {
        return convertFromJson(data);
    }


    /**
     * The constructor is public, so a manager can be built apart from the shared instance; each
     * gets its own dispatcher and starts idle.
     */
    public EnterpriseManager() {
        state = STATE_IDLE;
        dispatcher = new EnterpriseEventDispatcher();
    }

    public static EnterpriseManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public StaffBindInfo getEnterpriseInfo() {
        return enterpriseInfo;
    }


    /**
     * True while no check runs, so a page may start one.
     */
    public boolean isEnabled() {
        return !isChecking();
    }

    /**
     * Checks the rider's enterprise for the order's bill unless a check succeeded already; the
     * listeners added through addCallback hear the result.
     */
    public void loadEnterprise(String orderId) {
        if (!isSucceeded() || enterpriseInfo == null) {
            preCheck2(new EnterpriseEventDispatcher.UpdateListener() {
                @Override
                public void update() {
                }
            });
        }
    }

    public StaffBindInfo getEnterprises() {
        return enterpriseInfo;
    }

    /**
     * The bill types a bill of the given scene may take: the rider's own (0) always, the
     * enterprise's (1) when the rider has one.
     */
    public List<Integer> getBillList(int scene) {
        List<Integer> billTypes = new ArrayList<>();
        billTypes.add(EnterprisePayTypeDialog.PAY_PERSONAL);
        if (hasEnterprise()) {
            billTypes.add(EnterprisePayTypeDialog.PAY_ENTERPRISE);
        }
        return billTypes;
    }

    /**
     * A reply whose staffBindAttribute is 0 counts as no enterprise, and a JSON payload that lacks
     * that key parses to 0.
     */
    public boolean hasEnterprise() {
        return enterpriseInfo != null && enterpriseInfo.staffBindAttribute != 0;
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does once and
     * thread-safely, on the first getInstance call or direct field access.
     */
    public static class SingletonHolder {
        public static final EnterpriseManager INSTANCE = new EnterpriseManager();

        public static EnterpriseManager getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Reads only bindTips, staffBindAttribute and the enterprise object's entId and entName;
     * absent keys take org.json's opt defaults, and an absent enterprise object leaves that field
     * as the constructor set it. Any parse failure is reported and logged and yields null, which
     * the receiver then stores as-is.
     */
    public static StaffBindInfo convertFromJson(String response){
        try {
            JSONObject json = new JSONObject(response);
            StaffBindInfo bindInfo = new StaffBindInfo();
            bindInfo.bindTips = json.optString("bindTips");
            bindInfo.staffBindAttribute = json.optInt("staffBindAttribute");

            JSONObject enterpriseJsonObj = json.optJSONObject("enterprise");
            if(enterpriseJsonObj != null) {
                bindInfo.enterprise = new EnterpriseInfo();
                bindInfo.enterprise.entId = enterpriseJsonObj.optInt("entId");
                bindInfo.enterprise.entName = enterpriseJsonObj.optString("entName");
            }
            return  bindInfo;
        } catch (JSONException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager","com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager.convertFromJson(java.lang.String)");
            QcscLogger.e("EnterpriseManager", e.getMessage());
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager","com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager.convertFromJson(java.lang.String)");
            e.printStackTrace();
        }
        return null;
    }
}
