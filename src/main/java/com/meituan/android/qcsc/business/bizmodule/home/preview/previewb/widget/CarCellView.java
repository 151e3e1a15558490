package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.CarTypeContainer;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.ICarCell;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.ICarCellOperation;
import com.meituan.android.qcsc.util.DisplayUtils;

import java.util.Locale;

/**
 * A cell of the car type page (three to a row): the partner car type's name, its seats and, once
 * estimated, its price. A tap picks the cell when picking is on; a picked cell gets a frame.
 */
public class CarCellView extends LinearLayout implements ICarCell {
    private static final int COLOR_TEXT = Color.parseColor("#222222");
    private static final int COLOR_DISABLED = Color.parseColor("#BBBBBB");
    private static final int COLOR_FRAME = Color.parseColor("#FFD000");

    protected TextView nameView;
    protected TextView seatsView;
    protected TextView priceView;
    private final GradientDrawable frame = new GradientDrawable();
    private CarTypeContainer.CarTypeItem carTypeItem;
    private ICarCellOperation operation;
    private boolean selectEnable = true;

    public CarCellView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dp2px(context, 8.0f);
        setPadding(padding, padding, padding, padding);
        frame.setCornerRadius(DisplayUtils.dp2px(context, 4.0f));
        frame.setColor(Color.WHITE);
        setBackground(frame);
        nameView = addText(context, 14);
        seatsView = addText(context, 11);
        priceView = addText(context, 16);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectEnable && operation != null && carTypeItem != null) {
                    operation.onCellSelected(carTypeItem);
                }
            }
        });
    }

    private TextView addText(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setTextSize(sp);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * With picking off (the only car type of the only page) taps do nothing and no frame shows.
     */
    public void setCellFrameSelectEnable(boolean selectEnable) {
        this.selectEnable = selectEnable;
    }

    @Override
    public void setICarCellOperation(ICarCellOperation operation) {
        this.operation = operation;
    }

    @Override
    public void setCarCellItem(CarTypeContainer.CarTypeItem carTypeItem) {
        this.carTypeItem = carTypeItem;
        if (carTypeItem == null) {
            return;
        }
        String name = carTypeItem.config != null ? carTypeItem.config.name : null;
        nameView.setText(TextUtils.isEmpty(name) ? carTypeItem.title : name);
        if (carTypeItem.maxSeats > 0) {
            seatsView.setVisibility(VISIBLE);
            seatsView.setText(String.format(Locale.CHINA, "%d座", carTypeItem.maxSeats));
        } else {
            seatsView.setVisibility(GONE);
        }
    }

    /**
     * The normal look: name and seats, no price.
     */
    @Override
    public void reset() {
        setEnabled(true);
        nameView.setTextColor(COLOR_TEXT);
        seatsView.setTextColor(COLOR_TEXT);
        priceView.setVisibility(GONE);
    }

    /**
     * The estimate of the cell's car type: its price in yuan.
     */
    @Override
    public void showOrder() {
        reset();
        if (carTypeItem == null || carTypeItem.order == null) {
            return;
        }
        priceView.setVisibility(VISIBLE);
        priceView.setTextColor(COLOR_TEXT);
        priceView.setText(String.format(Locale.CHINA, "约%.1f元", carTypeItem.order.aboutFee / 100f));
    }

    /**
     * A car type that can't be ordered now: greyed out, with no price.
     */
    @Override
    public void showUnselected() {
        setEnabled(false);
        nameView.setTextColor(COLOR_DISABLED);
        seatsView.setTextColor(COLOR_DISABLED);
        priceView.setVisibility(GONE);
        setCellSelected(false);
    }

    @Override
    public void setCellSelected(boolean selected) {
        if (selected && selectEnable) {
            frame.setStroke(DisplayUtils.dp2px(getContext(), 1.5f), COLOR_FRAME);
        } else {
            frame.setStroke(0, Color.TRANSPARENT);
        }
    }

    @Override
    public void refreshCell() {
        if (carTypeItem != null && carTypeItem.order != null) {
            showOrder();
        } else {
            reset();
        }
        setCellSelected(carTypeItem != null && carTypeItem.selected);
    }

    @Override
    public void setCellExpanded(boolean expanded) {
        seatsView.setVisibility(expanded && carTypeItem != null && carTypeItem.maxSeats > 0 ? VISIBLE : GONE);
    }

    @Override
    public void showPriceTag() {
        showOrder();
    }

    @Override
    public void hidePriceTag() {
        priceView.setVisibility(GONE);
    }

    /**
     * A short bounce showing where the car types are.
     */
    @Override
    public void playAnimation() {
        setScaleX(0.9f);
        setScaleY(0.9f);
        animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).start();
    }
}
