/*
 * Adds a uuid query parameter, taken from the CacheEntry, to each request passing through, then
 * forwards the rewritten request down the chain. buildInstance installs it on the MasterLocator,
 * so that locator's HTTP calls carry the uuid.
 */
package com.meituan.qcs.android.location.meituan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public final class UuidQueryInterceptor
  implements Interceptor
{
  public static ChangeQuickRedirect patchRedirect;
  public final CacheEntry cacheEntry;
  
  public UuidQueryInterceptor(CacheEntry cacheEntry)
  {
    this.cacheEntry = cacheEntry;
  }
  
  @Override
  public final RawResponse intercept(Interceptor.Chain chain)
    throws IOException
  {
    if (PatchProxy.isSupport(new Object[] { chain }, this, patchRedirect, false, "f92938235c22a8fa19ef196e0fb5ce6a", 4611686018427387904L, new Class[] { Interceptor.Chain.class }, RawResponse.class)) {
      return (RawResponse)PatchProxy.accessDispatch(new Object[] { chain }, this, patchRedirect, false, "f92938235c22a8fa19ef196e0fb5ce6a", new Class[] { Interceptor.Chain.class }, RawResponse.class);
    }
    Request request = chain.request();
    HttpUrl.Builder builder = HttpUrl.parse(request.url()).newBuilder();
    // The uuid is read for each request rather than captured at construction.
    builder.addQueryParameter("uuid", cacheEntry.getUuid());
    // Only the URL is rebuilt, and the response from chain.proceed is returned unchanged.
    return chain.proceed(request.newBuilder().url(builder.build().toString()).build());
  }
}
