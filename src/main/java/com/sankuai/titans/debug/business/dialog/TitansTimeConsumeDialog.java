/*
 * Dialog that shows two timing values from a PerformDataInfo as text rows. The caller sets the
 * data through the chained setter before the dialog is created. onCreate reads the field only
 * once, so a later setter call does not refresh rows that are already built.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.sankuai.titans.debug.adapter.bean.PerformDataInfo;
import com.sankuai.titans.debug.business.R;

/**
 * 耗时统计
 */
public class TitansTimeConsumeDialog extends TitansDebugBaseDialog {

    /**
     * Should be set through setPerformDataEntity before the dialog is shown; otherwise the rows
     * are left blank.
     */
    public PerformDataInfo mPerformDataInfo;

    public TitansTimeConsumeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns this so the call chains, e.g. new
     * TitansTimeConsumeDialog(ctx).setPerformDataEntity(info).show().
     */
    public TitansTimeConsumeDialog setPerformDataEntity(PerformDataInfo performDataInfo) {
        mPerformDataInfo = performDataInfo;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.titans_time_consuming);
        TextView initTimeTxt = findViewById(R.id.txt_init_time);
        TextView wholeTimeTxt = findViewById(R.id.txt_whole_time);

        // Numbers are printed via String.valueOf with no unit added.
        initTimeTxt.setText(mPerformDataInfo != null ? String.valueOf(mPerformDataInfo.initTime) : "");
        wholeTimeTxt.setText(mPerformDataInfo != null ? String.valueOf(mPerformDataInfo.wholeTime) : "");
    }
}
