package com.meituan.msc.mmpviews.text;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.uimanager.MPBaseViewManager;
import com.meituan.msc.uimanager.MSCContext;

/**
 * Text nested in a text ("MSCVirtualText"): a virtual node whose styled run its text parent takes
 * into its spannable; it has no view of its own.
 */
public class MSCVirtualTextViewManager extends MPBaseViewManager<View, MPVirtualTextShadowNode> {

    public static final String NAME = "MSCVirtualText";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MPVirtualTextShadowNode createShadowNode() {
        return new MPVirtualTextShadowNode();
    }

    @Override
    public Class<? extends MPVirtualTextShadowNode> getShadowNodeClass() {
        return MPVirtualTextShadowNode.class;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        throw new IllegalStateException("Attempt to create a native view for MSCVirtualText");
    }

    @Override
    public void updateExtraData(View view, Object extraData) {
    }
}
