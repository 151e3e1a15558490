/*
 * Fills the rows of a list from a caller's PayLabel list, reusing recycled rows. Ticking a box
 * writes 1 or 0 straight into that label's LabelSwitch, so the caller's labels hold the user's
 * choices. Only after that is checkedChangeListener told.
 */
package com.meituan.android.pay.desk.payment.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.android.pay.common.promotion.bean.LabelSwitch;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.promotion.utils.PromotionUtils;
import com.meituan.android.pay.desk.R;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.List;

/**
 * The rows of the discount detail page: a label's text and amount, and for a label with a switch
 * its check box (greyed when the switch is forced or disabled). A user's tick sets the switch and
 * is told to {@link #checkedChangeListener}.
 */
public class HalfPageDiscountAdapter extends BaseAdapter {

    private final Context context;
    private final List<PayLabel> payLabels;
    /**
     * Public and set after construction; it may stay null, and a tick still updates the switch
     * then.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public HalfPageDiscountAdapter(Context context, List<PayLabel> payLabels) {
        this.context = context;
        this.payLabels = payLabels;
    }

    /**
     * Whether the label has a switch of its own; a "total" label only sums the others.
     */
    public boolean isSwitchable(PayLabel payLabel) {
        return payLabel != null && payLabel.getLabelSwitch() != null && !PromotionUtils.isTotalLabel(payLabel);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getItem is never asked for a row of a null
        // list.
        return CollectionUtils.isEmpty(payLabels) ? 0 : payLabels.size();
    }

    @Override
    public PayLabel getItem(int position) {
        return payLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous label's text, box state and listener, which
        // the following steps overwrite or clear.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.mpay__half_page_discount_item, parent, false);
        PayLabel payLabel = getItem(position);
        ((TextView) view.findViewById(R.id.mpay__half_page_discount_item_content)).setText(payLabel.getContent());
        ((TextView) view.findViewById(R.id.mpay__half_page_discount_item_amount)).setText(
                PromotionUtils.isDiscountItem(payLabel) ? "-" + payLabel.getDiscount() : "");
        // A non-discount label gets an empty amount, which also wipes an amount left by a recycled
        // row.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.mpay__half_page_discount_item_check);
        // Must come before setChecked: otherwise the recycled row's old lambda would fire on
        // setChecked and write this label's state into the previous label's switch.
        checkBox.setOnCheckedChangeListener(null);
        if (!isSwitchable(payLabel)) {
            // The box stays hidden with no listener, so a hidden box can't change any switch.
            checkBox.setVisibility(View.GONE);
            return view;
        }
        final LabelSwitch labelSwitch = payLabel.getLabelSwitch();
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(PromotionUtils.isLabelChecked(payLabel));
        // A forced or disabled switch still shows its state but greys the box so the user can't
        // change it.
        checkBox.setEnabled(PromotionUtils.isCheckChangeable(labelSwitch.getCheck()));
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // For example, unticking sets check to 0 before the outer listener runs, so that
            // listener already sees the new state.
            labelSwitch.setCheck(isChecked ? 1 : 0);
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        });
        return view;
    }
}
