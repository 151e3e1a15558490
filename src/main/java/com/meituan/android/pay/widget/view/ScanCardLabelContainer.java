/*
 * Shows payment labels as child LabelView rows, replacing earlier children on each call.
 * showLabels prunes the list through ConfirmClickFactory, hides the container when nothing
 * remains, and otherwise restyles and adds one view per label up to maxCount.
 */
package com.meituan.android.pay.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.meituan.android.pay.R2;
import com.meituan.android.paybase.utils.ConfirmClickFactory;
import com.meituan.android.paybase.widgets.label.Label;
import com.meituan.android.paybase.widgets.label.LabelView;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.List;

public class ScanCardLabelContainer extends PayLabelContainer {
    public static ChangeQuickRedirect patchRedirect;

    public ScanCardLabelContainer(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "d4c8038c17765e4be3f6700b54d0b995", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "d4c8038c17765e4be3f6700b54d0b995", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    @Override // com.meituan.android.paycommon.lib.widgets.PayLabelContainer
    public final void showLabels(List<Label> list, int maxCount) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(maxCount)}, this, patchRedirect, false, "857c27d3c704e4cc356b5006e3a94942", 4611686018427387904L, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Integer(maxCount)}, this, patchRedirect, false, "857c27d3c704e4cc356b5006e3a94942", new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Pruning runs before the emptiness test, so a list that cleanUp empties hides the
        // container (GONE) just like an empty one.
        ConfirmClickFactory.cleanUp(list);
        if (ConfirmClickFactory.isEmpty((Collection) list)) {
            setVisibility(8);
            return;
        }
        setVisibility(0);
        // Removing the old views makes repeated calls replace rather than append. With 5 labels
        // and maxCount 2, only indices 0 and 1 get views.
        removeAllViews();
        // a negative maxCount shows every label
        for (int index = 0; index < list.size() && (maxCount < 0 || index < maxCount); index++) {
            Label label = list.get(index);
            // Every style except 3 is forced into customized mode with a fully transparent
            // background and white color and text, which changes the caller's Label objects.
            if (label.getStyle() != 3) {
                label.setUseCustomization(true);
                label.setBackground("#00FFFFFF");
                label.setColor("#FFFFFF");
                label.setTextColor("#FFFFFF");
            }
            LabelView labelView = new LabelView(getContext());
            labelView.setLabel(label);
            // Style 2 also tints the view's head element with the shared label color, after
            // setLabel has run.
            if (label.getStyle() == 2) {
                labelView.findViewById(R2.Id2.head).setBackgroundColor(ContextCompat.getColor(getContext(), R2.ColorRes.paybase__label));
            }
            addView(labelView);
            // The tag keeps the Label reachable from its view under paycommon__label_data.
            labelView.setTag(R2.Id2.paycommon__label_data, label);
        }
    }
}
