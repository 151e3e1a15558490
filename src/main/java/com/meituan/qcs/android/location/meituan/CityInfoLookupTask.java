/*
 * Runs on the provider's city-info handler thread. It reverse-geocodes one copied location, stores
 * a non-null result as the provider's latest address, and then clears the pending flag so that the
 * next loaded fix can post another lookup.
 */
package com.meituan.qcs.android.location.meituan;

import android.location.Location;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CityInfoLookupTask
  implements Runnable
{
  public static ChangeQuickRedirect patchRedirect;
  public final MTLocationProvider provider;
  public final Location location;
  
  public CityInfoLookupTask(MTLocationProvider provider, Location location)
  {
    this.provider = provider;
    this.location = location;
  }
  
  @Override
  public final void run()
  {
    // Each method first asks PatchProxy whether patchRedirect covers it. When it does, the call is
    // dispatched through PatchProxy and the rest of the body is skipped.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5e78422aa2feb10012542a63385e2865", 4611686018427387904L, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5e78422aa2feb10012542a63385e2865", new Class[0], Void.TYPE);
      return;
    }
    AddressResult addressResult = MTLocationProvider.reverseGeocodeFor(provider, location);
    if (addressResult != null) {
      MTLocationProvider.getAddressResult(provider).set(addressResult);
    }
    // The flag is cleared even when the lookup returns null; otherwise onLoadComplete would never
    // post another lookup. A null result leaves the previous address in place.
    MTLocationProvider.getDeliveryPending(provider).set(false);
  }
}
