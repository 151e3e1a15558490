/*
 * Shows the pay-account management page and runs its actions: identity and transaction links,
 * password modify, retrieve and set, the password-free pay entry, extra server-defined settings
 * and the fingerprint-pay switch. On create it renders the cached PayPassResponse at once. Each
 * onResume requests fresh settings, and a successful response is cached and rendered again through
 * showPayPassInfo. Every request here goes through PayRequestFactory with a request code, and the
 * PayRequestCallback methods branch on that code, so onStartLoading, onStopLoading, onError and
 * onSuccess together carry each flow's steps. The requestAllowed flag limits the fingerprint
 * status checks to one at a time, and hasPayPassword decides whether a settings load blocks the
 * page.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.password.bean.WalletIsFingerprintPayAllowedResponse;
import com.meituan.android.payaccount.paymanager.bean.AdditionalSetting;
import com.meituan.android.payaccount.paymanager.bean.AuthenticationInfo;
import com.meituan.android.payaccount.paymanager.bean.PayHashInfo;
import com.meituan.android.payaccount.paymanager.bean.PayManagerInfoStorage;
import com.meituan.android.payaccount.paymanager.bean.PayPassResponse;
import com.meituan.android.payaccount.paymanager.bean.SupplementAgreementCallbackInfo;
import com.meituan.android.payaccount.paymanager.bean.TouchPayInfo;
import com.meituan.android.payaccount.paymanager.bean.Transaction;
import com.meituan.android.payaccount.paymanager.bean.WalletOperateFingerprintPayResponse;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.payaccount.verifysms.VerifySMSActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.analytics.Analytics.EventBuilder;
import com.meituan.android.paybase.common.analytics.Analytics.EventType;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.PayToast;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.PayDeviceUtils;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.error.ErrorView.OnRetryListener;
import com.meituan.android.paycommon.lib.config.PayUserInfo;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.AnalyticsParams;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;

import java.util.HashMap;
import java.util.List;

/**
 * The activity is the click listener for its own cells, the callback for all of its requests and
 * the retry target of the full-page error view.
 */
public class MeituanPayManagerActivity extends PayBaseActivity implements View.OnClickListener, PayRequestCallback, OnRetryListener {

    /**
     * Activity request code for the password confirmation started to enable fingerprint pay; its
     * result arrives in onActivityResult, not in onSuccess.
     */
    private final static int FINGERPRINTPAY_REQUEST_CODE = 4;

    /**
     * Network request codes given to PayRequestFactory; the callback methods tell the flows apart
     * only by these values, so each must stay distinct from the others.
     */
    private static final int REQUEST_CODE_PAY_SETTING = 0;
    private static final int REQUEST_CODE_FINGERPRINTPAYSTUTUS = 1;
    private static final int REQUEST_CODE_FINGERPRINTPAYSTUTUSDISABLED = 2;
    private static final int REQUEST_CODE_OPERATEFINGERPRINTPAY = 3;
    private static final int REQUEST_CODE_PREMODIFY_PASSWORD = 5;
    private static final int REQUEST_CODE_PRESETNOPASSPAY = 6;
    /**
     * Handled only in onSuccess, where the returned message is shown as a success toast.
     */
    private static final int REQUEST_CODE_SUPPLEMENT_AGREEMENT = 71234;

    /**
     * Holds the last PayPassResponse on disk, so the page can render before the network answers.
     */
    private PayManagerInfoStorage payManagerInfoStorage;
    /**
     * Gate for the fingerprint status checks: cleared when one is sent, set again when code 1 or 2
     * stops loading or fails, and on every settings request, so repeated taps cannot send a second
     * check.
     */
    private boolean requestAllowed;
    /**
     * The switch state last rendered from the server, forced to false when the device fingerprint
     * state is not usable; it decides which branch a checkbox tap takes.
     */
    private boolean fingerprintPayOpen;
    /**
     * True once settings were cached or loaded; while false, a settings load shows progress and
     * its failure replaces the page with the error view.
     */
    private boolean hasPayPassword;
    /**
     * Set while the agreement dialog is on screen, so that renders done in the meantime do not
     * stack a second one.
     */
    private boolean agreementShown;
    /**
     * Taken from the rendered TouchPayInfo and passed as finger_type to the enable confirmation
     * page.
     */
    private int fingerprintProcess;
    private TouchPayInfo touchPayInfo;
    /**
     * Scene from the launch URI; it is added to page analytics and forwarded to the password-free
     * pay setup.
     */
    private String sceneParam;

    /**
     * requestAllowed must start true, or the first fingerprint tap would never send its status
     * check.
     */
    public MeituanPayManagerActivity() {
        requestAllowed = true;
        fingerprintPayOpen = false;
        hasPayPassword = false;
        agreementShown = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payaccount_password_index);
        getSupportActionBar().setTitle(R.string.payaccount_user_admin_pay_password);

        initViews();

        // The cache is a pay_pass_Info folder under the app cache dir; the same path is passed to
        // getInstance and set again on the instance.
        String cacheDir = getCacheDir() + "/" + "pay_pass_Info";
        payManagerInfoStorage = PayManagerInfoStorage.getInstance(this, cacheDir);
        payManagerInfoStorage.setCacheDir(cacheDir);
        PayPassResponse cachedPayPassResponse = payManagerInfoStorage.getPayManagerInfo();
        // Renders the cache with changePassword false, so the agreement dialog is never raised
        // from cached data; a null cache returns early and leaves the inflated layout unchanged.
        showPayPassInfo(cachedPayPassResponse, false);
        // A cache hit counts as having settings, so the onResume request neither blocks the page
        // with progress nor shows the error view on failure.
        hasPayPassword = (cachedPayPassResponse != null);

        initSceneParam();
    }

    private void initSceneParam() {
        // For a data URI ending in ?scene=abc the scene is abc; with no data URI the field stays
        // null, and a URI without a scene parameter also yields null.
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            sceneParam = uri.getQueryParameter("scene");
        }
    }

    /**
     * Wires the fixed cells to onClick; the set-password cell is wired in showPayPassInfo once it
     * is shown. The fingerprint cell reacts only to its checkbox, which goes to the static
     * onFingerprintCellClick with this activity passed in.
     */
    private void initViews() {
        findViewById(R.id.transaction_records).setOnClickListener(this);
        findViewById(R.id.identity_authentication).setOnClickListener(this);
        findViewById(R.id.retrieve_password).setOnClickListener(this);
        findViewById(R.id.modify_password).setOnClickListener(this);
        findViewById(R.id.pay_without_password).setOnClickListener(this);
        ((CellView) findViewById(R.id.fingerprint_cell))
                .setCheckBoxClickListener(view -> onFingerprintCellClick(this, view));
    }

    @Override
    public void onClick(View v) {
        // Filled by whichever branch matches and logged as one CLICK event after the branch; a
        // click on any other id still logs the event, with nothing added.
        final AnalyticsParams admParams = new AnalyticsParams();
        if (v.getId() == R.id.retrieve_password) {
            admParams.add("");
            RetrievePasswordActivity.start(this, 111);

        } else if (v.getId() == R.id.set_passoword) {
            //跳转到短信验证
            admParams.add("");
            // The tag is the bound mobile number set by showPayPassInfo, or null when the response
            // had none; then a message dialog is shown instead of starting SMS verification.
            String tel = (String) v.getTag();
            if (TextUtils.isEmpty(tel)) {
                new PayDialog.Builder(this).setMessage(getString(R.string.payaccount_text_no_mobile_password))
                        .create().show();
            } else {
                Intent intent = new Intent(this, VerifySMSActivity.class);
                intent.putExtra("phone", tel);
                startActivity(intent);
            }
        }else if (v.getId() == R.id.modify_password) {
            //修改密码
            admParams.add("");
            // Only fetches the page tip; the confirmation page opens from onSuccess under code 5
            // when the tip arrives.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, REQUEST_CODE_PREMODIFY_PASSWORD).getPreModifyPasswordPageTip();
        } else if (v.getId() == R.id.pay_without_password) {
            //跳转到确认密码页
            admParams.add("");
            // As above under code 6; this entry also logs a separate click event carrying the
            // scene.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this,
                    REQUEST_CODE_PRESETNOPASSPAY).getPreSetNoPassPayPageTip();
            Analytics.logEvent("", "", new EventBuilder().add("scene", sceneParam).build(), EventType.CLICK, -1);
        } else if (v.getId() == R.id.identity_authentication) {
            //跳转外部链接
            admParams.add("");
            // The tag is the link stored by showPayPassInfo; when a response carried no link the
            // tag keeps its earlier value, which may be null.
            WebNavigator.openUrl(this, (String) v.getTag());
        } else if (v.getId() == R.id.transaction_records) {
            //跳转外部链接
            admParams.add("");
            WebNavigator.openUrl(this, (String) v.getTag());
        }

        Analytics.logEvent("", "", admParams.build(), EventType.CLICK, -1);
    }

    @Override
    public final HashMap<String, Object> getPageProperties() {
        // Adds the scene to the base page properties, null when the launch URI had none.
        HashMap<String, Object> analyticsInfo = super.getPageProperties();
        analyticsInfo.put("scene", sceneParam);
        return analyticsInfo;
    }

    @Override
    public final String getPageCid() {
        return "";
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // ErrorHandler decides from the incoming intent whether this page must close, which lets
        // an error flow unwind back through it.
        if (ErrorHandler.shouldFinish(intent)) {
            finish();
        }
    }

    @Override
    public final void onStartLoading(int requestCode) {
        // Progress blocks the page for the enable check, the close request and both tip fetches;
        // the disable check, code 2, shows none.
        if (REQUEST_CODE_FINGERPRINTPAYSTUTUS == requestCode
                || REQUEST_CODE_OPERATEFINGERPRINTPAY == requestCode
                || REQUEST_CODE_PREMODIFY_PASSWORD == requestCode
                || REQUEST_CODE_PRESETNOPASSPAY == requestCode) {
            showProgress();
        } else if (requestCode == REQUEST_CODE_PAY_SETTING && !hasPayPassword) {
            showProgress();
        }
    }

    @Override
    public final void onStopLoading(int requestCode) {
        // Reopens the fingerprint gate once a status check ends, whatever its outcome.
        if (requestCode == REQUEST_CODE_FINGERPRINTPAYSTUTUSDISABLED
                || requestCode == REQUEST_CODE_FINGERPRINTPAYSTUTUS) {
            requestAllowed = true;
        }
        // Progress is hidden for every code, including those that never showed it.
        hideProgress();
    }

    @Override
    public final void onError(int requestCode, Exception data) {
        if (requestCode == REQUEST_CODE_FINGERPRINTPAYSTUTUSDISABLED
                || requestCode == REQUEST_CODE_FINGERPRINTPAYSTUTUS) {
            requestAllowed = true;
        }
        // Only a first load with nothing cached swaps in the error view; its retry runs onRetry,
        // which requests the settings again.
        if (requestCode == REQUEST_CODE_PAY_SETTING && !hasPayPassword) {
            showErrorView((OnRetryListener) this);
        }
        // Every failure is also passed to ErrorHandler, whatever its code.
        ErrorHandler.handleException(this, data, MeituanPayManagerActivity.class);
    }

    @Override
    public final void onRetry() {
        requestPaySettingInfo();
    }

    @Override
    public final void onSuccess(int requestCode, Object data) {
        if (REQUEST_CODE_PAY_SETTING == requestCode) {
            hideErrorView();
            final PayPassResponse payPassResponse = (PayPassResponse) data;
            // Stamps the current user id onto the response before it is cached.
            payPassResponse.setUserId(PayUserInfo.getInstance().getUserId());
            payManagerInfoStorage.updatePayManagerInfo(this, payPassResponse);
            hasPayPassword = true;
            // changePassword true lets this render raise the agreement dialog.
            showPayPassInfo(payPassResponse, true);
        } else if (REQUEST_CODE_FINGERPRINTPAYSTUTUS == requestCode) {
            WalletIsFingerprintPayAllowedResponse fingerprintPayAllowed = (WalletIsFingerprintPayAllowedResponse) data;
            // Enable flow: when the server allows it, the password is confirmed on
            // WalletConfirmPswActivity with scene 3 and the outcome comes back under
            // FINGERPRINTPAY_REQUEST_CODE; otherwise the reject reason is shown in a dialog.
            if (fingerprintPayAllowed.isAllowed()) {
                PasswordPageText pageText = new PasswordPageText();
                pageText.setPageTip(fingerprintPayAllowed.getPageTip());
                pageText.setSubPageTip(fingerprintPayAllowed.getSubPageTip());
                Intent intent = new Intent(this, WalletConfirmPswActivity.class);
                intent.putExtra("", pageText);
                intent.putExtra("scene", 3);
                intent.putExtra("finger_type", fingerprintProcess);
                startActivityForResult(intent, FINGERPRINTPAY_REQUEST_CODE);
            } else {
                new PayDialog.Builder(this).setMessage(((WalletIsFingerprintPayAllowedResponse) data).getRejectDesc())
                        .setRightButton(getString(R.string.paycommon__alert_btn_default_text), Dialog::dismiss)
                        .create().show();
            }
        } else if (REQUEST_CODE_FINGERPRINTPAYSTUTUSDISABLED == requestCode) {
            WalletIsFingerprintPayAllowedResponse fingerprintPayAllowed = (WalletIsFingerprintPayAllowedResponse) data;
            // Disable flow: an allowed check goes on to the close request under code 3; otherwise
            // the reject reason is shown.
            if (fingerprintPayAllowed.isAllowed()) {
                PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, REQUEST_CODE_OPERATEFINGERPRINTPAY).closeFingerprintPay(PayUserInfo.getInstance().getToken());
            } else {
                new PayDialog.Builder(this).setMessage(((WalletIsFingerprintPayAllowedResponse) data).getRejectDesc())
                        .setRightButton(getString(R.string.paycommon__alert_btn_default_text), Dialog::dismiss)
                        .create().show();
            }
        } else if (REQUEST_CODE_OPERATEFINGERPRINTPAY == requestCode) {
            WalletOperateFingerprintPayResponse operateFingerprintPayResponse = (WalletOperateFingerprintPayResponse) data;
            // On success the local fingerprint settings are cleared and the switch turns off; on
            // failure it stays on. Either way the cell is redrawn and settings are fetched again,
            // which also reopens the gate.
            if (operateFingerprintPayResponse.isSuccess()) {
                com.meituan.android.paybase.fingerprint.utils.FingerprintPayUtils.clearLocalFingerprintSettings(this, "");
                fingerprintPayOpen = false;
                PayToast.show(this, TextUtils.isEmpty(operateFingerprintPayResponse.getMessage()) ? getResources().getString(R.string.payaccount_has_suspend_fingerprintpay) : operateFingerprintPayResponse.getMessage(), PayToast.ToastType.TOAST_TYPE_SUCCESS);
            } else {
                fingerprintPayOpen = true;
                PayToast.show(this, TextUtils.isEmpty(operateFingerprintPayResponse.getMessage()) ? getResources().getString(R.string.payaccount_fail_to_close_fingerprintpay) : operateFingerprintPayResponse.getMessage(), PayToast.ToastType.TOAST_TYPE_EXCEPTION);
            }
            updateFingerprintCell(fingerprintPayOpen, touchPayInfo);
            requestPaySettingInfo();
        } else if (REQUEST_CODE_PREMODIFY_PASSWORD == requestCode) {
            // The fetched tip becomes the text of the confirmation page, opened with scene 1 for
            // changing the password.
            PasswordPageText text = (PasswordPageText) data;
            Intent intent1 = new Intent(this, WalletConfirmPswActivity.class);
            intent1.putExtra("", text);
            intent1.putExtra("scene", 1);
            startActivity(intent1);
        } else if (REQUEST_CODE_PRESETNOPASSPAY == requestCode) {
            // Scene 2 opens password-free pay setup and forwards the launch scene as
            // sceneForTransmission.
            PasswordPageText text = (PasswordPageText) data;
            Intent intent1 = new Intent(this, WalletConfirmPswActivity.class);
            intent1.putExtra("", text);
            intent1.putExtra("scene", 2);
            intent1.putExtra("sceneForTransmission", sceneParam);
            startActivity(intent1);
        } else if (REQUEST_CODE_SUPPLEMENT_AGREEMENT == requestCode) {
            SupplementAgreementCallbackInfo responseInfo = (SupplementAgreementCallbackInfo) data;
            PayToast.show(this, responseInfo.getMessage(), PayToast.ToastType.TOAST_TYPE_SUCCESS);
        }
    }

    public final void showPayPassInfo(PayPassResponse payPassResponse, boolean changePassword) {
        // A null response changes nothing, so the cached first render may simply skip.
        if (payPassResponse == null) {
            return;
        }
        AnalyticsParams admParams = new AnalyticsParams();

        // Each section below is shown only when its part of the response is present and hidden
        // otherwise; each shown entry adds its name to admParams for the VIEW event logged at the
        // end.
        AuthenticationInfo authenticationInfo = payPassResponse.getAuthentication();
        CellView authenticationView = (CellView) findViewById(R.id.identity_authentication);
        if (authenticationInfo != null) {
            authenticationView.setVisibility(View.VISIBLE);
            authenticationView.setDescription(authenticationInfo.getDesc());
            authenticationView.setShowRedAlert(authenticationInfo.isRedSpot());
            // The link is kept as the cell tag for onClick; an empty link logs an error and leaves
            // the old tag in place.
            if (!TextUtils.isEmpty(authenticationInfo.getLink())) {
                authenticationView.setTag(authenticationInfo.getLink());
            } else {
                ErrorLogger.logError("", "");
            }
            admParams.add(getResources().getString(R.string.payaccount_identity_authentication));
        } else {
            authenticationView.setVisibility(View.GONE);
        }

        Transaction transaction = payPassResponse.getTransaction();
        CellView transactionView = (CellView) findViewById(R.id.transaction_records);
        if (transaction != null) {
            transactionView.setVisibility(View.VISIBLE);
            transactionView.setDescription(transaction.getDesc());
            transactionView.setShowRedAlert(transaction.isRedSpot());
            if (!TextUtils.isEmpty(transaction.getLink())) {
                transactionView.setTag(transaction.getLink());
            } else {
                ErrorLogger.logError("", "");
            }
            admParams.add(getString(R.string.payaccount_transaction_records));
        } else {
            transactionView.setVisibility(View.GONE);
        }

        // Password-free pay shows only when the server sends the entry and marks it to be shown;
        // tip and content override the layout texts only when non-empty.
        if (payPassResponse.getNoPassPay() != null && payPassResponse.getNoPassPay().ifShow()) {
            findViewById(R.id.pay_without_password).setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(payPassResponse.getNoPassPay().getTip())) {
                ((CellView) findViewById(R.id.pay_without_password)).setDescription(payPassResponse.getNoPassPay().getTip());
            }

            if (!TextUtils.isEmpty(payPassResponse.getNoPassPay().getContent())) {
                ((CellView) findViewById(R.id.pay_without_password)).setAssistantTitle(payPassResponse.getNoPassPay().getContent());
            }

            admParams.add(getString(R.string.payaccount_set_no_pass_pay_entrance));
        } else {
            findViewById(R.id.pay_without_password).setVisibility(View.GONE);
        }

        if (payPassResponse.getTouchPay() != null) {
            // The fingerprint cell needs both a TouchPay section and device support; otherwise it
            // is hidden and the fingerprint fields keep their earlier values.
            if (com.meituan.android.paybase.fingerprint.utils.FingerprintPayUtils.isSupported()) {
                findViewById(R.id.fingerprint_cell).setVisibility(View.VISIBLE);
                touchPayInfo = payPassResponse.getTouchPay();
                fingerprintProcess = touchPayInfo.getFingerprintProcess();
                fingerprintPayOpen = touchPayInfo.isOpen();
                // A server-side open switch is shown as off when the device fingerprint state is
                // not usable, so the next tap goes to the enable branch.
                if (com.meituan.android.paybase.fingerprint.utils.FingerprintStateUtils.getState(this) != com.meituan.android.paybase.fingerprint.utils.FingerprintStateUtils.STATE_USABLE) {
                    fingerprintPayOpen = false;
                }
                updateFingerprintCell(fingerprintPayOpen, touchPayInfo);
                admParams.add(getString(R.string.payaccount_fingerprintPay));
            } else {
                findViewById(R.id.fingerprint_cell).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.fingerprint_cell).setVisibility(View.GONE);
        }

        PayHashInfo payhashInfo = payPassResponse.getPayhashInfo();
        // Pay-hash info replaces modify and retrieve with a single set-password cell, wired here
        // because it is hidden by default.
        if (payhashInfo != null) {
            findViewById(R.id.modify_password).setVisibility(View.GONE);
            findViewById(R.id.retrieve_password).setVisibility(View.GONE);
            CellView setPasswordCell = (CellView) findViewById(R.id.set_passoword);
            setPasswordCell.setVisibility(View.VISIBLE);
            setPasswordCell.setOnClickListener(this);
            if (!TextUtils.isEmpty(payhashInfo.getTitle())) {
                setPasswordCell.setTitle(payhashInfo.getTitle());
            }
            // Cleared first so a mobile from an earlier render is not reused when the new response
            // has none.
            setPasswordCell.setTag(null);
            if (!TextUtils.isEmpty(payhashInfo.getMobile())) {
                setPasswordCell.setTag(payhashInfo.getMobile());
            }
            // String.valueOf turns a missing title into the text "null" in the analytics entry.
            admParams.add(String.valueOf(payhashInfo.getTitle()));
        } else {
            findViewById(R.id.set_passoword).setVisibility(View.GONE);
            findViewById(R.id.modify_password).setVisibility(View.VISIBLE);
            findViewById(R.id.retrieve_password).setVisibility(View.VISIBLE);
            admParams.add(getString(R.string.paycommon__modify_password));
            admParams.add(getString(R.string.paycommon__password_retrieve_password_title));
        }

        showAdditionalSettings(payPassResponse.getAdditionalSettings(), admParams);

        // The dialog shows only on a network render, at most once while it is open; dismissing it
        // clears the flag, so a later successful load may show it again if the response still has
        // an agreement.
        if (!agreementShown) {
            if (changePassword && payPassResponse.getAgreement() != null) {
                agreementShown = true;
                AgreementDialog agreementDialog = AgreementDialog.create(this, payPassResponse.getAgreement(), this);
                agreementDialog.setOnDismissListener(dialog -> onAgreementDismissed(this, dialog));
                agreementDialog.show();
            }
        }

        Analytics.logEvent("", "", admParams.build(), EventType.VIEW, -1);
    }

    private void showAdditionalSettings(List<AdditionalSetting> additionalSettings,
                                        AnalyticsParams admParams) {
        LinearLayout container = (LinearLayout) findViewById(R.id.additional_settings);
        // Old cells are removed first, because this runs for the cached render and again on every
        // resume.
        container.removeAllViews();
        if (CollectionUtils.isEmpty(additionalSettings)) {
            container.setVisibility(View.GONE);
            return;
        }

        // One CellView per setting, in list order; each click opens that setting's link.
        for (int i = 0; i < additionalSettings.size(); i++) {
            AdditionalSetting additionalSetting = additionalSettings.get(i);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            CellView cellView = new CellView(this);
            cellView.setTitle(additionalSetting.getTitle());
            String assistantTitle = additionalSetting.getAssistantTitle();
            if (!TextUtils.isEmpty(assistantTitle)) {
                cellView.setAssistantTitle(assistantTitle);
                // Cells with an assistant title get a fixed 70 dp height; the others wrap their
                // content.
                params.height = DensityUtils.dpToPx(this, 70.0F);
            }
            cellView.setDescription(additionalSetting.getDescription());
            cellView.setShowRedAlert(additionalSetting.isShowRedAlert());
            cellView.setShowRightArrow(additionalSetting.isShowRightArrow());
            // Only the first cell has no top divider, so the stacked cells show one line between
            // each pair.
            if (i > 0) {
                cellView.setUseTopDivider(true);
            }
            cellView.setOnClickListener(view -> onAdditionalSettingClick(this, additionalSetting, view));
            container.addView(cellView, params);
            admParams.add(additionalSetting.getTitle());
        }

        container.setVisibility(View.VISIBLE);
    }

    private void requestPaySettingInfo() {
        // Also reopens the fingerprint gate, so any settings refresh clears a stuck in-flight
        // state.
        requestAllowed = true;
        // Sends device info, whether a Touch ID is present, stored fingerprint info, the
        // fingerprint state turned into a string by concatenation, and the user token.
        PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, REQUEST_CODE_PAY_SETTING)
                .getMTPaySettingInfo(PayDeviceUtils.getDeviceInfo(this), com.meituan.android.paybase.fingerprint.util.FingerprintHardwareHelper.hasTouchId(), com.meituan.android.paybase.fingerprint.utils.FingerprintPayUtils.getFingerprintInfo(), "" + com.meituan.android.paybase.fingerprint.utils.FingerprintStateUtils.getState(this), PayUserInfo.getInstance().getToken());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings are fetched on every resume, so changes made on pages opened from here show up
        // on return.
        requestPaySettingInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 toasts success and 2 toasts failure, each preferring the message returned
        // by the page; other result codes show nothing.
        if (requestCode == FINGERPRINTPAY_REQUEST_CODE) {
            String message = "";
            if (data != null) {
                message = data.getStringExtra("fingerprint_pay_result");
            }
            if (resultCode == 1) {
                PayToast.show(this, TextUtils.isEmpty(message) ? getString(R.string.paycommon__open_fingerprint_success) : message, PayToast.ToastType.TOAST_TYPE_SUCCESS);
            } else if (resultCode == 2) {
                PayToast.show(this, TextUtils.isEmpty(message) ? getString(R.string.paycommon__open_fingerprint_fail) : message, PayToast.ToastType.TOAST_TYPE_EXCEPTION);
            }
        }

        // Checked for every request code: 1111 hands control to ErrorHandler to return to this
        // page.
        if (resultCode == 1111) {
            ErrorHandler.backToActivity(this, MeituanPayManagerActivity.class);
        }
    }

    /**
     * Checked: the assistant title and agreement are cleared and the height is 70 dp. Unchecked
     * with TouchPay info: its content and agreement are shown at 90 dp. Unchecked with no info,
     * only the checkbox changes.
     */
    private void updateFingerprintCell(boolean isCheckBoxChecked, TouchPayInfo touchPayInfo) {
        CellView fingerprintCell = (CellView) findViewById(R.id.fingerprint_cell);
        fingerprintCell.setCheckBoxStatus(isCheckBoxChecked);
        if (isCheckBoxChecked) {
            fingerprintCell.setAssistantTitle(null);
            fingerprintCell.setAgreement(null);

            ViewGroup.LayoutParams params = fingerprintCell.getLayoutParams();
            params.height = DensityUtils.dpToPx(this, 70.0F);
            fingerprintCell.setLayoutParams(params);
        } else {
            if (touchPayInfo != null) {
                if (!TextUtils.isEmpty(touchPayInfo.getContent())) {
                    fingerprintCell.setAssistantTitle(touchPayInfo.getContent());
                }
                // The agreement link is added only when both its name and its URL are non-empty.
                if (!TextUtils.isEmpty(touchPayInfo.getAgreementName()) && !TextUtils.isEmpty(touchPayInfo.getAgreementUrl())) {
                    AgreementBean agreementBean = new AgreementBean();
                    agreementBean.setAgreementPrefix(getResources().getString(R.string.payaccount_fingerprintPay_agreementPrefix));
                    agreementBean.setName(touchPayInfo.getAgreementName());
                    agreementBean.setUrl(touchPayInfo.getAgreementUrl());
                    ((CellView) findViewById(R.id.fingerprint_cell)).setAgreement(agreementBean);
                }

                ViewGroup.LayoutParams params = fingerprintCell.getLayoutParams();
                params.height = DensityUtils.dpToPx(this, 90.0F);
                fingerprintCell.setLayoutParams(params);
            }
        }
    }

    // region ClickHandlers

    public static void onFingerprintCellClick(MeituanPayManagerActivity that, View v) {
        // The cell is first redrawn from fingerprintPayOpen, undoing the checkbox toggle, so the
        // switch changes only after the server confirms. Open shows a disable confirmation; closed
        // with a usable device sends the enable check; closed with hardware support but no usable
        // state offers system settings; with no support nothing happens.
        final AnalyticsParams admParams = new AnalyticsParams();
        admParams.add("");
        that.updateFingerprintCell(that.fingerprintPayOpen, that.touchPayInfo);
        if (that.fingerprintPayOpen) {
            // Each dialog text falls back to a built-in string when TouchPay info is missing or
            // its field is empty.
            String dialogDescription = that.touchPayInfo == null || TextUtils.isEmpty(that.touchPayInfo.getDisableDesc()) ? that.getString(R.string.payaccount_disable_fingerprintpay) : that.touchPayInfo.getDisableDesc();
            String leftBtnDesc = that.touchPayInfo == null || TextUtils.isEmpty(that.touchPayInfo.getCancelButtonDesc()) ? that.getString(R.string.payaccount_btn_cancel) : that.touchPayInfo.getCancelButtonDesc();
            String rightBtnDesc = that.touchPayInfo == null || TextUtils.isEmpty(that.touchPayInfo.getDisableButtonDesc()) ? that.getString(R.string.payaccount_suspend_fingerprintpay) : that.touchPayInfo.getDisableButtonDesc();
            new PayDialog.Builder(that).setMessage(dialogDescription)
                    .setLeftButton(leftBtnDesc, Dialog::dismiss)
                    .setRightButton(rightBtnDesc, dialog -> onDisableFingerprintConfirmed(that, dialog))
                    .setCancelable(false)
                    .setRightButtonHighlighted(true)
                    .create().show();
        } else {
            if (com.meituan.android.paybase.fingerprint.utils.FingerprintStateUtils.getState(that) == com.meituan.android.paybase.fingerprint.utils.FingerprintStateUtils.STATE_USABLE) {
                // A tap while a check is in flight is ignored.
                if (that.requestAllowed) {
                    that.requestAllowed = false;
                    PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, that, REQUEST_CODE_FINGERPRINTPAYSTUTUS).getFingerprintPayStatus("enable", PayUserInfo.getInstance().getToken());
                }
            } else if (com.meituan.android.paybase.fingerprint.utils.FingerprintPayUtils.isSupported()) {
                // The fingerprint state is not usable here, so the user is sent to the system
                // settings.
                new PayDialog.Builder(that).setMessage(that.getString(R.string.payaccount_please_go_to_setting_to_open_fingerprintpay))
                        .setLeftButton(that.getString(R.string.payaccount_btn_cancel), Dialog::dismiss)
                        .setRightButton(that.getString(R.string.payaccount_go_to_setting), dialog -> openSystemSettings(that, dialog)).setCancelable(false).setRightButtonHighlighted(true).create().show();
            }
        }
        Analytics.logEvent("", "", admParams.build(), EventType.CLICK, -1);
    }

    /**
     * A setting without a link logs an error instead of navigating; the click event is logged in
     * both cases.
     */
    public static void onAdditionalSettingClick(MeituanPayManagerActivity that,
                                                AdditionalSetting additionalSetting, View view) {
        if (!TextUtils.isEmpty(additionalSetting.getLink())) {
            WebNavigator.openUrl(that, additionalSetting.getLink());
        } else {
            ErrorLogger.logError("", "");
        }
        AnalyticsParams admParams = new AnalyticsParams();
        admParams.add(additionalSetting.getTitle());
        Analytics.logEvent("", "", admParams.build(), EventType.CLICK, -1);
    }

    public static void onDisableFingerprintConfirmed(MeituanPayManagerActivity that, Dialog mAlertDialog) {
        // The confirmation is dismissed first; the disable check under code 2 then goes out only
        // if no other check is in flight.
        mAlertDialog.dismiss();
        if (that.requestAllowed) {
            that.requestAllowed = false;
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, that, REQUEST_CODE_FINGERPRINTPAYSTUTUSDISABLED).getFingerprintPayStatus("disable", PayUserInfo.getInstance().getToken());
        }
    }

    public static void openSystemSettings(MeituanPayManagerActivity that, Dialog mAlertDialog) {
        mAlertDialog.dismiss();
        // Opens the general system settings screen, not a fingerprint-specific one.
        that.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    public static void onAgreementDismissed(MeituanPayManagerActivity that, DialogInterface dialog) {
        // Clearing the flag lets a later network render show the agreement again.
        that.agreementShown = false;
    }

    // endregion
}
