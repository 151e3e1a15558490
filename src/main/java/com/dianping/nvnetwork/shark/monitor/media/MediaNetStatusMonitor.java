/*
 * Holds two process-wide media network grades behind a lazily latched enable flag.
 * updateNetStatus() grades a single TCP RTT against four ascending config thresholds.
 * updateEstimatedStatus() blends RTT and throughput figures from NetSampleMetrics into a weighted
 * score and grades it against four score levels. When the feature is disabled, both getters return
 * UnKnown and getNetStatusInfo() returns an empty MediaNetworkInfo.
 */
package com.dianping.nvnetwork.shark.monitor.media;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetSampleMetrics;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.cronet.NetCronet;
import com.dianping.nvnetwork.shark.monitor.util.LogUtil2;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaNetStatusMonitor {

    public static volatile MediaNetStatusMonitor instance;

    /**
     * -1 means not yet read; isEnabled() replaces it once with 1 or 0 from config, so later config
     * changes are ignored.
     */
    public AtomicInteger enabled = new AtomicInteger(-1);

    /**
     * Written by updateNetStatus(); estimatedStatus is written only by updateEstimatedStatus().
     * Both are volatile, so readers on other threads see the latest grade.
     */
    public volatile NetworkStatus netStatus;
    public volatile NetworkStatus estimatedStatus;

    public MediaNetStatusMonitor() {
        estimatedStatus = netStatus = NetworkStatus.UnKnown;
    }

    /**
     * Double-checked locking; the volatile field makes sure a thread that sees a non-null instance
     * also sees it fully constructed.
     */
    public static MediaNetStatusMonitor getInstance() {
        if (instance == null) {
            synchronized (MediaNetStatusMonitor.class) {
                if (instance == null) {
                    instance = new MediaNetStatusMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 根据 RTT 与 throughput 计算预估网络等级
     */
    public void updateEstimatedStatus(boolean isUseHTTPRttPercentile, boolean isUseTCPRttPercentile,
                                      boolean isHttpStack, NetSampleMetrics statsData) {
        //RTT值小于threshold就加分。
        int valueRttAdd = -1;
        int valueRttMin = -1;
        boolean isRttPercentileMark = false;
        // The value from getResponseCode() serves as the TCP RTT sample; a mark of true means it
        // is at or under the configured threshold, which counts as good.
        if (isUseTCPRttPercentile && statsData.getResponseCode() > 0) {
            isRttPercentileMark = statsData.getResponseCode() <= NetMonitorConfig.getInstance().mediaCrnTcpRttTp;
            valueRttAdd = statsData.getResponseCode();
            valueRttMin = (int) NetMonitorConfig.getInstance().mediaCrnTcpRttTp;
        }
        // When both RTT sources are active and present, the HTTP value and threshold replace the
        // TCP ones as the score inputs.
        if (isUseHTTPRttPercentile && statsData.getRedirectCount() > 0) {
            if (statsData.getRedirectCount() <= NetMonitorConfig.getInstance().mediaCrnHttpRttTp) {
                isRttPercentileMark = true;
            }
            valueRttAdd = statsData.getRedirectCount();
            valueRttMin = (int) NetMonitorConfig.getInstance().mediaCrnHttpRttTp;
        }

        //throughput值大于threshold就加分。
        int valueThrougjputAdd = -1;
        int valueThrougjputMin = -1;
        boolean isThroughputPercentileMark = false;
        // getConnectCount() serves as the throughput sample; above the threshold counts as good.
        if (isHttpStack && statsData.getConnectCount() > 0) {
            isThroughputPercentileMark = statsData.getConnectCount() > NetMonitorConfig.getInstance().mediaCrnThroughputTp;
            valueThrougjputAdd = statsData.getConnectCount();
            valueThrougjputMin = (int) NetMonitorConfig.getInstance().mediaCrnThroughputTp;
        }

        // With no usable sample, the previous estimate is kept.
        if (valueRttAdd < 0 && valueThrougjputAdd < 0) {
            return;
        }
        // Guards the two divisors used below; an absent value is -1 rather than 0, so it does not
        // return here.
        if (valueRttAdd == 0 || valueThrougjputMin == 0) {
            return;
        }
        if ((valueRttAdd >= 0 && !isRttPercentileMark) || (valueThrougjputAdd >= 0 && !isThroughputPercentileMark)) {
            // rtt + throughput 都计算
            double a1 = 0; //rtt add
            double a2 = 0; //throughput add;
            // With both bad, each term gets its configured weight. With only one bad, that term
            // gets 100 and the other gets 0, so only the bad metric decides the score.
            if (valueThrougjputAdd >= 0 && !isThroughputPercentileMark) {
                if (valueRttAdd >= 0 && !isRttPercentileMark) {
                    a1 = NetMonitorConfig.getInstance().mediaCrnRttWeight;
                }
            } else {
                // throughput 表现不差时，rtt 项按 100 计
                a1 = 100;
            }
            if (valueRttAdd >= 0 && !isRttPercentileMark) {
                if (valueThrougjputAdd >= 0 && !isThroughputPercentileMark) {
                    a2 = NetMonitorConfig.getInstance().mediaCrnThroughputWeight;
                }
            } else {
                // rtt 表现不差时，throughput 项按 100 计
                a2 = 100;
            }
            // Example with only RTT bad: threshold 100, sample 200 gives 100*100/200 = 50. An
            // absent metric adds 0, because its weight is 0 and its -1 values cancel.
            double mediaScore = a1 * valueRttMin / valueRttAdd + a2 * valueThrougjputAdd / valueThrougjputMin;
            // Levels come from config indices 3, 2, 1, 0; if the list has fewer than four entries
            // each level is -1, so any score of at least -1 grades GOOD.
            NetworkStatus ustatus = mediaScore >= getGoodLevel() ? NetworkStatus.GOOD
                    : mediaScore >= getModerateLevel() ? NetworkStatus.MODERATE
                    : mediaScore >= getPoorLevel() ? NetworkStatus.POOR
                    : mediaScore >= getBadLevel() ? NetworkStatus.BAD : NetworkStatus.VeryBAD;
            estimatedStatus = ustatus;
        } else {
            // Rtt、throughput表现都好
            estimatedStatus = NetworkStatus.GOOD;
        }
    }

    /**
     * 根据 tcpRtt 计算网络等级
     */
    public void updateNetStatus(int tcpRtt, NetStatus status) {
        if (!isEnabled()) {
            return;
        }
        // A link status of OFFLINE or UNKNOWN overrides any RTT grading.
        if (status == NetStatus.OFFLINE) {
            netStatus = NetworkStatus.OFFLINE;
            return;
        }
        if (status == NetStatus.UNKNOWN) {
            netStatus = NetworkStatus.UnKnown;
            return;
        }

        // A negative RTT means no measurement, so the previous netStatus is kept.
        if (tcpRtt < 0){
            return;
        }

        // Example with thresholds 400, 300, 200, 100 at indices 0 to 3: an RTT of 150 fails <100
        // and passes <200, so it grades MODERATE. With a short config list all thresholds are -1
        // and every RTT of 0 or more grades VeryBAD.
        if (tcpRtt < getGoodRttThreshold()) {
            netStatus = NetworkStatus.GOOD;
        } else if (tcpRtt < getModerateRttThreshold()) {
            netStatus = NetworkStatus.MODERATE;
        } else if (tcpRtt < getPoorRttThreshold()) {
            netStatus = NetworkStatus.POOR;
        } else if (tcpRtt < getBadRttThreshold()) {
            netStatus = NetworkStatus.BAD;
        } else {
            netStatus = NetworkStatus.VeryBAD;
        }
        LogUtil2.log("calculateMediaNetStatus: " + netStatus +"tcpRtt:"+tcpRtt);
    }

    // estimated status 预估网络
    public NetworkStatus getEstimatedStatus() {
        if (!isEnabled()) {
            return NetworkStatus.UnKnown;
        }
        return estimatedStatus;
    }

    // 网络状态
    public NetworkStatus getNetStatus() {
        if (!isEnabled()) {
            return NetworkStatus.UnKnown;
        }
        return netStatus;
    }

    // isCornet 为 true 时取 Cronet 的数据
    public MediaNetworkInfo getNetStatusInfo(boolean isCornet) {
        // Returned unfilled when disabled or when no stats are available, so callers always get a
        // non-null object.
        MediaNetworkInfo mediaNetworkInfo = new MediaNetworkInfo();
        if (!isEnabled()) {
            return mediaNetworkInfo;
        }
        NetSampleMetrics statsData;

        // Chooses the Cronet or the default stats source; the fields are copied one by one into a
        // new object.
        if(isCornet){
            statsData = NetCronet.getInstance().getCronetStats();
        }else {
            statsData = NetCronet.getInstance().getDefaultStats();
        }

        if (statsData == null) {
            return mediaNetworkInfo;
        }
        mediaNetworkInfo.setResponseCode(statsData.getResponseCode());
        mediaNetworkInfo.setRedirectCount(statsData.getRedirectCount());
        mediaNetworkInfo.setConnectCount(statsData.getConnectCount());
        mediaNetworkInfo.setErrorCode(statsData.getErrorCode());
        mediaNetworkInfo.setRatio(statsData.getRatio());
        return mediaNetworkInfo;
    }


    public boolean isEnabled() {
        // Only the first call's config value is used; compareAndSet keeps concurrent first calls
        // from writing different results.
        enabled.compareAndSet(-1, NetMonitorConfig.getInstance().isMediaEnable() ? 1 : 0);
        return enabled.get() == 1;
    }

    public final int getLevelAt(int index) {
        List<Integer> mediaLevel = NetMonitorConfig.getInstance().mediaCrnScoreThresholdList;
        // Fewer than four entries turns every lookup into -1, not just the missing indices.
        if (mediaLevel == null || mediaLevel.size() < 4) return -1;
        if (index < mediaLevel.size()) {
            return mediaLevel.get(index);
        }
        return -1;
    }

    public final int getRttAt(int index) {
        final List<Integer> mediaRtt = NetMonitorConfig.getInstance().mediaTcpRttTpList;
        if (mediaRtt == null || mediaRtt.size() < 4) return -1;
        if (index < mediaRtt.size()) {
            return mediaRtt.get(index);
        }
        return -1;
    }

    public void reportMediaInfo(double score, double rtt, double p95Throughput,
                                double avgThroughput, double errorRate, String scene) {
        if (!isEnabled()) {
            return;
        }
    }

    public void reportMediaError(final String message) {
        if (!isEnabled()) {
            return;
        }
    }

    /**
     * Index 3 of the list is the highest bar; the grade getters expect the list in ascending order
     * from BAD to GOOD.
     */
    public final int getGoodLevel() {
        return getLevelAt(3);
    }

    public final int getBadLevel() {
        return getLevelAt(0);
    }

    public final int getPoorLevel() {
        return getLevelAt(1);
    }

    public final int getModerateLevel() {
        return getLevelAt(2);
    }

    /**
     * Index 3 is the lowest RTT bound; RTT thresholds also run BAD to GOOD by index, but in
     * descending order.
     */
    public final int getGoodRttThreshold() {
        return getRttAt(3);
    }

    public final int getBadRttThreshold() {
        return getRttAt(0);
    }

    public final int getPoorRttThreshold() {
        return getRttAt(1);
    }

    public final int getModerateRttThreshold() {
        return getRttAt(2);
    }

}
