/*
 * Extends the overlay contract with a callback that receives raw camera frames.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public interface ScanMaskView extends MaskView {
    void onRawImage(RawImage rawImage);
}
