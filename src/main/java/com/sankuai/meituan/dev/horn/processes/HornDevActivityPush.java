/*
 * Empty HornDevActivity subclass that ProcessRegistry lists as the activity for its push-process
 * entry.
 */
package com.sankuai.meituan.dev.horn.processes;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.dev.horn.HornDevActivity;

public class HornDevActivityPush extends HornDevActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
}
