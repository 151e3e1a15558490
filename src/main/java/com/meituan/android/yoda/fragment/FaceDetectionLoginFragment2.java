/*
 * Same login face detection page as FaceDetectionLoginFragment, except that getVerifyType reports
 * 109.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;

public class FaceDetectionLoginFragment2 extends FaceDetectionLoginFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.yoda.fragment.FaceDetectionLoginFragment
    public final int getVerifyType() {
        return 109;
    }
}
