/*
 * Shows a blocking alert for a login error code taken from the fragment arguments ("code",
 * "message", and for locked accounts "username"), and turns the user's choice into an
 * Observable<String> that callers read through getResultObservable. onCreateDialog picks buttons
 * per code, and the positive button pushes the code into resultSubject. The constructor's flatMap
 * then runs handleErrorCode, which relaunches login, opens the unlock fragment or dials the
 * service line. The negative button, cancellation, the 403 path without a username and the
 * service-phone path all end the stream with a LockException instead. Because resultSubject is a
 * PublishSubject, a caller must subscribe before any button is pressed, or the outcome is lost.
 */
package com.meituan.passport.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.passport.AppResources;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLockHandler;
import com.meituan.passport.UserUnlockFragment;
import com.meituan.passport.exception.skyeyemonitor.MonitorFactory;
import com.meituan.passport.exception.skyeyemonitor.module.LoginErrorMonitor;
import com.meituan.passport.util.SnackbarUtils;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UserLockDialogFragment extends DialogFragment {
    /**
     * Codes are read from the "code" argument: both switches give 401 and 403 their own branches,
     * onCreateDialog also gives 404 one, and every other value falls to the default service-phone
     * branch.
     */
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_ERROR_402 = 402;
    public static final int CODE_ACCOUNT_LOCKED = 403;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_GENERIC_ERROR = 405;
    /**
     * Each patched method first asks PatchProxy.isSupport with this field; when that returns true
     * the call goes through PatchProxy.accessDispatch, and the normal body is skipped in the
     * methods that return there.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * It emits whatever handleErrorCode returns for the code: it completes empty for 401, follows
     * the unlock fragment for 403 with a username, and errors in the other cases.
     */
    public Observable<String> resultObservable;
    /**
     * It receives the code followed by completion on a positive click, while a negative click or a
     * cancel puts an error on it instead.
     */
    public PublishSubject<Integer> resultSubject;//接受错误码的回调

    public UserLockDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaf1775254688af80dd5642ff97a174d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaf1775254688af80dd5642ff97a174d");
            return;
        }
        // The subject has to exist before the flatMap chain is built on it, since resultObservable
        // is only wired up here.
        this.resultSubject = PublishSubject.create();
        // 根据返回的错误码进行分类处理
        this.resultObservable = this.resultSubject.flatMap(code -> handleErrorCode(this, code));
    }

    /**
     * Maps a confirmed code to the next step. Example: code 403 with a non-empty "username"
     * argument copies all arguments into a new UserUnlockFragment, adds it under tag "unlock" and
     * hands its unlockObservable downstream, so the caller's result comes from the unlock flow.
     */
    public static Observable handleErrorCode(UserLockDialogFragment userLockDialogFragment, Integer num) {
        if (PatchProxy.isSupport(new Object[]{userLockDialogFragment, num}, null, changeQuickRedirect, true, "6291e65f731a275ca692ecc571e58e3a", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{userLockDialogFragment, num}, null, changeQuickRedirect, true, "6291e65f731a275ca692ecc571e58e3a");
        }
        switch (num.intValue()) {
            case CODE_UNAUTHORIZED /* 401 */:
                Intent intent = new Intent("com.meituan.android.intent.action.login");
                // setPackage limits the login action to activities of this app's own package.
                intent.setPackage(userLockDialogFragment.getActivity().getPackageName());
                // The activity is started only when one resolves, which avoids
                // ActivityNotFoundException; either way the stream completes empty with no string.
                if (intent.resolveActivity(userLockDialogFragment.getActivity().getPackageManager()) != null) {
                    userLockDialogFragment.getActivity().startActivity(intent);
                }
                return Observable.empty();
            case CODE_ACCOUNT_LOCKED /* 403 */:
                // A missing or empty username skips the unlock screen and fails the stream with
                // the dialog's message.
                if (TextUtils.isEmpty(userLockDialogFragment.getArguments().getString("username"))) {
                    return Observable.error(new LockException(userLockDialogFragment.getArguments().getString("message")));
                }
                UserUnlockFragment userUnlockFragment = new UserUnlockFragment();
                userUnlockFragment.setArguments(new Bundle(userLockDialogFragment.getArguments()));
                // commitAllowingStateLoss lets the add go through even after the activity state
                // was saved, where commit would throw; the fragment is added with a tag and no
                // container.
                userLockDialogFragment.getActivity().getSupportFragmentManager().beginTransaction().add(userUnlockFragment, "unlock").commitAllowingStateLoss();
                return userUnlockFragment.unlockObservable;
            default:
                // Every code other than 401 and 403 tries to dial the service number, then still
                // fails the stream with the message.
                userLockDialogFragment.callServicePhone();
                return Observable.error(new LockException(userLockDialogFragment.getArguments().getString("message")));
        }
    }

    @Override // android.support.v4.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "7ddee88023ab518ee5f5f735bad35049", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "7ddee88023ab518ee5f5f735bad35049");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A missing "code" argument reads as 0 and lands in the default branch below.
        int i = getArguments().getInt("code");
        String string = getArguments().getString("message");
        // Both listeners capture the code and message read above; the 401 login button wraps
        // positiveListener instead of using it directly.
        DialogInterface.OnClickListener positiveListener = (dialogInterface, which) -> onPositiveClick(this, i, dialogInterface, which);
        DialogInterface.OnClickListener negativeListener = (dialogInterface, which) -> onNegativeClick(this, i, string, dialogInterface, which);
        HashMap hashMap = new HashMap();
        hashMap.put("code", Integer.valueOf(i));
        hashMap.put("message", string);
        ((LoginErrorMonitor) MonitorFactory.getInstance().getMonitor("login_error")).report(i, hashMap);
        switch (i) {
            case CODE_UNAUTHORIZED /* 401 */:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("code", Integer.valueOf(CODE_UNAUTHORIZED));
                hashMap2.put("msg", string);
                StatisticsUtils.reportView(this, "b_ishbbb3n", "c_4zobz6dy", hashMap2);
                // The login button runs onLoginClick, which logs out and then forwards to
                // positiveListener, so handleErrorCode starts the login activity.
                builder.setMessage(getString(AppResources.string.passport_token_invalid_please_relogin)).setPositiveButton(AppResources.string.passport_login, (dialogInterface, which) -> onLoginClick(this, positiveListener, dialogInterface, which)).setNegativeButton(AppResources.string.passport_cancel, negativeListener);
                break;
            case CODE_ACCOUNT_LOCKED /* 403 */:
                builder.setMessage(AppResources.string.passport_detect_account_anomaly_locked).setPositiveButton(AppResources.string.passport_goto_unlock, positiveListener).setNegativeButton(AppResources.string.passport_cancel, negativeListener);
                break;
            case 404:
                // With only a negative button, this dialog can end the stream only with an error,
                // through that button or a cancel.
                builder.setMessage(string).setNegativeButton(AppResources.string.passport_known, negativeListener);
                break;
            default:
                // A positive click here reaches callServicePhone through handleErrorCode's default
                // branch.
                builder.setMessage(string).setPositiveButton(AppResources.string.passport_phone_call, positiveListener).setNegativeButton(AppResources.string.passport_cancel, negativeListener);
                break;
        }
        AlertDialog create = builder.create();
        // Touching outside no longer dismisses the dialog, but a back press can still cancel it
        // and reach onCancel.
        create.setCanceledOnTouchOutside(false);
        return create;
    }

    // 确认按钮：把错误码交给 resultSubject 处理
    public static void onPositiveClick(UserLockDialogFragment userLockDialogFragment, int i, DialogInterface dialogInterface, int i2) {
        if (PatchProxy.isSupport(new Object[]{userLockDialogFragment, i, dialogInterface, i2}, null, changeQuickRedirect, true, "45adfc4b5d9f08fa29935cc1fe20ec63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userLockDialogFragment, i, dialogInterface, i2}, null, changeQuickRedirect, true, "45adfc4b5d9f08fa29935cc1fe20ec63");
            return;
        }
        // onNext passes through flatMap into handleErrorCode; with onCompleted right after it, the
        // outer stream ends once the inner observable returned there finishes.
        userLockDialogFragment.resultSubject.onNext(i);
        userLockDialogFragment.resultSubject.onCompleted();
    }

    // 取消按钮：以错误信息结束
    public static void onNegativeClick(UserLockDialogFragment userLockDialogFragment, int i, String message, DialogInterface dialogInterface, int i2) {
        if (PatchProxy.isSupport(new Object[]{userLockDialogFragment, i, message, dialogInterface, i2}, null, changeQuickRedirect, true, "d5edaaeeb20402de1e16e5f158b48b42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userLockDialogFragment, i, message, dialogInterface, i2}, null, changeQuickRedirect, true, "d5edaaeeb20402de1e16e5f158b48b42");
            return;
        }
        if (i == CODE_UNAUTHORIZED) {
            StatisticsUtils.reportClick(userLockDialogFragment, "b_4v0y6glu", "c_4zobz6dy");
        }
        // The error carries the argument message, which tells a button refusal apart from a bare
        // cancel, since onCancel sends no message.
        userLockDialogFragment.resultSubject.onError(new LockException(message));
    }

    // 重新登录：先退出当前账号，再交给确认按钮处理
    public static void onLoginClick(UserLockDialogFragment userLockDialogFragment, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{userLockDialogFragment, onClickListener, dialogInterface, i}, null, changeQuickRedirect, true, "cf33e804f2feb9f37e7e1bd0e79b8dbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userLockDialogFragment, onClickListener, dialogInterface, i}, null, changeQuickRedirect, true, "cf33e804f2feb9f37e7e1bd0e79b8dbd");
            return;
        }
        // The account is logged out before the click is forwarded, so the logout is issued ahead
        // of handleErrorCode starting the login activity.
        UserCenter.getInstance(userLockDialogFragment.getActivity()).negativeLogout(new LogoutInfo("com.meituan.passport", new LogoutInfo.NativeUrlData(null, 20000), null), null);
        StatisticsUtils.reportClick(userLockDialogFragment, "b_2s9pkzsu", "c_4zobz6dy");
        onClickListener.onClick(dialogInterface, i);
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "1ce77e86c313ab0489d0afde1ae22885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "1ce77e86c313ab0489d0afde1ae22885");
            return;
        }
        super.onCancel(dialogInterface);
        // The error carries no message, which is how a cancel differs from the cancel button's
        // LockException.
        this.resultSubject.onError(new LockException());
    }

    /**
     * It returns the single observable built in the constructor, so every caller shares it and
     * must subscribe before a click.
     */
    public final Observable<String> getResultObservable() {
        return this.resultObservable;
    }

    /**
     * This is the exception for every failing end of resultObservable; its message is the dialog's
     * "message" argument, or null from the no-argument constructor.
     */
    public static final class LockException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LockException(String message) {
            super(message);
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "4305267a22b78df5176b882955e70585", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "4305267a22b78df5176b882955e70585");
            }
        }

        public LockException() {
        }
    }

    /**
     * Opens the configured service phone URI with a VIEW intent, and shows the
     * passport_service_phone_time toast only after startActivity returns normally. If no app
     * handles the URI, a snackbar on the content view reports that calling is unsupported instead.
     */
    private void callServicePhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5293dff264aa1c70b81d6486c9bbe48f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5293dff264aa1c70b81d6486c9bbe48f");
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getString(AppResources.string.passport_service_phone_uri)));
            intent.addFlags(268435456);
            getActivity().startActivity(intent);
            Toast.makeText(getActivity(), AppResources.string.passport_service_phone_time, 1).show();
        } catch (ActivityNotFoundException e) {
            SnackbarUtils.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), AppResources.string.passport_device_donot_support_phone_call).show();
        }
    }

    /**
     * This forwards straight to UserLockHandler, which shows this dialog for the code and message.
     */
    @Deprecated
    public static void showLoginError(Activity activity, int i, String case_message) {
        if (PatchProxy.isSupport(new Object[]{activity, i, case_message}, null, changeQuickRedirect, true, "5b9de5e86d38d4eb19f49a57dc9dd3ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, i, case_message}, null, changeQuickRedirect, true, "5b9de5e86d38d4eb19f49a57dc9dd3ce");
        } else {
            // It does nothing itself beyond handing the activity, code and message to
            // UserLockHandler's handle.
            UserLockHandler.getInstance().handle(activity, i, case_message);
        }
    }
}
