/*
 * Implements MonitorService with empty bodies, so it can be used wherever a monitor is required
 * while recording and sending nothing. Every pv, pv3, pv4 and pvCat call returns at once and
 * ignores its arguments.
 */
package com.dianping.nvnetwork;

import com.dianping.monitor.MonitorService;

import java.util.HashMap;

/**
 * @Description 假实现，不进行任何监控打点
 */
public class NoOpMonitor implements MonitorService {
    @Override
    public void pvCat(long code, String bid, int successCount, int totalCount, int status,
                      int sum, int min, int max, int avg,
                      String ip, String url,
                      int quality, String netType, String client, String extras,
                      HashMap<String, String> platformMap,
                      HashMap<String, String> monitorTagMap,
                      String tag,
                      String sampling) {

    }

    @Override
    public void pv4(long code, String bid, int valueType, int successCount, int totalCount,
                    int avg, int sum, int quality, String tag2, String tag3) {

    }

    @Override
    public void pv4(long code, String bid, int valueType, int successCount, int totalCount,
                    int avg, int sum, int quality,
                    String sampling, String tag,
                    int sendCount) {

    }

    @Override
    public void pv3(long code, String bid, int valueType, int successCount, int totalCount,
                    int avg, int sum, int quality, String tag) {
    }

    @Override
    public void pv3(long code, String bid, int valueType, int successCount, int totalCount,
                    int avg, int sum, int quality, String sampling, int sendCount) {
    }

    @Override
    public String getCommand(String url) {
        // Returns null for every url, so callers of getCommand on this monitor must handle a null
        // command.
        return null;
    }

    @Override
    public void pv(long delayTime, String bid, int successCount, int totalCount, int avg, int hardError, int softError, int userError) {
    }

    /**
     * There is nothing to flush, because none of the calls above store anything.
     */
    @Override
    public void flush() {

    }
}
