/*
 * Small label styled once at construction with the theme color as background, 3dp padding on every
 * side and white 9sp text.
 */
package com.meituan.android.uitool.plugin;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 文本控件，主题色背景、白色小字
 */
public class PxeBoardTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int padding;

    public PxeBoardTextView(Context context) {
        this(context, null);
    }

    public PxeBoardTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here. padding must be assigned before applyStyle runs,
     * because applyStyle reads it.
     */
    public PxeBoardTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = DisplayUtils.dp2px(3);
        applyStyle();
    }

    private void applyStyle() {
        setBackgroundColor(getResources().getColor(ResourceIds.color.pxe_theme_color));
        setPadding(padding, padding, padding, padding);
        setTextColor(Color.WHITE);
        setTextSize(9);
    }
}
