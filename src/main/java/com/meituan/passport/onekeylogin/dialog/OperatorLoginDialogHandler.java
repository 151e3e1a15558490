/*
 * Gates and reports a request from native code to show the operator one-key login prompt.
 * showLoginDialog first runs canShowLoginDialog, which checks the activity, whether the user is
 * already logged in, the cid, and the prelogin state for the current process; each failed check
 * goes through notifyException, which passes an OperatorLoginException to the ResultCallback and
 * reports the error. When every check passes in the main process, canShowLoginDialog also
 * subscribes to UserCenter login events, which later settle the callback. showLoginDialog then
 * builds a parameter map and hands it to PreloginHornUtils.reportDefaultDialog. One shared
 * instance comes from getInstance.
 */
package com.meituan.passport.onekeylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.passport.LoginHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.skyeyemonitor.module.IoUtils;
import com.meituan.passport.onekeylogin.OperatorLoginManager;
import com.meituan.passport.onekeylogin.dialog.exception.OperatorLoginException;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.PreloginHornUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;

import mtscan.android.meituan.com.onekeylogin.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OperatorLoginDialogHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built instance once
     * the field is non-null.
     */
    public static volatile OperatorLoginDialogHandler instance;

    public static OperatorLoginDialogHandler getInstance() {
        // When PatchProxy reports support, the call goes to accessDispatch and its result is
        // returned, skipping the body; every method here follows the same pattern.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16442045)) {
            return (OperatorLoginDialogHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16442045);
        }
        // The first null check avoids locking once the instance exists, and the second, inside the
        // lock, stops two racing threads from each creating one.
        if (null == instance) {
            synchronized (OperatorLoginDialogHandler.class) {
                if (instance == null) {
                    instance = new OperatorLoginDialogHandler();
                }
            }
        }
        return instance;

    }

    /**
     * Called with false and an OperatorLoginException when a gate fails or the user cancels, and
     * with true and null when a login event arrives.
     */
    public interface ResultCallback {

        /**
         * 返回
         *
         * @param isSuccess 是否成功
         * @param exception 为null，如果执行成功；不为null，表示执行失败
         */
        void onResult(boolean isSuccess, Throwable exception);
    }

    public void showLoginDialog(Activity activity, String cid, final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, cid, callback}, this, changeQuickRedirect, 1197768)) {
            PatchProxy.accessDispatch(new Object[]{activity, cid, callback}, this, changeQuickRedirect, 1197768);
            return;
        }
        LogUtils.d("OperatorLoginDialogHandler.showOperatorLoginDialog", "", "");

        // A null activity returns before any check, so the callback is not invoked and nothing is
        // reported.
        if (activity == null) {
            return;
        }
        // canShowLoginDialog has already notified the callback and reported the reason, so this
        // only stops.
        if (!canShowLoginDialog(activity, cid, callback)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("cate_page", cid);
        params.put("type", "Native");
        // Only outside the main process, and only after a successful prelogin, are phone_no and
        // operatorType added; in the main process the map holds just cate_page and type.
        if (!ProcessUtils.isMainProcess(activity)) {
            OperatorLoginManager manager = OperatorLoginManager.INSTANCE;
            if (manager.isPreloginSuccess()) {
                params.put("phone_no", manager.getPhoneNumber());
                // operatorType is added only when an operator plugin is registered; without one
                // the map carries phone_no but no operator type.
                if (PluginManager.getInstance().getOperatorPlugin() != null) {
                    params.put("operatorType", PluginManager.getInstance().getOperatorPlugin().getOperatorType());
                }
            }
        }
        LogUtils.d("OperatorLoginDialogHandler.showOperatorLoginDialog", "cid = " + cid, "type = " + "Native");
        PreloginHornUtils.reportDefaultDialog(activity, params);
    }

    /**
     * 判断是否可以显示
     *
     * @param activity activity
     * @param cid      cid
     * @param callback callback
     * @return true可以显示，false不能显示
     */
    public final boolean canShowLoginDialog(Activity activity, String cid, ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, cid, callback}, this, changeQuickRedirect, 5580057)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, cid, callback}, this, changeQuickRedirect, 5580057);
        }
        // A missing activity or resources returns false silently, because the error messages below
        // are read from resources.
        if (activity == null || activity.getResources() == null) {
            return false;
        }
        //判断是否处于已登录状态，如果已经登录则直接返回
        if (UserCenter.getInstance(activity).isLogin()) {
            // Checks run in a fixed order, so a logged-in user with an empty cid gets
            // ERROR_ALREADY_LOGIN, not ERROR_CID_NULL.
            String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_had_been_login);
            notifyException(OperatorLoginException.ERROR_ALREADY_LOGIN, cid, exception, callback);
            return false;
        }

        if (TextUtils.isEmpty(cid)) {
            String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_cid_null);
            notifyException(OperatorLoginException.ERROR_CID_NULL, cid, exception, callback);
            return false;
        }
        //是否预登录成功
        if (ProcessUtils.isMainProcess(activity)) {
            // In the main process a successful prelogin is required.
            if (!OperatorLoginManager.INSTANCE.isPreloginSuccess()) {
                String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_prelogin_fail);
                notifyException(OperatorLoginException.ERROR_PRELOGIN_FAIL, cid, exception, callback);
                return false;
            }
        } else {
            OperatorLoginManager manager = OperatorLoginManager.INSTANCE;
            // Outside the main process the gate fails only when both are missing: no prelogin
            // success and an empty prelogin token, which yields ERROR_CHILD_PRELOGIN_FAIL (-5);
            // either one alone is enough to pass.
            if (!manager.isPreloginSuccess() && TextUtils.isEmpty(manager.getPreloginToken())) {
                String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_child_process_prelogin_fail);
                notifyException(OperatorLoginException.ERROR_CHILD_PRELOGIN_FAIL, cid, exception, callback);
                return false;
            }
        }
        // The listener is attached only in the main process, so in other processes a passing check
        // never leads to a login or cancel result on the callback. Each passing call in the main
        // process adds its own listener.
        if (ProcessUtils.isMainProcess(activity)) {
            listenLoginEvent(activity.getApplicationContext(), callback);
        }
        return true;
    }


    /**
     * 监听用户登录事件
     */
    public final void listenLoginEvent(final Context context, final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, 14121648)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, 14121648);
            return;
        }
        // Any missing argument returns without subscribing, so the callback receives no later
        // result.
        if (context == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        if (context.getResources() == null) {
            return;
        }

        // Subscribed on the io scheduler and observed on the Android main thread, so onResult runs
        // on the UI thread.
        UserCenter
            .getInstance(context)
            .loginEventObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<UserCenter.LoginEvent>() {
                @Override
                public void onCompleted() {
                    // Completion or error unsubscribes without calling the callback.
                    unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    unsubscribe();
                }

                @Override
                public void onNext(UserCenter.LoginEvent event) {
                    if (callback == null) {
                        return;
                    }
                    // A login event reports success with a null exception.
                    if (UserCenter.LoginEventType.login == event.type) {
                        callback.onResult(true, null);
                        if (LoginHelper.isBackHandled()) {
                            System.out.println("LoginActivity-->listenLoginEvent login success");
                        }
                    } else if (UserCenter.LoginEventType.cancel == event.type) {
                        // The cancel message is read from the stored application context, and the
                        // callback receives ERROR_USER_CANCEL (-4).
                        String exception = Utils.getString(context, R.string.passport_operator_login_dialog_exception_user_cancel_login);
                        callback.onResult(
                            false,
                            new OperatorLoginException(exception, OperatorLoginException.ERROR_USER_CANCEL));
                        if (LoginHelper.isBackHandled()) {
                            System.out.println("LoginActivity-->" + exception);
                        }
                    }
                    // Unsubscribes after the first event of any type, so only one result is
                    // delivered; an event that is neither login nor cancel ends listening with no
                    // callback.
                    unsubscribe();
                }
            });

    }

    /**
     * 返回异常
     */
    public final void notifyException(
        int code,
        final String cid,
        final String exception,
        final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), cid, exception, callback}, this, changeQuickRedirect, 12039207)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), cid, exception, callback}, this, changeQuickRedirect, 12039207);
            return;
        }
        // The callback is invoked only when the message is non-empty, but the error report below
        // runs either way.
        if (!TextUtils.isEmpty(exception)) {
            if (LoginHelper.isBackHandled()) {
                System.out.println("LoginActivity-->" + exception);
            }
            LogUtils.d("OperatorLoginDialogHandler.returnException", "exception = ", exception);
            if (callback != null) {
                callback.onResult(false, new OperatorLoginException(exception, code));
            }
        }

        //运营商日志上传
        int errorCode = code;
        // The child-process code is merged into ERROR_PRELOGIN_FAIL for the report only, so -5 is
        // reported as -1 while the callback still receives -5.
        if (errorCode == OperatorLoginException.ERROR_CHILD_PRELOGIN_FAIL) {
            errorCode = OperatorLoginException.ERROR_PRELOGIN_FAIL;
        }
        IoUtils.reportError(cid, "Native", errorCode, exception);
    }
}
