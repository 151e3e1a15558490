/*
 * Empty HornDevActivity subclass that ProcessRegistry lists as the activity for its ":miniApp1"
 * entry.
 */
package com.sankuai.meituan.dev.horn.processes;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.dev.horn.HornDevActivity;

public class HornDevActivityMiniApp1 extends HornDevActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
}
