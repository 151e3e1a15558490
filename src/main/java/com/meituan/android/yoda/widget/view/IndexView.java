package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.DimenUtils;

/**
 * The numbered round mark put where the user tapped the picture; it shows the index it is given
 * (PickTouchView's, which counts from 1).
 */
public class IndexView extends BaseTextView {

    private int index;

    public IndexView(Context context) {
        super(context);
        int size = (int) DimenUtils.dp2px(40.0f);
        setWidth(size);
        setHeight(size);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(DimenUtils.getColor(R.color.yoda_colorPrimary));
        setBackground(background);
    }

    public void setIndex(int index) {
        this.index = index;
        setText(String.valueOf(index));
    }

    public int getIndex() {
        return index;
    }
}
