/*
 * Shows a card with two tip texts above a two-column grid of safety checks, where each cell shows
 * a title over a description. Each constructor inflates the layout, sets the card background,
 * finds the views and calls refreshList once before any data exists, so the grid starts empty and
 * both tips get null text. bind stores the page id, activity, both tips and the check list, then
 * calls refreshList again. Each refreshList call builds a new GridLayoutManager and CheckAdapter
 * rather than updating the old ones.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityCheckInfo;
import com.meituan.android.qcsc.business.widget.ExpandableLinearLayout;

import java.util.List;

public class SectionTypeTwoView extends ExpandableLinearLayout {

    public TextView leftTipsView;
    public TextView rightTipsView;
    public RecyclerView recyclerView;

    public SectionTypeTwoView(Context context) {
        super(context);
        initViews();
    }

    public SectionTypeTwoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SectionTypeTwoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SectionTypeTwoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.qcsc_layout_security_trip_section_type_two, this, true);
        setBackgroundResource(R.drawable.qcsc_bg_security_trip_item_area);
        leftTipsView = findViewById(R.id.tv_left_tips);
        rightTipsView = findViewById(R.id.tv_right_tips);
        recyclerView = findViewById(R.id.tv_type_one_list);

        refreshList();
    }

    public String pageId;
    public FragmentActivity activity;
    public String leftTipText;
    public String rightTipText;
    public List<SecurityCheckInfo> checkInfos;

    public void bind(String pageId, FragmentActivity activity, String leftTipText, String rightTipText, List<SecurityCheckInfo> checkInfos) {
        this.pageId = pageId;
        this.activity = activity;
        this.leftTipText = leftTipText;
        this.rightTipText = rightTipText;
        this.checkInfos = checkInfos;
        refreshList();
    }

    public final void refreshList() {
        leftTipsView.setText(leftTipText);
        rightTipsView.setText(rightTipText);
        // A span count of 2 puts two cells on each row: 5 checks fill three rows, and the last row
        // holds one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        CheckAdapter checkAdapter = new CheckAdapter(checkInfos);
        recyclerView.setAdapter(checkAdapter);
        checkAdapter.notifyDataSetChanged();
    }

    public static class CheckViewHolder extends RecyclerView.ViewHolder {
        public TextView topView;
        public TextView bottomView;

        public CheckViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.tv_top);
            bottomView = itemView.findViewById(R.id.tv_bottom);
        }

        public void bind(SecurityCheckInfo securityCheckInfo) {
            // Null entries are skipped, so the holder's views keep whatever text they already had.
            if (securityCheckInfo == null) {
                return;
            }
            topView.setText(securityCheckInfo.title);
            bottomView.setText(securityCheckInfo.description);
        }
    }

    public static class CheckAdapter extends RecyclerView.Adapter<CheckViewHolder> {

        public List<SecurityCheckInfo> checkInfos;

        /**
         * The adapter keeps the list reference it is given. Because refreshList creates a new
         * adapter on each bind, this reference is not replaced later.
         */
        public CheckAdapter(List<SecurityCheckInfo> checkInfos) {
            this.checkInfos = checkInfos;
        }

        @Override
        public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent the attach flag has no effect. The inflated root is returned
            // unattached, and the RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qcsc_layout_security_trip_section_type_two_item, null, true);
            return new CheckViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CheckViewHolder holder, int position) {
            holder.bind(checkInfos.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items. The first refreshList, called from initViews,
            // depends on this.
            int count = 0;
            if (checkInfos != null) {
                count = checkInfos.size();
            }
            return count;
        }
    }
}
