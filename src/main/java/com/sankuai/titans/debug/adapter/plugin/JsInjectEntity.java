/*
 * Plain holder of three public strings, label, labelId and script, without methods.
 */
package com.sankuai.titans.debug.adapter.plugin;

import com.meituan.robust.ChangeQuickRedirect;

public class JsInjectEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String label;
    public String labelId;
    public String script;
}
