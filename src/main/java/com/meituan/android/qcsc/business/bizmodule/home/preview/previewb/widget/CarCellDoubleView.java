package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget;

import android.content.Context;

import com.meituan.android.qcsc.util.DisplayUtils;

/**
 * The cell of a page with two car types: half the row, with room around its lines.
 */
public class CarCellDoubleView extends CarCellView {
    public CarCellDoubleView(Context context) {
        super(context);
        int padding = DisplayUtils.dp2px(context, 12.0f);
        setPadding(padding, padding, padding, padding);
    }
}
