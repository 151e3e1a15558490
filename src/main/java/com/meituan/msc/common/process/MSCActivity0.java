/*
 * Declares a subclass of MSCActivity that adds only the static patch redirect field.
 */
package com.meituan.msc.common.process;

import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.robust.ChangeQuickRedirect;

public class MSCActivity0 extends MSCActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
}
