/*
 * Final container activity identical to AppBrandMSCActivity apart from its patch field.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;

public final class MSCActivity2 extends AppBrandMSCActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

}
