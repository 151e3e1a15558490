/*
 * Adds no behavior to ActionbarFragment beyond a static ChangeQuickRedirect field.
 */
package com.sankuai.android.spawn.roboguice;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.spawn.base.ActionbarFragment;

public class RoboFragment extends ActionbarFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
}
