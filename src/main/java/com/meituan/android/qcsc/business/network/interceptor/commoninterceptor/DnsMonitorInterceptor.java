/*
 * Resolves the host of each OkHttp request to its IP addresses and uploads the domain with that
 * list to a monitoring client before letting the request proceed. The constructor builds the
 * monitor once, with an app id from the environment config and a union id taken from the device
 * uuid. intercept reuses that monitor for every request.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitor;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DnsMonitorInterceptor implements Interceptor {
    public Context appContext;
    public BaseMonitor monitor;

    public DnsMonitorInterceptor(Context context) {
        this.appContext = context != null ? context.getApplicationContext() : context;

        // 76 is used only when no environment config is available.
        int appId = 76;
        if (EnvManager.getEnvConfig() != null) {
            appId = EnvManager.getEnvConfig().getAppId();
        }

        monitor = new BaseMonitor(context, appId) {
            @Override
            public String getUnionid() {
                return DeviceUtils.getUuid(appContext);
            }
        };
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        List<String> ipList = null;
        String domain = "";
        Request request = chain.request();
        if (request != null && request.url() != null) {
            domain = request.url().host();
            try {
                if (!TextUtils.isEmpty(domain)) {
                    // The lookup runs on the calling thread before the request proceeds, so its
                    // time is added to each request.
                    InetAddress[] addresss = InetAddress.getAllByName(domain);
                    ipList = new ArrayList<>();
                    int i = 0;

                    for (int length = addresss.length; i < length; ++i) {
                        String ip = addresss[i].getHostAddress();
                        if (!TextUtils.isEmpty(ip)) {
                            ipList.add(ip);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure, such as an unknown host, is only reported. If the lookup itself
                // failed, ipList is still null, and the upload and the request go ahead anyway.
                ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.DnsMonitorInterceptor", "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.DnsMonitorInterceptor.intercept(okhttp3.Interceptor$Chain)");
            }
        }

        monitor.uploadDNS(domain, ipList);
        return chain.proceed(request);
    }
}
