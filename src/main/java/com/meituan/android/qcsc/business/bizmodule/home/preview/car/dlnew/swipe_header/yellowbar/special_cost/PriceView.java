/*
 * Shows a price zone's text on one line and hides itself when there is none; reportShow sends a
 * report keyed by the zone's key.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.special_cost;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PriceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The price zone item of the yellow bar: one line of text, hidden while there is none.
 */
public class PriceView extends FrameLayout {
    public TextView contentView;

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setSingleLine(true);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(PriceInfo data) {
        // A null zone or empty text clears the old text and hides the view with GONE, so it takes
        // no space in the bar.
        if (data == null || TextUtils.isEmpty(data.text)) {
            contentView.setText("");
            setVisibility(View.GONE);
        } else {
            contentView.setText(data.text);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static and apart from the view, so the caller decides when a zone counts as shown; it reads
     * data.key, so data must not be null.
     */
    public static void reportShow(PriceInfo data) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", data.key);
        EventReporter.report(null, "", params);
    }
}
