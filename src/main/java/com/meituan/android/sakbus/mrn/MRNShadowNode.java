/*
 * Shadow node whose measure function always reports zero width and height, leaving the size to
 * style and parent layout.
 */
package com.meituan.android.sakbus.mrn;

import com.facebook.react.uimanager.LayoutShadowNode;

public class MRNShadowNode extends LayoutShadowNode {

    public MRNShadowNode() {
        setMeasureFunction((node, width, height, measureOutput) -> {
            measureOutput.width = 0;
            measureOutput.height = 0;
        });
    }
}
