package com.dianping.monitor;

import java.util.HashMap;

/**
 * The monitor that network code reports to: pv4 and pv3 report one call, pv a batch summary,
 * pvCat a full record with its tags; flush sends what is still held.
 */
public interface MonitorService extends Pv4Monitor {

    void pvCat(long code, String bid, int successCount, int totalCount, int status,
               int sum, int min, int max, int avg,
               String ip, String url,
               int quality, String netType, String client, String extras,
               HashMap<String, String> platformMap,
               HashMap<String, String> monitorTagMap,
               String tag,
               String sampling);

    void pv4(long code, String bid, int valueType, int successCount, int totalCount,
             int avg, int sum, int quality, String tag2, String tag3);

    void pv3(long code, String bid, int valueType, int successCount, int totalCount,
             int avg, int sum, int quality, String tag);

    void pv3(long code, String bid, int valueType, int successCount, int totalCount,
             int avg, int sum, int quality, String sampling, int sendCount);

    String getCommand(String url);

    void pv(long delayTime, String bid, int successCount, int totalCount, int avg, int hardError, int softError, int userError);

    void flush();
}
