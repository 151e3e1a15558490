package com.meituan.android.qcsc.business.order.enterprise;

import android.view.View;

/**
 * Click on the enterprise pay choice: enterprise pay is chosen while the enterprise may pay.
 */
public class EnterprisePayClickListener implements View.OnClickListener {
    public final EnterprisePayTypeDialog.EnterprisePayHolder holder;

    public EnterprisePayClickListener(EnterprisePayTypeDialog.EnterprisePayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.status == EnterprisePayTypeDialog.STATUS_AVAILABLE) {
            holder.dialog.selectPayType(EnterprisePayTypeDialog.PAY_ENTERPRISE);
        }
    }
}
