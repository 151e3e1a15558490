/*
 * Hosts the password confirm page and turns each typed password into one request, chosen by the
 * scene extra. verifyPassword keeps the page's callback and creates the service with the scene as
 * its request code, so onSuccess and onError get that scene back and branch on it. The loading
 * hooks show and hide progress around each request, and every successful answer ends by closing
 * this activity.
 */
package com.meituan.android.payaccount.password;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardListActivity;
import com.meituan.android.payaccount.password.bean.UnbindBankCardResponse;
import com.meituan.android.payaccount.password.bean.WalletNoPswPayIdentifyResponse;
import com.meituan.android.payaccount.paymanager.activity.SetNoPassPayActivity;
import com.meituan.android.payaccount.paymanager.bean.WalletOperateFingerprintPayResponse;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.progress.ProgressType;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.fingerprint.utils.FingerprintPayUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.password.verifypassword.PasswordVerifyCallback;
import com.meituan.android.paybase.password.verifypassword.PasswordVerifyListener;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;

/**
 * The pay password check of the account pages (page texts in the extra "page_tip"). What the
 * typed password is sent for is the extra "scene":
 * 1, changing the password: the answer is the link of the new password's page, which opens;
 * 2, no-password pay: the answered settings open SetNoPassPayActivity (with "sceneForTransmission");
 * 3, fingerprint pay: it is opened with the fingerprint type "finger_type"; the screen answers 1
 * (opened) or 2 (not) with the message under "fingerprint_pay_result";
 * 4, unbinding the card "bankcard_id": the answer's message is shown and the card list comes back.
 * A wrong password shows on the page, any other failure goes to the error handler.
 */
public class WalletConfirmPswActivity extends PayBaseFragmentActivity implements PasswordVerifyListener, PayRequestCallback {

    public static final int SCENE_MODIFY_PASSWORD = 1;
    public static final int SCENE_NO_PASS_PAY = 2;
    public static final int SCENE_FINGERPRINT_PAY = 3;
    public static final int SCENE_UNBIND_BANKCARD = 4;

    private PasswordVerifyCallback passwordCallback;

    /**
     * A missing extra gives 0, which matches no scene, so verifyPassword sends no request and the
     * page stays open.
     */
    private int getScene() {
        return getIntent().getIntExtra("scene", 0);
    }

    @Override
    public PayBaseFragment createContentFragment() {
        PasswordPageText pageText = (PasswordPageText) getIntent().getSerializableExtra("page_tip");
        // With no page_tip extra an empty PasswordPageText is passed, so the page can still be
        // built.
        return PasswordConfirmPageFragment.newInstance(pageText == null ? new PasswordPageText() : pageText, getScene());
    }

    @Override
    public void verifyPassword(String password, PasswordVerifyCallback callback) {
        // Kept so onError can first offer the failure to the password page; an error before any
        // verify finds it null and goes straight to the error handler.
        passwordCallback = callback;
        int scene = getScene();
        // The scene is passed as the request code, which is why onSuccess compares requestCode
        // with the scene constants.
        PayAccountRetrofitService service = PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, scene);
        switch (scene) {
            case SCENE_MODIFY_PASSWORD:
                service.verifyModifyPassword(password);
                break;
            case SCENE_NO_PASS_PAY:
                service.identifyNoPassPay(password);
                break;
            case SCENE_FINGERPRINT_PAY:
                service.openFingerprintPay(password, getIntent().getIntExtra("finger_type", 0),
                        FingerprintPayUtils.getFingerprintInfo(), PayConfig.getProvider().getUserToken());
                break;
            case SCENE_UNBIND_BANKCARD:
                // The card id is read as an int and sent as text; without the extra, "0" is sent.
                service.unbindBankCard(String.valueOf(getIntent().getIntExtra("bankcard_id", 0)), password, "104");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case SCENE_MODIFY_PASSWORD:
                // A null answer or an empty link opens nothing, but the activity still finishes
                // below.
                String url = result == null ? null : ((GenUrlResponse) result).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    WebNavigator.openUrl(this, url);
                }
                break;
            case SCENE_NO_PASS_PAY:
                Intent intent = new Intent(this, SetNoPassPayActivity.class);
                intent.putExtra("PswVerifyResponse", (WalletNoPswPayIdentifyResponse) result);
                intent.putExtra("sceneForTransmission", getIntent().getStringExtra("sceneForTransmission"));
                startActivity(intent);
                break;
            case SCENE_FINGERPRINT_PAY:
                WalletOperateFingerprintPayResponse response = (WalletOperateFingerprintPayResponse) result;
                Intent data = new Intent();
                data.putExtra("fingerprint_pay_result", response == null ? null : response.getMessage());
                // For example, a null answer gives result code 2 with a null message, isSuccess
                // false gives 2 with the server's message, and only a successful answer gives 1.
                setResult(response != null && response.isSuccess() ? 1 : 2, data);
                break;
            case SCENE_UNBIND_BANKCARD:
                if (result != null) {
                    DialogUtils.showToast(this, ((UnbindBankCardResponse) result).getMessage());
                }
                Intent list = new Intent(this, BankCardListActivity.class);
                // CLEAR_TOP reuses a card list already in the task and closes the activities above
                // it.
                list.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(list);
                break;
            default:
                break;
        }
        // Reached for every request code, unknown ones included, so any success closes this page.
        finish();
    }

    @Override
    public void onError(int requestCode, Exception e) {
        // When the page's callback returns true it has shown the error itself, and the error
        // handler is skipped.
        if (passwordCallback != null && passwordCallback.handleException(e)) {
            return;
        }
        ErrorHandler.handleException(this, e, WalletConfirmPswActivity.class);
    }

    @Override
    public void onStartLoading(int requestCode) {
        // Called for each request with its code, but every scene gets the same default progress.
        showLoading(ProgressType.getDefault());
    }

    @Override
    public void onStopLoading(int requestCode) {
        hideProgress();
    }
}
