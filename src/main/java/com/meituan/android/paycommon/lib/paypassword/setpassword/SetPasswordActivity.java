/*
 * Hosts the password-setting screen and sends the entered password to the server.
 * createContentFragment copies intent extras into fields and into the fragment's arguments. When
 * the fragment calls submitPassword, the stored type picks one of three requests built from the
 * stored values. Results come back to this activity: success toasts, sets result 1 and finishes,
 * while errors go first to the handler supplied with the last submit and otherwise to built-in
 * toast or dialog handling. Each method first asks PatchProxy whether a patch replaces it and, if
 * so, runs that instead of its body.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.paybase.PayBaseResources;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.password.PasswordExceptionHandler;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.PayCommonResources;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.retrofit.PayCommonRequestService;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetPasswordActivity extends PayBaseFragmentActivity implements PayRequestCallback, SetPasswordFragment.PasswordInputListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Error handler from the latest submitPassword call; onError gives it first refusal, and
     * onDestroy clears it.
     */
    private PasswordErrorHandler callback;
    private String modifyPassword;
    /**
     * Both are filled only in createContentFragment, so submitPassword relies on that having run;
     * scene defaults to 101 and type to 1.
     */
    private int scene;
    private int type;
    private String verifyCode;

    public SetPasswordActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d2f5a0e59e0d4a250250d18efe1c0f0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d2f5a0e59e0d4a250250d18efe1c0f0", new Class[0], Void.TYPE);
        }
    }

    /**
     * Reads the extras once and keeps them in fields, because submitPassword later needs
     * verifyCode, modifyPassword, scene and type, while the fragment gets the same values in its
     * bundle.
     */
    @Override
    public final PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea5528a9f62c9887f78d189b654dca1e", 4611686018427387904L, new Class[0], PayBaseFragment.class)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea5528a9f62c9887f78d189b654dca1e", new Class[0], PayBaseFragment.class);
        }
        SetPasswordFragment setPasswordFragment = new SetPasswordFragment();
        Bundle bundle = new Bundle();
        this.verifyCode = getIntent().getStringExtra("verifycode");
        bundle.putString("verifycode", this.verifyCode);
        this.modifyPassword = getIntent().getStringExtra("modifypassword");
        bundle.putString("modifypassword", this.modifyPassword);
        // A missing scene extra becomes 101, and a missing type becomes 1, which selects the
        // set-password request.
        this.scene = getIntent().getIntExtra("scene", 101);
        bundle.putInt("scene", this.scene);
        this.type = getIntent().getIntExtra("type", 1);
        bundle.putInt("type", this.type);
        // Passed through to the fragment without being read here; a missing extra puts null in the
        // bundle.
        bundle.putSerializable("page_text", getIntent().getSerializableExtra("page_text"));
        setPasswordFragment.setArguments(bundle);
        return setPasswordFragment;
    }

    @Override
    public final void onStartLoading(int i) {
        // Any request state change shows the default loading style; onStopLoading is the only place
        // here that hides it again.
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ede743acae6454df3edc391e4d5d53eb", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ede743acae6454df3edc391e4d5d53eb", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            showProgress();
        }
    }

    /**
     * Hides the progress indicator that onStartLoading showed.
     */
    @Override
    public final void onStopLoading(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "b01bc9d8301414c2e4225c5663bb722b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "b01bc9d8301414c2e4225c5663bb722b", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            hideProgress();
        }
    }

    /**
     * Any successful response, for whichever request type, is treated as done: the toast appears,
     * result code 1 goes back to the caller and the screen closes.
     */
    @Override
    public final void onSuccess(int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, "cb4251aefd4267d5bb4e15a5e5a5044f", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, "cb4251aefd4267d5bb4e15a5e5a5044f", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        DialogUtils.showToast(this, Integer.valueOf(PayCommonResources.PayCommonStrings.paycommon__password_set_succ));
        setResult(1);
        finish();
    }

    /**
     * Lets the stored handler claim the error first; the default handling below runs only when
     * there is no handler or it returns false.
     */
    @Override
    public final void onError(int i, Exception exc) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), exc}, this, changeQuickRedirect, false, "ed220f3067c1ef48a1b2b50b3f82eb1f", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), exc}, this, changeQuickRedirect, false, "ed220f3067c1ef48a1b2b50b3f82eb1f", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
        } else if (this.callback == null || !this.callback.handleError(exc)) {
            // Default handling: toast for plain errors, dialog for error levels 2 and 3
            if (PatchProxy.isSupport(new Object[]{this, exc}, null, PasswordExceptionHandler.changeQuickRedirect, true, "3194d7964550a3c9d2e3c75a9b0c8be4", 4611686018427387904L, new Class[]{Activity.class, Exception.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{this, exc}, null, PasswordExceptionHandler.changeQuickRedirect, true, "3194d7964550a3c9d2e3c75a9b0c8be4", new Class[]{Activity.class, Exception.class}, Void.TYPE);
            } else if (this != null && exc != null) {
                if (exc instanceof PayException) {
                    PayException payException = (PayException) exc;
                    // Level 1 and any unlisted level, say 0 or 4, get a toast; only 2 and 3 get a
                    // dialog.
                    switch (payException.getLevel()) {
                        case 1:
                            DialogUtils.showToast(this, payException.getMessage());
                            break;
                        case 2:
                        case 3:
                            new PayDialog.Builder(this).setMessage(exc.getMessage()).build().show();
                            break;
                        default:
                            DialogUtils.showToast(this, payException.getMessage());
                            break;
                    }
                } else {
                    // Exceptions other than PayException show a fixed resource string instead of
                    // their own message.
                    DialogUtils.showToast(this, getString(PayBaseResources.PayBaseStrings.paybase__error_msg_load_later));
                }
            }
        }
    }

    /**
     * Clearing the input needs no action in this activity.
     */
    @Override
    public final void onInputCleared() {
    }

    /**
     * Stores the handler before sending so that errors from this request reach it, then sends the
     * entered string as both of the first two arguments.
     */
    @Override
    public final void submitPassword(String str, PasswordErrorHandler passwordErrorHandler, boolean needFullhash) {
        if (PatchProxy.isSupport(new Object[]{str, passwordErrorHandler, new Byte(needFullhash ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6369873dba11013200b0c6c8a327f8cc", 4611686018427387904L, new Class[]{String.class, PasswordErrorHandler.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, passwordErrorHandler, new Byte(needFullhash ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6369873dba11013200b0c6c8a327f8cc", new Class[]{String.class, PasswordErrorHandler.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.callback = passwordErrorHandler;
        switch (this.type) {
            case 1:
                // Type 1 turns scene into text by concatenation, so 101 becomes "101", and sends
                // it with the verify code.
                PayRequestFactory.getInstance().create(PayCommonRequestService.class, this, 0).setPassword(str, str, this.scene + "", this.verifyCode);
                return;
            case 2:
                // Type 2 sends the modifypassword extra and the fixed scene text "101", whatever
                // the scene field holds.
                PayRequestFactory.getInstance().create(PayCommonRequestService.class, this, 0).modifyPassword(str, str, this.modifyPassword, "101");
                return;
            case 3:
                // Type 3 sends only the password and the scene text, with neither verify code nor
                // modifypassword value.
                PayRequestFactory.getInstance().create(PayCommonRequestService.class, this, 0).resetPassword(str, str, this.scene + "");
                return;
            // Any other type sends nothing, so no loading, success or error callback follows.
            default:
                return;
        }
    }

    /**
     * Drops the handler reference so it is not held past this activity; an error arriving
     * afterwards falls back to the default handling.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e89c3003481359f8572e95ec96f6517", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e89c3003481359f8572e95ec96f6517", new Class[0], Void.TYPE);
            return;
        }
        this.callback = null;
        super.onDestroy();
    }
}
