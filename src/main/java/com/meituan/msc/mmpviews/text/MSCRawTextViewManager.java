package com.meituan.msc.mmpviews.text;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ViewManager2;

/**
 * A run of plain text ("MSCRawText"): a virtual node holding its "text" for its text parent; it
 * has no view of its own.
 */
public class MSCRawTextViewManager extends ViewManager2<View, MPRawTextShadowNode> {

    public static final String NAME = "MSCRawText";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MPRawTextShadowNode createShadowNode() {
        return new MPRawTextShadowNode();
    }

    @Override
    public Class<? extends MPRawTextShadowNode> getShadowNodeClass() {
        return MPRawTextShadowNode.class;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        throw new IllegalStateException("Attempt to create a native view for MSCRawText");
    }

    @Override
    public void updateExtraData(View view, Object extraData) {
    }
}
