/*
 * Holds a scan record with an integer id, a mis string and an image string.
 */
package com.meituan.android.uitool.biz.mark;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class PxeScanModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;
    public String mis;
    public String img;
}
