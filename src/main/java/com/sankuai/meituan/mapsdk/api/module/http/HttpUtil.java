/*
 * Estimates the traffic of one HTTP exchange and holds the process-wide HttpUtilProvider. Request
 * size is body length plus header text plus URL bytes. Response size is body length plus header
 * text. Both share one header counter. The provider starts as a RenderHttpManager built when this
 * class loads, and it can be swapped at any time through the setter.
 */
package com.sankuai.meituan.mapsdk.api.module.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.api.provider.HttpUtilProvider;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.List;

public class HttpUtil {

  public static ChangeQuickRedirect changeQuickRedirect;
  public static final HttpUtilProvider DEFAULT = new RenderHttpManager();

  /**
   * Volatile, so a provider set on one thread is seen by requests started on other threads.
   */
  public static volatile HttpUtilProvider httpUtilProvider = DEFAULT;

  public static HttpUtilProvider getHttpUtilProvider() {
    return httpUtilProvider;
  }

  public static void setHttpUtilProvider(HttpUtilProvider httpUtil) {
    httpUtilProvider = httpUtil;
  }

  // 本方法计算的是一个url请求的流量数，header + body + url
  public static int computeRequestBytes(Request request) {
    if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true,
                             "f3980408cf2879288bedd5161d5642a0",
                             4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect,
                                                 true, "f3980408cf2879288bedd5161d5642a0");
    }
    if (request == null) {
      return 0;
    }
    // The sum is an int, so the compound assignment narrows the long content length. Any exception
    // is swallowed and the partial sum is returned: if url() throws after a 100-byte body was
    // added, the result is 100, because the header count on that line was not yet added either.
    int computeBytes = 0;
    try {
      long body = (request.body() == null) ? 0 : request.body().contentLength();
      computeBytes += body;
      computeBytes += computeHeaderBytes(request.headers()) + request.url().getBytes().length;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return computeBytes;
  }

  /**
   * No URL is counted here, unlike the request side. A null response counts 0, which is what the
   * failure paths in RenderHttpManager report.
   */
  public static int computeResponseBytes(Response<ResponseBody> response) {
    if (PatchProxy
        .isSupport(new Object[]{response}, null, changeQuickRedirect, true,
                   "2ac93e32bf4894668b1438bc0fc1c601",
                   4611686018427387904L)) {
      return (Integer) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect,
                                                 true, "2ac93e32bf4894668b1438bc0fc1c601");
    }
    if (response == null) {
      return 0;
    }
    int computeBytes = 0;
    try {
      long body = response.body() == null ? 0 : response.body().contentLength();
      computeBytes += body;
      computeBytes += computeHeaderBytes(response.headers());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return computeBytes;
  }

  private static int computeHeaderBytes(List<Header> headers) {
    if (headers == null || headers.size() == 0) {
      return 0;
    }
    StringBuilder sb = new StringBuilder();
    for (Header header : headers) {
      sb.append(header.getName());
      sb.append(header.getValue());
    }
    return sb.toString().getBytes().length;
  }
}
