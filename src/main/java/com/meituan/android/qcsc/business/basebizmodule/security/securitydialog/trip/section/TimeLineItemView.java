/*
 * Displays one timeline entry as a pair of texts, the leading text on the left and the trailing
 * text on the right. Each constructor inflates the item layout and caches both text views, and
 * bind then fills them from an RmsTimeLine.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.securityCenter.trip.RmsTimeLine;

public class TimeLineItemView extends FrameLayout {

    public TimeLineItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TimeLineItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimeLineItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TimeLineItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public TextView leftText;
    public TextView rightText;

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.qcsc_layout_security_trip_section_type_four_sub_item, this, true);
        leftText = findViewById(R.id.tv_left_text);
        rightText = findViewById(R.id.tv_right_txt);
    }

    public String pageId;
    public FragmentActivity activity;
    public RmsTimeLine timeLine;

    public void bind(String pageId, FragmentActivity activity, RmsTimeLine timeLine) {
        this.pageId = pageId;
        this.activity = activity;
        this.timeLine = timeLine;
        // A null entry is still stored, but both texts are left as they were.
        if (timeLine == null) {
            return;
        }

        // Each side is set only when its value is non-null, so a missing side keeps its current
        // text, which on a fresh view is whatever the layout sets.
        if (this.timeLine.leading != null) {
            leftText.setText(this.timeLine.leading);
        }

        if (this.timeLine.trailing != null) {
            rightText.setText(this.timeLine.trailing);
        }
    }
}
