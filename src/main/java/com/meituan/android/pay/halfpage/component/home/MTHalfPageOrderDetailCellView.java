/*
 * Shows a labelled cell whose content is the order subject taken from the pre-transaction info.
 * Every constructor runs initViews, so the fixed label and end-ellipsizing are in place before any
 * setPreTransInfo call, which fills the shared cellInfo and hands it to the base CellView.
 */
package com.meituan.android.pay.halfpage.component.home;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.pay.desk.component.bean.precomponent.PreTransInfo;
import com.meituan.android.pay.halfpage.widget.CellView;

public class MTHalfPageOrderDetailCellView extends CellView{

    /**
     * Reused for the view's lifetime: the label is set once in initViews and only the content is
     * overwritten on each setPreTransInfo.
     */
    public final CellInfo cellInfo = new CellInfo();

    public MTHalfPageOrderDetailCellView(Context context) {
        super(context);
        initViews();
    }

    public MTHalfPageOrderDetailCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MTHalfPageOrderDetailCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MTHalfPageOrderDetailCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Long order subjects are cut at the end with an ellipsis instead of wrapping.
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        cellInfo.label = "订单详情";
    }

    /**
     * 设置订单描述
     */
    public void setPreTransInfo(PreTransInfo preTransInfo) {
        // preTransInfo is dereferenced directly, so callers must pass a non-null value.
        cellInfo.content = preTransInfo.getOrderSubject();
        setCellInfo(cellInfo);
    }
}
