/*
 * Shows a dialog listing offline-package debug entries, one row per item, with thin blue dividers
 * between rows. Entries must be handed in through setOfflineInfo before the dialog is first shown,
 * because onCreate reads them only once to build the list. The close icon dismisses the dialog.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dianping.titans.offline.entity.OfflineDebugItem;
import com.sankuai.meituan.android.knb.R;

import java.util.List;

/**
 * 离线包DebugDialog，展示各个Url的离线包信息
 */
public class OfflineDebugDialog extends DebugBaseDialog {

    /**
     * Read only in onCreate, so changes made after the dialog is first shown do not reach the
     * list.
     */
    public List<OfflineDebugItem> mItems;

    public OfflineDebugDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knb_view_debug_offline);
        ((ImageView) findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView infoListView = findViewById(R.id.info_list);
        // With no items, the RecyclerView gets no layout manager or adapter, so the dialog opens
        // with an empty list area.
        if (mItems != null && mItems.size() > 0) {
            infoListView.setLayoutManager(new LinearLayoutManager(getContext()));
            infoListView.setAdapter(new OfflineDebugAdapter(getContext(), mItems));
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            // A one-pixel drawable filled with a plain color resource is used as the divider drawable.
            GradientDrawable divider = new GradientDrawable();
            divider.setColor(ContextCompat.getColor(getContext(), android.R.color.holo_blue_dark));
            // For a vertical DividerItemDecoration only the drawable's intrinsic height counts, so
            // this gives each divider a height of one pixel.
            divider.setSize(1, 1);
            decoration.setDrawable(divider);
            infoListView.addItemDecoration(decoration);
        }
    }

    /**
     * A null argument is ignored and any earlier list is kept, and both paths return this for
     * chaining, as in setOfflineInfo(items).show().
     */
    public OfflineDebugDialog setOfflineInfo(List<OfflineDebugItem> items) {
        if (items == null) {
            return this;
        }
        mItems = items;
        return this;
    }
}
