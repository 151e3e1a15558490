/*
 * Builds OkHttp DNS resolution on top of HttpDns. configureDns first applies the HttpDns config
 * and options from NetContext, then builds an HttpDns instance that writes its log lines to Logan,
 * and installs a resolver that sends every hostname through lookupWithMetrics. Each lookup then
 * copies the event from DnsLookupEvent.getLast() into the shared custom metrics map.
 */
package com.sankuai.meituan.kernel.net.httpDns;

import android.content.Context;

import com.dianping.networklog.Logan;
import com.meituan.android.httpdns.HttpDnsService;
import com.meituan.android.httpdns.DnsLookupEvent;
import com.meituan.android.httpdns.HttpDnsSetup;
import com.meituan.android.httpdns.HttpDns;
import com.sankuai.meituan.kernel.net.base.NetContext;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class HttpDnsHelper {
  public static final String[] LOG_TAGS = {"HttpDns"};

  public static OkHttpClient.Builder configureDns(OkHttpClient.Builder builder, Context context) {
    HttpDnsSetup.apply(NetContext.getConfig().getHttpDnsConfig(), NetContext.getConfig()
        .getHttpDnsOptions());

    final HttpDns httpDns = new HttpDns.Builder().service(new HttpDnsService(null) {
      @Override
      public synchronized boolean handles(String s) {
        return super.handles(s);
      }

    }).logger(HttpDnsHelper::logDns).build(context);

    return builder.dns(s -> lookupWithMetrics(httpDns, s));
  }

  public static List lookupWithMetrics(HttpDns httpDns, String s)
      throws UnknownHostException {

    // The finally block runs whether lookup returns or throws UnknownHostException, so failed
    // lookups also store their event under "dnsEvent", replacing any earlier entry; a null
    // collector, event or map skips recording.
    try {
      return httpDns.lookup(s);

    } finally {
      // 把本次DNS事件放入指标的自定义数据中
      com.meituan.metrics.util.CustomMetricsData collector = com.meituan.metrics.util.CustomMetricsData.getInstance();
      DnsLookupEvent dnsEvent =
          DnsLookupEvent.getLast();
      if (collector != null && dnsEvent != null) {
        Map<String, Object> customMap = collector.getCustom();
        if (customMap != null) {
          customMap.put("dnsEvent",
              dnsEvent.toMap());
        }
      }
    }
  }

  public static void logDns(String s) {
    Logan.w(s, 2, LOG_TAGS);
  }
}
