/*
 * Mach tag processor: getTagName reports the tag pay_bus_component, and createComponent supplies
 * the component for that tag. Both methods first offer the call to PatchProxy.
 */
package com.meituan.android.sakbus.mach;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.MachComponent;

@Keep
public class BusMachComponentProcessor implements ITagProcessor {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  @NonNull public MachComponent<?> createComponent() {
    Object[] params = new Object[0];
    ChangeQuickRedirect redirect = BusMachComponentProcessor.changeQuickRedirect;
    if (PatchProxy.isSupport(params, this, redirect, 4524247)) {
      return (MachComponent) PatchProxy.accessDispatch(params, this, redirect, 4524247);
    }
    // Returns a new PrePaymentComponent on every call rather than a shared instance.
    return new PrePaymentComponent();
  }

  @Override
  @NonNull public String getTagName() {
    Object[] params = new Object[0];
    ChangeQuickRedirect redirect = BusMachComponentProcessor.changeQuickRedirect;
    if (PatchProxy.isSupport(params, this, redirect, 10322973)) {
      return (String) PatchProxy.accessDispatch(params, this, redirect, 10322973);
    }
    // Fixed literal; the reported tag changes only if PatchProxy dispatch takes over this method.
    return "pay_bus_component";
  }
}
