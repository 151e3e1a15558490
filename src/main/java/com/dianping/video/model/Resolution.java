/*
 * Holds a width and a height as public integers.
 */
package com.dianping.video.model;

import com.meituan.robust.ChangeQuickRedirect;

public class Resolution {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int width, height;
}
