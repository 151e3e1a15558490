package com.meituan.android.qcsc.business.order.enterprise;

import android.view.View;

/**
 * Click on the personal pay choice: personal pay is chosen.
 */
public class PersonalPayHolder$1 implements View.OnClickListener {
    public final EnterprisePayTypeDialog.PersonalPayHolder holder;

    public PersonalPayHolder$1(EnterprisePayTypeDialog.PersonalPayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.dialog.selectPayType(EnterprisePayTypeDialog.PAY_PERSONAL);
    }
}
