/*
 * Runs the certificate step of a card payment. startCfcaFlow or startWithCallback asks the
 * installer for certificate info and, by its cert hash, either signs at once or shows a guide
 * dialog that opens a web page for result. The host must forward onActivityResult here: an
 * agreement page leads to verifyCertificate, download and startCfcaInstall, and a submit page
 * leads to fetchCfcaInfo and a second auth pass. Signing results reach handleSignInfo, which posts
 * the signature to the stored submit URL with this object as request callback. Failures end in
 * showInstallError or finishPayFlow, routed by hasSubmitUrl and hasCallback, and one progress
 * dialog is shared throughout.
 */
package com.meituan.android.pay.process.ntv.around;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.analyse.PayAnalyser;
import com.meituan.android.pay.common.analyse.AnalyseReporter;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.hellodialog.CfcaDownloadDialog;
import com.meituan.android.pay.model.CFCAModel.CFCAInfo;
import com.meituan.android.pay.model.CFCAModel.CFCATokenInfo;
import com.meituan.android.pay.model.CFCAModel.CFCAValue;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.CertFlowCallback;
import com.meituan.android.pay.process.CertInstallCallback;
import com.meituan.android.pay.process.PayBankProcessor;
import com.meituan.android.pay.process.PayCallback;
import com.meituan.android.pay.process.PayFlowHelper;
import com.meituan.android.pay.retrofit.PayRequestService;
import com.meituan.android.pay.utils.PayErrorHandler;
import com.meituan.android.pay.utils.PayPrefs;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.dialog.progressdialog.ProgressDialog;
import com.meituan.android.paybase.fingerprint.util.FingerprintUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.ActivityUtils2;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofitFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RequestCallback so that the sign request built in handleSignInfo reports its start,
 * result, failure and end back to this controller.
 */
public class CFCAFlowController implements RequestCallback {

    /**
     * Static redirect checked by the PatchProxy guard at the top of each method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Certificate helper created per controller; it runs the auth, download and sign steps and is
     * released in reset.
     */
    public CfcaAuthFlow installer;
    public FragmentActivity activity;
    /**
     * Set only by startWithCallback; failures go to callback only when this is true and callback
     * is non-null.
     */
    public boolean hasCallback;
    /**
     * True once startCfcaFlow saw a non-empty submit URL; it takes priority over the callback in
     * showInstallError and finishPayFlow.
     */
    public boolean hasSubmitUrl;
    /**
     * The single shared progress dialog; null when none has been created or after a dismiss that
     * actually happened.
     */
    public ProgressDialog progressDialog;
    /**
     * Caller's callback from startWithCallback; when set, signing results go straight to it
     * instead of through handleSignInfo.
     */
    public PayCallback callback;
    /**
     * Agreement page captured from the popup info; reset sets it to an empty string, so the
     * isEmpty checks still treat it as absent.
     */
    public String certAgreementUrl;
    /**
     * Submit URL reread from storage in handleSignInfo and later used for success logging.
     */
    public String currentUrl;

    public CFCAFlowController(FragmentActivity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the patch redirect supports this call, the body is handed to
        // PatchProxy.accessDispatch and skipped; every method of this class opens with the same
        // guard.
        if (PatchProxy.isSupport(args, this, redirect, 14159703)) {
            PatchProxy.accessDispatch(args, this, redirect, 14159703);
            return;
        }
        this.activity = activity;
        this.installer = new CfcaAuthFlow(activity);
        // If the native library is not loaded, the error is raised at once; at construction no
        // submit URL or callback is set, so showInstallError takes its default error branch.
        if (!MTPayConfig.isHkeSoLoaded()) {
            dismissProgressDialog(activity);
            showInstallError(activity);
        }
    }

    /**
     * Entry point without a caller callback: records the agreement and submit URLs, shows the
     * progress dialog and starts the auth pass whose cert hash picks the next step.
     */
    public void startCfcaFlow(Activity activity, BankInfo bankInfo) {
        Object[] args = {activity, bankInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7461737)) {
            PatchProxy.accessDispatch(args, this, redirect, 7461737);
            return;
        }
        // The agreement URL is kept only when the whole chain bankInfo, popup info and URL is
        // present and non-empty; otherwise any earlier value stays.
        if (!(bankInfo == null || bankInfo.getCfcaPopupInfo() == null || TextUtils.isEmpty(bankInfo.getCfcaPopupInfo().getCertAgreementUrl()))) {
            this.certAgreementUrl = bankInfo.getCfcaPopupInfo().getCertAgreementUrl();
        }
        if (!(bankInfo == null || TextUtils.isEmpty(bankInfo.getSubmitUrl()))) {
            this.hasSubmitUrl = true;
            // The submit URL is persisted under current_url so handleSignInfo can read it back
            // after web pages and dialogs have come and gone.
            PaymentUtils.putString(activity, "current_url", bankInfo.getSubmitUrl());
        }
        showProgressDialog(activity, true, R.drawable.paybase__mtwallet_logo, "");
        this.installer.startAuthFlow(new CertFlowCallback() {

            @Override
            public void onSuccess(CFCAInfo certInfo) {
                // Default mode needs no user step: the cert info goes straight to signing, with
                // the progress dialog left showing until the sign callback dismisses it.
                if (TextUtils.equals(certInfo.getCertHash(), PayConstants.modeDefault)) {
                    CFCAFlowController.this.installWithCertInfo(certInfo);
                } else if (TextUtils.equals(certInfo.getCertHash(), PayConstants.modeSelected)) {
                    CFCAFlowController.this.dismissProgressDialog(activity);
                    // The guide dialog is shown only when title, tip, main button and the captured
                    // agreement URL are all non-empty; if any is missing, the flow ends in the
                    // install error.
                    if (bankInfo != null && bankInfo.getCfcaPopupInfo() != null && !TextUtils.isEmpty(bankInfo.getCfcaPopupInfo().getPageTitle()) && !TextUtils.isEmpty(bankInfo.getCfcaPopupInfo().getPageTip()) && !TextUtils.isEmpty(bankInfo.getCfcaPopupInfo().getMainButton()) && !TextUtils.isEmpty(CFCAFlowController.this.certAgreementUrl)) {
                        AnalyseReporter.reportView(CFCAFlowController.this.getAnalyseTagValue(), "b_pay_ozrn492d_mv", "引导数字证书验证弹窗", null, ActivityUtils2.getUniqueId(activity));
                        // Close ends the pay flow, the main button opens the agreement page, and
                        // the minor button reports its click and also ends the pay flow.
                        new CfcaDownloadDialog.Builder(activity).setCloseButton(true, dialog -> onFinishAfterDialog(activity, dialog)).setTitle(bankInfo.getCfcaPopupInfo().getPageTitle()).setMessage(bankInfo.getCfcaPopupInfo().getPageTip()).setMainButton(bankInfo.getCfcaPopupInfo().getMainButton(), dialog -> onMainButtonOpenAgreement(bankInfo, activity, dialog)).setButtonTextColor(ContextCompat.getColor(activity, R.color.black)).setMinorButton(bankInfo.getCfcaPopupInfo().getMinorButton(), dialog -> onMinorButtonFinish(bankInfo, activity, dialog)).build().show();
                    } else {
                        CFCAFlowController.this.dismissProgressDialog(activity);
                        CFCAFlowController.this.showInstallError(activity);
                    }
                } else if (!TextUtils.equals(certInfo.getCertHash(), PayConstants.modeAlternate) || TextUtils.isEmpty(certInfo.getCertSig())) {
                    CFCAFlowController.this.dismissProgressDialog(activity);
                    CFCAFlowController.this.showInstallError(activity);
                } else {
                    CFCAFlowController.this.dismissProgressDialog(activity);
                    // Unlike the selected mode, this dialog does not need an agreement URL,
                    // because its main button opens the cert signature as a page instead.
                    if (bankInfo == null || bankInfo.getCfcaPopupInfo() == null || TextUtils.isEmpty(bankInfo.getCfcaPopupInfo().getPageTitle()) || TextUtils.isEmpty(bankInfo.getCfcaPopupInfo().getPageTip()) || TextUtils.isEmpty(bankInfo.getCfcaPopupInfo().getMainButton())) {
                        CFCAFlowController.this.dismissProgressDialog(activity);
                        CFCAFlowController.this.showInstallError(activity);
                        return;
                    }
                    AnalyseReporter.reportView(CFCAFlowController.this.getAnalyseTagValue(), "b_pay_ozrn492d_mv", "引导数字证书验证弹窗", null, ActivityUtils2.getUniqueId(activity));
                    // Close and minor button end the pay flow the same way as in the selected-mode
                    // dialog; only the main button differs, passing certInfo on to open its
                    // signature.
                    new CfcaDownloadDialog.Builder(activity).setCloseButton(true, dialog -> onFinishAfterDialogAlt(activity, dialog)).setTitle(bankInfo.getCfcaPopupInfo().getPageTitle()).setMessage(bankInfo.getCfcaPopupInfo().getPageTip()).setMainButton(bankInfo.getCfcaPopupInfo().getMainButton(), dialog -> onMainButtonSubmitType(bankInfo, activity, certInfo, dialog)).setButtonTextColor(ContextCompat.getColor(activity, R.color.black)).setMinorButton(bankInfo.getCfcaPopupInfo().getMinorButton(), dialog -> onMinorButtonFinishAlt(bankInfo, activity, dialog)).build().show();
                }
            }

            private void onFinishAfterDialog(Activity activity, Dialog dialog) {
                CFCAFlowController.this.finishPayFlow(activity);
            }

            // The dialog is dismissed after the agreement page is launched; the flow resumes in
            // onActivityResult under the verify request code.
            private void onMainButtonOpenAgreement(BankInfo bankInfo, Activity activity, Dialog dialog) {
                BaseAnalyseReporter.AnalyseParamBuilder builder = new BaseAnalyseReporter.AnalyseParamBuilder().add("button_name", bankInfo.getCfcaPopupInfo().getMainButton());
                AnalyseReporter.reportClick(CFCAFlowController.this.getAnalyseTagValue(), "b_pay_ozrn492d_mc", "引导数字证书验证弹窗", builder.build(), ActivityUtils2.getUniqueId(activity));
                CFCAFlowController.this.openCertAgreementUrl();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            private void onFinishAfterDialogAlt(Activity activity, Dialog dialog) {
                CFCAFlowController.this.finishPayFlow(activity);
            }

            // The dialog is dismissed before the cert signature is opened as a URL; the flow
            // resumes in onActivityResult under the face request code.
            private void onMainButtonSubmitType(BankInfo bankInfo, Activity activity, CFCAInfo certInfo, Dialog dialog) {
                BaseAnalyseReporter.AnalyseParamBuilder builder = new BaseAnalyseReporter.AnalyseParamBuilder().add("button_name", bankInfo.getCfcaPopupInfo().getMainButton());
                AnalyseReporter.reportClick(CFCAFlowController.this.getAnalyseTagValue(), "b_pay_ozrn492d_mc", "引导数字证书验证弹窗", builder.build(), ActivityUtils2.getUniqueId(activity));
                if (dialog != null) {
                    dialog.dismiss();
                }
                CFCAFlowController.this.openSubmitUrl(certInfo.getCertSig());
            }

            private void onMinorButtonFinish(BankInfo bankInfo, Activity activity, Dialog dialog) {
                BaseAnalyseReporter.AnalyseParamBuilder builder = new BaseAnalyseReporter.AnalyseParamBuilder().add("button_name", bankInfo.getCfcaPopupInfo().getMinorButton());
                AnalyseReporter.reportClick(CFCAFlowController.this.getAnalyseTagValue(), "b_pay_ozrn492d_mc", "引导数字证书验证弹窗", builder.build(), ActivityUtils2.getUniqueId(activity));
                CFCAFlowController.this.finishPayFlow(activity);
            }

            private void onMinorButtonFinishAlt(BankInfo bankInfo, Activity activity, Dialog dialog) {
                BaseAnalyseReporter.AnalyseParamBuilder builder = new BaseAnalyseReporter.AnalyseParamBuilder().add("button_name", bankInfo.getCfcaPopupInfo().getMinorButton());
                AnalyseReporter.reportClick(CFCAFlowController.this.getAnalyseTagValue(), "b_pay_ozrn492d_mc", "引导数字证书验证弹窗", builder.build(), ActivityUtils2.getUniqueId(activity));
                CFCAFlowController.this.finishPayFlow(activity);
            }

            // Any auth failure clears the spinner and ends in the install error, so the user is
            // never left on the progress dialog.
            @Override
            public void onError(Throwable error) {
                CFCAFlowController.this.dismissProgressDialog(activity);
                CFCAFlowController.this.showInstallError(activity);
            }
        }, "cashier_pay");
    }

    /**
     * Opens the given value, here the cert signature, as a web page; its result returns through
     * onActivityResult with requestCodeFace.
     */
    public final void openSubmitUrl(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10814449)) {
            PatchProxy.accessDispatch(args, this, redirect, 10814449);
            return;
        }
        WebNavigator.openUrlForResult(this.activity, url, PayConstants.requestCodeFace);
    }

    /**
     * Opens the stored agreement page; its result returns through onActivityResult with
     * requestCodeVerify.
     */
    public final void openCertAgreementUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1302944)) {
            PatchProxy.accessDispatch(args, this, redirect, 1302944);
            return;
        }
        WebNavigator.openUrlForResult(this.activity, this.certAgreementUrl, PayConstants.requestCodeVerify);
    }

    /**
     * Must be called by the host activity for its results; request codes other than the two this
     * class uses are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] args = {new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5488131)) {
            PatchProxy.accessDispatch(args, this, redirect, 5488131);
        } else if (requestCode != PayConstants.requestCodeFace) {
            if (requestCode != PayConstants.requestCodeVerify) {
                return;
            }
            // -1 is Activity.RESULT_OK; the page's resultData must be JSON whose status is success
            // and whose verify_types is non-empty, which is then passed to verifyCertificate.
            if (resultCode == -1) {
                String stringExtra = intent.getStringExtra("resultData");
                try {
                    JSONObject json = new JSONObject(stringExtra);
                    if (TextUtils.equals("success", json.getString("status")) && !TextUtils.isEmpty(json.optString("verify_types"))) {
                        verifyCertificate(json.optString("verify_types"));
                    } else {
                        showInstallError(this.activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showInstallError(this.activity);
                }
            } else {
                showInstallError(this.activity);
            }
        } else if (resultCode == 200) {
            String stringExtra2 = intent.getStringExtra("resultData");
            try {
                if (TextUtils.equals("success", new JSONObject(stringExtra2).getString("status"))) {
                    fetchCfcaInfo(this.activity);
                }
            } catch (JSONException e) {
                showInstallError(this.activity);
            }
        } else {
            showInstallError(this.activity);
        }
    }

    /**
     * Downloads the certificate for the verify types returned by the agreement page; only a result
     * value equal to levelOne counts as success.
     */
    public final void verifyCertificate(String verifyTypes) {
        Object[] args = {verifyTypes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 539915)) {
            PatchProxy.accessDispatch(args, this, redirect, 539915);
            return;
        }
        showProgressDialog(this.activity, true, R.drawable.paybase__mtwallet_logo, "");
        this.installer.downloadCertificate(new CertInstallCallback() {

            @Override
            public void onSuccess(CFCAValue value) {
                CFCAFlowController.this.dismissProgressDialog(CFCAFlowController.this.activity);
                if (TextUtils.equals(value.getValue(), PayConstants.levelOne)) {
                    AnalyseReporter.reportView(CFCAFlowController.this.getAnalyseTagValue(), "b_pay_28t598mg_mv", "数字证书验证安装成功引导继续支付弹窗", null, ActivityUtils2.getUniqueId(CFCAFlowController.this.activity));
                    // This success dialog has only a main button, whose click starts signing
                    // through startCfcaInstall.
                    new CfcaDownloadDialog.Builder(CFCAFlowController.this.activity).setTitle(CFCAFlowController.this.activity.getString(R.string.mpay__cfca_download_succ_dialog_title)).setMessage(CFCAFlowController.this.activity.getString(R.string.mpay__cfca_download_succ_dialog_tip)).setMainButton(CFCAFlowController.this.activity.getString(R.string.mpay__cfca_download_succ_dialog_button_text), dialog -> onContinuePayClick(dialog)).build().show();
                    return;
                }
                CFCAFlowController.this.dismissProgressDialog(CFCAFlowController.this.activity);
                // A non-matching value, like a download error, shows the failure dialog, which
                // offers only switching to another payment.
                CFCAFlowController.this.showInstallFailDialog(CFCAFlowController.this.activity);
            }

            @Override
            public void onError(Throwable error) {
                CFCAFlowController.this.dismissProgressDialog(CFCAFlowController.this.activity);
                CFCAFlowController.this.showInstallFailDialog(CFCAFlowController.this.activity);
            }

            private void onContinuePayClick(Dialog dialog) {
                AnalyseReporter.reportClick(CFCAFlowController.this.getAnalyseTagValue(), "b_pay_28t598mg_mc", "数字证书验证安装成功引导继续支付弹窗", null, ActivityUtils2.getUniqueId(CFCAFlowController.this.activity));
                CFCAFlowController.this.startCfcaInstall();
            }
        }, verifyTypes, "cashier_pay");
    }

    /**
     * Second auth pass after the submit page succeeded. The same cert hash cases apply, but no
     * guide dialogs are shown: pages open directly, and a missing agreement URL becomes the
     * install error.
     */
    public void fetchCfcaInfo(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6477493)) {
            PatchProxy.accessDispatch(args, this, redirect, 6477493);
            return;
        }
        showProgressDialog(activity, true, R.drawable.paybase__mtwallet_logo, "");
        this.installer.startAuthFlow(new CertFlowCallback() {

            @Override
            public void onSuccess(CFCAInfo certInfo) {
                if (TextUtils.equals(certInfo.getCertHash(), PayConstants.modeDefault)) {
                    CFCAFlowController.this.installWithCertInfo(certInfo);
                } else if (TextUtils.equals(certInfo.getCertHash(), PayConstants.modeSelected)) {
                    CFCAFlowController.this.dismissProgressDialog(activity);
                    if (!TextUtils.isEmpty(CFCAFlowController.this.certAgreementUrl)) {
                        CFCAFlowController.this.openCertAgreementUrl();
                    } else {
                        CFCAFlowController.this.showInstallError(activity);
                    }
                } else if (!TextUtils.equals(certInfo.getCertHash(), PayConstants.modeAlternate) || TextUtils.isEmpty(certInfo.getCertSig())) {
                    CFCAFlowController.this.dismissProgressDialog(activity);
                    CFCAFlowController.this.showInstallError(activity);
                } else {
                    CFCAFlowController.this.dismissProgressDialog(activity);
                    // In the alternate mode the cert signature is opened again as the submit page,
                    // which can loop back here through onActivityResult.
                    CFCAFlowController.this.openSubmitUrl(certInfo.getCertSig());
                }
            }

            @Override
            public void onError(Throwable error) {
                CFCAFlowController.this.dismissProgressDialog(activity);
                CFCAFlowController.this.showInstallError(activity);
            }
        }, "cashier_pay");
    }

    /**
     * Signs with the cert info from the auth pass. A caller callback receives the result directly;
     * otherwise the token goes to handleSignInfo and errors go to showInstallError.
     */
    public final void installWithCertInfo(CFCAInfo certInfo) {
        Object[] args = {certInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4996133)) {
            PatchProxy.accessDispatch(args, this, redirect, 4996133);
            return;
        }
        PayCallback payCallback = this.callback;
        if (payCallback != null) {
            this.installer.signContract(certInfo, payCallback);
        } else {
            this.installer.signContract(certInfo, new PayCallback() {

                @Override
                public void onSuccess(CFCATokenInfo tokenInfo) {
                    CFCAFlowController.this.dismissProgressDialog(CFCAFlowController.this.activity);
                    CFCAFlowController.this.handleSignInfo(tokenInfo);
                }

                @Override
                public void onError(Throwable error) {
                    CFCAFlowController.this.dismissProgressDialog(CFCAFlowController.this.activity);
                    CFCAFlowController.this.showInstallError(CFCAFlowController.this.activity);
                }
            });
        }
    }

    /**
     * Signs after a successful download, with no cert info argument; results are routed the same
     * way as in installWithCertInfo.
     */
    public final void startCfcaInstall() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11294338)) {
            PatchProxy.accessDispatch(args, this, redirect, 11294338);
            return;
        }
        showProgressDialog(this.activity, true, R.drawable.paybase__mtwallet_logo, "");
        PayCallback payCallback = this.callback;
        if (payCallback != null) {
            this.installer.startSign(payCallback);
        } else {
            this.installer.startSign(new PayCallback() {

                @Override
                public void onSuccess(CFCATokenInfo tokenInfo) {
                    CFCAFlowController.this.dismissProgressDialog(CFCAFlowController.this.activity);
                    CFCAFlowController.this.handleSignInfo(tokenInfo);
                }

                @Override
                public void onError(Throwable error) {
                    CFCAFlowController.this.dismissProgressDialog(CFCAFlowController.this.activity);
                    CFCAFlowController.this.showInstallError(CFCAFlowController.this.activity);
                }
            });
        }
    }

    /**
     * Needs a non-empty user name in the token and a stored submit URL, and ends in the install
     * error if either is missing.
     */
    public final void handleSignInfo(CFCATokenInfo tokenInfo) {
        Object[] args = {tokenInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8991192)) {
            PatchProxy.accessDispatch(args, this, redirect, 8991192);
        } else if (TextUtils.isEmpty(tokenInfo.getUserName())) {
            showInstallError(this.activity);
        } else {
            this.currentUrl = PaymentUtils.getString(this.activity, "current_url");
            if (TextUtils.isEmpty(this.currentUrl)) {
                showInstallError(this.activity);
                return;
            }
            // The token's user name and token are sent under these two keys; the rest of the
            // request comes from the params saved in PayPrefs.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("client_trans_sig_info", tokenInfo.getUserName());
            hashMap.put("server_sig_origin_text", tokenInfo.getToken());
            // The no-password mode uses the hello-pay request with fingerprint info, while every
            // other mode merges the special pay params and uses the MT pay request.
            if (TextUtils.equals(PayPrefs.getString(this.activity, "key_mode_cfca"), "mode_cfca_no_password")) {
                // The source falls back to the stored nb_source when PaymentUtils.getSource gives
                // an empty value.
                String source = !TextUtils.isEmpty(PaymentUtils.getSource(this.activity)) ? PaymentUtils.getSource(this.activity) : PaymentUtils.getString(this.activity, "nb_source");
                PayRetrofitFactory.getInstance().create(PayRequestService.class, this, PayConstants.requestCodeSign).startHelloPayRequest(this.currentUrl, PayPrefs.getParams(this.activity, "cfca_common_params"), hashMap, FingerprintUtils.getFingerprintInfo(this.activity, ""), source, MTPayConfig.getProvider().getFingerprint());
            } else {
                if (PayPrefs.getParams(this.activity, "cfca_special_pay_params") != null) {
                    hashMap.putAll(PayPrefs.getParams(this.activity, "cfca_special_pay_params"));
                }
                // Extra params are sent as JSON through the fixed-number Gson, or as null when
                // none are stored; the response comes back to onRequestSucc with requestCodeSign.
                PayRetrofitFactory.getInstance().create(PayRequestService.class, this, PayConstants.requestCodeSign).startMTPayRequest(this.currentUrl, PayPrefs.getParams(this.activity, "cfca_common_params"), hashMap, FingerprintUtils.getFingerprintType(), PayPrefs.getParams(this.activity, "cfca_extra_params") == null ? null : GsonUtils2.getFixedNumberGson().toJson(PayPrefs.getParams(this.activity, "cfca_extra_params")), !TextUtils.isEmpty(PaymentUtils.getSource(this.activity)) ? PaymentUtils.getSource(this.activity) : PaymentUtils.getString(this.activity, "nb_source"), MTPayConfig.getProvider().getFingerprint());
            }
            // Logged after the request is issued, tagged with cfca_flag set to 1 so certificate
            // traffic can be told apart.
            PayAnalyser.logRequestStart(this.currentUrl, new BaseAnalyseReporter.AnalyseParamBuilder().add("cfca_flag", "1").build(), ActivityUtils2.getUniqueId(this.activity));
        }
    }

    /**
     * Does nothing for a null, destroyed or finishing activity. Otherwise, after reporting, a
     * submit URL wins, then a caller callback with hasCallback, and only then the plain default
     * error.
     */
    public final void showInstallError(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11463560)) {
            PatchProxy.accessDispatch(args, this, redirect, 11463560);
        } else if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            AnalyseReporter.reportView(getAnalyseTagValue(), "b_pay_jwv5nxf5_mv", "数字证书验证安装失败提示", new BaseAnalyseReporter.AnalyseParamBuilder().add("display_name", activity.getString(R.string.mpay__cfca_default_error)).build(), ActivityUtils2.getUniqueId(activity));
            if (this.hasSubmitUrl) {
                // Error level 3 is passed in both handler calls here, so both error paths are
                // handled the same way.
                PayErrorHandler.handleException(activity, buildSignPayException(activity), 3);
                return;
            }
            PayCallback payCallback = this.callback;
            if (payCallback != null && this.hasCallback) {
                payCallback.onError(buildSignPayException(activity));
            } else {
                PayErrorHandler.handleException(activity, new PayException(-11051, activity.getString(R.string.mpay__cfca_default_error), 1, "", ""), 3);
            }
        }
    }

    /**
     * Builds the error for submit-URL and callback cases: the same code and message as the plain
     * error, but with level 2 and an extra JSON of {"refresh_page":true}.
     */
    public final PayException buildSignPayException(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7410655)) {
            return (PayException) PatchProxy.accessDispatch(args, this, redirect, 7410655);
        }
        // Built first so the catch branch can return the plain level-1 form if filling the JSON
        // fails.
        PayException payException = new PayException(-11051, activity.getString(R.string.mpay__cfca_default_error), 1, "", "");
        try {
            JSONObject json = new JSONObject();
            json.put("refresh_page", true);
            return new PayException(-11051, activity.getString(R.string.mpay__cfca_default_error), 2, "", json.toString());
        } catch (JSONException e) {
            PayLogger.error("CFCAFlowController_buildSignPayException", e.getMessage());
            return payException;
        }
    }

    /**
     * Shown after a failed certificate download; like showInstallError, it skips null, destroyed
     * or finishing activities.
     */
    public final void showInstallFailDialog(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10130689)) {
            PatchProxy.accessDispatch(args, this, redirect, 10130689);
        } else if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            AnalyseReporter.reportView(getAnalyseTagValue(), "b_pay_sqehhm2v_mv", "安装失败弹窗", null, ActivityUtils2.getUniqueId(activity));
            new CfcaDownloadDialog.Builder(activity).setTitle(activity.getString(R.string.mpay__cfca_download_fail_dialog_title)).setMessage(activity.getString(R.string.mpay__cfca_default_error)).setMainButton(activity.getString(R.string.mpay__cfca_download_fail_dialog_button_text), dialog -> onUseOtherPayment(activity, dialog)).build().show();
        }
    }

    /**
     * Click handler of the failure dialog's only button: reports the click, then leaves the flow
     * through finishPayFlow.
     */
    private void onUseOtherPayment(Activity activity, Dialog dialog) {
        Object[] args = {activity, dialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5542592)) {
            PatchProxy.accessDispatch(args, this, redirect, 5542592);
            return;
        }
        AnalyseReporter.reportClick(getAnalyseTagValue(), "b_pay_sqehhm2v_mc", "点击使用其他支付方式", null, ActivityUtils2.getUniqueId(activity));
        finishPayFlow(activity);
    }

    /**
     * Ends the flow with the same priority as showInstallError, but finishes PayActivity instead
     * of only showing an error; the plain fallback uses the download error code and message.
     */
    public final void finishPayFlow(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14271761)) {
            PatchProxy.accessDispatch(args, this, redirect, 14271761);
        } else if (this.hasSubmitUrl) {
            PayActivity.finishWithException(activity, buildSignPayException(activity));
        } else {
            PayCallback payCallback = this.callback;
            if (payCallback != null && this.hasCallback) {
                payCallback.onError(buildSignPayException(activity));
            } else {
                PayActivity.finishWithException(activity, new PayException(-11050, activity.getString(R.string.mpay__cfca_download_error), 1, "", ""));
            }
        }
    }

    /**
     * Clears per-run state so the controller can start again: releases the installer, drops the
     * dialog even if it is not showing, forgets the callback and flags, and clears PayPrefs.
     */
    public void reset() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12503793)) {
            PatchProxy.accessDispatch(args, this, redirect, 12503793);
            return;
        }
        this.installer.release();
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.progressDialog = null;
        }
        this.callback = null;
        this.certAgreementUrl = "";
        this.hasCallback = false;
        this.hasSubmitUrl = false;
        // Clears the request params used by handleSignInfo; currentUrl itself is kept, but
        // handleSignInfo rereads it from storage anyway.
        PayPrefs.clear(this.activity);
    }

    /**
     * Skipped while the activity is finishing, and a dialog that is not showing is kept, so the
     * field may stay non-null after this call.
     */
    public void dismissProgressDialog(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5802629)) {
            PatchProxy.accessDispatch(args, this, redirect, 5802629);
        } else if (!activity.isFinishing()) {
            ProgressDialog dialog = this.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
    }

    /**
     * Creates a new dialog only when none is showing, so back-to-back calls such as startCfcaFlow
     * followed by onRequestStart show a single spinner.
     */
    public final void showProgressDialog(Activity activity, boolean cancelable, int iconRes, String message) {
        Object[] args = {activity, new Byte(cancelable ? (byte) 1 : (byte) 0), new Integer(iconRes), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8967574)) {
            PatchProxy.accessDispatch(args, this, redirect, 8967574);
        } else if (!activity.isFinishing()) {
            ProgressDialog dialog = this.progressDialog;
            if (dialog == null || !dialog.isShowing()) {
                // An empty message falls back to the default progress text; cancelable is true in
                // every call in this class, while touches outside never cancel.
                this.progressDialog = new ProgressDialog(activity, iconRes, TextUtils.isEmpty(message) ? activity.getString(R.string.paybase__progress_dialog_text_1) : message);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(cancelable);
                this.progressDialog.show();
            }
        }
    }

    /**
     * Flags must be set before starting, because a failure in the first auth pass already reads
     * callback and hasCallback.
     */
    public void startWithCallback(Activity activity, BankInfo bankInfo, PayCallback payCallback) {
        Object[] args = {activity, bankInfo, payCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14930705)) {
            PatchProxy.accessDispatch(args, this, redirect, 14930705);
            return;
        }
        this.callback = payCallback;
        this.hasCallback = true;
        startCfcaFlow(activity, bankInfo);
    }

    @Override
    public void onRequestStart(int requestCode) {
        Object[] args = {Integer.valueOf(requestCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 831104)) {
            PatchProxy.accessDispatch(args, this, redirect, 831104);
            return;
        }
        // Shows the shared spinner for the sign request; onRequestFinal dismisses it whether the
        // request succeeded or failed.
        showProgressDialog(this.activity, true, R.drawable.paybase__mtwallet_logo, "");
    }

    @Override
    public void onRequestSucc(int requestCode, Object obj) {
        Object[] args = {Integer.valueOf(requestCode), obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2620389)) {
            PatchProxy.accessDispatch(args, this, redirect, 2620389);
            return;
        }
        // Request success is logged only when currentUrl is non-empty.
        if (!TextUtils.isEmpty(this.currentUrl)) {
            PayAnalyser.logRequestSuccess(this.currentUrl, requestCode, obj, new BaseAnalyseReporter.AnalyseParamBuilder().add("cfca_flag", "1").build(), ActivityUtils2.getUniqueId(this.activity));
        }
        // The response object is cast to BankInfo, so this request must return that type, or the
        // cast throws ClassCastException.
        onPayInfoReady((BankInfo) obj);
    }

    @Override
    public void onRequestException(int requestCode, Exception exc) {
        Object[] args = {Integer.valueOf(requestCode), exc};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9396877)) {
            PatchProxy.accessDispatch(args, this, redirect, 9396877);
        } else {
            // Sign request failures go straight to the error handler at level 3, without the
            // submit-URL or callback routing of showInstallError.
            PayErrorHandler.handleException(this.activity, exc, 3);
        }
    }

    @Override
    public void onRequestFinal(int requestCode) {
        Object[] args = {Integer.valueOf(requestCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11278082)) {
            PatchProxy.accessDispatch(args, this, redirect, 11278082);
        } else {
            dismissProgressDialog(this.activity);
        }
    }

    /**
     * Passes the BankInfo from the sign response first to the bank processor and then to the pay
     * flow helper, both on the same activity.
     */
    public final void onPayInfoReady(BankInfo bankInfo) {
        Object[] args = {bankInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3347554)) {
            PatchProxy.accessDispatch(args, this, redirect, 3347554);
            return;
        }
        PayBankProcessor.processBankInfo(this.activity, bankInfo);
        PayFlowHelper.handleBankInfo(this.activity, bankInfo);
    }

    /**
     * Returns the fixed page tag attached to every view and click report in this class.
     */
    public final String getAnalyseTagValue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 5699520) ? (String) PatchProxy.accessDispatch(args, this, redirect, 5699520) : "c_PJmoK";
    }
}
