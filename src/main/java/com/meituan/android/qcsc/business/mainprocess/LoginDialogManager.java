/*
 * Keeps one privacy-protocol dialog and the Rx subscriptions tied to it in static fields, so at
 * most one dialog is tracked for the whole process. showPrivacyDialog first tears down any earlier
 * dialog and subscriptions, stores the new dialog, then subscribes to the passport login event
 * stream on the io scheduler with delivery on the main thread. A logout event from that stream
 * runs clearPrivacyDialog, which dismisses the dialog and cancels both subscriptions; release does
 * the same. The logout subscription is handed in from outside through setLogoutSubscription and is
 * only cancelled here.
 */
package com.meituan.android.qcsc.business.mainprocess;

import android.content.Context;

import com.meituan.android.qcsc.business.basebizmodule.security.privacy.PrivacyProtocolDialog;
import com.meituan.passport.UserCenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 隐私协议弹窗管理器
 * 隐私协议弹窗的生命周期有两部分
 * 1. 隐私协议弹窗创建
 * 2. 登录状态监听
 */
public class LoginDialogManager {

    public static PrivacyProtocolDialog privacyDialog;
    public static Subscription loginSubscription;
    public static Subscription logoutSubscription;

    /**
     * 登出事件处理
     *
     * @param e 登录事件
     */
    public static void onLoginEvent(UserCenter.LoginEvent e) {
        if (e == null) {
            return;
        }

        // Only the logout type triggers cleanup; every other event type is ignored and the dialog
        // stays up.
        if (UserCenter.LoginEventType.logout.equals(e.type)) {
            //登出事件
            clearPrivacyDialog();
        }
    }

    /**
     * 清理隐私协议弹窗
     */
    public static void clearPrivacyDialog() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }

        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }

        if (logoutSubscription != null) {
            logoutSubscription.unsubscribe();
        }
        logoutSubscription = null;
    }

    /**
     * 隐私协议创建
     */
    public static void showPrivacyDialog(PrivacyProtocolDialog dialog, Context context) {
        // Returning before the clear step means a null argument leaves any existing dialog and
        // subscriptions in place.
        if (context == null || dialog == null) {
            return;
        }

        //先清理之前的弹窗和订阅
        clearPrivacyDialog();

        privacyDialog = dialog;

        //监听登录事件
        loginSubscription = UserCenter.getInstance(context).loginEventObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLoginEvent(event), throwable -> onLoginError(throwable));
    }

    /**
     * 判断隐私协议弹窗是否正在显示
     *
     * @return true 正在显示  false 没有显示
     */
    public static boolean isPrivacyDialogShowing() {
        return privacyDialog != null && privacyDialog.isShowing();
    }

    public static void onLoginError(Throwable throwable) {

    }

    /**
     * 组件释放
     */
    public static void release() {
        clearPrivacyDialog();
    }

    public static void setLogoutSubscription(Subscription subscription) {
        logoutSubscription = subscription;
    }
}
