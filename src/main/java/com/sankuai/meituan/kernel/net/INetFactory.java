/*
 * Contract for a network factory that is configured through setConfig and init. It hands out NV,
 * OkHttp or generic call factories according to the request type, and also provides a stats
 * reporter and URL parameter appending. The string constants name network stacks and related keys.
 */
package com.sankuai.meituan.kernel.net;

import android.support.annotation.NonNull;

public interface INetFactory {

    String DEFAULT_OKHTTP = "defaultokhttp";
    String OKHTTP = "okhttp";
    String DEFAULT_NVNETWORK = "defaultnvnetwork";
    String NVNETWORK = "nvnetwork";
    String OKNV = "oknv";
    String MAPI = "mapi";

    @Deprecated
    String STATISTICS = "statistics";

    @Deprecated
    String UUID = "uuid";

    String CRAWLER_FILTER = "Crawler-Filter";

    void setConfig(NetConfig config);

    void init();

    boolean isEnabled();

    /**
     * The three factory methods differ in request type: NetRequestBase, any NetRequest, and
     * NetRequestImpl; both subclasses fix supportsResume to false.
     */
    com.sankuai.meituan.retrofit2.raw.base.BaseCallFactory newCallFromRequest(@NonNull NetRequestBase request);

    com.sankuai.meituan.retrofit2.raw.nv.NvCallFactory newNvCall(@NonNull NetRequest request);

    com.sankuai.meituan.retrofit2.raw.okhttp.OkHttpCallFactory newOkHttpCall(@NonNull NetRequestImpl request);
    NetStatReporter getNetReporter();
    String appendAnalyzeParams(String analyzeUrl);

    com.sankuai.meituan.retrofit2.raw.nv.NvCallFactory createCall(String ticketUrl);
}
