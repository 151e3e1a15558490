/*
 * Plain data holder for one decode result: its text, confidence, isNative flag, box corners x0,y0
 * to x1,y1, and type.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class MBarResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String result;
    public float confidence;
    public int isNative;
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public float type;
}
