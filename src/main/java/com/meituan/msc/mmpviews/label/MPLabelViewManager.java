/*
 * Registers the label component under the name MSCLabel, pairing LabelView as its native view with
 * MPLabelShadowNode as its shadow node. createShadowNodeInstance and getShadowNodeClass name the
 * same class, which matters because LabelView only forwards taps when its resolved shadow node is
 * an MPLabelShadowNode.
 */
package com.meituan.msc.mmpviews.label;

import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;

public class MPLabelViewManager extends MPShellDelegateViewGroupManager<LabelView> {

    public static final String NAME = "MSCLabel";

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MPLabelShadowNode();
    }

    @Override
    @NonNull
    public LabelView createViewInstance(@NonNull MSCContext context) {
        return new LabelView(context);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPLabelShadowNode.class;
    }

}
