/*
 * A row for a trip security section that can expand and collapse. It inflates a left label, a
 * right label and an arrow, then adds a timeline list after them. bind stores the page id,
 * activity and guard info, then calls refresh. refresh shows either the timeline list, with the
 * arrow only when there are more than two entries, or the trailing text in place of both. Tapping
 * the arrow rotates it, toggles the list and sends a click report with the current order id, the
 * action type and the leading text.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityGuardInfo;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.util.ColorUtils2;
import com.meituan.android.qcsc.business.widget.ExpandableLinearLayout;
import com.meituan.android.qcsc.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class SectionItemView extends ExpandableLinearLayout implements View.OnClickListener {

    /**
     * Each constructor calls initViews right after super, so every view field is set before bind
     * or onClick can use it.
     */
    public SectionItemView(Context context) {
        super(context);
        initViews();
    }

    public SectionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SectionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SectionItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public TextView leftText;
    public ImageView arrowIcon;
    public TextView rightText;
    public View arrowWrapper;
    public int arrowPivotX;
    public int arrowPivotY;
    public TimeLineListView timelineView;

    public final void initViews() {
        // The layout is attached to this view itself, so the timeline list added below comes after
        // the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.qcsc_layout_security_trip_sub_item, this, true);
        leftText = findViewById(R.id.tv_item_left_text);
        rightText = findViewById(R.id.tv_item_right_text);
        arrowWrapper = findViewById(R.id.iv_down_arrow_wrapper);
        arrowWrapper.setOnClickListener(this);

        arrowIcon = findViewById(R.id.iv_down_arrow);

        timelineView = new TimeLineListView(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the list fills the row's width and takes
        // only the height it needs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = ScreenUtils.dp2px(getContext(), 12f);
        timelineView.setLayoutParams(layoutParams);
        addView(timelineView);
        // The list starts collapsed at two entries; the size check in refresh uses the same count
        // to decide whether the arrow is needed.
        timelineView.setDefaultItemCount(2);
        timelineView.setIsExpand(false);
        // The pivot is the centre of a 10dp box; at density 3 that is 30px / 2 = 15px on each
        // axis.
        arrowPivotX = ScreenUtils.dp2px(getContext(), 10f) / 2;
        arrowPivotY = ScreenUtils.dp2px(getContext(), 10f) / 2;
    }

    public String pageId;
    public FragmentActivity activity;
    public SecurityGuardInfo guardInfo;

    public void bind(String pageId, FragmentActivity activity, SecurityGuardInfo guardInfo) {
        this.pageId = pageId;
        this.activity = activity;
        this.guardInfo = guardInfo;
        // refresh reads the three fields just assigned, so they must be set before it runs.
        this.refresh();
    }

    public final void refresh() {
        // The leading label is set only when guardInfo and guardInfo.leading are present.
        if (guardInfo != null && guardInfo.leading != null) {
            leftText.setText(guardInfo.leading.text);
            leftText.setTextColor(ColorUtils2.parseColor(guardInfo.leading.color));
        }
        if (guardInfo != null && guardInfo.timelines != null && !guardInfo.timelines.isEmpty()) {
            timelineView.setVisibility(VISIBLE);
            // For example, three timelines leave one hidden, so the arrow appears; with two or
            // fewer everything fits and the arrow is hidden.
            if (guardInfo.timelines.size() > 2) {
                arrowWrapper.setVisibility(VISIBLE);
            } else {
                arrowWrapper.setVisibility(GONE);
            }
            rightText.setVisibility(GONE);
            int dp = ScreenUtils.dp2px(getContext(), 18f);
            int hdp = ScreenUtils.dp2px(getContext(), 12f);
            // The padding is 18dp on the sides and 12dp at top and bottom, and it is applied again
            // on every refresh.
            timelineView.setPadding(dp, hdp, dp, hdp);
            timelineView.bind(pageId, activity, guardInfo.timelines);
        } else {
            timelineView.setVisibility(GONE);
            arrowWrapper.setVisibility(GONE);
            rightText.setVisibility(VISIBLE);
            rightText.setText(guardInfo.trailing.text);
            rightText.setTextColor(ColorUtils2.parseColor(guardInfo.trailing.color));
        }
    }

    // Toggles the timeline list, rotates the arrow and reports the click.
    @Override
    public void onClick(View v) {
        if (v.getId() == arrowWrapper.getId()) {
            arrowIcon.setPivotX(arrowPivotX);
            arrowIcon.setPivotY(arrowPivotY);
            int type = 1;
            // getIsExpand still gives the state before the toggle. Collapsing rotates the arrow to
            // 90 and reports type 0; expanding rotates it to -90 and reports type 1.
            if (timelineView.getIsExpand()) {
                arrowIcon.setRotation(90f);
                type = 0;
            } else {
                arrowIcon.setRotation(-90f);
            }
            timelineView.toggle();
            Map<String, Object> infosExpand = new HashMap<>();
            infosExpand.put("order_id", OrderCenter.getInstance().getCurrentOrderId());
            infosExpand.put("type", type);
            // An empty title is sent when there is no leading label.
            infosExpand.put("title", (guardInfo != null && guardInfo.leading != null) ? guardInfo.leading.text : "");
            LxReporter.trackClickWithPageId(pageId, "b_qcs_d9qhqp3y_mc", infosExpand);
        }
    }
}
