/*
 * Exposes two view ids from the generated R class through a nested holder that cannot be
 * instantiated.
 */
package com.meituan.metrics.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

public final class MetricsResources {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static final class ResourceIds {

    private ResourceIds() {
    }

    public static final int rf_biz_module = R.id.rf_biz_module;

    public static final int rf_root_view = R.id.rf_root_view;
  }
}
