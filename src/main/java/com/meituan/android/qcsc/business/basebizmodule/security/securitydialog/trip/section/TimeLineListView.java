/*
 * Expandable container that turns a list of timeline entries into one TimeLineItemView per entry.
 * The constructors only set the area background. The entries arrive through bind, which stores its
 * arguments, clears the old items and adds new ones in list order.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.securityCenter.trip.RmsTimeLine;
import com.meituan.android.qcsc.business.widget.ExpandableLinearLayout;

import java.util.List;

public class TimeLineListView extends ExpandableLinearLayout {

    public TimeLineListView(Context context) {
        super(context);
        initBackground();
    }

    public TimeLineListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public TimeLineListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    public TimeLineListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBackground();
    }

    public final void initBackground() {
        setBackgroundResource(R.drawable.qcsc_bg_security_rms_area);
    }

    public String pageId;
    public FragmentActivity activity;
    public List<RmsTimeLine> timeLines;

    public void bind(String pageId, FragmentActivity activity, List<RmsTimeLine> timeLines) {
        this.pageId = pageId;
        this.activity = activity;
        this.timeLines = timeLines;
        // A null list returns before clearItems, so items from an earlier bind stay on screen.
        if (this.timeLines == null) {
            return;
        }
        clearItems();
        // For 3 entries this adds 3 views, each full width and as tall as its content. Each item
        // is bound after it is added.
        for (RmsTimeLine timeLine : this.timeLines) {
            TimeLineItemView timeLineItemView = new TimeLineItemView(getContext());
            timeLineItemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            addItem(timeLineItemView);
            timeLineItemView.bind(this.pageId, activity, timeLine);
        }
    }
}
