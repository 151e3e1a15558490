package com.meituan.android.qcsc.business.order.enterprise;

import android.view.View;

/**
 * Click on the personal pay choice: personal pay is chosen.
 */
public class PersonalPayClickListener implements View.OnClickListener {
    public final EnterprisePayTypeDialog.PersonalPayHolder holder;

    public PersonalPayClickListener(EnterprisePayTypeDialog.PersonalPayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.dialog.selectPayType(EnterprisePayTypeDialog.PAY_PERSONAL);
    }
}
