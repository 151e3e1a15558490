package com.meituan.msc.mmpviews.text;

import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.views.text.TextUpdateData;

/**
 * The page's text ("MSCText"): its shadow node builds the spannable from its raw and virtual
 * text children and sends it as a TextUpdateData, which the view shows.
 */
public class MSCTextViewManager extends MPShellDelegateViewManager<MPInlineBlockTextView, MPTextShadowNode> {

    public static final String NAME = "MSCText";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    public MPInlineBlockTextView createViewInstance(@NonNull MSCContext context) {
        return new MPInlineBlockTextView(context);
    }

    @Override
    public MPTextShadowNode createShadowNodeInstance() {
        return new MPTextShadowNode();
    }

    @Override
    public Class<? extends MPTextShadowNode> getShadowNodeClass() {
        return MPTextShadowNode.class;
    }

    @Override
    public void updateExtraData(MPInlineBlockTextView view, Object extraData) {
        if (extraData instanceof TextUpdateData) {
            view.setTextUpdate((TextUpdateData) extraData);
        }
    }
}
