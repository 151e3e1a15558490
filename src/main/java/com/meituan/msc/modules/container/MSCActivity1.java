/*
 * Container activity adding nothing to AppBrandMSCActivity beyond its patch redirect field.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;

public class MSCActivity1 extends AppBrandMSCActivity{
    public static ChangeQuickRedirect changeQuickRedirect;

}
