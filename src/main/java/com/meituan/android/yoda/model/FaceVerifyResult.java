package com.meituan.android.yoda.model;

/**
 * The result of one face image of a face check, handed to IYodaVerifyListener when the face check
 * ends for good.
 */
public class FaceVerifyResult {
}
