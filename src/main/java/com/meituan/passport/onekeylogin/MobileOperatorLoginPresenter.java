/*
 * Runs a mobile-carrier one-tap sign-in. verify() asks OperatorConfig to start the carrier login,
 * and its listener either forwards the carrier's result to handleLoginResult or reports the
 * failure and shows an error. handleLoginResult picks a request service by operator type and sends
 * the carrier's tokens to the server. Every public view update first checks getView() and then
 * hands the work to the base class's postWhenAttached or postIfAttached instead of calling the
 * view directly. The fragment field is shared with the request callbacks and is set to null by
 * onDestroy, so callbacks that arrive after that read null.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginHelper;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.interfaces.UMCLoginListener;
import com.meituan.passport.login.fragment.presenter.LoginVerifyContract;
import com.meituan.passport.onekeylogin.callback.LoginSuccessCallback;
import com.meituan.passport.onekeylogin.model.OperatorLoginParams;
import com.meituan.passport.onekeylogin.service.OperatorLoginServiceOne;
import com.meituan.passport.onekeylogin.service.OperatorLoginServiceTwo;
import com.meituan.passport.onekeylogin.service.OperatorLoginServiceZero;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.User;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.utils.AnalyticsTracker;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.exception.skyeyemonitor.module.LoginMonitor;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.PassportSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter bound to an OperatorView through BasePresenter; OperatorLoginUtil calls its verify
 * through the OperatorPresenter contract.
 */
public class MobileOperatorLoginPresenter extends BasePresenter<LoginVerifyContract.OperatorView> implements LoginVerifyContract.OperatorPresenter {
    /**
     * Patch hook checked at the top of each method: when PatchProxy.isSupport accepts it, the call
     * is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MobileOperatorLoginPresenter";

    /**
     * Taken from ContextSingleton rather than the fragment; used for OperatorConfig lookups and
     * string resources.
     */
    public Context context;
    /**
     * Set in the constructor and cleared in onDestroy; handleLoginResult and its error callback
     * read it at call time, not at request start.
     */
    public Fragment fragment;
    /**
     * Filled by resolveAppId and sent as sceneType; stays null if no operator plugin was ever
     * registered.
     */
    public String appId;
    /**
     * Written only by resend; the operatorCode locals inside the callbacks below are separate
     * variables that shadow it.
     */
    public String operatorCode;

    /**
     * The view goes to BasePresenter; the fragment is kept for analytics and for attaching request
     * services.
     */
    public MobileOperatorLoginPresenter(Fragment fragment, LoginVerifyContract.OperatorView view) {
        super(view);
        if (PatchProxy.isSupport(new Object[]{fragment, view}, this, changeQuickRedirect, 1623514)) {
            PatchProxy.accessDispatch(new Object[]{fragment, view}, this, changeQuickRedirect, 1623514);
            return;
        }
        this.fragment = fragment;
        context = ContextSingleton.getContext();
    }

    /**
     * Reached only through the lambda posted by dismissLoading, after that method has already
     * checked getView().
     */
    private void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2309417)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2309417);
            return;
        }
        getView().hideLoading();
    }

    /**
     * Reached only through dismissLoadingSafely's posted call; its body is the same as
     * hideLoading's.
     */
    private void hideLoadingSafely() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6677001)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6677001);
            return;
        }
        getView().hideLoading();
    }

    /**
     * Used on the carrier failure path; it posts through postIfAttached, while the success path
     * uses postWhenAttached.
     */
    public final void dismissLoadingSafely() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8128579)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8128579);
            return;
        }
        if (getView() != null) {
            postIfAttached(this::hideLoadingSafely);
        }
    }

    /**
     * Used on the carrier success path just before the server request starts.
     */
    public final void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8990579)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8990579);
            return;
        }
        if (getView() != null) {
            postWhenAttached(this::hideLoading);
        }
    }

    private void showErrorDialog(String message, int code) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, 3541324)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, 3541324);
            return;
        }
        getView().showVerifyCode(message, code);
    }

    /**
     * Sends a message and code to the view's showVerifyCode. Used for carrier failures other than
     * code 102101 and for server errors other than 101235.
     */
    public final void notifyLoginFail(String message, int code) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, 4950621)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, 4950621);
            return;
        }
        // Logs which view received the failure.
        LogUtils.log("notifyLoginFail", "getView = " + getView(), "");
        if (getView() != null) {
            postWhenAttached(() -> showErrorDialog(message, code));
        }
    }

    /**
     * Called by resend to show the stored masked phone through the view's showMessage.
     */
    public final void showOperatorTip(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 15465710)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 15465710);
            return;
        }
        if (getView() != null) {
            postWhenAttached(() -> showToast(message));
        }
    }

    private void showToast(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 12964774)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 12964774);
            return;
        }
        getView().showMessage(message);
    }

    /**
     * Called at the start of verify, before the carrier login begins, so any earlier loading view
     * is cleared.
     */
    public final void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8181717)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8181717);
            return;
        }
        if (getView() != null) {
            postWhenAttached(this::hideProgressView);
        }
    }

    private void hideProgressView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8385451)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8385451);
            return;
        }
        getView().hideLoading();
    }

    /**
     * The int is a string resource id (verify passes passport_tips_io_error); showMessageRes gives
     * it to the view's showCountdown.
     */
    public final void showLoginFailMessage(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, 8668810)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, 8668810);
            return;
        }
        if (getView() != null) {
            postWhenAttached(() -> showMessageRes(code));
        }
    }


    private void showMessageRes(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, 10672759)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, 10672759);
            return;
        }
        getView().showCountdown(code);
    }

    /**
     * With no operator plugin, appId keeps its previous value instead of being reset.
     */
    public final void resolveAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5792114)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5792114);
            return;
        }
        if (PluginManager.getInstance().getOperatorPlugin() != null) {
            appId = PluginManager.getInstance().getOperatorPlugin().getAppId();
        }
    }

    /**
     * Base cleanup runs first, then the fragment is dropped. A verify listener still in flight
     * holds its own weak reference, which this does not clear.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12981833)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12981833);
            return;
        }
        super.onDestroy();
        fragment = null;
    }

    /**
     * Control flow: hide progress, read the current operator type, start the carrier login, then
     * branch on the listener callback. Success goes to the server exchange; failure goes to error
     * display, reporting and analytics.
     */
    @Override
    public void verify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7341900)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7341900);
            return;
        }
        OperatorConfig config = OperatorConfig.getInstance(context);
        // Read once before the login and copied into a final local, so both callbacks report the
        // type that was active when the login started. It is null when no plugin exists.
        String prevOperatorType = null;
        if (PluginManager.getInstance().getOperatorPlugin() != null) {
            prevOperatorType = PluginManager.getInstance().getOperatorPlugin().getOperatorType();
            LogUtils.log("MobileOperatorLoginPresenter.triggerLogin", "currentOperator is: ", prevOperatorType);
        }
        final String finalOperatorType = prevOperatorType;
        hideProgress();
        config.login(new UMCLoginListener() {
            // The fragment is captured weakly when verify starts, and startTime is taken at the
            // same moment; every report computes its elapsed time from startTime.
            public WeakReference<Fragment> fragmentRef = new WeakReference<>(fragment);
            public long startTime = System.currentTimeMillis();

            @Override
            public void onUmcResult(UMCLoginListener.UMCLoginResultBean umcLoginResultBean) {
                // The console trace is printed only while LoginHelper.isBackHandled() returns
                // true.
                if (LoginHelper.isBackHandled()) {
                    System.out.println("LoginActivity-->" + TAG + ":triggerLogin:onSuccess[" + umcLoginResultBean + "]");
                }
                LogUtils.log("MobileOperatorLoginPresenter.triggerLogin", "operator login succeed", umcLoginResultBean.toString());
                // Order on success: clear loading, start the server exchange with the carrier
                // result, then record success. The report does not wait for the server's answer.
                dismissLoading();
                handleLoginResult(umcLoginResultBean, finalOperatorType);
                reportSuccess();
            }

            @Override
            public void onFail(int i, String s) {
                if (LoginHelper.isBackHandled()) {
                    System.out.println("LoginActivity-->" + TAG + ":triggerLogin:onFail[code:" + i + ":errorMsg:" + s + "]");
                }
                LogUtils.log("MobileOperatorLoginPresenter.triggerLogin", "operator login fail",
                        "code is: " + i + ", msg is: " + s);
                dismissLoadingSafely();
                AnalyticsTracker.reportView(fragment, "b_w6b4hfry", "c_gdkxlx2v", null);
                // Code 102101 shows a fixed resource message via showLoginFailMessage. Any other
                // code shows the carrier's own message s through notifyLoginFail.
                if (i == 102101) {
                    showLoginFailMessage(mtscan.android.meituan.com.onekeylogin.R.string.passport_tips_io_error);
                } else {
                    notifyLoginFail(s, i);
                }
                Fragment fr = fragmentRef.get();
                if (fr != null) {
                    // The code comes from OperatorConfig for the start-time operator type, but is
                    // replaced by "-999" when operator type reporting is disabled.
                    String operatorCode = config.getOperatorCode(finalOperatorType);
                    if (!RecommendHelper.getInstance().isOperatorTypeReportEnabled()) {
                        operatorCode = "-999";
                    }
                    // reportLoginResult is skipped when isLoginFailReportSkipped is true, but
                    // reportLoginFailure below is still sent whenever the fragment is still alive.
                    if (!RecommendHelper.getInstance().isLoginFailReportSkipped()) {
                        PassportSession.getInstance().reportLoginResult(fr.getActivity(), operatorCode, "login", i);
                    }

                    PassportSession.getInstance().reportLoginFailure(fr.getActivity(), operatorCode, "login", i);
                }
                reportFailure();
            }

            // Sends result 0 with elapsed time; for example, a start at 1000 ms and a failure at
            // 3500 ms gives time 2500. Nothing is sent if the fragment has been collected.
            public final void reportFailure() {
                Map<String, Object> params = new HashMap<>();
                params.put("time", System.currentTimeMillis() - startTime);
                params.put("result", 0);
                params.put("status", context.getResources().getString(mtscan.android.meituan.com.onekeylogin.R.string.passport_return_fail));
                params.put("operator_type", finalOperatorType);
                Fragment fr = fragmentRef.get();
                if (fr != null) {
                    AnalyticsTracker.reportView(fr, "b_0d3ud55g", "c_lfb1eao8", params);
                }
            }

            // Same payload as reportFailure, but with result 1 and the success status string.
            public final void reportSuccess() {
                Map<String, Object> params = new HashMap<>();
                params.put("time", System.currentTimeMillis() - startTime);
                params.put("result", 1);
                params.put("status", context.getResources().getString(mtscan.android.meituan.com.onekeylogin.R.string.passport_return_success));
                params.put("operator_type", finalOperatorType);
                Fragment fr = fragmentRef.get();
                if (fr != null) {
                    AnalyticsTracker.reportView(fr, "b_0d3ud55g", "c_lfb1eao8", params);
                }
            }
        });
    }

    /**
     * Operator type "1", "0" or "2" selects a service. Any other value, including null, only logs
     * and returns, so no request is sent.
     */
    public final void handleLoginResult(UMCLoginListener.UMCLoginResultBean umcLoginResultBean, String operatorType) {
        if (PatchProxy.isSupport(new Object[]{umcLoginResultBean, operatorType}, this, changeQuickRedirect, 2063392)) {
            PatchProxy.accessDispatch(new Object[]{umcLoginResultBean, operatorType}, this, changeQuickRedirect, 2063392);
            return;
        }
        RequestService<OperatorLoginParams, User> umcService = null;
        if (TextUtils.equals(operatorType, "1")) {
            umcService = new OperatorLoginServiceOne();
        } else if (TextUtils.equals(operatorType, "0")) {
            umcService = new OperatorLoginServiceZero();
        } else if (TextUtils.equals(operatorType, "2")) {
            umcService = new OperatorLoginServiceTwo();
        }
        if (umcService == null) {
            LogUtils.log("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan",
                    "umcService is null", "");
            return;
        }

        // Called before the params are built so that sceneType carries the plugin's current app
        // id.
        resolveAppId();
        OperatorLoginParams params = new OperatorLoginParams();
        // Each carrier field is wrapped by ClickActionUtils.create: accessToken goes to
        // categoryPage, userId to authToken, sessionId to authTicket, and uniqueId to loginType.
        params.categoryPage = ClickActionUtils.create(umcLoginResultBean.accessToken);
        params.authToken = ClickActionUtils.create(umcLoginResultBean.userId);
        params.authTicket = ClickActionUtils.create(umcLoginResultBean.sessionId);
        params.loginType = ClickActionUtils.create(umcLoginResultBean.uniqueId);
        params.sceneType = ClickActionUtils.create(appId);
        params.operatorType = ClickActionUtils.create(operatorType);
        umcService.setRequest(params);
        umcService.attachFragment(fragment);
        // The success callback gets the fragment as it is now, plus the operator code looked up
        // for this operator type.
        umcService.setSuccessCallback(new LoginSuccessCallback(fragment, OperatorConfig
                .getInstance(context).getOperatorCode(operatorType)));
        umcService.setErrorCallback(new ApiErrorCallback() {

            @Override
            public boolean handleError(ApiException e, boolean silentFinish) {
                String operatorCode = OperatorConfig
                        .getInstance(context).getOperatorCode(operatorType);
                if (!RecommendHelper.getInstance().isOperatorTypeReportEnabled()) {
                    operatorCode = "-999";
                }
                // Code 2 records only an analytics view; it shows no dialog and sends no
                // LoginMonitor report.
                if (e != null && e.code == 2) {
                    AnalyticsTracker.reportView(fragment, "b_w6b4hfry", "c_gdkxlx2v", null);
                } else if (e != null) {
                    if (LoginHelper.isBackHandled()) {
                        System.out.println("LoginActivity-->" + TAG + ":triggerLoginWithMeituan:failed" + e);
                    }
                    // Code 101235 suppresses the user-facing error but is still reported to
                    // LoginMonitor when the fragment exists.
                    if (e.code != 101235) {
                        notifyLoginFail(e.getMessage(), e.code);
                    }
                    if (fragment != null) {
                        LoginMonitor.getInstance().reportFailure(fragment.getActivity(), PassportSession.currentPage, operatorCode, e.code);
                    }
                }
                if (e != null && fragment != null) {
                    // Codes 401 through 405 inclusive are left out of reportLoginFailure; for
                    // example, 403 is skipped while 400 and 406 are reported.
                    if (e.code < 401 ||
                            e.code > 405) {
                        PassportSession.getInstance().reportLoginFailure(fragment.getActivity(), operatorCode, "-999", e.code);
                    }
                    // Because && binds tighter than ||, this reads as code < 401 || (code > 405 &&
                    // the code is not 121048, not 101157 and not a verification-fail code). So 400
                    // is always reported, 121048 never is, and 406 is reported only if
                    // isVerificationFailCode rejects it.
                    if (e.code < 401
                            || e.code > 405 &&
                            e.code != 121048 &&
                            e.code != 101157 &&
                            !ApiExceptions.isVerificationFailCode(e.code)
                    ) {
                        PassportSession.getInstance().reportLoginResultCode(fragment.getActivity(), e.code, operatorCode, "-999");
                    }
                }
                LogUtils.log("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan",
                        "login failed", e == null ? "" : e.toString());
                // Returns false on every path, including when e is null.
                return false;
            }
        });
        // Started only after the request, fragment and both callbacks have been set.
        umcService.start();
    }

    @Override
    public void resend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1362815)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1362815);
            return;
        }
        // The masked phone of the SIM that the pre-login gave, also stored in the operatorCode
        // field.
        this.operatorCode = ServiceLoaderUtils.getSecurityPhone();
        // Passes the stored value to the view's showMessage.
        showOperatorTip(operatorCode);
    }
}
