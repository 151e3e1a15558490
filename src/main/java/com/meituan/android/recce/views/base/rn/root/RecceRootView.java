package com.meituan.android.recce.views.base.rn.root;

import android.widget.FrameLayout;

import com.meituan.android.recce.context.RecceContext2;

/**
 * Root view of a page: it keeps the measure specs it was given, which the UI manager lays the
 * bundle's views out in.
 */
public class RecceRootView extends FrameLayout implements IRecceRootView {
    private final RecceContext2 businessContext;
    private int rootViewTag;
    private int widthMeasureSpec;
    private int heightMeasureSpec;

    public RecceRootView(RecceContext2 businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public FrameLayout getRootViewGroup() {
        return this;
    }

    @Override
    public int getRootViewTag() {
        return rootViewTag;
    }

    @Override
    public void setRootViewTag(int rootViewTag) {
        this.rootViewTag = rootViewTag;
    }

    @Override
    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    @Override
    public int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    @Override
    public RecceContext2 getRecceBusinessContext() {
        return businessContext;
    }
}
