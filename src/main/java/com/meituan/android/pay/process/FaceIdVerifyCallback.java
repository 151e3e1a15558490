package com.meituan.android.pay.process;

/**
 * Hears how a face-id verify ended ({@code VerifyFaceId.VERIFY_OK} or {@code VERIFY_FAIL}).
 */
public interface FaceIdVerifyCallback {
    void onFaceIdVerifyResult(int result);
}
