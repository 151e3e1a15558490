/*
 * Keeps a process-wide registry of batch listeners per business id. register and unregister do not
 * touch the map directly: each wraps its change in a Runnable handed to the given PikeConnection's
 * post, while getLatestReceiver reads the map from the caller's thread. Each business id maps to a
 * list in registration order, and the last entry is treated as the current receiver.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeConnection;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.agg.AggBatch.AggBatchListener;
import com.dianping.sdk.pike.util.LiveConfig;
import com.dianping.sdk.pike.util.PikeLiveMonitor;
import com.dianping.sdk.pike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AggReceiverManager {
    public final static String TAG = "PikeAggReceiverManager";

    /**
     * Key is the business id, and the list keeps insertion order. It holds no duplicates because
     * register checks contains before adding, and unregister removes a list from the map once it
     * becomes empty.
     */
    public static final Map<String, List<AggBatchListener>> receiversByBiz = new ConcurrentHashMap<>();

    //用于主动拉取消息后的，查找下一个 AggMessageReceiver
    public static AggBatchListener getLatestReceiver(String bzId) {
        // A null or empty id, a missing list or an empty list all fall through to the log and
        // return null. Example: listeners [A, B] under "x" return B.
        if (!StringUtil.isEmpty(bzId)) {
            List<AggBatchListener> listeners = receiversByBiz.get(bzId);
            if(listeners!=null&&!listeners.isEmpty()){
                AggBatchListener latestListener=listeners.get(listeners.size()-1);
                PikeLog.logWarnVerbose(TAG, "handleAggMessageFetched - getBizLatestAggMessageReceiver: " + listeners.size());
                return latestListener;
            }
        }
        PikeLog.logWarnVerbose(TAG, "getBizLatestAggMessageReceiver Receiver is null: bizId - " + bzId);
        return null;
    }

    /**
     * Returns at once for an empty biz; otherwise the add happens inside the Runnable passed to
     * baseClient.post.
     */
    public static void register(final PikeConnection baseClient, final String biz, final String tunnelKey, AggBatchListener receiver) {
        if (StringUtil.isEmpty(biz)) {
            return;
        }

        baseClient.post(new Runnable() {
            @Override
            public void run() {
                List<AggBatchListener> receivers;
                // An existing list is reused and the new receiver is appended, so earlier
                // receivers stay registered and the new one becomes the latest.
                if (receiversByBiz.containsKey(biz)) {
                    PikeLog.logWarnVerbose(TAG, "bizId: " + biz + " agg receiver registered, do overwrite the previous.");
                    receivers = receiversByBiz.get(biz);
                    PikeLog.logWarnVerbose(TAG, "receivers get/Thread-ID:" + buildThreadDesc() + buildReceiversDesc(baseClient, receivers));
                } else {
                    receivers = new ArrayList<>();
                    receiversByBiz.put(biz, receivers);
                }
                // get can yield null if the entry was removed between containsKey and get; that
                // case is reported to the monitor and the add is skipped.
                if (receivers == null) {
                    PikeLiveMonitor.getInstance().reportReceiversException("0", "receivers is null", tunnelKey, buildThreadDesc());
                }
                PikeLog.logWarnVerbose(TAG, "receivers contains/Thread-ID:" + buildThreadDesc() + buildReceiversDesc(baseClient, receivers)
                        + "/isAggLiveChannelEnable:" + LiveConfig.getCurrentConfig().isAggLiveChannelEnable());
                // contains uses equals, so registering the same listener twice leaves a single
                // entry.
                if (receivers != null && !receivers.contains(receiver)) {
                    receivers.add(receiver);
                    PikeLog.logWarnVerbose(TAG, "receivers add/Thread-ID:" + buildThreadDesc() + buildReceiversDesc(baseClient, receivers));
                }
            }
        });
    }

    /**
     * After removing the receiver, an empty list is dropped from the map, so getLatestReceiver
     * then returns null for that id.
     */
    public static void unregister(final PikeConnection baseClient, final String biz, final AggBatchListener receiver) {
        if (StringUtil.isEmpty(biz)) {
            return;
        }
        baseClient.post(new Runnable() {
            @Override
            public void run() {
                List<AggBatchListener> receivers = receiversByBiz.get(biz);
                if (receivers != null) {
                    receivers.remove(receiver);
                    PikeLog.logWarnVerbose(TAG, "receivers remove-ing/Thread-ID:" + buildThreadDesc() + buildReceiversDesc(baseClient, receivers));
                    if (receivers.isEmpty()) {
                        receiversByBiz.remove(biz);
                    }
                }
                PikeLog.logWarnVerbose(TAG, "receivers remove-end/Thread-ID:" + buildThreadDesc() + buildReceiversDesc(baseClient, receivers));
            }
        });
    }

    /**
     * Log helper pairing the list's toString with the connection's hashCode, so entries from
     * different connections can be told apart.
     */
    public static String buildReceiversDesc(PikeConnection baseClient, List<AggBatchListener> receivers) {
        return "/receivers is:" + receivers + "/baseClient:" + baseClient.hashCode();
    }

    public static String buildThreadDesc() {
        return Thread.currentThread().getName() + "-" + Thread.currentThread().getId();
    }

}
