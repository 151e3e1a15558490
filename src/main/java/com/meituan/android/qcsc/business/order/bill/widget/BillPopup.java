package com.meituan.android.qcsc.business.order.bill.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.widget.tips.TipView;

/**
 * The hint over a bill's content that its price detail is below.
 */
public class BillPopup {
    private final View anchor;
    private TipView tipView;
    private final Runnable showTask = this::showNow;

    public BillPopup(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Shows the hint after the given delay (ms).
     */
    public void show(int delay) {
        anchor.removeCallbacks(showTask);
        anchor.postDelayed(showTask, delay);
    }

    private void showNow() {
        Context context = anchor.getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (tipView == null) {
            tipView = new TipView.TipViewBuilder(anchor, context.getString(AppResources.StringRes.qcsc_bill_calc_price_detail))
                    .setDirection(TipView.DIRECTION_TOP)
                    .build();
        }
        tipView.show((Activity) context);
    }

    public void dismiss() {
        anchor.removeCallbacks(showTask);
        if (tipView != null) {
            tipView.dismiss();
        }
    }
}
