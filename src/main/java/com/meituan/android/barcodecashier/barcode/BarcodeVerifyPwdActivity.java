/*
 * Collects the payment password before the barcode page opens, then requests barcode info with it.
 * start packs the query token, pay type, bank card, installed-apps value, CheckPayPassword and
 * page title into the intent. createContentFragment builds the password page from the
 * CheckPayPassword and title. The password page later calls verifyPassword through
 * PasswordVerifyListener, which reads the remaining extras and sends the request. The answer comes
 * back through PayRequestCallback: onSuccess opens BarCodeActivity with the returned
 * BarcodePageInfo and finishes, while onError first offers the exception to the saved password
 * callback. The extra keys written in start must stay identical to those read in
 * createContentFragment and verifyPassword, or the reads silently return null or 0.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.barcodecashier.barcode.entity.BarcodeInfoRequestBean;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestMapper;
import com.meituan.android.pay.model.bean.CheckPayPassword;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.progress.ProgressType;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.password.verifypassword.PasswordVerifyCallback;
import com.meituan.android.paybase.password.verifypassword.PasswordVerifyListener;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BarcodeVerifyPwdActivity extends PayBaseFragmentActivity implements PayRequestCallback, PasswordVerifyListener {

    // Robust hotfix redirect; when a patch is loaded, calls are dispatched to it.
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Saved by verifyPassword before the request goes out, so that onError can hand a failure back
     * to the password page first. It stays null until the first verification.
     */
    private PasswordVerifyCallback passwordCallback;

    public BarcodeVerifyPwdActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bbc15bb01c3bf9918cf0cf1df2ef65f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bbc15bb01c3bf9918cf0cf1df2ef65f4", new Class[0], Void.TYPE);
        }
    }

    /**
     * Launches this activity for a result with request code 1002, so the caller's onActivityResult
     * must match on 1002. The given values are stored as intent extras under keys that
     * createContentFragment and verifyPassword read back by the same names.
     */
    public static void start(Activity activity, String queryToken, String payType, String bankCard, int installApps, int requestCode, CheckPayPassword checkPayPassword, String pageTitle) {
        if (PatchProxy.isSupport(new Object[]{activity, queryToken, payType, bankCard, new Integer(installApps), new Integer(1002), checkPayPassword, pageTitle}, null, patchRedirect, true, "7ec93a58abd24b5fa19973707c1caf84", 4611686018427387904L, new Class[]{Activity.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, CheckPayPassword.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, queryToken, payType, bankCard, new Integer(installApps), new Integer(1002), checkPayPassword, pageTitle}, null, patchRedirect, true, "7ec93a58abd24b5fa19973707c1caf84", new Class[]{Activity.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, CheckPayPassword.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(activity, BarcodeVerifyPwdActivity.class);
        intent.putExtra("queryToken", queryToken);
        intent.putExtra("payType", payType);
        intent.putExtra("bankcard", bankCard);
        // Stored as an int extra; verifyPassword reads it with getIntExtra and a default of 0 when
        // it is absent.
        intent.putExtra("install_apps", installApps);
        // CheckPayPassword goes in as a Serializable extra and is read back with
        // getSerializableExtra in createContentFragment.
        intent.putExtra("check_pay_password", checkPayPassword);
        intent.putExtra("page_title", pageTitle);
        activity.startActivityForResult(intent, 1002);
    }

    /**
     * Builds the password entry page. Tip, subtip and title are set only when the CheckPayPassword
     * extra is present; otherwise the page gets a PasswordPageText with nothing set. The page tip
     * comes from CheckPayPassword.getPageTitle, while the page title comes from the separate
     * page_title extra, so the two sources must not be confused when editing.
     */
    @Override
    public final PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cbec6df55908da53aba4a85f35b76478", 4611686018427387904L, new Class[0], PayBaseFragment.class)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cbec6df55908da53aba4a85f35b76478", new Class[0], PayBaseFragment.class);
        }
        Intent intent = getIntent();
        CheckPayPassword checkPayPassword = (CheckPayPassword) intent.getSerializableExtra("check_pay_password");
        PasswordPageText passwordPageText = new PasswordPageText();
        if (checkPayPassword != null) {
            passwordPageText.setPageTip(checkPayPassword.getPageTitle());
            passwordPageText.setSubPageTip(checkPayPassword.getPageSubtip());
            passwordPageText.setPageTitle(intent.getStringExtra("page_title"));
        }
        return PasswordConfirmPageFragment.newInstance(passwordPageText, 6);
    }

    /**
     * Runs when the user has entered the password. It keeps the callback for onError, copies the
     * launch extras plus the password into a BarcodeInfoRequestBean and sends getBarcodeInfo with
     * tag 1. The result arrives later in onSuccess or onError, wrapped by the onStartLoading and
     * onStopLoading hooks.
     */
    @Override
    public final void verifyPassword(String password, PasswordVerifyCallback callback) {
        if (PatchProxy.isSupport(new Object[]{password, callback}, this, patchRedirect, false, "32b5cab05fa42a2b0a95c3405bd0dc52", 4611686018427387904L, new Class[]{String.class, PasswordVerifyCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{password, callback}, this, patchRedirect, false, "32b5cab05fa42a2b0a95c3405bd0dc52", new Class[]{String.class, PasswordVerifyCallback.class}, Void.TYPE);
            return;
        }
        this.passwordCallback = callback;
        BarcodeInfoRequestBean barcodeInfoRequestBean = new BarcodeInfoRequestBean();
        barcodeInfoRequestBean.setQueryToken(getIntent().getStringExtra("queryToken"));
        barcodeInfoRequestBean.setPayType(getIntent().getStringExtra("payType"));
        barcodeInfoRequestBean.setBankCard(getIntent().getStringExtra("bankcard"));
        barcodeInfoRequestBean.setPayPassword(password);
        // A missing install_apps extra falls back to 0.
        barcodeInfoRequestBean.setInstalledApps(getIntent().getIntExtra("install_apps", 0));
        // The password travels both inside the mapped params and as a separate argument, alongside
        // the user token from the global pay config provider.
        PayRequestFactory.getInstance().create(BarcodeRequestService.class, this, 1).getBarcodeInfo(BarcodeRequestMapper.toBarcodeInfoParams(barcodeInfoRequestBean), barcodeInfoRequestBean.getPayPassword(), PayConfig.getProvider().getUserToken());
    }

    @Override
    public final void onSuccess(int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), obj}, this, patchRedirect, false, "853f9cb2c44567d21e8ebd35ac29f4ab", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), obj}, this, patchRedirect, false, "853f9cb2c44567d21e8ebd35ac29f4ab", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // The tag is not checked because this activity sends only one request. The cast expects a
        // BarcodePageInfo; any other response type throws ClassCastException here.
        Intent intent = new Intent(this, BarCodeActivity.class);
        intent.putExtra("barcodePageInfo", (BarcodePageInfo) obj);
        startActivity(intent);
        // Finishing right after startActivity removes the password page from the back stack, so
        // pressing back on the barcode page does not return here.
        finish();
    }

    @Override
    public final void onError(int i, Exception exc) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), exc}, this, patchRedirect, false, "46206643f9f60cc4673af698a6a7f573", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), exc}, this, patchRedirect, false, "46206643f9f60cc4673af698a6a7f573", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
        } else if (this.passwordCallback == null || !this.passwordCallback.handleException(exc)) {
            ErrorHandler.handleException(this, exc, BarCodeActivity.class);
        }
    }

    @Override
    public final void onStopLoading(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "39e4e66ee06fd4bdb4a02fa60fb6cc6b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "39e4e66ee06fd4bdb4a02fa60fb6cc6b", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Pairs with the loading indicator shown in onStartLoading.
            hideProgress();
        }
    }

    @Override
    public final void onStartLoading(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "530eda36254e9b6dfc386464719b82cf", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "530eda36254e9b6dfc386464719b82cf", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Called when a request starts. The progress shown here is hidden again by onStopLoading.
            showLoading(ProgressType.getDefault());
        }
    }
}
