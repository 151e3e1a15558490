/*
 * Shows one payment setting for WeChat: an on/off switch plus a list of info lines. It also lets
 * the user turn the setting on or off. On a fresh start, onCreate requests the setting with code
 * 119; after recreation it restores the setting from the saved state instead. Server replies come
 * back through onSuccess and onError, keyed by request code: 119 loads the setting, 97 returns a
 * sign URL that goToWechat uses, and 117 returns the result of turning the setting off. The shared
 * field setting is what renderSetting draws from, so each branch updates setting first and renders
 * after.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.dialog.PayToast;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paycommon.lib.PayCommonResources;
import com.meituan.android.paycommon.lib.retrofit.PayCommonRequestService;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.android.paycommon.lib.wxpay.bean.Agreement;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswResult;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassInfo;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassSign;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNopassSetting;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WechatPayNoPasswordActivity extends MTWxNoPwdPayBaseActivity {
    /**
     * Passed to each PatchProxy check below. When a check reports support, the call goes to
     * accessDispatch and the method's own body is skipped, either by an early return or by an else
     * branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect7;
    private CellView cellView;
    /**
     * Holds the most recent failure dialog, so showFailDialog can dismiss an open one before it
     * builds a new one.
     */
    private Dialog dialog;
    private LinearLayout passwordInfoLayout;
    /**
     * Sign URL from the code 97 reply. The base class reads it back through getWechatOpenUrl.
     */
    private String signUrl;
    /**
     * Null until a code 119 reply arrives or a saved state is restored. The code 117 branch and
     * onResultFound dereference it without a null check.
     */
    private WxNopassSetting setting;

    public WechatPayNoPasswordActivity() {
        // Same patch check as the methods below. The constructor has no other body, so there is
        // nothing here to skip.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect7, false, "12bd6bc8d51f54e7e706783f78910ca8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect7, false, "12bd6bc8d51f54e7e706783f78910ca8", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the patch dispatcher takes the call, the whole setup below is skipped, including
        // super.onCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect7, false, "112d8432c7aab00bc1bcb3b5a2db22fe", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect7, false, "112d8432c7aab00bc1bcb3b5a2db22fe", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(PayCommonResources.PayCommonLayouts.paycommon__wechat_no_password);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(PayCommonResources.PayCommonStrings.paycommon__wechat_title));
        }
        this.cellView = (CellView) findViewById(PayCommonResources.PayCommonIds.cellview);
        // The checkbox click goes to the static onSwitchClicked, which flips the box and picks a
        // close or open flow.
        this.cellView.setCheckBoxClickListener(view -> onSwitchClicked(this, view));
        this.passwordInfoLayout = (LinearLayout) findViewById(PayCommonResources.PayCommonIds.wechat_no_password_info);
        // Only a fresh start hits the network. A recreated activity reuses the setting it saved
        // instead of fetching it again.
        if (savedInstanceState == null) {
            checkResults();
            return;
        }
        // The key must match the one written in onSaveInstanceState.
        this.setting = (WxNopassSetting) savedInstanceState.getSerializable("wx_no_pass_setting_info");
        // If the setting was null when state was saved, for example because the load had not
        // finished, nothing is rendered and no request is sent here.
        if (this.setting != null) {
            prepareSettingViews();
            // 0 is View.VISIBLE. The container is shown only once a setting exists to fill it.
            findViewById(PayCommonResources.PayCommonIds.wechat_nopass_container).setVisibility(0);
            renderSetting(this.setting);
        }
    }

    /**
     * Loads the current setting with the user's token and id. It runs on first start and again
     * from the retry action of the error view.
     */
    public final void checkResults() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect7, false, "218144c24edb9f855187657b4b250b3e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect7, false, "218144c24edb9f855187657b4b250b3e", new Class[0], Void.TYPE);
            return;
        }
        String token = PayConfig.getProvider().getUserToken();
        // Request code 119 routes the reply to the settings branch of onSuccess and the error
        // branch of onError.
        PayRequestFactory.getInstance().create(PayCommonRequestService.class, this, 119).enterConfigWechatNoPass(token, PayConfig.getProvider().getUserId());
    }

    @Override
    public final void onSuccess(int requestCode, Object response) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), response}, this, changeQuickRedirect7, false, "801884319a9b9bd97224a15c56772fa0", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), response}, this, changeQuickRedirect7, false, "801884319a9b9bd97224a15c56772fa0", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Calls the base class first so it can handle the reply too, then handles the request
        // codes this page issued.
        super.onSuccess(requestCode, response);
        switch (requestCode) {
            // Reply to requestOpen. A WxNoPassSign with a non-empty URL stores the URL and calls
            // goToWechat. An empty URL or any other type just ends with the progress hidden.
            case 97:
                hideProgress();
                if (response instanceof WxNoPassSign) {
                    this.signUrl = ((WxNoPassSign) response).getSignUrl();
                    if (!TextUtils.isEmpty(this.signUrl)) {
                        goToWechat();
                        return;
                    }
                    return;
                }
                return;
            // Reply to the disable request sent from onCloseConfirmClicked. A true result means
            // closing worked, so the setting becomes off. A false result shows an exception toast
            // and keeps it on. Either way the switch and info list are drawn again.
            case 117:
                hideProgress();
                if (response instanceof WechatPayWithoutPswResult) {
                    WechatPayWithoutPswResult result = (WechatPayWithoutPswResult) response;
                    if (result.isResult()) {
                        PayToast.show(this, result.getTitle(), PayToast.ToastType.TOAST_TYPE_SUCCESS);
                        this.setting.setIsNoPassOn(false);
                    } else {
                        PayToast.show(this, result.getTitle(), PayToast.ToastType.TOAST_TYPE_EXCEPTION);
                        this.setting.setIsNoPassOn(true);
                    }
                    renderSetting(this.setting);
                    return;
                }
                return;
            // Reply to checkResults. The new setting replaces the old one, the error view is
            // cleared, and the container is shown before rendering.
            case 119:
                hideProgress();
                if (response instanceof WxNopassSetting) {
                    this.setting = (WxNopassSetting) response;
                    prepareSettingViews();
                    findViewById(PayCommonResources.PayCommonIds.wechat_nopass_container).setVisibility(0);
                    renderSetting(this.setting);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResultFound() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect7, false, "4509c27426cc49e657d30015008607c4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect7, false, "4509c27426cc49e657d30015008607c4", new Class[0], Void.TYPE);
            return;
        }
        this.setting.setIsNoPassOn(true);
        renderSetting(this.setting);
    }

    @Override
    public void finishAndRemoveTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect7, false, "936d961d11cecbf562f88e6506e62419", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect7, false, "936d961d11cecbf562f88e6506e62419", new Class[0], Void.TYPE);
            return;
        }
        super.finishAndRemoveTask();
    }

    @Override
    public final void onError(int requestCode, Exception error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), error}, this, changeQuickRedirect7, false, "576241daec70f5e536a5767a41f896ae", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), error}, this, changeQuickRedirect7, false, "576241daec70f5e536a5767a41f896ae", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        super.onError(requestCode, error);
        // Only a failed settings load gets the inline error view with retry. Errors from any other
        // request code go to the shared ErrorHandler with the progress hidden.
        if (requestCode == 119) {
            hideProgress();
            // Loading the settings failed: show the error view with a retry action
            showErrorView(() -> reloadSetting(this));
            // 8 is View.GONE. This hides the half-built settings area behind the error view.
            findViewById(PayCommonResources.PayCommonIds.wechat_nopass_container).setVisibility(8);
            return;
        }
        hideProgress();
        ErrorHandler.handleException(this, error, null);
    }

    @Override
    public final void onStopLoading(int msgWhat) {
    }

    /**
     * Picks the row mode from two flags. Suppose the setting is off and isCanOpen is false: the
     * checkbox is dropped and the cannot-open text is shown. Any other pair, such as on, or off
     * but openable, shows a checkbox with an empty description.
     */
    private void renderSetting(WxNopassSetting setting2) {
        if (PatchProxy.isSupport(new Object[]{setting2}, this, changeQuickRedirect7, false, "a54efa121ad89b8d17ec81e1e5544a89", 4611686018427387904L, new Class[]{WxNopassSetting.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{setting2}, this, changeQuickRedirect7, false, "a54efa121ad89b8d17ec81e1e5544a89", new Class[]{WxNopassSetting.class}, Void.TYPE);
            return;
        }
        if (!setting2.getIsNoPassOn() && !setting2.isCanOpen()) {
            this.cellView.setUseCheckBox(false);
            this.cellView.setDescription(getString(PayCommonResources.PayCommonStrings.paycommon__wxnopasspay_can_not_open));
        } else {
            this.cellView.setUseCheckBox(true);
            this.cellView.setDescription("");
        }
        // The checkbox state is set after the mode is chosen, so it always mirrors getIsNoPassOn.
        // setupSettingTip then rebuilds the info list for the same state.
        this.cellView.setCheckBoxStatus(setting2.getIsNoPassOn());
        setupSettingTip(setting2);
    }

    // Fills the info list with the description lines and the agreement link of the current state
    private void setupSettingTip(WxNopassSetting setting2) {
        if (PatchProxy.isSupport(new Object[]{setting2}, this, changeQuickRedirect7, false, "a443f694d27b662a6d5b217bdc009fd5", 4611686018427387904L, new Class[]{WxNopassSetting.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{setting2}, this, changeQuickRedirect7, false, "a443f694d27b662a6d5b217bdc009fd5", new Class[]{WxNopassSetting.class}, Void.TYPE);
        } else if (setting2 != null) {
            this.passwordInfoLayout.removeAllViews();
            WxNoPassInfo noPassInfo;
            // The on-state and off-state each have their own info block. The switch state decides
            // which one is shown.
            if (setting2.getIsNoPassOn()) {
                noPassInfo = setting2.getNoPassOnInfo();
            } else {
                noPassInfo = setting2.getNoPassOffInfo();
            }
            // Each description string becomes one inflated row, in list order. For example, three
            // strings give three rows, and the agreement row, if any, comes last.
            int size = noPassInfo.getDescription().size();
            for (int i = 0; i < size; i++) {
                View itemView = View.inflate(this, PayCommonResources.PayCommonLayouts.paycommon__wechat_nopass_info_item, null);
                ((TextView) itemView.findViewById(PayCommonResources.PayCommonIds.wechat_no_password_info_text)).setText((CharSequence) noPassInfo.getDescription().get(i));
                this.passwordInfoLayout.addView(itemView);
            }
            Agreement agreement = noPassInfo.getAgreement();
            if (agreement != null) {
                View agreementView = View.inflate(this, PayCommonResources.PayCommonLayouts.paycommon__wechat_nopass_agreement_item, null);
                TextView agreementText = (TextView) agreementView.findViewById(PayCommonResources.PayCommonIds.wechat_no_password_agreement_text);
                String agreementPrefix = agreement.getAgreementPrefix();
                // Only the agreement name is wrapped in a font tag. Html.fromHtml then shows the
                // prefix in the default color and the name in the link color.
                String agreementName = "<font color='#5a8bb0'>" + agreement.getAgreementName() + "</font>";
                agreementText.setText(Html.fromHtml(agreementPrefix + agreementName));
                // The listener captures this agreement, so a click opens the URL that was current
                // when the list was built.
                agreementText.setOnClickListener(view -> onAgreementClicked(this, agreement, view));
                this.passwordInfoLayout.addView(agreementView);
            }
        }
    }

    @Override
    public final void onStartLoading(int noticeTag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(noticeTag)}, this, changeQuickRedirect7, false, "29f3b50458d4567931a8188d6b7ceea5", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(noticeTag)}, this, changeQuickRedirect7, false, "29f3b50458d4567931a8188d6b7ceea5", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (noticeTag != 31) {
            showProgress(true, PayBaseActivity.PayMode.COMMON_PAY, null);
        }
    }

    @Override
    public final String getWechatOpenUrl() {
        return this.signUrl;
    }

    @Override
    public final void startPayRequest(PayRequestCallback callback, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{callback, new Integer(requestCode)}, this, changeQuickRedirect7, false, "95fa32963a5d9f6ed7afec5a3f3128f1", 4611686018427387904L, new Class[]{PayRequestCallback.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, new Integer(requestCode)}, this, changeQuickRedirect7, false, "95fa32963a5d9f6ed7afec5a3f3128f1", new Class[]{PayRequestCallback.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The caller's callback, not this activity, receives the query reply under the
            // caller's request code. The business type here matches getBusinessType.
            PayRequestFactory.getInstance().create(PayCommonRequestService.class, callback, requestCode).queryWechatNoPass("1", PayConfig.getProvider().getUserId(), "wallet");
        }
    }

    @Override
    public final void showSuccessDialog(WechatPayWithoutPswResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect7, false, "0cc4d01e3890162212c4395dc8dfb1b6", 4611686018427387904L, new Class[]{WechatPayWithoutPswResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect7, false, "0cc4d01e3890162212c4395dc8dfb1b6", new Class[]{WechatPayWithoutPswResult.class}, Void.TYPE);
        } else {
            // Shows only a success toast. It neither hides progress nor touches setting.
            PayToast.show(this, result.getTitle(), PayToast.ToastType.TOAST_TYPE_SUCCESS);
        }
    }

    @Override
    public final void showFailDialog(WechatPayWithoutPswResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect7, false, "f2235793c95eafc8dd093e191add3493", 4611686018427387904L, new Class[]{WechatPayWithoutPswResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect7, false, "f2235793c95eafc8dd093e191add3493", new Class[]{WechatPayWithoutPswResult.class}, Void.TYPE);
            return;
        }
        // Hides progress, replaces any open failure dialog, and offers two choices: cancel, which
        // ends the flow through onResultShown, or retry, which polls again.
        hideProgress();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = new PayDialog.Builder(this).setTitle(result.getTitle()).setMessage(result.getContent()).setNegativeButton(getString(PayCommonResources.PayCommonStrings.paycommon__wxnopasspay_open_cancel), clicked -> onOpenCancelClicked(this, clicked)).setPositiveButton(getString(PayCommonResources.PayCommonStrings.paycommon__wxnopasspay_open_retry), clicked -> onOpenRetryClicked(this, clicked)).build();
        this.dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect7, false, "b258bba6184eb02f66cb2b19bf62fee6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect7, false, "b258bba6184eb02f66cb2b19bf62fee6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        // Stores the setting under the key that onCreate reads, so the page can redraw without a
        // new request after recreation. A null setting is stored as null.
        outState.putSerializable("wx_no_pass_setting_info", this.setting);
    }

    @Override
    public final String getBusinessType() {
        return "wallet";
    }

    public static void onSwitchClicked(WechatPayNoPasswordActivity activity, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, activity, changeQuickRedirect7, false, "2cb0b92898f912041c935cabe7910556", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, activity, changeQuickRedirect7, false, "2cb0b92898f912041c935cabe7910556", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The box is flipped before it is read. If it reads checked after flipping, the close
        // confirmation is shown; otherwise requestOpen runs. The final checkbox state is set later
        // by renderSetting when a reply arrives.
        activity.cellView.setCheckBoxStatus(!activity.cellView.isCheckBoxChecked());
        if (activity.cellView.isCheckBoxChecked()) {
            activity.confirmCloseNoPass(activity.getString(PayCommonResources.PayCommonStrings.paycommon__close_wxnopasspay_tip), activity.getString(PayCommonResources.PayCommonStrings.paycommon__wxnopasspay_close_cancel), activity.getString(PayCommonResources.PayCommonStrings.paycommon__wxnopasspay_close_confirm));
        } else {
            activity.requestOpen();
        }
    }

    private void confirmCloseNoPass(String tip, String cancelText, String confirmText) {
        if (PatchProxy.isSupport(new Object[]{tip, cancelText, confirmText}, this, changeQuickRedirect7, false, "3c23d4208d9be726c32f3eb24e64e837", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tip, cancelText, confirmText}, this, changeQuickRedirect7, false, "3c23d4208d9be726c32f3eb24e64e837", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Cancel only dismisses the dialog, leaving the switch as flipped. Confirm sends the
        // disable request through onCloseConfirmClicked.
        new PayDialog.Builder(this).setMessage(tip).setNegativeButton(cancelText, clicked -> dismissDialog(clicked)).setPositiveButton(confirmText, clicked -> onCloseConfirmClicked(this, clicked)).build().show();
    }

    private void requestOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect7, false, "4ac9e4436d124e746578881f65ef8c6a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect7, false, "4ac9e4436d124e746578881f65ef8c6a", new Class[0], Void.TYPE);
            return;
        }
        String token = PayConfig.getProvider().getUserToken();
        // Asks for the sign URL. The code 97 reply in onSuccess stores it and calls goToWechat.
        PayRequestFactory.getInstance().create(PayCommonRequestService.class, this, 97).getOpenWechatNoPassUrl(token);
    }

    public static void onAgreementClicked(WechatPayNoPasswordActivity activity, Agreement agreement, View view) {
        if (PatchProxy.isSupport(new Object[]{agreement, view}, activity, changeQuickRedirect7, false, "8af0cb1fbc864dd0cd730fe351fbccbe", 4611686018427387904L, new Class[]{Agreement.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{agreement, view}, activity, changeQuickRedirect7, false, "8af0cb1fbc864dd0cd730fe351fbccbe", new Class[]{Agreement.class, View.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(agreement.getAgreementUrl())) {
            WebNavigator.openUrl(activity, agreement.getAgreementUrl());
        } else {
            ErrorLogger.logError("urlIsNull", "微信免密设置页面协议链接为空");
        }
    }

    public static void onOpenCancelClicked(WechatPayNoPasswordActivity activity, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, activity, changeQuickRedirect7, false, "4dc0aea5893bffb65cbf0fae670355d6", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, activity, changeQuickRedirect7, false, "4dc0aea5893bffb65cbf0fae670355d6", new Class[]{Dialog.class}, Void.TYPE);
            return;
        }
        // Closes the failure dialog and hands control back to the base class through
        // onResultShown.
        dialog.dismiss();
        activity.onResultShown();
    }

    public static void onOpenRetryClicked(WechatPayNoPasswordActivity activity, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, activity, changeQuickRedirect7, false, "9a4f2054670effd480cac57575a43481", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, activity, changeQuickRedirect7, false, "9a4f2054670effd480cac57575a43481", new Class[]{Dialog.class}, Void.TYPE);
            return;
        }
        dialog.dismiss();
        // Shows progress before resetState and requestOpenResult(true) run, so the user sees
        // activity while the open result is asked for again.
        activity.showProgress(true, PayBaseActivity.PayMode.COMMON_PAY, null);
        activity.resetState();
        activity.requestOpenResult(true);
    }

    public static void dismissDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect7, true, "bd8e57926de80c3e3ecb4e9c4f556893", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect7, true, "bd8e57926de80c3e3ecb4e9c4f556893", new Class[]{Dialog.class}, Void.TYPE);
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void onCloseConfirmClicked(WechatPayNoPasswordActivity activity, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, activity, changeQuickRedirect7, false, "6b10938f98e8ca4c7e946ee71e2c061d", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, activity, changeQuickRedirect7, false, "6b10938f98e8ca4c7e946ee71e2c061d", new Class[]{Dialog.class}, Void.TYPE);
        } else if (dialog != null) {
            dialog.dismiss();
            // The reply arrives in onSuccess under code 117, or in onError, which sends it to
            // ErrorHandler. Nothing is sent when the dialog is null.
            PayRequestFactory.getInstance().create(PayCommonRequestService.class, activity, 117).disableWechatNoPass(PayConfig.getProvider().getUserId());
        }
    }

    // A setting is in: the error view of a failed load gives way to the setting's views.
    private void prepareSettingViews() {
        hideErrorView();
    }

    /**
     * Retry action of the error view. It repeats the same code 119 request that onCreate makes on
     * a fresh start.
     */
    public static void reloadSetting(WechatPayNoPasswordActivity activity) {
        activity.checkResults();
    }
}
