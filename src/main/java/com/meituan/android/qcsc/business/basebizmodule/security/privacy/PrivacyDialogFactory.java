/*
 * Static helpers that build the dialogs used for number protection and the privacy policy: a
 * prompt to call with a real number, an order-cancel notice, a phone number input, a bottom panel
 * showing the protected number, and the policy consent dialog. Callers supply all click listeners;
 * the helpers only choose texts, modes and wiring. Most helpers show the dialog before returning
 * it. createOrderCancelDialog returns its dialog unshown, so the caller must show that one.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.user.PrivacyInfo;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 隐私保护
 */
public class PrivacyDialogFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built with show(), so the returned dialog is already on screen; the negative button runs
     * cancelListener and the positive button runs confirmListener.
     */
    public static SimpleDialog createProtectNumberDialog(Context context, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        if (PatchProxy.isSupport(new Object[]{context, confirmListener, cancelListener}, null, changeQuickRedirect, 6035691)) {
            return (SimpleDialog) PatchProxy.accessDispatch(new Object[]{context, confirmListener, cancelListener}, null, changeQuickRedirect, 6035691);
        }

        SimpleDialog dialog = new SimpleDialog.Builder(context)
                .setMessage(AppResources.StringRes2.qcsc_dialog_protect_num_need_real_number)
                .setNegativeButton(AppResources.StringRes2.qcsc_library_close, cancelListener)
                .setPositiveButton(AppResources.StringRes2.qcsc_dialog_immediate_call, confirmListener)
                .show();

        return dialog;
    }

    public static SimpleDialog createOrderCancelDialog(Activity context, int cancelReason, DialogInterface.OnClickListener contactListener,
                                                       DialogInterface.OnClickListener cancelListener) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(cancelReason), contactListener, cancelListener}, null, changeQuickRedirect, 9368069)) {
            return (SimpleDialog) PatchProxy.accessDispatch(new Object[]{context, new Integer(cancelReason), contactListener, cancelListener}, null, changeQuickRedirect, 9368069);
        }

        // cancelReason picks the message: 1 gives the number-protection-closed tip, 3 gives the
        // phone cancel text, and any other value, such as 0 or 2, gives the timeout text.
        int resId;
        if (cancelReason == 1) {
            resId = AppResources.StringRes2.qcsc_number_protect_close_tip;
        } else if (cancelReason == 3) {
            resId = AppResources.StringRes2.qcsc_order_phone_cancel;
        } else {
            resId = AppResources.StringRes2.qcsc_order_timeout;
        }
        // create() builds the dialog without showing it; the positive button runs contactListener
        // and the negative button runs cancelListener.
        SimpleDialog dialog = new SimpleDialog.Builder(context)
                .setTitle(AppResources.StringRes2.qcsc_prompt)
                .setMessage(resId)
                .setNegativeButton(AppResources.StringRes2.qcsc_cancel, cancelListener)
                .setPositiveButton(AppResources.StringRes2.qcsc_menu_customer_service, contactListener)
                .create();
        return dialog;
    }

    public static SimpleDialog createSimpleDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        if (PatchProxy.isSupport(new Object[]{context, confirmListener, cancelListener}, null, changeQuickRedirect, 2680125)) {
            return (SimpleDialog) PatchProxy.accessDispatch(new Object[]{context, confirmListener, cancelListener}, null, changeQuickRedirect, 2680125);
        }

        // Returns a PhoneNumberInputDialog typed as SimpleDialog, opened with the clear icon and
        // hint hidden. After confirm, the listeners receive the clicked view, whose tags carry the
        // validity flag and the entered number.
        PhoneNumberInputDialog dialog = new PhoneNumberInputDialog(context, AppResources.StyleRes2.QcscSimpleDialog)
                .setConfirmListener(confirmListener).setCancelListener(cancelListener).setMode(PhoneNumberInputDialog.MODE_WITHOUT_HINT);
        dialog.show();
        return dialog;
    }

    public static BottomPanelDialog createBottomPanel(FragmentActivity context, String number, View.OnClickListener changeListener,
                                                      View.OnClickListener confirmListener, boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{context, number, changeListener, confirmListener, new Byte(cancelable ? (byte) 1 : 0)}, null, changeQuickRedirect, 14023280)) {
            return (BottomPanelDialog) PatchProxy.accessDispatch(new Object[]{context, number, changeListener, confirmListener, new Byte(cancelable ? (byte) 1 : 0)}, null, changeQuickRedirect, 14023280);
        }

        // The panel is shown through the activity's support FragmentManager with an empty tag, and
        // cancelable is passed on to show; the shown panel is returned.
        FragmentManager fm = context.getSupportFragmentManager();
        return new ProtectNumberPanel(context)
                .setPhoneNumber(number)
                .setUpdateListener(changeListener)
                .setConfirmListener(confirmListener)
                .show(fm, "", cancelable);
    }

    /**
     * 隐私政策弹窗
     */
    public static PrivacyProtocolDialog showProtocolDialog(Activity context, String body, List<PrivacyInfo.PrivacyProtocol> protocols,
                                                           View.OnClickListener agreeClick, View.OnClickListener disagreeClick) {
        if (PatchProxy.isSupport(new Object[]{context, body, protocols, agreeClick, disagreeClick}, null, changeQuickRedirect, 11806628)) {
            return (PrivacyProtocolDialog) PatchProxy.accessDispatch(new Object[]{context, body, protocols, agreeClick, disagreeClick}, null, changeQuickRedirect, 11806628);
        }

        // Both listeners are set before show, so they are in place before the user can press a
        // button.
        PrivacyProtocolDialog dialog = new PrivacyProtocolDialog(context, body, protocols)
                .setAgreeListener(agreeClick).setDisagreeListener(disagreeClick);
        dialog.show();
        return dialog;
    }
}
