/*
 * JSON-mapped record of a main bundle name, a needMain int and a list of sub-bundle names.
 * MainSubBundleEntityConverter reads and writes these three fields.
 */
package com.sankuai.meituan.ipredownload;

import android.support.annotation.Keep;

import com.meituan.android.turbo.annotations.JsonType;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@JsonType
@Keep
public class MainSubBundleEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mainBundle;
    public int needMain;
    public List<String> subBundlesList;

}
