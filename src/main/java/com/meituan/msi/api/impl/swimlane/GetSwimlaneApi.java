/*
 * Implements the swimlane API by passing the request URL through TestEnvSwitcher.resolveUrl,
 * together with the app context, and returning the result in a GetSwimlaneResponse. The
 * asynchronous getSwimlane and the synchronous getSwimlaneSync both call resolveSwimlane. The
 * async form reports the response through context.onSuccess, while the sync form returns it
 * directly.
 */
package com.meituan.msi.api.impl.swimlane;

import android.content.Context;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.swimlane.GetSwimlaneRequest;
import com.meituan.msi.api.swimlane.GetSwimlaneResponse;
import com.meituan.msi.api.swimlane.IGetSwimlaneApi;
import com.meituan.msi.context.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.switchtestenv.TestEnvSwitcher;

public class GetSwimlaneApi implements IGetSwimlaneApi {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Builds a new response on each call that holds only the resolved URL; request must be non-null
   * because request.url is read without a check.
   */
  public final GetSwimlaneResponse resolveSwimlane(GetSwimlaneRequest request) {
    if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 15756652)) {
      return (GetSwimlaneResponse) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 15756652);
    }

    // MsiEnvironment supplies the Context that resolveUrl needs.
    Context env = MsiEnvironment.getContext();
    String url = TestEnvSwitcher.resolveUrl(env, request.url);
    GetSwimlaneResponse response = new GetSwimlaneResponse();
    response.url = url;
    return response;
  }

  @Override
  @MsiApiDefaultImpl
  public void getSwimlane(GetSwimlaneRequest request, MsiContext context) {
    if (PatchProxy.isSupport(new Object[]{request, context}, this, changeQuickRedirect, 6611218)) {
      PatchProxy.accessDispatch(new Object[]{request, context}, this, changeQuickRedirect, 6611218);
      return;
    }

    // Nothing here calls a failure path; an exception thrown during resolution propagates to the
    // caller instead of reaching context.
    context.onSuccess(resolveSwimlane(request));
  }

  @Override
  @MsiApiDefaultImpl
  public GetSwimlaneResponse getSwimlaneSync(GetSwimlaneRequest request, MsiContext context) {
    if (PatchProxy.isSupport(new Object[]{request, context}, this, changeQuickRedirect, 8123792)) {
      return (GetSwimlaneResponse) PatchProxy.accessDispatch(new Object[]{request, context}, this, changeQuickRedirect, 8123792);
    }
    return resolveSwimlane(request);
  }
}
