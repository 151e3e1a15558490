/*
 * Counts calls in a fixed time window, flags the link once the count passes a threshold, and
 * reports details of the offending packets as events. checkLimit starts a new window when the old
 * one has run out, then adds to the counter. A caller that gets 1 can pass the packet bytes to
 * reportOverLimit, whose counter reset() also clears.
 */
package com.sankuai.xm.login.net;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.base.proto.protobase.ProtoUtils;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.login.LoginLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class LinkSpeedLimitHelper {
    public boolean enabled;
    public long timeWindow;
    public int limit;
    /**
     * Counts reportOverLimit calls since the last reset; it limits how many events are sent per
     * window.
     */
    public AtomicInteger requestCount;
    public AtomicInteger totalSize;
    public AtomicLong lastResetTime;

    public LinkSpeedLimitHelper(boolean enabled, long timeWindow, int limit) {
        this.enabled = enabled;
        this.timeWindow = timeWindow;
        this.limit = limit;

        requestCount = new AtomicInteger(0);
        totalSize = new AtomicInteger(0);
        lastResetTime = new AtomicLong(0);
        reset();
    }

    /**
     * 检查连接限流
     *
     * @return 1 表示超限，0 表示未超限
     */
    public int checkLimit() {
        if (!enabled) {
            return 0;
        }

        long timeDelta = System.currentTimeMillis() - getLastResetTime();
        // A negative delta means the system clock moved backwards; resetting keeps the window from
        // staying open.
        if (timeDelta > timeWindow || timeDelta < 0) {
            reset();
        }

        // Each call adds one, not a byte size: with limit 3, the fourth call in a window returns
        // 1.
        if (addTotalSize() > limit) {
            return 1; // 总流量超限
        }

        return 0;
    }

    /**
     * 请求次数超过门限值上报
     */
    public void reportOverLimit(String message, byte[] data) {
        // Only the first 999 calls per window send an event, but every call still raises the
        // counter.
        if (requestCount.incrementAndGet() < 1000) {
            ProtoPacket protoPacket = ProtoUtils.parsePacket(data);
            // Bytes that fail to parse send nothing but have already been counted.
            if (protoPacket == null) {
                LoginLogger.log("LinkSpeedLimitHelper::reportRequestCountOverLimit parse packet fail");
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("type", protoPacket.type);
            map.put("seqId", protoPacket.seqId);
            map.put("size", protoPacket.size);
            map.put("totalsize", totalSize.get());
            map.put("limit", limit);
            map.put("time", timeWindow);
            map.put("msgcount", requestCount.get());
            map.put("message", StringHelper.isNullOrEmpty(message) ? "" : message);
            AppServiceManager.getInstance().reportEvent("rate_limit", map);
        }
    }

    /**
     * 重置连接流量统计
     */
    public void reset() {
        totalSize.getAndSet(0);
        // All three fields are set separately, so a concurrent checkLimit may see some cleared and
        // others not.
        lastResetTime.getAndSet(System.currentTimeMillis());
        requestCount.getAndSet(0);
    }

    public int addTotalSize() {
        return totalSize.incrementAndGet();
    }

    public long getLastResetTime() {
        // Returns the stored time without changing it.
        return lastResetTime.get();
    }
}
