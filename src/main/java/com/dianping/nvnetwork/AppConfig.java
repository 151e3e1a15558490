/*
 * Holds one process-wide set of network settings, created on the first getInstance call with
 * double-checked locking. Every field is public and volatile, so any thread can assign a new value
 * and other threads see it. The getters return the fields as they are. The url rule sets are
 * handed out live rather than copied, so a change made through a getter's set changes the config
 * itself.
 */
package com.dianping.nvnetwork;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The routing settings of the network engine: which urls go over which channel, size and queue
 * limits, the QUIC switches. Null or empty url rules match nothing.
 */
public class AppConfig {

    /**
     * Volatile so that the double-checked getInstance can't hand another thread an object that
     * isn't fully built.
     */
    public static volatile AppConfig instance;

    /**
     * It starts empty rather than null.
     */
    public volatile String abTag = "";
    /**
     * Volatile covers only the reference: a newly assigned set is seen by every thread, but
     * changes made inside a shared HashSet are not ordered with its readers.
     */
    public volatile Set<String> statisticsUrlRules = new HashSet<>();
    public volatile Set<String> onlyHttpTunnelUrls = new HashSet<>();
    public volatile Set<String> onlyTcpUrls = new HashSet<>();
    public volatile Set<String> failoverUrls = new HashSet<>();
    public volatile Set<String> noFailoverUrls = new HashSet<>();
    public volatile Set<String> subProcessTunnelHosts = new HashSet<>();
    public volatile Set<String> httpOnlyUrls = new HashSet<>();
    public volatile Set<String> tcpTunnelUrls = new HashSet<>();
    public volatile Set<String> quicWhiteList = new HashSet<>();
    public volatile Set<String> quicWhitePrefixList = new HashSet<>();
    public volatile Set<String> sizeSpecialUrls = new HashSet<>();
    public volatile Set<String> quicBlackList = new HashSet<>();
    public volatile Set<String> quicBlackPrefixList = new HashSet<>();
    public volatile Set<String> subProcessCipWhiteList = new HashSet<>();
    /**
     * Adding to Collections.emptyList() throws UnsupportedOperationException, so new rules must be
     * assigned as a whole new list.
     */
    public volatile List<String> skipSuffixes = Collections.emptyList();
    public volatile List<String> mainTunnelUrls = Collections.emptyList();
    /**
     * The channel type used when no rule picks one: 2 the TCP tunnel, 3 or 4 HTTP, 5 QUIC.
     */
    public volatile int tunnelType = 2;
    /**
     * A queued request waiting this long is sent at once.
     */
    public volatile int maxQueueWaitTimeMs = 3000;
    /**
     * If rounds are this far apart, the defaults stop an idle scheduler after ten rounds of 500,
     * about 5000 ms with an empty queue.
     */
    public volatile int schedulerIntervalMs = 500;
    /**
     * The queue scheduler stops after this many rounds with an empty queue.
     */
    public volatile int schedulerMaxIdleRounds = 10;
    /**
     * Larger bodies go over HTTP unless their url has a special size.
     */
    public volatile int maxTunnelRequestSize = 65536;
    /**
     * 262144 is four times the 65536 of maxTunnelRequestSize.
     */
    public volatile int specialMaxRequestSize = 262144;
    /**
     * It has the same default as the tunnel limit, 65536.
     */
    public volatile int quicMaxRequestSize = 65536;
    public volatile int quicMinSdkVersion = 23;
    public volatile boolean subProcessTunnelEnabled;
    public volatile boolean tunnelLimitEnabled;
    public volatile boolean cipDisabled;
    /**
     * This is the only switch that is on by default; every other boolean starts false.
     */
    public volatile boolean mainTunnelEnabled = true;
    public volatile boolean mainTunnelDowngraded;
    public volatile boolean quicEnabled;
    public volatile boolean subProcessQuicEnabled;
    public volatile boolean quicLogEnabled;
    public volatile boolean quicTcpRttCheckEnabled;
    public volatile boolean quicBadNetEnabled;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                // The field is checked again under the lock, so two threads that both pass the
                // first check still create just one instance.
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        // This reads the volatile field again; once it is set, every caller gets the same object.
        return instance;
    }

    public String getAbTag() {
        return abTag;
    }

    public Set<String> getStatisticsUrlRules() {
        return statisticsUrlRules;
    }

    /**
     * It returns the live set, so a caller that changes it changes the config for every reader.
     */
    public Set<String> getOnlyHttpTunnelUrls() {
        return onlyHttpTunnelUrls;
    }

    public Set<String> getOnlyTcpUrls() {
        return onlyTcpUrls;
    }

    public Set<String> getFailoverUrls() {
        return failoverUrls;
    }

    public Set<String> getNoFailoverUrls() {
        return noFailoverUrls;
    }

    public Set<String> getSubProcessTunnelHosts() {
        return subProcessTunnelHosts;
    }

    public Set<String> getHttpOnlyUrls() {
        return httpOnlyUrls;
    }

    public Set<String> getTcpTunnelUrls() {
        return tcpTunnelUrls;
    }

    public Set<String> getQuicWhiteList() {
        return quicWhiteList;
    }

    public Set<String> getQuicWhitePrefixList() {
        return quicWhitePrefixList;
    }

    public Set<String> getSizeSpecialUrls() {
        return sizeSpecialUrls;
    }

    public Set<String> getQuicBlackList() {
        return quicBlackList;
    }

    public Set<String> getQuicBlackPrefixList() {
        return quicBlackPrefixList;
    }

    public Set<String> getSubProcessCipWhiteList() {
        return subProcessCipWhiteList;
    }

    /**
     * The default value from the field is an immutable empty list.
     */
    public List<String> getSkipSuffixes() {
        return skipSuffixes;
    }

    public List<String> getMainTunnelUrls() {
        return mainTunnelUrls;
    }

    public int getTunnelType() {
        return tunnelType;
    }

    public int getMaxQueueWaitTimeMs() {
        return maxQueueWaitTimeMs;
    }

    public int getSchedulerIntervalMs() {
        return schedulerIntervalMs;
    }

    public int getSchedulerMaxIdleRounds() {
        return schedulerMaxIdleRounds;
    }

    public int getMaxTunnelRequestSize() {
        return maxTunnelRequestSize;
    }

    public int getSpecialMaxRequestSize() {
        return specialMaxRequestSize;
    }

    public int getQuicMaxRequestSize() {
        return quicMaxRequestSize;
    }

    public int getQuicMinSdkVersion() {
        return quicMinSdkVersion;
    }

    public boolean isSubProcessTunnelEnabled() {
        return subProcessTunnelEnabled;
    }

    public boolean isTunnelLimitEnabled() {
        return tunnelLimitEnabled;
    }

    public boolean isCipDisabled() {
        return cipDisabled;
    }

    public boolean isMainTunnelEnabled() {
        return mainTunnelEnabled;
    }

    public boolean isMainTunnelDowngraded() {
        return mainTunnelDowngraded;
    }

    public boolean isQuicEnabled() {
        return quicEnabled;
    }

    public boolean isSubProcessQuicEnabled() {
        return subProcessQuicEnabled;
    }

    public boolean isQuicLogEnabled() {
        return quicLogEnabled;
    }

    public boolean isQuicTcpRttCheckEnabled() {
        return quicTcpRttCheckEnabled;
    }
}
