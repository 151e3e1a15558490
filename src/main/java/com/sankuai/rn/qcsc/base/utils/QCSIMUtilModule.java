/*
 * Bridges the IM client to React Native so JS can read unread counts and login state, open a chat
 * with the driver, send a text message and insert local messages. Opening a chat parses the
 * precheck and order JSON into mImPreCheck, mOrderId, mChangeWaitPointString and mCallback. If the
 * IM client is logged in, handlePreCheck() runs at once; otherwise the module connects and waits
 * for onConnected or onAuthFailed to run it. handlePreCheck() then either shows a toast or opens
 * the chat, and invokes the stored callback. Separately, registering the unread listener fetches a
 * precheck from the network into the static mImPreCheckFromNet, which getDriverUid and getToAppId
 * read. Each method first lets PatchProxy dispatch to an installed patch and returns that result
 * when one applies.
 */
package com.sankuai.rn.qcsc.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.basebizmodule.communication.im.ImStatusReporter;
import com.meituan.android.qcsc.business.im.IMUtils;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImManager;
import com.meituan.android.qcsc.business.im.common.ImManagerFactory;
import com.meituan.android.qcsc.business.im.common.ImUtils;
import com.meituan.android.qcsc.business.network.api.IIMService;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.meituan.android.qcsc.business.util.ImUsableUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;
import com.sankuai.rn.qcsc.R;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.imui.CurrentSession;
import com.sankuai.xm.imui.common.util.MessageUtils;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The same instance is both the connect listener and the unread count listener added to mImClient,
 * so it receives the callbacks for every registration made from JS.
 */
public class QCSIMUtilModule extends QcscReactContextBaseJavaModule implements ImManager.ConnectListener, ImManager.UnReadCountListener {
    /**
     * Static hook handed to every PatchProxy call; PatchProxy uses it to decide whether a method's
     * body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * IM manager from the factory, fixed at construction; login checks, connecting and listener
     * registration all go through it.
     */
    public final ImManager mImClient;
    /**
     * Static, so all instances of this module share it. Only the network precheck in
     * handlePreCheck(Observable) writes it, and getDriverUid and getToAppId read it. It is null
     * until the first successful response, and API errors keep the previous value.
     */
    public static ImCheckInfo mImPreCheckFromNet;
    /**
     * JS callback from the latest contactDriver or connactDriver call; each call overwrites it, so
     * handlePreCheck answers only the newest caller.
     */
    public Callback mCallback;
    /**
     * Precheck parsed from the JS string; handlePreCheck uses it to decide whether the chat may
     * open, and sendTextMessage uses it for the target user.
     */
    public ImCheckInfo mImPreCheck;

    /**
     * Collects each precheck subscription added by handlePreCheck(Observable).
     */
    public final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Point name handed to ImStatusReporter.openChat. It starts empty and keeps the last
     * contactDriver value, because connactDriver never sets it.
     */
    public String mChangeWaitPointString = "";
    /**
     * Order id from the parsed order JSON; it stays unchanged when that JSON parses to null.
     */
    public String mOrderId;

    public QCSIMUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        mImClient = ImManagerFactory.getInstance();
    }

    @Override
    @Nonnull
    public String getName() {
        return "";
    }

    /**
     * Builds the precheck request for the current order id from OrderManager, subscribed on an IO
     * thread with results observed on the Android main thread. It returns null when there is no
     * order id, which handlePreCheck(Observable) treats as nothing to do.
     */
    private Observable<ImCheckInfo> getImPreCheckObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Observable<ImCheckInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        if (TextUtils.isEmpty(OrderManager.getInstance().getOrderId())) {
            return null;
        }
        return ApiManager.getInstance().getApi(IIMService.class)
                .preCheck(OrderManager.getInstance().getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes to the precheck request and keeps a successful response in the static
     * mImPreCheckFromNet; API errors do nothing, so the old value stays.
     */
    private void handlePreCheck(Observable<ImCheckInfo> preCheckResponseObservable) {
        if (PatchProxy.isSupport(new Object[]{preCheckResponseObservable}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{preCheckResponseObservable}, this, changeQuickRedirect, false, "");
            return;
        }
        if (preCheckResponseObservable == null) {
            return;
        }
        Subscription subscription = preCheckResponseObservable
                .subscribe(new SubscriberAdapter<ImCheckInfo>() {
                    @Override
                    public void onSuccess(ImCheckInfo response) {
                        mImPreCheckFromNet = response;
                    }

                    @Override
                    public void onApiError(QcsNetworkException error) {
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Called by mImClient while this module is registered. The count is not forwarded, only an
     * empty JSON object under a fixed event name, so JS must call unreadMessageCount to get the
     * number.
     */
    @Override
    public void onReceiveUnReadCount(int unReadCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(unReadCount)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(unReadCount)}, this, changeQuickRedirect, false, "");
            return;
        }
        EventReporter.sendEvent("kQCSIMRecieveMessageNotification", new JSONObject());
    }

    /**
     * Adds this module as the unread listener and, only if the IM client is already logged in,
     * refreshes mImPreCheckFromNet from the network.
     */
    @ReactMethod
    public void registerOnUnReadCountListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".registerOnUnReadCountListener");
        mImClient.addUnReadCountListener(this);
        if (mImClient.isLogined()) {
            handlePreCheck(getImPreCheckObservable());
        }
    }

    @ReactMethod
    public void unRegisterOnUnReadCountListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".unRegisterOnUnReadCountListener");
        mImClient.removeUnReadCountListener(this);
    }

    /**
     * Runs synchronously on the JS call and returns the count directly instead of through a
     * promise or callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public int unreadMessageCount(Double uid, int appId) {
        if (PatchProxy.isSupport(new Object[]{uid, new Integer(appId)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{uid, new Integer(appId)}, this, changeQuickRedirect, false, "");
        }
        QcscTracer.trace(getName() + ".unreadMessageCount");
        // uid arrives as a Double because JS numbers are doubles, and longValue() drops any
        // fraction, e.g. 12345.0 becomes 12345. appId is narrowed to short, so values above 32767
        // wrap.
        SessionId session = SessionId.obtain(uid.longValue(), 0, 1, (short) appId, (short) 1005);
        SessionEntry sessionEntry = IMClient.getInstance().getSession(session, true);
        // A missing session entry is reported as zero unread messages.
        if (sessionEntry != null) {
            return sessionEntry.getUnreadCount();
        } else {
            return 0;
        }
    }

    /**
     * Opens the driver chat from JS. With a live activity it stores the parsed precheck, order id,
     * point name and callback. It then checks at once when logged in, or, when IM is usable,
     * connects and waits for onConnected or onAuthFailed. When IM is unusable, or no activity
     * exists, the callback is never invoked.
     */
    @ReactMethod
    public void contactDriver(String preCheckString, String orderBaseInfoString, String pointName, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{preCheckString, orderBaseInfoString, pointName, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{preCheckString, orderBaseInfoString, pointName, callback}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".contactDriver");
        // Exact text comparison, so an empty object written with whitespace, such as "{ }", goes
        // on to parsing.
        if (preCheckString.equals("{}")) {
            ToastUtils.show(getCurrentActivity(), getCurrentActivity().getString(R.string.qcsc_im_unusable));
            return;
        }

        if (getCurrentActivity() != null) {
            mImPreCheck = BaseSdkGson.getGson().fromJson(preCheckString, ImCheckInfo.class);
            OrderBaseInfo baseInfo = BaseSdkGson.getGson().fromJson(orderBaseInfoString, OrderBaseInfo.class);
            mChangeWaitPointString = pointName;
            if (baseInfo != null) {
                mOrderId = baseInfo.orderId;
            }
            mCallback = callback;
            // Already logged in, so the decision uses the precheck just stored without waiting for
            // a connection.
            if (this.mImClient.isLogined()) {
                this.handlePreCheck();
            } else {
                if (!ImUsableUtils.isUsable(getCurrentActivity())) {
                    ToastUtils.show(getCurrentActivity(), getCurrentActivity().getString(R.string.qcsc_im_unusable));
                    return;
                }
                this.mImClient.connect(getCurrentActivity());
                // The listener is added after connect(); onConnected and onAuthFailed both remove
                // it again before calling handlePreCheck().
                this.mImClient.addConnectListener(this);
            }
        }
    }

    /**
     * Same flow as contactDriver but without a point name, so mChangeWaitPointString keeps
     * whatever an earlier contactDriver set.
     */
    @ReactMethod
    public void connactDriver(String preCheckString, String orderBaseInfoString, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{preCheckString, orderBaseInfoString, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{preCheckString, orderBaseInfoString, callback}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".connactDriver");
        if (preCheckString.equals("{}")) {
            ToastUtils.show(getCurrentActivity(), getCurrentActivity().getString(R.string.qcsc_im_unusable));
            return;
        }

        if (getCurrentActivity() != null) {
            mImPreCheck = BaseSdkGson.getGson().fromJson(preCheckString, ImCheckInfo.class);
            OrderBaseInfo baseInfo = BaseSdkGson.getGson().fromJson(orderBaseInfoString, OrderBaseInfo.class);
            if (baseInfo != null) {
                mOrderId = baseInfo.orderId;
            }
            mCallback = callback;
            if (this.mImClient.isLogined()) {
                this.handlePreCheck();
            } else {
                if (!ImUsableUtils.isUsable(getCurrentActivity())) {
                    ToastUtils.show(getCurrentActivity(), getCurrentActivity().getString(R.string.qcsc_im_unusable));
                    return;
                }
                this.mImClient.connect(getCurrentActivity());
                this.mImClient.addConnectListener(this);
            }
        }
    }

    /**
     * Parses the precheck for the message target and starts a connect when not logged in. It then
     * sends straight away without waiting for that connection. The order JSON argument is not
     * read.
     */
    @ReactMethod
    public void sendMessage(String preCheckString, String orderBaseInfoString, String note, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{preCheckString, orderBaseInfoString, note, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{preCheckString, orderBaseInfoString, note, callback}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".sendMessage");
        if (getCurrentActivity() != null) {
            mImPreCheck = BaseSdkGson.getGson().fromJson(preCheckString, ImCheckInfo.class);

            if (mImClient.isLogined()) {
                Log.d("QCSIMUtilModule", "send message");
            } else {
                mImClient.connect(getCurrentActivity());
            }

            sendTextMessage(note, callback);
        }
    }

    /**
     * Builds a text message and reports the send result to JS as one boolean: true on success,
     * false on failure. Queued and progress events invoke nothing.
     */
    private void sendTextMessage(String note, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{note, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{note, callback}, this, changeQuickRedirect, false, "");
            return;
        }
        // A null or empty note falls back to the stock urge-driver text from resources.
        if (TextUtils.isEmpty(note)) {
            note = getReactApplicationContext().getResources().getString(R.string.qcsc_im_urge_driver_text);
        }

        TextMessage message = MessageUtils.createTextMessage(note);

        // Addressing is set only when a precheck exists. The target user comes from the precheck;
        // the app id and chat id come from the current IM UI session.
        if (mImPreCheck != null && message != null) {
            message.setCategory(1);
            message.setMsgType(1);
            message.setToAppId(CurrentSession.getInstance().getAppId());
            message.setToUid(mImPreCheck.targetUserId);
            message.setChannel((short) 1005);
            message.setChatId(CurrentSession.getInstance().getChatId());
        }

        IMClient.getInstance().sendMessage(message, false, new IMClient.SendMessageCallback() {
            @Override
            public void onQueued(Message2 message) {

            }

            @Override
            public void onProgress(Message2 message, int index) {

            }

            @Override
            public void onSuccess(Message2 message) {
                callback.invoke(true);
            }

            @Override
            public void onFailure(Message2 message, int errorCode) {
                callback.invoke(false);
            }
        });
    }

    /**
     * The listener is removed first so that a later reconnect does not run handlePreCheck again
     * for this request. The stored state then decides the outcome.
     */
    @Override
    public void onConnected(long uid, String extra) {
        mImClient.removeConnectListener(QCSIMUtilModule.this);
        handlePreCheck();
    }

    /**
     * Handled like a connection so the JS callback still fires; handlePreCheck shows the unusable
     * toast whenever the client is not logged in.
     */
    @Override
    public void onAuthFailed(int reason) {
        mImClient.removeConnectListener(QCSIMUtilModule.this);
        handlePreCheck();
    }

    /**
     * Decides from mImPreCheck and the login state, then invokes mCallback with no arguments on
     * either outcome. Without a current activity it returns before the callback.
     */
    private void handlePreCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        if (getCurrentActivity() == null) {
            return;
        } else {
            // The chat opens only when a precheck exists, ImUtils.isCheckPassed accepts it, and
            // the client is logged in.
            if (!(mImPreCheck != null && ImUtils.isCheckPassed(mImPreCheck) && mImClient.isLogined())) {
                String info_str;
                // The toast shows the server's checkMessage only when a precheck exists, the
                // client is logged in and the message is non-empty; otherwise it shows the generic
                // unusable string. For example, when logged out, a precheck with a message still
                // shows the generic string.
                info_str = mImPreCheck != null && mImClient.isLogined() ? TextUtils.isEmpty(mImPreCheck.checkMessage) ?
                        getCurrentActivity().getString(R.string.qcsc_im_unusable) : mImPreCheck.checkMessage :
                        getCurrentActivity().getString(R.string.qcsc_im_unusable);
                ToastUtils.show(getCurrentActivity(), info_str);
            } else {//连接成功，并且preCheck接口返回ok
                ImStatusReporter.openChat(mImPreCheck, mOrderId, mChangeWaitPointString, getCurrentActivity());
            }
            if (mCallback != null) {
                mCallback.invoke();
            }
        }
    }

    /**
     * Reads the network precheck, not the one from JS, and returns 0 until a precheck response has
     * arrived.
     */
    @Override
    public long getDriverUid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return mImPreCheckFromNet != null ? mImPreCheckFromNet.targetUserId : 0;
    }

    /**
     * Returns the current IM UI session's app id once any network precheck has arrived, otherwise
     * 0; the precheck's own fields are not read.
     */
    @Override
    public short getToAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (short) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return (short) (mImPreCheckFromNet != null ? CurrentSession.getInstance().getAppId() : 0);
    }

    /**
     * Resolves with the login state at call time; no connect is attempted.
     */
    @ReactMethod
    public void isIMLogined(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".isIMLogined");
        promise.resolve(mImClient.isLogined());
    }

    /**
     * Resolves the promise with true right after posting the work, before any parsing or
     * insertion, so true does not mean the message was inserted.
     */
    @ReactMethod
    public void insertLocalGeneralMessage(final String json, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{json, promise}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{json, promise}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".insertLocalGeneralMessage");
        // Parsing and insertion run later in a runnable posted to getMainHandler().
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Null or empty JSON is skipped without any report.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        IMMessage message = IMUtils.parseGeneralMessage(jsonObject);
                        // A parse that yields null is dropped without reporting.
                        if (message != null) {
                            IMClient.getInstance().insertLocalMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ErrorReporter.report("home", "IM_json_parse_error", "解析IM信息JSON时失败", Log.getStackTraceString(e));
                    }
                }
            }
        });
        promise.resolve(true);
    }
}
