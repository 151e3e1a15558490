package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;

/**
 * Shows the safety dialog of a scene for the script's pages and tells the listener when it is
 * dismissed, with whether the trip was handed to a contact.
 */
public class SecurityDialogController implements TripShareSecurityDialog.DismissCallback {

    public interface DismissListener {
        void onDismiss(boolean hasContact);
    }

    public TripShareSecurityDialog dialog;
    public DismissListener listener;
    public boolean silent;

    public SecurityDialogController(FragmentActivity activity, SceneGuide sceneGuide, String callerPhone, String dialogTitle, DismissListener listener) {
        this.listener = listener;
        dialog = new TripShareSecurityDialog(activity, sceneGuide, callerPhone, dialogTitle, this);
    }

    public void setOrderInfo(OrderDriverInfo driverInfo, OrderPartner orderPartner) {
        // The dialog and its share ask by the order's id (none without a driver), not by the caller's phone.
        dialog.updateSceneGuide(dialog.sceneGuide, driverInfo != null ? driverInfo.orderId : null);
        dialog.bindDriverInfo(driverInfo, orderPartner);
    }

    public void show() {
        dialog.showDialog();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Closes the dialog; when silent the listener is not told of this dismissal, as the dialog is
     * about to be shown again.
     */
    public void close(boolean silent) {
        this.silent = silent;
        dialog.dismiss();
    }

    @Override
    public void onResult(boolean success) {
        if (silent) {
            silent = false;
            return;
        }
        if (listener != null) {
            listener.onDismiss(success);
        }
    }
}
