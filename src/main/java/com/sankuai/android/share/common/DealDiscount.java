/*
 * Serializable holder of public display fields for a deal discount; @Keep stops code shrinking
 * from removing or renaming it, so its field names stay as they are.
 */
package com.sankuai.android.share.common;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class DealDiscount implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String logo;
    public String tag;
    public String shortTag;
    public String color;
    public int buystatus;
    public String longTitle;
    public String infoUrl;
    public String festival;
}
