package com.meituan.android.qcsc.business.util.transformation;

import com.squareup.picasso.Transformation;

/**
 * The transformation for small round icons (car icons in a row).
 */
public class ImageTransformFactory {

    public static Transformation createTransform() {
        return CircleCropTransformation.getInstance();
    }
}
