/*
 * Re-exports generated R resource values under nested holders. Callers reach the container, bus
 * component and bus component context ids, and the mach container layout, through one class.
 */
package com.meituan.android.sakbus;

import com.meituan.robust.ChangeQuickRedirect;

public final class SakbusResources {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final class Ids {
    private Ids() {}

    public static final int container = R.id.container;
    public static final int bus_component_context_id = R.id.bus_component_context_id;
    public static final int bus_component_id = R.id.bus_component_id;
  }

  public static final class Layouts {
    private Layouts() {}

    public static final int layout_sakbus_mach_container = R.layout.layout_sakbus_mach_container;
  }
}
