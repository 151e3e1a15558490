package com.meituan.android.qcsc.business.order.enterprise;

import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;

/**
 * The pay panel's close: the chosen pay way is confirmed.
 */
public class PayPanelCloseListener implements BottomPanelDialog.CloseListener {
    public final EnterprisePayTypeDialog dialog;

    public PayPanelCloseListener(EnterprisePayTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void close() {
        dialog.confirm();
    }
}
