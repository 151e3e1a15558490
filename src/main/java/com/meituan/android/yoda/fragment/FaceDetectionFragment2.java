/*
 * Same face detection page as FaceDetectionFragment, except that getVerifyType reports 109.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;

public class FaceDetectionFragment2 extends FaceDetectionFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.yoda.fragment.FaceDetectionFragment
    public final int getVerifyType() {
        return 109;
    }
}
