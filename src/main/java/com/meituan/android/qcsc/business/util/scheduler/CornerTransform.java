package com.meituan.android.qcsc.business.util.scheduler;

import com.meituan.android.qcsc.business.util.transformation.QcscRoundedCornersTransformation;

/**
 * The rounded-corner transformation under the name the driver card loads its logos with.
 */
public class CornerTransform extends QcscRoundedCornersTransformation {

    public CornerTransform(int radius, int margin) {
        super(radius, margin);
    }
}
