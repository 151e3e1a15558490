/*
 * Decides what happens when a user tries to leave the cashier and turns the user's answer into
 * RetainCallback calls. shouldShowRetain is the entry point: it reports true while a retain dialog
 * is on screen. Otherwise it hands a remote check to CallbackHelper when the new-retain experiment
 * is on, or evaluates the stored retainWindow through handleRetain. handleRetain either builds a
 * PayDialog or calls onDefaultRetain at once, and the dialog's buttons forward the chosen outcome
 * and dismiss it. The dialog, retainShown and retainWindow fields are shared by these paths, and
 * release dismisses the dialog and cancels the helper.
 */
package com.meituan.android.cashier.newrouter.detainment;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.cashier.common.CashierReporter;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.model.bean.RetainWindow;
import com.meituan.android.cashier.model.bean.SubmitData;
import com.meituan.android.cashier.CashierResource;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.newrouter.RouterContext;
import com.meituan.android.cashier.utils.CallbackHelper;
import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.common.payment.utils.PaymentTypeUtils;
import com.meituan.android.pay.desk.pack.PackManager;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogActions;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.MapBuilder;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.android.paycommon.lib.abtest.CommonABTestManager;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * getActivity and getCashierParams used below come from RouterContext; the presenter also serves
 * as its own CallbackHelper listener.
 */
public class RetainPresenter extends RouterContext implements CallbackHelper.Listener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public RetainCallback callback;
    public Dialog dialog;
    /**
     * Set once a dialog has been shown and not cleared anywhere in this class, so each presenter
     * shows at most one retain dialog and later attempts return false.
     */
    public boolean retainShown;
    public CallbackHelper callbackHelper;

    public RetainPresenter(FragmentActivity context, NewCashierParams cashierParams, RetainCallback callback) {
        super(context, cashierParams);
        // A PatchProxy redirect, when present, replaces the constructor body and leaves these
        // fields unset here.
        if (PatchProxy.isSupport(new Object[]{context, cashierParams, callback}, this, changeQuickRedirect, 13074520)) {
            PatchProxy.accessDispatch(new Object[]{context, cashierParams, callback}, this, changeQuickRedirect, 13074520);
            return;
        }
        this.retainShown = false;
        this.callback = callback;
        this.callbackHelper = new CallbackHelper(this);
    }

    private void onLeftButtonClick(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, 9612004)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, 9612004);
            return;
        }
        // The left button maps to the default retain outcome whatever the window type.
        getCallback().onDefaultRetain();
        dismissDialog();
    }

    private void onRightButtonClick(RetainWindow windowData, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{windowData, dialog}, this, changeQuickRedirect, 344236)) {
            PatchProxy.accessDispatch(new Object[]{windowData, dialog}, this, changeQuickRedirect, 344236);
            return;
        }
        // Recorded before the submit-data check, so the scene is recorded even when no data
        // follows.
        PackManager.getInstance().recordScene(getActivity(), "cashier_retain");
        SubmitData submitData = windowData.getSubmitData();
        // Without submit data neither callback runs and dismissDialog is not reached.
        if (null == submitData) {
            return;
        }
        if (windowData.isAlipayRetainType()) {
            getCallback().retainAlipay(submitData);
        }
        if (windowData.isCardpayRetainType() || windowData.isBankselectpayRetainType()) {
            getCallback().retainCard(submitData);
        }
        dismissDialog();
    }

    private void reportClose(RetainWindow windowData, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{windowData, dialog}, this, changeQuickRedirect, 9130470)) {
            PatchProxy.accessDispatch(new Object[]{windowData, dialog}, this, changeQuickRedirect, 9130470);
            return;
        }
        // Both reports share one map that carries only the window's statistics type, and both are
        // tagged with the cashier's unique id.
        HashMap<String, Object> infoMap = MapBuilder.create()
                .put("type", windowData.getStaticsRetainType())
                .build();
        CashierReporter.reportEvent("b_pay_9uefqi3m_mc", infoMap, getCashierParams().getCashierUniqueId());
        CashierReporter.reportStatistics("c_PJmoK", "b_pay_b92ieqdb_mc",
                "离开收银台挽留弹窗-关闭", infoMap, PayStaticsUtils.EventType.CLICK, getCashierParams().getCashierUniqueId());
    }

    @Override
    public void showRetain(RetainWindow retainWindow) {
        if (PatchProxy.isSupport(new Object[]{retainWindow}, this, changeQuickRedirect, 15066490)) {
            PatchProxy.accessDispatch(new Object[]{retainWindow}, this, changeQuickRedirect, 15066490);
            return;
        }
        // Uses the window passed in, not the stored retainWindow; the boolean result is dropped.
        handleRetain(retainWindow);
    }

    @Override
    public void retainDefault() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10384701)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10384701);
            return;
        }
        // Acts on the window stored through setRetainWindow rather than on any fresh data.
        handleRetain(retainWindow);
    }

    public RetainWindow retainWindow;

    public RetainPresenter setRetainWindow(RetainWindow retainWindow) {
        this.retainWindow = retainWindow;
        return this;
    }

    public final RetainCallback getCallback() {
        return this.callback;
    }

    public final void dismissDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15816352)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15816352);
            return;
        }
        if (null != dialog) {
            this.dialog.dismiss();
            // Clearing the field makes a repeated call a no-op and stops shouldShowRetain from
            // treating the dialog as active.
            this.dialog = null;
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4624764)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4624764);
            return;
        }
        dismissDialog();
        callbackHelper.cancel();
    }

    /**
     * Finds the wallet option matching submitData inside the first wallet-pay entry of the
     * cashier. Example: a bank-card submitData with pay type X and bank type B returns the first
     * list item that has both X and B. A pay type that is neither match-only nor bank card matches
     * nothing and yields null.
     */
    public LabeledPaymentData findWalletPayment(Cashier cashier, SubmitData submitData) {
        if (PatchProxy.isSupport(new Object[]{cashier, submitData}, this, changeQuickRedirect, 7685749)) {
            return (LabeledPaymentData) PatchProxy.accessDispatch(new Object[]{cashier, submitData}, this, changeQuickRedirect, 7685749);
        }
        // No cashier or no payment list gives null before any search.
        if (cashier == null || CollectionUtils.isEmpty(cashier.getPaymentDataList())) {
            return null;
        }
        CashierPayment payment = null;
        for (CashierPayment item : cashier.getPaymentDataList()) {
            if (PaymentTypeUtils.isWalletPay(item.getPayType())) {
                payment = item;
                // Only the first wallet-pay entry is searched.
                break;
            }
        }
        if (payment == null || payment.getWalletPaymentListPage() == null || CollectionUtils.isEmpty(payment.getWalletPaymentListPage().getMtPaymentList())) {
            return null;
        }
        for (LabeledPaymentData labeldPaymentData : payment.getWalletPaymentListPage().getMtPaymentList()) {
            // Checked per item, so null submitData returns null at the first item.
            if (submitData == null) {
                return null;
            }
            if (PaymentTypeUtils.isPayTypeMatchOnly(submitData.getPayType())) {
                if (TextUtils.equals(submitData.getPayType(), labeldPaymentData.getPayType())) {
                    return labeldPaymentData;
                }
            } else if (PaymentTypeUtils.isBankCardPay(submitData.getPayType())) {
                // 银行卡需同时匹配银行类型
                if (TextUtils.equals(submitData.getPayType(), labeldPaymentData.getPayType()) && TextUtils.equals(submitData.getBankType(), labeldPaymentData.getBankType())) {
                    return labeldPaymentData;
                }
            }
        }
        return null;
    }

    public boolean shouldShowRetain() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1422570)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1422570);
        }
        // A dialog still on screen counts as an active retain, so the caller gets true without a
        // second dialog.
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        if (CommonABTestManager.isNewRetainEnabled()) {
            NewCashierParams parmas = getCashierParams();
            // The helper was created with this presenter as its listener; its boolean is returned
            // as is.
            return callbackHelper.checkRetain(parmas.getTradeNo(), parmas.getPayToken(), String.valueOf(parmas.getInstalledApps()), MTPayConfig.getProvider().getFingerprint(), parmas.getDowngradeInfo(), parmas.getExtraData(), parmas.getExtDimStat(), parmas.getExtendTransmissionParams());
        } else {
            // Without the experiment, the decision is made at once from the stored window.
            return handleRetain(retainWindow);
        }
    }

    public final boolean showRetainDialog(RetainWindow retainWindow) {
        if (PatchProxy.isSupport(new Object[]{retainWindow}, this, changeQuickRedirect, 4065962)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{retainWindow}, this, changeQuickRedirect, 4065962);
        }
        // Returns false after the first dialog, even if that one has been closed.
        if (retainShown) {
            return false;
        }
        RetainPresenter presenter = this;
        // The lambdas capture this window, so the right button and the close report act on the
        // data the dialog was built from.
        DialogActions.Builder dialogBuilder = new PayDialog
                .ActivityDialogBuilder(getActivity())
                .setTitle(retainWindow.getTitle())
                .setMessage(retainWindow.getDetail())
                .setLeftButton(retainWindow.getLeftButton(), dialog -> presenter.onLeftButtonClick(dialog))
                .setRightButton(retainWindow.getRightButton(), dialog -> presenter.onRightButtonClick(retainWindow, dialog))
                .setButtonColor(ContextCompat.getColor(getActivity(), CashierResource.color.cashier__color));
        // Only Alipay, card and bank-select windows get a close button, and its handler only
        // reports the close; default-type dialogs have none.
        if (retainWindow.isAlipayRetainType() || retainWindow.isCardpayRetainType() || retainWindow.isBankselectpayRetainType()) {
            dialogBuilder.setCloseButton(true, dialog -> presenter.reportClose(retainWindow, dialog));
        }
        // Stored before show so that dismissDialog and shouldShowRetain can reach it.
        this.dialog = dialogBuilder.build();
        dialog.show();
        retainShown = true;
        return true;
    }

    /**
     * Returns true when the window was handled, either by a dialog or by the default retain.
     * Example: a valid default-type window in group b shows the dialog. In any other group
     * onDefaultRetain runs and true is returned without a dialog. An Alipay window shows the
     * dialog.
     */
    public final boolean handleRetain(RetainWindow retainWindowData) {
        if (PatchProxy.isSupport(new Object[]{retainWindowData}, this, changeQuickRedirect, 8741955)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{retainWindowData}, this, changeQuickRedirect, 8741955);
        }
        // A dead activity or an invalid window yields false with no callback, and so does a valid
        // window of an unlisted type.
        if (ActivityUtils.isActivityAlive(getActivity()) && RetainWindow.isValid(retainWindowData)) {
            // 默认挽留
            if (retainWindowData.isDefaultRetainType()) {
                if (TextUtils.equals(CommonABTestManager.getRetainGroup(), "b")) {
                    return showRetainDialog(retainWindowData);
                } else {
                    getCallback().onDefaultRetain();
                    return true;
                }
            } else if (retainWindowData.isAlipayRetainType()
                    || retainWindowData.isBankselectpayRetainType()
                    || retainWindowData.isCardpayRetainType()) {
                return showRetainDialog(retainWindowData);
            }
        }
        return false;
    }
}
