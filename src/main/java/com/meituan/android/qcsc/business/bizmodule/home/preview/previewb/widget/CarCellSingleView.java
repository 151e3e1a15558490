package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget;

import android.content.Context;

/**
 * The cell of a page with one car type: as wide as the row, the name, seats and price in a line.
 */
public class CarCellSingleView extends CarCellView {
    public CarCellSingleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
