/*
 * Empty HornDevActivity subclass that ProcessRegistry lists as the activity for its main-process
 * entry.
 */
package com.sankuai.meituan.dev.horn.processes;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.dev.horn.HornDevActivity;

public class HornDevActivityMain extends HornDevActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
}
