/*
 * Shows the parts of a combined payment as name-and-amount rows inside a container view. isShowing
 * and show both read the detail list from combineData through DeskDataHelper, so the component
 * counts as showing exactly when that list has items. show then inflates one row per item into the
 * hint layout found in container. hide and reset pass container and the combine view id to
 * DeskViewUtils; hide also passes the layout to add.
 */
package com.meituan.android.pay.desk.component.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.data.SerializablePayData;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.DeskComponent;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CombineDetailItem;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CombinePayComponent implements DeskComponent {
    /**
     * Checked by every PatchProxy guard below: when isSupport reports a dispatch for a method's
     * id, accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout container;
    public SerializablePayData combineData;

    public CombinePayComponent(LinearLayout container, SerializablePayData combineData) {
        if (PatchProxy.isSupport(new Object[]{container, combineData}, this, changeQuickRedirect, 651385)) {
            PatchProxy.accessDispatch(new Object[]{container, combineData}, this, changeQuickRedirect, 651385);
            return;
        }
        this.container = container;
        this.combineData = combineData;
    }

    @Override
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 995826)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 995826);
        }
        // True only when the detail list has at least one item; show applies the same test before
        // making container visible.
        return !CollectionUtils.isEmpty(DeskDataHelper.getCombineDetailList(combineData));
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6881131)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6881131);
            return;
        }
        // Without a container there is nowhere to look up the hint list, so nothing is drawn.
        if (container == null) {
            return;
        }

        List<CombineDetailItem> combineDetailList = DeskDataHelper.getCombineDetailList(combineData);
        LinearLayout combineHintList = (LinearLayout) container.findViewById(R.id.mpay__valuecard_combine_pay_hint);
        // An empty list leaves container's visibility as it was; only a non-empty one forces
        // VISIBLE.
        if (!CollectionUtils.isEmpty(combineDetailList)) {
            container.setVisibility(View.VISIBLE);
            for (CombineDetailItem item : combineDetailList) {
                // Inflated against container only for its layout parameters (attachToRoot is
                // false); the row is added to combineHintList, not container. For three items,
                // three rows are appended in list order.
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.paycommon__combine_pay_hint, container, false);
                // A null item still costs an inflation, but its row is dropped, so no blank entry
                // appears.
                if (item != null) {
                    ((TextView) view.findViewById(R.id.combine_pay_name)).setText(item.getCombineDetailName());
                    ((TextView) view.findViewById(R.id.combine_pay_amount)).setText(item.getCombineDetailAmount());
                    combineHintList.addView(view);
                }
            }
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16680948)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16680948);
        } else {
            DeskViewUtils.removeComponentView(container, R.id.mpay__desk_value_card_combine_view);
        }
    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16462214)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16462214);
        } else {
            DeskViewUtils.addComponentView(container, R.id.mpay__desk_value_card_combine_view, R.layout.mpay__valuecard_combine_pay);
        }
    }
}
