/*
 * Shows the automatic-pay guide dialog for a cashier that carries a valid no-password guide, and
 * turns what the user does in it into calls on a CashierDialogCallback. setCashier must be called
 * before tryShowAutomaticPayGuide, or showing returns false. The handler registers itself as the
 * dialog's listener. When the guide is opened, the Base64 JSON post field is decoded into a launch
 * URL and request params and passed to onLaunchResult. An empty field, a decode failure or a
 * cashier update each end in onCancel, and the request callbacks do nothing.
 */
package com.meituan.android.cashier.newrouter.cashierdialog;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.cashier.dialog.AutomaticPayGuideDialog.CashierUpdateListener;
import com.meituan.android.cashier.dialogfragment.AutomaticPayGuideDialogFragment;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.NoPswGuide;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.newrouter.RouterContext;
import com.meituan.android.cashier.util.CashierReporter;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.android.paybase.utils.Base64Utils;
import com.meituan.android.paybase.utils.JsonHelper;
import com.meituan.android.paybase.utils.SafeRunner;
import com.meituan.android.paycommon.lib.utils.CashierParamUtils;
import com.meituan.android.payrouter.utils.ProxyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;

public class CashierDialogHandler extends RouterContext implements RequestCallback, CashierUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used when the decoded post field has no non-empty launch_url entry.
     */
    public static final String DEFAULT_LAUNCH_URL = "/cashier/gohellopay";
    /**
     * Set through setCashier; while it is null, showAutomaticPayGuide returns false.
     */
    public Cashier cashier;
    /**
     * May be null; every dispatch in this class goes through getCallback, which substitutes a
     * default in that case.
     */
    public CashierDialogCallback callback;

    public CashierDialogHandler(FragmentActivity activity, NewCashierParams cashierParams, CashierDialogCallback callback) {
        super(activity, cashierParams);
        if (PatchProxy.isSupport(new Object[]{activity, cashierParams, callback}, this, changeQuickRedirect, 16767821)) {
            PatchProxy.accessDispatch(new Object[]{activity, cashierParams, callback}, this, changeQuickRedirect, 16767821);
            return;
        }
        this.callback = callback;
    }

    /**
     * These RequestCallback methods do nothing.
     */
    @Override
    public void onRequestSucc(int requestCode, Object result) {
    }

    @Override
    public void onRequestException(int requestCode, Exception e) {
    }

    @Override
    public void onRequestStart(int requestCode) {
    }

    @Override
    public void onRequestFinal(int requestCode) {
    }

    /**
     * Decodes postField as Base64, parses the text as JSON into a flat string map, and reads
     * launch_url from it. The launch_url entry stays in the map that is passed on. For example,
     * decoded {"launch_url":"","a":"1"} yields url DEFAULT_LAUNCH_URL with params {launch_url:"",
     * a:"1"}. Any exception thrown here propagates to the SafeRunner in onClickGuideOpen.
     */
    private void dispatchLaunchResult(String postField) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{postField}, this, changeQuickRedirect, 2528486)) {
            PatchProxy.accessDispatch(new Object[]{postField}, this, changeQuickRedirect, 2528486);
            return;
        }
        HashMap<String, String> requestParams = JsonHelper.parse(new String(Base64Utils.decode(postField))).toStringMap();
        String url = requestParams.get("launch_url");
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_LAUNCH_URL;
        }

        // A ParamsProvider activity writes into the same map that becomes the Result's params.
        FragmentActivity activity = getActivity();
        if (activity instanceof CashierParamUtils.ParamsProvider) {
            CashierParamUtils.fillRequestParams((CashierParamUtils.ParamsProvider) activity, requestParams);
        }

        getCallback().onLaunchResult(new Result(url, requestParams));
    }

    /**
     * Called from the guide dialog when the user opens the guide; a null or empty post field is
     * treated as a cancel.
     */
    @Override
    public void onClickGuideOpen(String postField) {
        if (PatchProxy.isSupport(new Object[]{postField}, this, changeQuickRedirect, 11913876)) {
            PatchProxy.accessDispatch(new Object[]{postField}, this, changeQuickRedirect, 11913876);
            return;
        }
        if (TextUtils.isEmpty(postField)) {
            getCallback().onCancel();
            return;
        }

        // Any error thrown while decoding or dispatching goes to onGuideOpenFailed, so a malformed
        // post field ends in onCancel instead of escaping the click handler; the string labels
        // this run.
        SafeRunner.runVoid(() -> dispatchLaunchResult(postField))
                .onError(error -> onGuideOpenFailed(error))
                .execute("CashierDialogHandler_onClickGuideOpen");
    }

    /**
     * Every failure becomes a plain cancel, and the throwable is not passed to the callback.
     */
    private void onGuideOpenFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 14355692)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 14355692);
            return;
        }
        getCallback().onCancel();
    }

    @Keep
    public static class Result implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public HashMap<String, String> requestParams;

        public Result(String url, HashMap<String, String> requestParams) {
            if (PatchProxy.isSupport(new Object[]{url, requestParams}, this, changeQuickRedirect, 8047684)) {
                PatchProxy.accessDispatch(new Object[]{url, requestParams}, this, changeQuickRedirect, 8047684);
                return;
            }
            this.url = url;
            this.requestParams = requestParams;
        }

        public HashMap<String, String> getRequestParams() {
            return requestParams;
        }

        public String getUrl() {
            return url;
        }

        public void setRequestParams(HashMap<String, String> requestParams) {
            this.requestParams = requestParams;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Any cashier update coming from the dialog is reported as a cancel; the new cashier is not
     * stored in the field.
     */
    @Override
    public void onCashierUpdated(Cashier cashier) {
        if (PatchProxy.isSupport(new Object[]{cashier}, this, changeQuickRedirect, 14013365)) {
            PatchProxy.accessDispatch(new Object[]{cashier}, this, changeQuickRedirect, 14013365);
            return;
        }
        getCallback().onCancel();
    }

    // Falls back to a default implementation when no callback was given
    public final CashierDialogCallback getCallback() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 444501)) {
            return (CashierDialogCallback) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 444501);
        }
        return ProxyHelper.orDefault(CashierDialogCallback.class, callback);
    }

    /**
     * Returns this for chaining, as in setCashier(c).tryShowAutomaticPayGuide().
     */
    public CashierDialogHandler setCashier(Cashier cashier) {
        this.cashier = cashier;
        return this;
    }

    /**
     * 尝试展示打车代扣弹框
     */
    public boolean tryShowAutomaticPayGuide() {
        // Shows the dialog on the handler's own activity; the return value is that of
        // showAutomaticPayGuide.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12878108)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12878108);
        }
        return showAutomaticPayGuide(getActivity());
    }

    /**
     * Returns false without showing anything when the activity is not alive, no cashier was set,
     * or the cashier's no-password guide is not valid. Otherwise it builds the dialog from the
     * cashier, listens to it, stores the cashier params in its arguments, shows it, reports the
     * show and returns true.
     */
    public final boolean showAutomaticPayGuide(FragmentActivity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 15185587)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 15185587);
        }
        if (!ActivityUtils.isActivityAlive(activity) || null == cashier || !NoPswGuide.isValid(cashier.getNoPswGuide())) {
            return false;
        }

        AutomaticPayGuideDialogFragment dialogFragment = AutomaticPayGuideDialogFragment.newInstance(cashier);
        dialogFragment.setListener(this);
        // If newInstance attached no arguments, a new Bundle is set first so the CashierParams
        // entry can still reach the dialog.
        Bundle bundle = dialogFragment.getArguments();
        if (null == bundle) {
            bundle = new Bundle();
            dialogFragment.setArguments(bundle);
        }
        bundle.putSerializable("CashierParams", getCashierParams());
        dialogFragment.showDialog(activity.getSupportFragmentManager());

        CashierReporter.reportOnceByKey(getCashierParams().getCashierRouterTrace(), "打车代扣展示成功");
        return true;
    }
}
