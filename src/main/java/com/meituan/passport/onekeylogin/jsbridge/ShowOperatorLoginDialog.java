/*
 * Handles a web page's bridge request to start operator one-key login. exec reads a "cid" from the
 * call's arguments and answers with an error callback if the user is already logged in, the cid is
 * empty, or pre-login is not ready. Pre-login readiness is judged by a success flag in the main
 * process and by a non-empty token in any other process. If every check passes, it passes the cid
 * to PreloginHornUtils.reportDefaultDialog and then subscribes to UserCenter login events. The
 * first event ends the subscription, and only a login or cancel event answers the page.
 */
package com.meituan.passport.onekeylogin.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.LoginHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.skyeyemonitor.module.IoUtils;
import com.meituan.passport.onekeylogin.OperatorLoginManager;
import com.meituan.passport.onekeylogin.dialog.exception.OperatorLoginException;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.PreloginHornUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;

import mtscan.android.meituan.com.onekeylogin.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShowOperatorLoginDialog extends BaseJsHandler {
    /**
     * Every method first asks PatchProxy.isSupport with this field and a per-method number; when
     * that returns true, accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getSignature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15418617)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15418617);
        }
        // The same fixed literal is returned on every call and is not built from any state.
        String signature = "ltcuZASFl+g1yVyPC3Il6n46wnT2uJOsB/ib+FE/JvRbQSd7R5ZUGTFwbb/vLfGnjXS0rU2+JEv2gYX6XpcifQ==";
        return signature;
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3182042)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3182042);
            return;
        }
        LogUtils.d("ShowOperatorLoginDialog.exec", "", "");
        // Without these guards the later argsJson and getActivity calls would throw. Returning
        // here sends the page no callback at all.
        if (jsBean() == null) {
            return;
        }
        if (jsHost() == null) {
            return;
        }
        Activity activity = jsHost().getActivity();
        // The activity's resources are needed because every error message below is read with
        // Utils.getString(activity, ...).
        if (activity == null || activity.getResources() == null) {
            return;
        }

        // cid starts as "" so that a missing argsJson, or a missing "cid" key (optString returns
        // ""), falls through to the ERROR_CID_NULL check.
        String cid = "";
        if (jsBean().argsJson != null) {
            cid = jsBean().argsJson.optString("cid");
            // Debug output is printed only while LoginHelper.isBackHandled() returns true; the
            // same gate is used throughout.
            if (LoginHelper.isBackHandled()) {
                System.out.println("LoginActivity--" + ">cid:" + cid);
            }
        }

        //判断是否处于已登录状态，如果已经登录则直接返回
        if (UserCenter.getInstance(activity).isLogin()) {
            // The login check runs before the cid check, so a logged-in user with an empty cid
            // gets ERROR_ALREADY_LOGIN, reported with cid "".
            String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_had_been_login);
            if (LoginHelper.isBackHandled()) {
                System.out.println("LoginActivity--" + ">" + exception);
            }
            returnException(OperatorLoginException.ERROR_ALREADY_LOGIN, cid, exception);
            return;
        }

        if (TextUtils.isEmpty(cid)) {
            String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_cid_null);
            if (LoginHelper.isBackHandled()) {
                System.out.println("LoginActivity--" + ">" + exception);
            }
            returnException(OperatorLoginException.ERROR_CID_NULL, cid, exception);
            return;
        }
        //是否预登录成功
        if (ProcessUtils.isMainProcess(activity)) {
            // In the main process only the manager's pre-login success flag is consulted; the
            // token is not examined here.
            if (!OperatorLoginManager.INSTANCE.isPreloginSuccess()) {
                String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_prelogin_fail);
                if (LoginHelper.isBackHandled()) {
                    System.out.println("LoginActivity--" + ">" + exception);
                }
                returnException(OperatorLoginException.ERROR_PRELOGIN_FAIL, cid, exception);
                return;
            }
        } else {
            // Outside the main process, readiness means only that a pre-login token string is
            // non-empty.
            if (TextUtils.isEmpty(OperatorLoginManager.INSTANCE.getPreloginToken())) {
                String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_child_process_prelogin_fail);
                if (LoginHelper.isBackHandled()) {
                    System.out.println("LoginActivity--" + ">" + exception);
                }
                // A child-process failure goes out under its own code -5, apart from the general
                // pre-login code.
                returnException(OperatorLoginException.ERROR_CHILD_PRELOGIN_FAIL, cid, exception);
                return;

            }
        }

        // This is reached only when all three checks pass. The dialog step runs before the
        // listener is attached.
        showOperatorLoginDialog(activity, cid);
        // Each successful exec adds its own subscription. The application context is used only to
        // look up the cancel message.
        listenLoginEvent(activity.getApplicationContext());
    }


    /**
     * 显示登录弹框
     */
    private void showOperatorLoginDialog(Activity activity, String cid) {
        if (PatchProxy.isSupport(new Object[]{activity, cid}, this, changeQuickRedirect, 9791253)) {
            PatchProxy.accessDispatch(new Object[]{activity, cid}, this, changeQuickRedirect, 9791253);
            return;
        }
        if (activity == null) {
            return;
        }
        // The cid is sent under the key "cate_page", and "type" is fixed to "H5", the same tag
        // used in error reports.
        HashMap<String, String> params = new HashMap<>();
        params.put("cate_page", cid);
        params.put("type", "H5");
        LogUtils.d("ShowOperatorLoginDialog.showOperatorLoginDialog", "cid = " + cid, "type = " + "H5");
        PreloginHornUtils.reportDefaultDialog(activity, params);
    }


    /**
     * 返回结果
     */
    private void returnException(int errorCode, String cid, String exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), cid, exception}, this, changeQuickRedirect, 8651899)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), cid, exception}, this, changeQuickRedirect, 8651899);
            return;
        }
        // The error is reported before the empty-message check, so it is logged even when the page
        // gets no error callback. A child-process pre-login failure is reported under the general
        // pre-login code; the page still gets -5.
        int reportCode = errorCode == OperatorLoginException.ERROR_CHILD_PRELOGIN_FAIL ? OperatorLoginException.ERROR_PRELOGIN_FAIL : errorCode;
        IoUtils.reportError(cid, "H5", reportCode, exception);
        // When the message is empty, the error is reported but the page gets no error callback.
        // The four calls in exec and the cancel path all pass resource strings.
        if (!TextUtils.isEmpty(exception)) {
            if (LoginHelper.isBackHandled()) {
                System.out.println("LoginActivity--" + ">" + exception);
            }
            LogUtils.d("ShowOperatorLoginDialog.returnException", "exception = ", exception);
            jsCallbackError(errorCode, exception);
        }
    }


    /**
     * 监听用户登录事件
     */
    private void listenLoginEvent(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10191962)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10191962);
            return;
        }
        // Work is subscribed on the io scheduler, but events are observed on the Android main
        // thread, so jsCallback and jsCallbackError run there.
        UserCenter
            .getInstance(context)
            .loginEventObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<UserCenter.LoginEvent>() {
                @Override
                public void onCompleted() {
                    // Completion and errors end the subscription without answering the page.
                    unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    unsubscribe();
                }

                @Override
                public void onNext(UserCenter.LoginEvent event) {
                    // A login event answers the page with {"status":"success"}.
                    if (UserCenter.LoginEventType.login == event.type) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("status", "success");
                        } catch (JSONException e) {
                        }
                        jsCallback(response);
                        if (LoginHelper.isBackHandled()) {
                            System.out.println("LoginActivity--" + ">Login success");
                        }
                    } else if (UserCenter.LoginEventType.cancel == event.type) {
                        String exception = Utils.getString(context, R.string.passport_operator_login_dialog_exception_user_cancel_login);
                        if (LoginHelper.isBackHandled()) {
                            System.out.println("LoginActivity--" + ">" + exception);
                        }
                        jsCallbackError(OperatorLoginException.ERROR_USER_CANCEL, exception);
                    }
                    // Any event, whatever its type, ends listening, so the page gets at most one
                    // answer per exec.
                    unsubscribe();
                }
            });

    }
}
