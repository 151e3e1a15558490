/*
 * Starts a third-party "direct pay" request for an activity, follows the request and the payment
 * channel's callbacks, and passes the outcome on to the hosting screen. The static fields are set
 * first through setDirectPayParams, and startPay reads them when it builds the request. Server
 * replies come back through the RequestCallback methods and go to a DirectPayHandler. Channel
 * failures and resumed suspended payments go to a ThirdPayResultHandler instead. Both handlers
 * report through one CashierListener, which turns each result into JSON for a PayActivity. An
 * overload response disables direct pay and shows a dialog, and a delayed Handler message
 * re-enables it.
 */
package com.meituan.android.cashier.mtpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.cashier.common.CashierListener;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.model.bean.OverLoadInfo;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.cashier.payresult.DirectPayHandler;
import com.meituan.android.cashier.payresult.ThirdPayResultHandler;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.cashier.util.CashierUtil;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.desk.component.analyse.DeskAnalyseUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.moduleinterface.IThirdPay;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.RequestParamsUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.android.paymentchannel.utils.ChannelUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPayImpl implements IThirdPay, PayActionListener, RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches the literal 2 that showSuspendPaying posts and SuspendTimeoutHandler checks.
     */
    public static final int MSG_SUSPEND_TIMEOUT = 2;
    /**
     * These statics are shared by every instance and are overwritten as a group by
     * setDirectPayParams. startPay, buildPayParams, getDirectPayExtPara, getExtDimStat and
     * initPayResultHelper read whatever values they hold at the moment of the call.
     */
    public static String payToken;
    public static String tradeNo;
    public static String guideRequestNo;
    public static String directPayExtPara;
    public static String payExtra;
    public static String cashierExtra;
    public static String payScene;
    public static String outerBusinessStatics;
    /**
     * Null until startPay succeeds; every callback checks it through checkActivityInvalid before
     * touching the UI.
     */
    public PayBaseActivity activity;
    public String payType;
    /**
     * Created lazily by initPayResultHelper and then reused; it serves channel failures and
     * resumed suspended payments.
     */
    public ThirdPayResultHandler payResultDelegate;
    /**
     * Supplies the dialog text and the re-enable delay that showSuspendPaying reads.
     */
    public OverLoadInfo overLoadInfo;
    /**
     * Built once in startPay; notifyPaySuccess and notifyPayFail call it without a null check, so
     * a request must go through startPay first.
     */
    public DirectPayHandler payResultHelper;
    public SuspendTimeoutHandler suspendHandler;
    /**
     * startPay sends a request only while this is true; showSuspendPaying clears it and
     * enableDirectPay sets it again.
     */
    public boolean directPayEnabled = true;
    public static String TAG = "ThirdPayImpl";
    public CashierUtil cashierUtil = new CashierUtil();
    /**
     * Set by onSuspend and cleared by resumeSuspendedPay, so a result query runs only after a
     * suspension was recorded.
     */
    @MTPayNeedToPersist
    public boolean suspended = false;
    /**
     * Shared by both result handlers; each outcome reaches the activity only when it is a
     * PayActivity that is neither null, finishing nor destroyed.
     */
    public final CashierListener payActionListener = new CashierListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onCashierAction(String str, String str2, String str3) {
        }

        @Override
        public final void onPayFail(String str) {
            // Failure is sent as third_result 0; for pay type "upsepay" the payload is
            // {"third_result":0,"third_pay_type":"upsepay"}.
            if ((ThirdPayImpl.getActivity(ThirdPayImpl.this) instanceof PayActivity) && !ThirdPayImpl.isActivityInvalid(ThirdPayImpl.this, ThirdPayImpl.getActivity(ThirdPayImpl.this))) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("third_result", (Number) 0);
                jsonObject.addProperty("third_pay_type", ThirdPayImpl.this.payType);
                ((PayActivity) ThirdPayImpl.getActivity(ThirdPayImpl.this)).handleThirdPayResult(ThirdPayImpl.getActivity(ThirdPayImpl.this), "", String.valueOf(jsonObject));
            }
        }

        @Override
        public final void onCashierEvent(String str, String str2) {
            ThirdPayImpl.getCashierUtil(ThirdPayImpl.this);
        }

        @Override
        public final void onPayCancel() {
            // On cancel this logs the event and shows a toast, then clears the activity's
            // thirdPayInProgress flag. It sends no JSON result to the activity.
            if ((ThirdPayImpl.getActivity(ThirdPayImpl.this) instanceof PayActivity) && !ThirdPayImpl.isActivityInvalid(ThirdPayImpl.this, ThirdPayImpl.getActivity(ThirdPayImpl.this))) {
                com.meituan.android.paybase.common.analyse.AnalyseUtils.logEvent("b_znyd3yi1", (Map<String, Object>) null);
                com.meituan.android.paybase.common.analyse.AnalyseUtils.logInfo(ThirdPayImpl.getTag(), "onPayCancel", ThirdPayImpl.getActivity(ThirdPayImpl.this).getString(com.meituan.android.cashier.common.R.string.cashiercommon__pay_cancel), "");
                com.meituan.android.paybase.common.analyse.cat.CatUtils.logCode("paybiz_pay_cashier", -9854);
                DialogUtils.showToast(ThirdPayImpl.getActivity(ThirdPayImpl.this), Integer.valueOf(com.meituan.android.cashier.common.R.string.cashiercommon__pay_cancel));
                ((PayActivity) ThirdPayImpl.getActivity(ThirdPayImpl.this)).thirdPayInProgress = false;
            }
        }

        @Override
        public final void onCashierExtra(String str, String str2, String str3) {
        }

        @Override
        public final void onCashierMessage(String str) {
            ThirdPayImpl.getCashierUtil(ThirdPayImpl.this);
        }

        @Override
        public final void onCashierNotice(String str) {
            ThirdPayImpl.getCashierUtil(ThirdPayImpl.this);
        }

        @Override
        public final void onPaySuccess(Promotion promotion) {
            // Success uses the same payload shape as failure but with third_result 1; the
            // Promotion argument is not read.
            if ((ThirdPayImpl.getActivity(ThirdPayImpl.this) instanceof PayActivity) && !ThirdPayImpl.isActivityInvalid(ThirdPayImpl.this, ThirdPayImpl.getActivity(ThirdPayImpl.this))) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("third_result", (Number) 1);
                jsonObject.addProperty("third_pay_type", ThirdPayImpl.this.payType);
                ((PayActivity) ThirdPayImpl.getActivity(ThirdPayImpl.this)).handleThirdPayResult(ThirdPayImpl.getActivity(ThirdPayImpl.this), "", String.valueOf(jsonObject));
            }
        }
    };

    /**
     * Re-enables direct pay once the overload timeout has passed.
     */
    static final class SuspendTimeoutHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly, so a pending delayed message does not keep the instance reachable; if it
         * has been collected, the message does nothing.
         */
        public WeakReference<ThirdPayImpl> thirdPayRef;

        public SuspendTimeoutHandler(ThirdPayImpl thirdPayImpl) {
            Object[] objArr = {thirdPayImpl};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8a99ba4b06f7d7f5bf9baab98390bde", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8a99ba4b06f7d7f5bf9baab98390bde");
                return;
            }
            this.thirdPayRef = new WeakReference<>(thirdPayImpl);
        }

        @Override
        public final void handleMessage(Message message) {
            ThirdPayImpl thirdPayImpl;
            super.handleMessage(message);
            // Only message 2 re-enables direct pay. removeMessages(2) then drops any further
            // queued timeouts, for example when showSuspendPaying ran twice before the first one
            // fired.
            if (message.what == 2 && (thirdPayImpl = this.thirdPayRef.get()) != null) {
                ThirdPayImpl.enableDirectPay(thirdPayImpl, true);
                removeMessages(2);
            }
        }
    }

    /**
     * Sets directPayEnabled so the next startPay sends a request again; always returns true.
     */
    public static boolean enableDirectPay(ThirdPayImpl thirdPayImpl, boolean enabled) {
        thirdPayImpl.directPayEnabled = true;
        return true;
    }

    /**
     * Must run before startPay, because the request, its parameters and any result handler created
     * later are all built from these stored values.
     */
    public static void setDirectPayParams(String pPayToken, String pTradeNo, String pGuideRequestNo, String pDirectPayExtPara, String pPayExtra, String pCashierExtra, String pPayScene, String pOuterStatic) {
        Object[] objArr = {pPayToken, pTradeNo, pGuideRequestNo, pDirectPayExtPara, pPayExtra, pCashierExtra, pPayScene, pOuterStatic};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a runtime patch is registered for this method, the call is handed to it and the
        // body below is skipped; every other method guarded this way follows the same pattern.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "624d238cb0defcf855d1b2832dca0feb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "624d238cb0defcf855d1b2832dca0feb");
            return;
        }
        payToken = pPayToken;
        tradeNo = pTradeNo;
        guideRequestNo = pGuideRequestNo;
        directPayExtPara = pDirectPayExtPara;
        payExtra = pPayExtra;
        cashierExtra = pCashierExtra;
        payScene = pPayScene;
        outerBusinessStatics = pOuterStatic;
    }

    @Override
    public final void startPay(PayBaseActivity payBaseActivity, String str) {
        Object[] objArr = {payBaseActivity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a61d1030a56dba4b2d4781b07b8c46d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a61d1030a56dba4b2d4781b07b8c46d1");
        } else if (!checkActivityInvalid(payBaseActivity)) {
            this.activity = payBaseActivity;
            this.payType = str;
            if (this.directPayEnabled) {
                DeskAnalyseUtils.recordPayType(this.payType);
                // Only the first call builds the helper, so it keeps the activity and tradeNo it
                // saw first, even if setDirectPayParams changes tradeNo later.
                if (this.payResultHelper == null) {
                    this.payResultHelper = new DirectPayHandler(new ThirdPayCallback(this), this, this.activity, this.payActionListener, tradeNo);
                }
                CashierStaticsUtils.logCommandStart("cashier_directpay_start");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("pay_type", this.payType);
                CashierStaticsUtils.logSystemStart("cashier/directpay", "b_pay_cashier_directpay_start_sc", hashMap);
                // Request tag 1 is the value onRequestSucc and onRequestException check. A null
                // cashierExtra is sent as "", and progress UI comes from onRequestStart and
                // onRequestFinal.
                PayRetrofit.getInstance().create(CashierRequestService.class, this, 1).startDirectPay(buildPayParams(this.payType), MTPayConfig.getProvider().getFingerprint(), cashierExtra == null ? "" : cashierExtra, getDirectPayExtPara(), payExtra, "preposed-mtcashier", payScene, getExtDimStat());
                return;
            }
            // While direct pay is disabled, each attempt shows the overload dialog again and
            // schedules another timeout when one is configured.
            showSuspendPaying(this.activity);
        }
    }

    public static PayBaseActivity getActivity(ThirdPayImpl thirdPayImpl) {
        return thirdPayImpl.activity;
    }

    public static boolean isActivityInvalid(ThirdPayImpl thirdPayImpl, PayBaseActivity payBaseActivity) {
        return thirdPayImpl.checkActivityInvalid(payBaseActivity);
    }

    public static String getPayType(ThirdPayImpl thirdPayImpl) {
        return thirdPayImpl.payType;
    }

    public static CashierUtil getCashierUtil(ThirdPayImpl thirdPayImpl) {
        return thirdPayImpl.cashierUtil;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Wraps outerBusinessStatics in JSON, e.g. "x" gives {"outer_business_statics":"x"}. A null
     * value leaves the key out, giving "{}", because org.json's put with null removes the key.
     */
    private String getExtDimStat() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("outer_business_statics", outerBusinessStatics);
        } catch (Exception e) {
            com.meituan.android.paybase.common.analyse.AnalyseUtils.logException(e, "ThirdPayImpl_getExtDimStat", null);
        }
        return jSONObject.toString();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // The listener is set before the result is consumed, so any channel callbacks it triggers
        // reach this instance's onPayFail.
        PaymentChannelManager.getInstance().listener = this;
        if (PaymentChannelManager.getInstance().consumeActivityResult(i, i2, intent)) {
            com.meituan.android.paybase.common.analyse.AnalyseUtils.logInfo(TAG, "consumeActivityResult", "requestCode:" + i, "");
        }
    }

    @Override
    public final void resumeSuspendedPay() {
        // The flag is cleared first, so a second resume without a new onSuspend does nothing.
        if (this.suspended) {
            this.suspended = false;
            initPayResultHelper(this.payActionListener, this.activity);
            // Creates the result handler if needed, then asks it to query the payment result
            // rather than waiting for a channel callback.
            this.payResultDelegate.queryPayResult("第三方支付结果");
        }
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onPayResultUpdate(String str) {
    }

    @Override
    public final void onSuspend() {
        this.suspended = true;
    }

    private boolean checkActivityInvalid(PayBaseActivity payBaseActivity) {
        Object[] objArr = {payBaseActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f523bfe1c3cd3415fd729179d213a33", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f523bfe1c3cd3415fd729179d213a33");
        }
        // The destroyed field is checked alongside isFinishing, so both a closing and an already
        // destroyed activity count as invalid.
        return payBaseActivity == null || payBaseActivity.isFinishing() || payBaseActivity.destroyed;
    }

    private void initPayResultHelper(CashierListener listener, PayBaseActivity payBaseActivity) {
        Object[] objArr = {listener, payBaseActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "633a9fc5faf4b13656466d870fe4d2d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "633a9fc5faf4b13656466d870fe4d2d0");
        } else if (this.payResultDelegate == null) {
            this.payResultDelegate = new ThirdPayResultHandler(listener, payBaseActivity, tradeNo, payToken, payScene, outerBusinessStatics);
        }
    }

    private HashMap<String, String> buildPayParams(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f74ff953305e13d220bb35c8b5d076a0", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f74ff953305e13d220bb35c8b5d076a0");
        }
        PayParams payParams = new PayParams();
        payParams.tradeNo = tradeNo;
        payParams.payToken = payToken;
        // The cashier type must match the literal passed to startDirectPay in startPay.
        payParams.cashierType = "preposed-mtcashier";
        payParams.payType = str;
        // The channel's upsepay subtype is added only for "upsepay" and only when it is non-empty;
        // otherwise the field stays unset.
        if (TextUtils.equals("upsepay", payParams.payType)) {
            String upsepayType = ChannelUtils.getUpsepayType();
            if (!TextUtils.isEmpty(upsepayType)) {
                payParams.upsepayType = upsepayType;
            }
        }
        payParams.moneyChanged = 0;
        // The order fields are combined with the activity's extra request parameters into the map
        // that forms the request body.
        return com.meituan.android.cashier.retrofit.CashierParamsUtils.toRequestMap(payParams, RequestParamsUtils.getExtraParams(this.activity));
    }

    /**
     * Adds the guide request number to the direct pay extra JSON, if there is one.
     */
    private String getDirectPayExtPara() {
        // With an empty guideRequestNo the stored string is returned unchanged, possibly null.
        // With "g1" and {"a":1}, the result is {"a":1,"guideRequestNo":"g1"}. If the stored string
        // is not valid JSON, the error is logged and a fresh object is used, giving
        // {"guideRequestNo":"g1"}.
        String str = guideRequestNo;
        if (TextUtils.isEmpty(str)) {
            return directPayExtPara;
        }
        JSONObject jSONObject = new JSONObject();
        if (!TextUtils.isEmpty(directPayExtPara)) {
            try {
                jSONObject = new JSONObject(directPayExtPara);
            } catch (JSONException e) {
                com.meituan.android.paybase.common.analyse.AnalyseUtils.logException(e, "ThirdPayImpl_getDirectPayExtPara", null);
            }
        }
        try {
            jSONObject.put("guideRequestNo", str);
        } catch (JSONException e2) {
            com.meituan.android.paybase.common.analyse.AnalyseUtils.logException(e2, "ThirdPayImpl_getDirectPayExtPara", null);
        }
        return jSONObject.toString();
    }

    /**
     * Stores the info before showing the dialog, because showSuspendPaying reads both the message
     * and the timeout from it.
     */
    public static void setOverLoadInfo(ThirdPayImpl thirdPayImpl, OverLoadInfo overLoadInfo2) {
        Object[] objArr = {thirdPayImpl, overLoadInfo2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "651634c025f7693d8a0d5a5155f25978", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "651634c025f7693d8a0d5a5155f25978");
            return;
        }
        thirdPayImpl.overLoadInfo = overLoadInfo2;
        thirdPayImpl.showSuspendPaying(thirdPayImpl.activity);
    }

    /**
     * Turns direct pay off, shows the overload tip and schedules re-enabling after the timeout.
     */
    private void showSuspendPaying(Activity activity2) {
        Object[] objArr = {activity2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef97142a3c293fc1807224bde527ee9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef97142a3c293fc1807224bde527ee9c");
            return;
        }
        // Disabled before the dialog is shown, so any startPay during the wait goes back to this
        // method instead of sending a request.
        this.directPayEnabled = false;
        String str = "";
        if (this.overLoadInfo != null) {
            str = this.overLoadInfo.getMessage();
            long timeout = this.overLoadInfo.getTimeout();
            // A timeout of 3000 posts message 2 after 3 s, which re-enables direct pay. A timeout
            // of 0 or less, or no overload info, schedules nothing, and direct pay stays off until
            // enableDirectPay is called some other way.
            if (timeout > 0) {
                if (this.suspendHandler == null) {
                    this.suspendHandler = new SuspendTimeoutHandler(this);
                }
                this.suspendHandler.sendEmptyMessageDelayed(2, timeout);
            }
        }
        // The dialog needs an activity; without overload info it shows an empty message, and the
        // log call below still runs.
        if (activity2 != null) {
            com.meituan.android.paybase.dialog.BasePayDialog.Builder builder = new com.meituan.android.paybase.common.dialog.PayDialog.Builder(activity2);
            builder.message = str;
            builder.setPositiveButton(activity2.getString(com.meituan.android.cashier.R.string.cashier__I_have_known), null).build().show();
        }
        com.meituan.android.paybase.common.analyse.AnalyseUtils.logInfo(TAG, "processSuspendPaying", "tipsForSuspendPaying:" + str, "");
    }

    @Override
    public final void onPayFail(String str, int i, PayFailInfo payFailInfo) {
        Object[] objArr = {str, Integer.valueOf(i), payFailInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cdde99b004fbe2fee03236c1e88a7aa1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cdde99b004fbe2fee03236c1e88a7aa1");
        } else if (!checkActivityInvalid(this.activity)) {
            initPayResultHelper(this.payActionListener, this.activity);
            this.payResultDelegate.onPayFail(str, i, payFailInfo);
        }
    }

    /**
     * Same steps as onPayFail: with a valid activity it creates the result handler if needed and
     * passes the failure to it.
     */
    private void handlePayFail(String str, int i, PayFailInfo payFailInfo) {
        Object[] objArr = {str, Integer.valueOf(i), payFailInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cdde99b004fbe2fee03236c1e88a7aa1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cdde99b004fbe2fee03236c1e88a7aa1");
        } else if (!checkActivityInvalid(this.activity)) {
            initPayResultHelper(this.payActionListener, this.activity);
            this.payResultDelegate.onPayFail(str, i, payFailInfo);
        }
    }

    @Override
    public void onRequestSucc(int i, Object obj) {
        // Responses for other tags, or that arrive after the activity became invalid, are dropped
        // without any result reaching the listener.
        if (!checkActivityInvalid(this.activity) && i == 1) {
            reportThirdPayType(obj);
            notifyPaySuccess(i, obj);
        }
    }

    @Override
    public void onRequestException(int i, Exception exc) {
        if (!checkActivityInvalid(this.activity) && i == 1) {
            notifyPayFail(i, exc);
        }
    }

    @Override
    public void onRequestFinal(int i) {
        // The activity is looked up twice; each lookup repeats the validity check.
        if (getValidActivity() != null) {
            getValidActivity().hideProgress();
        }
    }

    @Override
    public void onRequestStart(int i) {
        if (getValidActivity() != null) {
            getValidActivity().showProgress(true, PayBaseActivity.LoadingType.CASHIER, null);
        }
    }

    private void reportThirdPayType(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a061b0ae9c9a6b2725fc0afd4b3120b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a061b0ae9c9a6b2725fc0afd4b3120b2");
        } else if (obj instanceof PayResult) {
            String payType2 = ((PayResult) obj).getPayType();
            // A missing or empty pay type in the response is reported as "others".
            HashMap<String, Object> staticsMap = new com.meituan.android.paybase.common.analyse.AnalyseUtils.MapBuilder().add("thirdpay_type", TextUtils.isEmpty(payType2) ? "others" : payType2).map;
            CashierStaticsUtils.logBusinessEvent("c_pay_uk88e8gh", "b_pay_hybrid_mt_start_thirdpay_sc", staticsMap);
            com.meituan.android.paybase.common.analyse.cat.CatUtils.logEvent("hybrid_mt_start_thirdpay", staticsMap, null, "com.meituan.android.cashier.common.CashierStaticsUtils");
        }
    }

    /**
     * Returns null rather than an invalid activity, so the progress calls can be skipped safely.
     */
    private PayBaseActivity getValidActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ae9f43d9ff8b862b68b9f10b928a081", 4611686018427387904L)) {
            return (PayBaseActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ae9f43d9ff8b862b68b9f10b928a081");
        }
        if (!checkActivityInvalid(this.activity)) {
            return this.activity;
        }
        return null;
    }

    private void notifyPayFail(int i, Exception exc) {
        Object[] objArr = {Integer.valueOf(i), exc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98135bd7c130ffd272becfcbfdcadcf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98135bd7c130ffd272becfcbfdcadcf4");
            return;
        }
        // Logs the failure before passing it on; payResultHelper must already exist, which only
        // startPay guarantees.
        CashierStaticsUtils.logCommandFail("cashier_directpay_fail", exc);
        CashierStaticsUtils.logSystemFail("cashier/directpay", "b_pay_cashier_directpay_fail_sc", exc);
        this.payResultHelper.onRequestException(i, exc);
    }

    private void notifyPaySuccess(int i, Object obj) {
        Object[] objArr = {Integer.valueOf(i), obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb3b1cba5b83a82120179eeeb7573ee5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb3b1cba5b83a82120179eeeb7573ee5");
            return;
        }
        // Logs the success before handing the response to payResultHelper, which produces the
        // final outcome for the listener.
        CashierStaticsUtils.logCommandSuccess("cashier_directpay_succ", null);
        CashierStaticsUtils.logSystemSuccess("cashier/directpay", "b_pay_cashier_directpay_succ_sc", null);
        this.payResultHelper.onRequestSucc(i, obj);
    }

    /**
     * Sets suspended to true, the same state onSuspend records for resumeSuspendedPay to act on.
     */
    private void markSuspended(boolean z) {
        this.suspended = true;
    }
}
