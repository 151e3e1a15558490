/*
 * Handles the pay.bannerShow call from a web page by reading the call's arguments, parsing the
 * JSON string under "data" into a FloatBannerBean, and showing it in a CreditBannerDialog over the
 * host activity. Missing arguments, a finishing or destroyed activity, or a failed parse each end
 * in the same 502 error callback. On success, the page gets its callback only after the dialog's
 * show() has been called. Each method first checks PatchProxy, so a patch set in
 * changeQuickRedirect can take the call in place of the body.
 */
package com.meituan.android.hybridcashier.bridge;

import android.app.Activity;

import com.meituan.android.hybridcashier.view.bean.FloatBannerBean;
import com.meituan.android.hybridcashier.view.CreditBannerDialog;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.SafeRunner;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CreditBannerShowJSHandler extends PayBaseJSHandler implements FinanceJsHandler {
    /**
     * Robust patch hook that every method checks first; while it holds no patch for a method, that
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5643719)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5643719);
            return;
        }
        super.exec();
        JSONObject argsJson = jsBean().argsJson;
        Activity activity = jsHost().getActivity();
        // The dialog needs a live window, so a finishing or destroyed activity is refused here,
        // before any parsing. A missing "data" key would leave nothing to parse.
        if (argsJson == null || !argsJson.has("data") || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            jsCallbackError(502, "异常流程");
            return;
        }
        // parseFloatBanner declares Throwable, so it runs inside SafeRunner.run2. A null from
        // getOrNull is treated below the same way as missing input.
        FloatBannerBean banner = (FloatBannerBean) SafeRunner.run2(() -> parseFloatBanner(argsJson)).getOrNull();
        if (banner == null) {
            jsCallbackError(502, "异常流程");
            return;
        }
        showCreditBanner(activity, banner);
    }

    /**
     * optString turns a nested object into its JSON text, so both {"data":"{...}"} and
     * {"data":{...}} reach Gson as a string. A missing key cannot occur here because exec checked
     * has("data").
     */
    private static FloatBannerBean parseFloatBanner(final JSONObject json) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 8073164)) {
            return (FloatBannerBean) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 8073164);
        }
        return GsonUtils2.getFixedNumberGson()
                .fromJson(json.optString("data"), FloatBannerBean.class);
    }

    private void showCreditBanner(final Activity activity, final FloatBannerBean banner) {
        if (PatchProxy.isSupport(new Object[]{activity, banner}, this, changeQuickRedirect, 5681926)) {
            PatchProxy.accessDispatch(new Object[]{activity, banner}, this, changeQuickRedirect, 5681926);
            return;
        }
        CreditBannerDialog creditBannerDialog = new CreditBannerDialog(activity, banner);
        creditBannerDialog.show();
        // Success is reported right after show() is called, not when the user closes the dialog.
        jsCallback();
    }

    @Override
    public Class<?> getHandlerClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11382722)) {
            return (Class<?>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11382722);
        }
        return this.getClass();
    }

    @Override
    public String getMethodName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13815292)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13815292);
        }
        return "pay.bannerShow";
    }

    @Override
    public String getSignature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7040937)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7040937);
        }
        return "mH8MdTrw/VLbgl/4daSQCKwestVxiPQzeKP2vZ49NOM2cmfWJM5zN490alIfXPPfR9DRvfiGZRdHPt7DeSpKZA==";
    }
}
