package com.meituan.android.neohybrid.app.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.io.IOException;
import java.util.List;

public class TimeoutInterceptor implements b0 {

    public static final int DEFAULT_TIMEOUT = 10000; //默认超时时间（毫秒）
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据 Header 中提供的超时时间解析超时值，进行单位转换和验证。
     * @param headers 请求头列表
     * @return 解析后的超时时间（毫秒）
     */
    public final int parseTimeout(List<HeaderEntry> headers) throws NumberFormatException {//传递请求头列表用于查找超时时间
        if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, 14183233)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, 14183233);
        }
        if (headers == null || headers.isEmpty()) {
            return DEFAULT_TIMEOUT; //如果没有提供超时时间，返回默认超时时间
        }
        int interval = -1; //初始化超时时间
        for (HeaderEntry header : headers) {
            if (header.name().equals("timeout")) { //如果找到超时字段
                // The value is parsed as a double and then truncated, so "2.5" becomes 2, which is
                // taken as seconds and gives 2000 ms. A non-numeric value falls back to the
                // default timeout.
                try {
                    interval = (int) Double.parseDouble(header.value()); //解析超时时间
                } catch (NumberFormatException e) {
                    interval = -1;
                }
                //找到超时字段后跳出循环
                break;
            }
        }
        if (interval > 0) {//如果超时时间大于0
            // Values below 1000 are taken as seconds and larger values as milliseconds: 5 gives
            // 5000, 1500 stays 1500, and 0, negative or missing values give 10000.
            return interval < 1000 ? interval * 1000 : interval; //将秒转化为毫秒
        } else {
            return DEFAULT_TIMEOUT;
        }
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(b0.a chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 2467130)) {
            return (com.sankuai.meituan.retrofit2.raw.InterceptorResponse) PatchProxy.accessDispatch(new Object[]{chain}, this,
                    changeQuickRedirect, 2467130);
        }
        Request request = chain.request();
        int timeout = parseTimeout(request.headers());
        Request.Builder builder = request.newBuilder();
        builder.timeout(timeout); //设置请求超时时间
        com.sankuai.meituan.retrofit2.raw.InterceptorResponse response = chain.a(builder.build()); //继续执行请求
        return response;
    }
}
