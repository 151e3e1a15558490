/*
 * Routes the user to the next step of a card-signing payment flow, based on the BankInfo result
 * handed to process. process tests conditions in a fixed priority order (reset-password guide, set
 * password, verify password, sign factors, select bank, point deduct), and only the first that
 * BankInfoUtils reports as needed is shown; if none match, nothing happens. Most show methods
 * build a fragment and either add it over the current page or replace it, depending on
 * DeskDataHelper.shouldAddFragment. Every step uses the activity passed to the constructor.
 */
package com.meituan.android.pay.process.ntv.sign;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.desk.component.bean.balanceinsufficientguide.AlertPage;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.android.pay.dialogfragment.PointDeductDialogFragment;
import com.meituan.android.pay.fragment.FragmentNavigator;
import com.meituan.android.pay.fragment.MTCBanksFragment;
import com.meituan.android.pay.fragment.ResetPasswordGuideFragment;
import com.meituan.android.pay.fragment.VerifyBankInfoFragment;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.SetPasswordProcessInfo;
import com.meituan.android.pay.process.PrefetchTracker;
import com.meituan.android.pay.setpassword.SetPasswordFragment;
import com.meituan.android.pay.utils.BankInfoUtils;
import com.meituan.android.pay.utils.PasswordProcessUtils;
import com.meituan.android.pay.utils.PayHelpUtils;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paycommon.lib.utils.FragmentUtils;

import java.util.HashMap;
import java.util.Map;

public class SignPayCenter implements PrefetchTracker {

    public static final String TAG = "SignPayCenter";

    /**
     * Host for every fragment and dialog shown here. Only process guards against null; the show
     * methods use it directly, so callers must supply a live activity.
     */
    public FragmentActivity activity;
    /**
     * Holds the most recent result from process. The show methods work on their own parameter
     * instead of this field.
     */
    public BankInfo bankInfo;

    public SignPayCenter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Left-button handler of the card-update alert. It ends the pay activity with the cancel
     * message and code -11016, then closes the dialog.
     */
    private void cancelAndDismiss(final Dialog dialog) {
        PayActivity
                .finishWithResult(activity, activity.getString(PayResources.string.mpay__cancel_msg12),
                        -11016);
        dialog.dismiss();
    }

    /**
     * Right-button handler of the card-update alert. When the factor list is empty the dialog
     * stays open, and since the alert cannot be cancelled, only the left button then leaves it.
     */
    private void confirmFactorsAndDismiss(final BankInfo data, final Dialog dialog) {
        if (!CollectionUtils.isEmpty(data.getFactors())) {
            showVerifyBankInfo(data);
            dialog.dismiss();
        }
    }


    @Override
    public void process(Object result) {
        if (activity == null) {
            return;
        }
        // A result that is not a BankInfo makes this cast throw ClassCastException.
        bankInfo = (BankInfo) result;

        // The first matching branch wins. For example, a BankInfo that needs both a set-password
        // step and bank selection only gets the set-password page; bank selection must come from a
        // later call.
        if (BankInfoUtils.needResetPasswordGuide(bankInfo)) {
            showResetPasswordGuide(bankInfo);
        } else if (BankInfoUtils.needSetPassword(bankInfo)) {
            showSetPassword(bankInfo);
        } else if (BankInfoUtils.needVerifyPassword(bankInfo)) {
            showPasswordConfirm(bankInfo);
        } else if (BankInfoUtils.needSignFactors(bankInfo)) {
            showFactorsOrAlert(bankInfo);
        } else if (BankInfoUtils.needSelectBank(bankInfo)) {
            showBanks(bankInfo);
        } else if (BankInfoUtils.needPointDeduct(bankInfo)){
            showPointDeduct(bankInfo);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getTag() {
        return TAG;
    }


    public final void showPasswordConfirm(BankInfo bankInfo) {
        BaseAnalyseReporter.reportEvent("b_kkvuwj10",null);
        // If the check-password info is missing, no page is shown, but the event above has already
        // been reported.
        if(bankInfo.getCheckPayPasswordInfo() != null){
            PasswordPageText passwordPageText=new PasswordPageText();
            passwordPageText.setPageTip(bankInfo.getCheckPayPasswordInfo().getPageTip());
            passwordPageText.setSubPageTip(bankInfo.getCheckPayPasswordInfo().getPageSubtip());
            passwordPageText.setPageTitle(bankInfo.getCheckPayPasswordInfo().getPageTitle());
            PasswordConfirmPageFragment passwordFragment = PasswordConfirmPageFragment.newInstance(passwordPageText, 5);
            if (DeskDataHelper.shouldAddFragment(activity)) {
                FragmentNavigator.addFragment(activity, passwordFragment, bankInfo);
            } else {
                FragmentNavigator.replaceFragment(activity, passwordFragment, bankInfo);
            }
        }
    }

    public final void showSetPassword(BankInfo bankInfo) {
        // Stays null unless the pay params carry an ext_dim_stat JSON string with a non-empty
        // id_bindcard entry. For example, {"id_bindcard":"123"} yields "123", while a missing map,
        // an empty string or an empty entry leaves it null.
        String bindCardId = null;
        BaseAnalyseReporter.reportEvent("b_xj67k0m1",null);
        SetPasswordProcessInfo processInfo = bankInfo.getPasswordProcessInfo();
        Map channelConfigMap = PaymentUtils.getPayParams(activity);
        if (channelConfigMap != null) {
            String ext_dim_stat = (String) channelConfigMap.get("ext_dim_stat");
            if (!TextUtils.isEmpty(ext_dim_stat)) {
                HashMap<String, String> dimStatMap = PayHelpUtils.parseJsonToMap(ext_dim_stat);
                if (!TextUtils.isEmpty(dimStatMap.get("id_bindcard"))) {
                    bindCardId = dimStatMap.get("id_bindcard");
                }
            }
        }
        // Marks the guide as shown so a later pass does not display it again. The same flag is set
        // in showResetPasswordGuide.
        if (bankInfo.getPasswordProcessInfo() != null) {
            //已经走过引导，不再弹出引导
            bankInfo.getPasswordProcessInfo().setShowAlready(true);
        }
        SetPasswordFragment setPasswordFragment;
        setPasswordFragment=SetPasswordFragment.newInstance(4, PasswordProcessUtils.convert(processInfo), bindCardId,bankInfo);
        if (DeskDataHelper.shouldAddFragment(activity)) {
            FragmentNavigator.addFragment(activity, setPasswordFragment, bankInfo);
        } else {
            FragmentNavigator.replaceFragment(activity, setPasswordFragment, bankInfo);
        }
    }

    public final void showBanks(BankInfo bankInfo) {
        // Each branch creates its own MTCBanksFragment, so a new page is built on every call.
        if (DeskDataHelper.shouldAddFragment(activity)) {
            FragmentNavigator.addFragment(activity, new MTCBanksFragment(), bankInfo);
        } else {
            FragmentNavigator.replaceFragment(activity, new MTCBanksFragment(), bankInfo);
        }
    }

    public final void showCardUpdateAlert(final BankInfo bankInfo) {
        if (bankInfo.getCardUpdateAlert() != null) {
            AlertPage alertPage = bankInfo.getCardUpdateAlert();
            // Neither back-press cancel nor an outside touch closes this dialog, so only the two
            // buttons end it.
            new PayDialog.ActivityDialogBuilder(activity).setMessage(alertPage.getPageTip())
                    .setLeftButton(alertPage.getLeftButton(), this::cancelAndDismiss)
                    .setRightButton(alertPage.getRightButton(), e -> confirmFactorsAndDismiss(bankInfo, e))
                    .setCancelable(false).setCanceledOnTouchOutside(false).build().show();
        }
    }

    public final void showResetPasswordGuide(BankInfo bankInfo) {
        ResetPasswordGuideFragment resetPasswordGuideFragment = ResetPasswordGuideFragment.newInstance(bankInfo);
        // Unlike the other pages, this one is always shown through FragmentUtils.showFragment,
        // without the add-or-replace choice.
        FragmentUtils.showFragment(activity, resetPasswordGuideFragment);
        if (bankInfo.getPasswordProcessInfo() != null) {
            //已经走过引导，不再弹出引导
            bankInfo.getPasswordProcessInfo().setShowAlready(true);
        }
    }

    public final void showFactorsOrAlert(BankInfo bankInfo) {
        // A pending card-update alert takes priority. In that case the verify page is only reached
        // through the alert's right button, and only when factors exist.
        if (bankInfo.getCardUpdateAlert() != null) {
            showCardUpdateAlert(bankInfo);
        } else {
            // When a refresh is needed, the top back-stack entry is popped before the verify page
            // is shown. An IllegalStateException from the pop is only logged, and the flow still
            // goes on to show the page.
            if (bankInfo.isNeedRefresh()) {
                try {
                    activity.getSupportFragmentManager().popBackStack();
                } catch (IllegalStateException e) {
                    PayLogger.error("SignPayCenter_showSignFactors", e.getMessage());
                }
            }
            showVerifyBankInfo(bankInfo);
        }
    }


    public final void showVerifyBankInfo(BankInfo bankInfo) {
        VerifyBankInfoFragment verifyBankInfoFragment = new VerifyBankInfoFragment();
        // In add mode the back-stack choice below is not consulted.
        if (DeskDataHelper.shouldAddFragment(activity)) {
            FragmentNavigator.addFragment(activity, verifyBankInfoFragment, bankInfo);
        } else {
            if (BankInfoUtils.shouldSkipBackStack(bankInfo)) {
                // shown without being added to the back stack
                FragmentNavigator.replaceFragmentWithoutBackStack(activity, verifyBankInfoFragment, bankInfo);
            } else {
                FragmentNavigator.replaceFragment(activity, verifyBankInfoFragment, bankInfo);
            }
        }
    }

    public final void showPointDeduct(BankInfo bankInfo){
        // Opens the point-deduct dialog over the activity, passing null as the third argument.
        PointDeductDialogFragment.show(activity, bankInfo, null);
    }
}
