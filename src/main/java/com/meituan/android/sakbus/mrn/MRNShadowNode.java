package com.meituan.android.sakbus.mrn;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.yoga.YogaMeasureOutput;

public class MRNShadowNode extends LayoutShadowNode {

    public MRNShadowNode() {
        // Always reports a 0x0 measure so the size is set only by the style from JS.
        setMeasureFunction((yogaNode, width, widthMode, height, heightMode) -> {
            return YogaMeasureOutput.make(0, 0);
        });
    }
}
