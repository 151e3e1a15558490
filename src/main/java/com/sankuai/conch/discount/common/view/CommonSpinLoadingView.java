package com.sankuai.conch.discount.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The discount pages' spinner: paybase's spinning arc, started and stopped by the pages.
 */
public class CommonSpinLoadingView extends com.meituan.android.paybase.widgets.CommonSpinLoadingView {

    public CommonSpinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void startLoading() {
        show();
    }

    public final void stopLoading() {
        hide();
    }
}
