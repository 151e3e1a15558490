/*
 * Shows a benefit's title as white text on a red-filled frame and reports a view event when asked.
 * setData stores the benefit and its title; onShow, called each time the header shows the bar,
 * reports that benefit's title and type.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.redbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.UserBenefits;

import java.util.HashMap;
import java.util.Map;

/**
 * The red bar of the preview's swipe header: the title of the user's benefit. Each time the
 * header shows it, the benefit's show is reported.
 */
public class RedBarView extends FrameLayout {
    public final TextView titleView;
    public UserBenefits.Benefit benefit;

    public RedBarView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#FF4A26"));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp());
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are set
     * and should return a plain value.
     */
    protected int textSizeSp() {
        return 13;
    }

    public void setData(UserBenefits.Benefit benefit) {
        this.benefit = benefit;
        titleView.setText(benefit != null ? benefit.title : null);
    }

    public void onShow() {
        // There is nothing to report without a benefit or with an empty title, e.g. after
        // setData(null).
        if (benefit == null || TextUtils.isEmpty(benefit.title)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("title", benefit.title);
        params.put("type", benefit.type);
        EventReporter.reportView(this, "", params, "");
    }
}
