/*
 * Shows the adjust-credit guide on the pay desk: show() reads the AdjustCreditGuide from the pay
 * data through DeskDataHelper and writes its tip, new credit amount and adjust flag into child
 * views of the given container. isShowing() reports whether that guide exists, and hide() and
 * reset() pass the container and a tagged view id to DeskViewUtils. Each method first lets a
 * registered patch take over the call.
 */
package com.meituan.android.pay.desk.component.view;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.data.SerializablePayData;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.DeskComponent;
import com.meituan.android.pay.desk.component.bean.precomponent.AdjustCreditGuide;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdjustCreditView implements DeskComponent {
    /**
     * Shared by all instances; when PatchProxy.isSupport matches a method's number against this
     * field, PatchProxy.accessDispatch runs the patched code and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LinearLayout container;
    public SerializablePayData payData;

    public AdjustCreditView(LinearLayout linearLayout, SerializablePayData serializablePayData) {
        if (PatchProxy.isSupport(new Object[]{linearLayout, serializablePayData}, this, changeQuickRedirect, 14062778)) {
            PatchProxy.accessDispatch(new Object[]{linearLayout, serializablePayData}, this, changeQuickRedirect, 14062778);
            return;
        }
        this.container = linearLayout;
        this.payData = serializablePayData;
    }

    @Override // com.meituan.android.pay.desk.component.DeskComponent
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5519183)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5519183);
            return;
        }
        // A null guide leaves every view untouched, and so does a missing container or context.
        AdjustCreditGuide guide = DeskDataHelper.getAdjustCreditGuide(this.payData);
        if (guide != null) {
            LinearLayout linearLayout = this.container;
            if (linearLayout != null && linearLayout.getContext() != null) {
                // TextUtils.isEmpty also covers null, so a missing or empty tip keeps whatever
                // text the layout already shows.
                if (!TextUtils.isEmpty(guide.getGuideTip())) {
                    ((TextView) this.container.findViewById(R.id.adjust_credit_tip)).setText(guide.getGuideTip());
                }
                // The amount is shown as the integer followed by the mpay__yuan string, so 500
                // becomes "500" plus that suffix; the checkbox then mirrors isNeedAdjust().
                int creditNew = guide.getCreditNew();
                ((TextView) this.container.findViewById(R.id.adjust_credit_new)).setText(new StringBuffer(String.valueOf(creditNew)).append(this.container.getContext().getString(R.string.mpay__yuan)));
                ((CheckBox) this.container.findViewById(R.id.adjust_credit_checkbox)).setChecked(guide.isNeedAdjust());
            }
        }
    }

    @Override // com.meituan.android.pay.desk.component.DeskComponent
    public boolean isShowing() {
        // Depends only on the pay data and not on the views, so it can be true before show() has
        // filled anything in.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10748036)) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10748036)).booleanValue() : DeskDataHelper.getAdjustCreditGuide(this.payData) != null;
    }

    @Override // com.meituan.android.pay.desk.component.DeskComponent
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12205142)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12205142);
        } else {
            // Passes the container, the tag id of the guide view and the layout to inflate for
            // that tag.
            DeskViewUtils.inflateTaggedView(this.container, R.id.mpay__desk_adjust_no_password_guide_view, R.layout.mpay__adjust_no_password_guide);
        }
    }

    @Override // com.meituan.android.pay.desk.component.DeskComponent
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14117371)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14117371);
        } else {
            // Uses the same tag id as hide(), so both methods act on the same view.
            DeskViewUtils.hideTaggedView(this.container, R.id.mpay__desk_adjust_no_password_guide_view);
        }
    }
}
