/*
 * Declares a subclass of AppBrandMSCActivity that adds only a static ChangeQuickRedirect field.
 */
package com.meituan.msc.common.process;

import com.meituan.msc.modules.container.AppBrandMSCActivity;
import com.meituan.robust.ChangeQuickRedirect;

public class MSCActivityM1 extends AppBrandMSCActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
}
