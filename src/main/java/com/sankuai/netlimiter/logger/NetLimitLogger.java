/*
 * Turns limiter events into metrics. reportLimit counts a request blocked locally. logResponse
 * keeps the shared lastRequestTimes map in step with response codes: it reports 1 when a marked
 * key gets another 429 and 0 when it comes back without one.
 */
package com.sankuai.netlimiter.logger;

import com.meituan.android.singleton.ApplicationSingleton;
import com.sankuai.netlimiter.NetLimiter;

import java.util.HashMap;
import java.util.Map;

public class NetLimitLogger {


    /**
     * 上报进行了拦截: 拒绝了网络请求
     *
     * @param biz [流控针对的是哪一个模块]
     * @param url [产生拦截的url]
     */
    public static void reportLimit(String biz, String url) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put(MonitorReporter.KEY_BIZ, biz);
        tags.put(MonitorReporter.KEY_URL, url);
        // Sends 1.0 for each blocked request, so the metric works as a count.
        MonitorReporter.reportRate(ApplicationSingleton.getApplication(), MonitorReporter.METRIC_LIMIT_COUNT, 1.0f, tags);
    }


    public static void logResponse(String key, int code, String name, Map<String, Long> lastRequestTimes) {
        if (null == lastRequestTimes) {
            return;
        }
        // A key is marked if any 429 is recorded for it, whether or not its window has passed.
        boolean isLimited = lastRequestTimes.get(key) != null;

        if (NetLimiter.isLimitEnabled() && code == 429) {
            // Each 429 refreshes the timestamp, so the block window restarts from now.
            lastRequestTimes.put(key, System.currentTimeMillis());

            //已经标识拦截且再次收到429，上报二次拦截
            if (isLimited) {
                reportRate(name, key, MonitorReporter.RATE_ON);
            }
        } else {
            //已经标识拦截但本次未被限流，表示已经解除了拦截，进行打点并移除记录
            if (isLimited) {
                reportRate(name, key, MonitorReporter.RATE_OFF);
                // Removing the key lets its next request through at once; a 429 received while
                // limiting is disabled also clears the mark.
                lastRequestTimes.remove(key);
            }
        }
    }


    /**
     * 上报是否进行了拦截：二次已经在拦截
     */
    public static void reportRate(String biz, String url, float rate) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put(MonitorReporter.KEY_BIZ, biz);
        tags.put(MonitorReporter.KEY_URL, url);
        MonitorReporter.reportRate(ApplicationSingleton.getApplication(), MonitorReporter.METRIC_SECOND_LIMIT_RATE, rate, tags);
    }
}
