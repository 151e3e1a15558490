/*
 * For a request whose URL has doc_prefetch=1, builds a user-agent header, forwards the request,
 * and copies each non-empty Set-Cookie response header into WebView's CookieManager under the
 * request URL. Any other request is rebuilt and forwarded with no added header and no cookie
 * handling.
 */
package com.meituan.android.neohybrid.app.base.network;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.CookieManager;

import com.dianping.titansadapter.TitansWebManager;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.io.IOException;
import java.util.List;

public class DocPrefetchCookieInterceptor implements b0 {

    public static final String TAG = "b";

    public static final String USER_AGENT_HEADER = "user-agent";

    public static ChangeQuickRedirect changeQuickRedirect;

    //预请求时补充 User-Agent 请求头，并将响应中的 Set-Cookie 写入 WebView 的 CookieManager。
    @Override
    public @NonNull com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(b0.a chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 4308439)) {
            return (com.sankuai.meituan.retrofit2.raw.InterceptorResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 4308439);
        }
        Request request = chain.request(); //获取当前的请求对象
        Request.Builder builder = request.newBuilder(); //创建一个请求构建器用于修改请求
        //如果URL上的doc_prefetch参数不为1，则不走预请求Cookie拦截流程
        String docPrefetch = Uri.parse(request.url()).getQueryParameter("doc_prefetch");
        // Only the exact value "1" opts in. A missing parameter gives null, and values such as
        // "true" or "2" also skip the cookie flow.
        if (!"1".equals(docPrefetch)) {
            return chain.a(builder.build());
        }
        // The parts are joined with single spaces. For example, neo_user_agent "X", Titans UA "Y",
        // app name "app" and version "1.0" give "X Y app/1.0".
        builder.addHeader(
                USER_AGENT_HEADER,
                request.header("neo_user_agent") + " " + TitansWebManager.ua() + " "
                        + NeoSdk.getContext().getAppInfo().getAppName() + "/" + NeoSdk.getContext().getAppInfo().getAppVersion());

        //执行原先的拦截链逻辑
        com.sankuai.meituan.retrofit2.raw.InterceptorResponse response = chain.a(builder.build());
        List<HeaderEntry> headers = response.headers();
        for (int i = 0; i < headers.size(); i++) { //遍历响应头，处理 Set-Cookie
            // The name match is case-sensitive, so a header sent as "set-cookie" is not copied.
            if (headers.get(i).name().equals("Set-Cookie")) {
                String cookieValue = headers.get(i).value(); //获取返回的Cookie值
                if (cookieValue != null && !cookieValue.isEmpty()) { //判断Cookie值是否为空
                    CookieManager cookieManager = CookieManager.getInstance(); //获取单例实例
                    // setAcceptCookie changes the setting on the CookieManager singleton, so
                    // cookies stay accepted for every WebView after this request.
                    if (!cookieManager.acceptCookie()) { //WebView是否接受Cookie
                        cookieManager.setAcceptCookie(true);
                    }
                    //Cookie 绑定到请求 URL
                    String fullUrl = request.url().toString();
                    new StringBuilder().append("Cookie拦截器开始拦截，url: ").append(fullUrl);
                    // A value holding "; " carries attributes such as Path, so the whole value
                    // is set as one cookie for the request URL.
                    cookieManager.setCookie(fullUrl, cookieValue);
                }
            }
        }
        // The response is returned as received; cookies are only copied, not removed from it.
        return response;
    }

}
