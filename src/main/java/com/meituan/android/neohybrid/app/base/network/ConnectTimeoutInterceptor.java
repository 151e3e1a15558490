/*
 * Sets the connect timeout of each OkHttp call from the request's timeout header. intercept reads
 * the header, parseTimeoutHeader turns it into milliseconds, and the chain continues with that
 * connect timeout. The header stays on the request.
 */
package com.meituan.android.neohybrid.app.base.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//OKhttp拦截器，处理连接超时。它会从请求头中获取自定义的超时时间(timeout字段)，若无则使用默认值(10秒)，然后用这个超时时间动态创建chain对象，这样本次请求就会使用指定的超时时间。
public class ConnectTimeoutInterceptor implements Interceptor {

    public static final int DEFAULT_TIMEOUT = 10000; //默认超时时间（毫秒）
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 解析请求头中的超时时间。
     * @return 返回连接超时时间（毫秒）
     */
    public final int parseTimeoutHeader(String timeoutString) {//传递从请求头获取的超时字符串
        if (PatchProxy.isSupport(new Object[]{timeoutString}, this, changeQuickRedirect, 5608077)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{timeoutString}, this, changeQuickRedirect,
                    5608077);
        }
        if (TextUtils.isEmpty(timeoutString)) {
            return DEFAULT_TIMEOUT; //如果没有提供超时时间，返回默认超时时间
        }
        try {
            int timeout = Integer.parseInt(timeoutString); //解析超时时间
            // Values under 1000 are read as seconds: 5 gives 5000 and 1500 stays 1500; 0 gives 0,
            // and a negative value such as -2 gives -2000, both passed on as they are.
            return timeout < 1000 ? timeout * 1000 : timeout; //将秒转化为毫秒
        } catch (NumberFormatException e) {
            // This path is reached by any text that is not a plain integer, such as 2.5 or abc.
            return DEFAULT_TIMEOUT; //返回默认超时时间
        }
    }

    /**
     * Only the connect timeout is changed; the chain's read and write timeouts are left as they
     * were.
     */
    @Override
    public @NonNull Response intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 12486917)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect,
                    12486917);
        }
        Request request = chain.request(); //获取当前的请求对象

        //从请求头中读取超时时间（小于1000视为秒），如果没有则使用默认值
        int timeout = parseTimeoutHeader(request.header("timeout"));

        //动态更新连接超时时间，并继续处理请求
        return chain.withConnectTimeout(timeout, TimeUnit.MILLISECONDS).proceed(request);
    }
}
