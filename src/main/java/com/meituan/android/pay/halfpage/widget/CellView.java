/*
 * Shows one labelled row of a half page: a label, a content text with an optional icon and an
 * optional arrow, all inflated from one layout. Each constructor inflates the layout and binds the
 * child views, so setters can be called right after construction. setCellInfo fills the texts,
 * colour and icon and then posts a task on the content view to run after layout.
 * setOnClickListener shows or collapses the arrow, and setContentEllipsize sets how long content
 * is cut.
 */
package com.meituan.android.pay.halfpage.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 半页中的 cell view
 */
public class CellView extends RelativeLayout {

    public TextView labelView;
    public TextView contentView;
    public ImageView iconView;
    public ImageView arrowView;
    /**
     * When PatchProxy.isSupport returns true for this redirect, a method hands its call to
     * accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CellView(Context context) {
        super(context);
        initViews();
    }

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi (Build.VERSION_CODES.LOLLIPOP)
    public CellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);
        initViews();
    }

    /**
     * Inflates with this view as parent, so the layout's children are added to it, then keeps
     * references to them.
     */
    private void initViews() {
        inflate(getContext(), R.layout.mpay__halfpage_cell_view, this);
        labelView = (TextView) findViewById(R.id.mpay__id_halfpage_cell_label);
        contentView = (TextView) findViewById(R.id.mpay__id_halfpage_cell_content);
        iconView= (ImageView) findViewById(R.id.mpay__id_halfpage_cell_icon);
        arrowView= (ImageView) findViewById(R.id.mpay__id_halfpage_cell_arrow);

    }

    public void setCellInfo(CellInfo cellInfo) {
        if (PatchProxy.isSupport(new Object[]{cellInfo}, this, changeQuickRedirect, false, "7109a5a65e75b308addfcf47d5629648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cellInfo}, this, changeQuickRedirect, false, "7109a5a65e75b308addfcf47d5629648");
            return;
        }
        // A null info changes nothing, so the row keeps whatever it showed before.
        if (cellInfo == null) {
            return;
        }

        labelView.setText(cellInfo.label);
        contentView.setText(cellInfo.content);
        // Zero means "not set" and selects the default colour resource, so a colour whose int
        // value is 0 (fully transparent black) cannot be chosen here.
        if (cellInfo.textColor != 0) {
            contentView.setTextColor(cellInfo.textColor);
        } else {
            contentView.setTextColor(getResources().getColor(R.color.mpay__cellview_default_text_color));
        }
        // Null or empty URL hides the icon with GONE, so it takes no space; otherwise the shared
        // image loader fills it.
        if (TextUtils.isEmpty(cellInfo.iconUrl)){
            iconView.setVisibility(View.GONE);
        }else{
            iconView.setVisibility(View.VISIBLE);
            com.meituan.android.paybase.config.PayBaseConfig.getInstance().getImageLoader().load(cellInfo.iconUrl).into(iconView);
        }
        //布局完成后再处理内容部分
        post(com.meituan.android.pay.halfpage.widget.CellContentRunnable.create(contentView));
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        super.setOnClickListener(listener);
        // A listener shows a 10dp square arrow with a 7dp left gap.
        if (listener != null) {
            arrowView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params= (LayoutParams)arrowView.getLayoutParams();
            params.width=DensityUtils.dpToPx(getContext(),10);
            params.height=DensityUtils.dpToPx(getContext(),10);
            params.leftMargin=DensityUtils.dpToPx(getContext(),7);
            arrowView.setLayoutParams(params);
        } else {
            // Without a listener the arrow is hidden, with zero width and margin so it takes no
            // width; its height is left unchanged.
            arrowView.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams params= (LayoutParams)arrowView.getLayoutParams();
            params.width=0;
            params.leftMargin=0;
            arrowView.setLayoutParams(params);
        }
    }

    public void setContentEllipsize(TextUtils.TruncateAt style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, false, "c0b659c522bf8ad5812de9e6cbf648f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, false, "c0b659c522bf8ad5812de9e6cbf648f8");
            return;
        }
        // Only the content text is affected; the label keeps its own ellipsize setting.
        contentView.setEllipsize(style);
    }

    /**
     * Plain data read by setCellInfo; a textColor of 0 means the default colour.
     */
    public static final class CellInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String label;
        public String content;
        public String iconUrl;
        public int textColor;
    }
}
