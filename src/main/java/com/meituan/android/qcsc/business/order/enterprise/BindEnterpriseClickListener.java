package com.meituan.android.qcsc.business.order.enterprise;

import android.view.View;

/**
 * Click on the bind link: the panel closes (no binding page is known here; a binding made
 * elsewhere reaches {@link EnterpriseManager} through its broadcast).
 */
public class BindEnterpriseClickListener implements View.OnClickListener {
    public final EnterprisePayTypeDialog.EnterprisePayHolder holder;

    public BindEnterpriseClickListener(EnterprisePayTypeDialog.EnterprisePayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.dialog.panelDialog != null) {
            holder.dialog.panelDialog.dismiss();
        }
    }
}
