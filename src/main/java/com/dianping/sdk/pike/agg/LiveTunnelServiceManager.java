/*
 * Keeps one shared registry of live-broadcast tunnels created through PikeClient2, keyed by
 * strings of the form bizId + "_" + roomId, and decides which tunnel a room should use.
 * checkPikeInit queues init, which loads LiveConfig once and builds the app's default or normal
 * tunnel. buildImpTunnelServiceByLiveId and getCurrentLiveTunnelService create per-room important
 * tunnels, falling back to default, normal or sibling tunnels when creation fails.
 * bindTunnelService and unbindTunnelService track the important tunnels in use, and an RxJava
 * timer destroys all important tunnels once none stay bound. Registry changes are summarised into
 * devTunnelInfo and pushed to an optional TunnelRecordCallback.
 */
package com.dianping.sdk.pike.agg;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.sdk.pike.PikeClient2;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.service.live.LiveTunnel;
import com.dianping.sdk.pike.service.live.LiveTunnelConfig;
import com.dianping.sdk.pike.service.live.LiveTunnelException;
import com.dianping.sdk.pike.util.LiveConfig;
import com.dianping.sdk.pike.util.PikeLiveMonitor;
import com.meituan.uuid.GetUUID;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * getInstance hands out one shared instance, but the constructor is public, so other instances can
 * exist; the initialized flag is static and therefore shared by all of them.
 */
public class LiveTunnelServiceManager {

    /**
     * PikeTunnelRecordCallback用于提供给外部获取pike通道复用信息的回调
     */
    public interface TunnelRecordCallback {
        /**
         * Receives the manager's own devTunnelInfo map rather than a copy, so the object it gets
         * keeps changing on later updates.
         */
        void onTunnelInfoUpdated(Map<String, String> tunnelInfo);
    }

    public static final String TAG = "PikeLiveTunnelServiceManager";
    /**
     * Used as the placeholder host and name reported on a downgrade when no tunnel at all could be
     * found.
     */
    private static final String KEY_COMMON = "pike";
    /**
     * Fixed substrings matched with contains() in destroyAllImpLiveTunnelService, hasCustomTunnel
     * and the DOWNGRADE_FEATURE_THIS search, independent of the mutable defaultKey and normalKey
     * fields.
     */
    private static final String KEY_DEFAULT = "default";
    private static final String KEY_NORMAL = "normal";
    private static final String COMMA = ",";
    // 降级策略：1 使用默认/普通通道，2 复用同业务的其它重保通道
    private static final int DOWNGRADE_FEATURE_OTHERS = 1;
    /**
     * Compared with getImptChannelFailSelectType in findFallbackTunnelService; any value other
     * than 1 or 2 yields no fallback tunnel.
     */
    private static final int DOWNGRADE_FEATURE_THIS = 2;
    /**
     * Used as the bizId for the tunnel built in init, so when a domain is configured for it that
     * tunnel's key is liveAppId + "_" + defaultKey; findFallbackTunnelService tries that key as
     * its second choice.
     */
    public String liveAppId = "dzu_live_pike";
    public String defaultKey = "default";
    /**
     * Used alone, without a bizId prefix, as the key of the shared tunnel on defaultHost.
     */
    public String normalKey = "normal";
    public String keySeparator = "_";
    /**
     * Host for the shared normal tunnel, used whenever no domain is configured for the requested
     * biz and room.
     */
    public String defaultHost = "pike-room.example";
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    public static volatile LiveTunnelServiceManager instance;
    /**
     * Set only inside init via compareAndSet, so concurrent init calls run the setup body once.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    //当前生效的直播通道ID
    public Set<String> boundImpTunnels = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    //pike已建立的域名
    public Set<String> domains = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Several keys may map to the same tunnel object, because findFallbackTunnelService can store
     * an existing tunnel under a second room key.
     */
    public Map<String, LiveTunnel> tunnelServices = new ConcurrentHashMap<>();
    /**
     * Holds the pending delayed-destroy timer; startTimer replaces it and cancelTimer unsubscribes
     * it.
     */
    public Subscription timerSubscription;
    /**
     * One flag per tunnel key created by buildTunnelService, starting false; keys added as
     * fallback aliases get no flag, so acquireTunnelHandler returns false for them.
     */
    public ConcurrentHashMap<String, AtomicBoolean> tunnelInitFlags = new ConcurrentHashMap<>();
    // 通道复用上次记录的信息给回调
    public TunnelRecordCallback recordCallback;
    // 保存提供给开发者的通道信息, 上次记录的信息
    public Map<String, String> devTunnelInfo = new HashMap<>();

    public LiveTunnelServiceManager() {

    }


    /**
     * Double-checked locking: the unsynchronised read makes later calls cheap, and the second
     * check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static LiveTunnelServiceManager getInstance() {
        if (instance == null) {
            synchronized (LiveTunnelServiceManager.class) {
                if (instance == null) {
                    instance = new LiveTunnelServiceManager();
                }
            }
        }
        return instance;
    }


    /**
     * 为了方便开发者获取当前通道信息
     * @param msgMap
     */
    public final void notifyTunnelInfo(Map<String, String> msgMap){
        // Builds two summary entries: "all" with the number of known domains and "bindImp" with
        // the bound count and set contents, suffixed with a status marker when hasCustomTunnel
        // finds no important tunnel left.
        Map<String, String> infoMap = new HashMap<>();

        String tunnelStatus="";

        if(!hasCustomTunnel()){
            tunnelStatus = "(销毁)";
        }
        infoMap.put("all","所有通道数：" + domains.size());
        infoMap.put("bindImp","绑定重保通道数"+tunnelStatus+":"+boundImpTunnels.size() + "-" + boundImpTunnels);

        // putAll merges instead of replacing, so keys written by earlier calls, such as "name" and
        // "host" from handleDevTunnelInfo, survive until overwritten; msgMap goes in last, so its
        // values win on any shared key.
        devTunnelInfo.putAll(infoMap);
        if(msgMap != null){
            devTunnelInfo.putAll(msgMap);
        }

        if(recordCallback != null){
            recordCallback.onTunnelInfoUpdated(devTunnelInfo);
        }
    }

    /**
     * 获取提供给开发者的通道信息
     */
    public Map<String, String> getDevTunnelInfo() {
        // Returns the live map itself, so the caller sees later updates and its own edits reach
        // the callback.
        PikeLog.logDebug(TAG, "getDevPikeTunnelInfo");
        return devTunnelInfo;
    }

    /**
     * 通道复用回调接口, 用于给开发提供复用的信息
     * @param recordCallback
     */
    public void setTunnelRecordCallback(TunnelRecordCallback recordCallback){
        PikeLog.logDebug(TAG, "addPikeTunnelRecordCallback");
        // A null argument is ignored, so this method cannot clear an already registered callback.
        if(recordCallback != null){
            this.recordCallback = recordCallback;
        }
    }

    /**
     * 检查Pike是否已初始化，未初始化时进行初始化
     * @param context
     * @param packageName
     */
    public void checkPikeInit(final Context context, int packageName) {
        if(context == null){
            return;
        }
        // initialized is set only by init, which runs later on PikeClient2's executor, so this
        // check skips work only once that queued task has run.
        if(initialized.get()){
            return;
        }

        final long startTime = System.currentTimeMillis();
        PikeLog.logWarnVerbose(TAG, "PikeLiveTunnelServiceManager checkPikeInit appId:" + packageName);
        // The union id provider asks GetUUID on each call instead of caching a value at init time.
        PikeClient2.init(context, packageName, new PikeClient2.UnionIdProvider() {
            @Override
            public String unionid() {
                return GetUUID.getInstance().getUUID(context);
            }
        });

        // init runs through PikeClient2.execute, off the caller's thread; the logged difTime spans
        // from before PikeClient2.init to the end of init.
        PikeClient2.execute(new Runnable() {
            @Override
            public void run() {
                init(context);
                PikeLog.logWarnVerbose(TAG, "PikeLiveTunnelServiceManager checkPikeInit difTime:" + (System.currentTimeMillis() - startTime));
            }
        });
    }

    /**
     * 初始化,用于建立默认通道、普通通道配置
     * @param context
     */
    public void init(Context context) {
        if(context == null){
            return;
        }
        // The flag is set before the enable check, so when the aggregated channel is disabled init
        // still counts as done and later calls do not retry it.
        if (initialized.compareAndSet(false, true)) {
            LiveConfig.init();
            PikeLog.logWarnVerbose(TAG, "PikeLiveTunnelServiceManager init isAggLiveChannelEnable:" + LiveConfig.getCurrentConfig().isAggLiveChannelEnable());
            if (!LiveConfig.getCurrentConfig().isAggLiveChannelEnable()) {
                return;
            }
            PikeLiveMonitor.getInstance().initContext(context.getApplicationContext());
            // Passing defaultKey as the roomId looks up getDomain(liveAppId, defaultKey); with no
            // such domain, buildNormalTunnelService builds the shared tunnel on defaultHost under
            // normalKey instead.
            buildNormalTunnelService(context, liveAppId, defaultKey);
        }
    }

    /**
     * 为聚合场景创建重保通道建立使用
     * @param context
     * @param bizId
     * @param impLiveId
     */
    public void buildImpTunnelServiceByLiveId(final Context context, String bizId, String impLiveId) {
        PikeLog.logWarnVerbose(TAG, "buildImpTunnelServiceByLiveId isAggLiveChannelEnable:" + LiveConfig.getCurrentConfig().isAggLiveChannelEnable());
        try {
            if (!LiveConfig.getCurrentConfig().isAggLiveChannelEnable()) {
                return;
            }
            long startTime = System.currentTimeMillis();
            PikeLog.logWarnVerbose(TAG, "buildImpTunnelServiceByLiveId-bizId:" + bizId + " liveId:" + impLiveId);

            // Maps the live id to a room id; an empty result means no important tunnel is
            // configured and nothing is built.
            String impRoomId = LiveConfig.getCurrentConfig().getLiveMap(bizId, impLiveId);
            if (!TextUtils.isEmpty(impRoomId)) {
                String domainConfig = LiveConfig.getCurrentConfig().getDomain(bizId, impRoomId);
                // A missing domain is only reported, and the build is still attempted;
                // buildTunnelService then gets an empty host, creates nothing and reports the
                // failure.
                if(TextUtils.isEmpty(domainConfig)){
                    PikeLiveMonitor.getInstance().reportConfigDefect(true, bizId, impRoomId, "no configure domain",impLiveId);
                }

                buildImpTunnelService(context, bizId, impRoomId);
                // With no room bound, the timer starts right after building, so an imp tunnel
                // nobody binds to is destroyed after getDestroyDelay. bindTunnelService cancels it.
                if (boundImpTunnels.isEmpty()) {
                    startTimer();
                }
            }
            PikeLog.logDebug(TAG, "buildImpTunnelServiceByLiveId-difTime:" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            PikeLog.logWarnVerbose(TAG, "buildImpTunnelServiceByLiveId-error:" + e.getMessage());
        }
    }

    /**
     * 根据业务线和房间ID创建并建立重保通道
     * @param context
     * @param bizId
     * @param roomId
     * @return
     */
    public final LiveTunnel buildImpTunnelService(Context context, String bizId, String roomId) {
        PikeLog.logWarnVerbose(TAG, "buildImpTunnelService-bizId:" + bizId + " roomId:" + roomId);

        // Example: bizId "a" and roomId "1" give key "a_1"; an existing tunnel under that key is
        // reused and no domain lookup is made.
        String tempBizName = buildTunnelKey(bizId, roomId);
        LiveTunnel service = tunnelServices.get(tempBizName);

        if (service == null) {
            String domainConfig = LiveConfig.getCurrentConfig().getDomain(bizId, roomId);
            PikeLog.logDebug(TAG, "domain-config:", domainConfig);
            service = buildTunnelService(context, domainConfig, tempBizName);
        }

        // start() is called on reused tunnels as well as new ones, so repeated calls keep a known
        // tunnel started.
        if (service != null) {
            PikeLog.logDebug(TAG, "buildImpTunnelService-name:", service.getConfig().getName(), "Host:",service.getConfig().getHost());
            service.start();
        }
        return service;
    }


    /**
     * 根据业务线和房间ID创建并建立普通通道
     * @param context
     * @param bizId
     * @param roomId
     * @return
     */
    public final LiveTunnel buildNormalTunnelService(final Context context, String bizId, String roomId) {
        PikeLog.logWarnVerbose(TAG, "buildNormalTunnelService-bizId:" + bizId + " defaultId:" + roomId);

        // The cache lookup uses the biz/room key, but when no domain is configured the tunnel is
        // built and stored under normalKey on defaultHost instead.
        String tempBizName = buildTunnelKey(bizId, roomId);
        LiveTunnel service = tunnelServices.get(tempBizName);

        if (service == null) {
            String domainConfig = LiveConfig.getCurrentConfig().getDomain(bizId, roomId);
            PikeLog.logDebug(TAG, "domain-config:", domainConfig);
            if(TextUtils.isEmpty(domainConfig)){
                domainConfig = defaultHost;
                tempBizName = normalKey;
                PikeLog.logDebug(TAG, "domain-normal:", defaultHost);
            }
            service = buildTunnelService(context, domainConfig, tempBizName);
        }

        if (service != null) {
            PikeLog.logDebug(TAG, "buildNormalTunnelService-name:",service.getConfig().getName(), "Host:",service.getConfig().getHost());
            service.start();
        }
        return service;
    }


    /**
     * 根据域名和通道key创建通道
     * @param context
     * @param host
     * @param tunnelKey
     * @return
     */
    public final LiveTunnel buildTunnelService(final Context context, String host, String tunnelKey){
        LiveTunnel tunnel = null;
        String code = "";
        String message = "";
        // With an empty host or key nothing is created, yet the failure is still reported below
        // with empty code and message.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(tunnelKey)) {
            LiveTunnelConfig config = new LiveTunnelConfig(host, tunnelKey);
            try {
                tunnel = PikeClient2.createLiveTunnel(context, config);
            } catch (LiveTunnelException e) {
                // The exception's code and message are kept only to feed the monitoring report
                // below; the method still returns null.
                code = String.valueOf(e.getCode());
                message = e.getMessage();
                PikeLog.logWarnVerbose(TAG, "buildTunnelService-key:" + tunnelKey + " domain:" + host + " error:" + code +" message:" + e.getMessage());
            }

            if (tunnel != null) {
                // On success the tunnel, its host and a fresh false init flag are registered
                // together; a second build under the same key replaces both the tunnel and its
                // flag.
                tunnelServices.put(tunnelKey, tunnel);
                domains.add(host);
                tunnelInitFlags.put(tunnelKey,new AtomicBoolean(false));

                notifyTunnelInfo(null);
            }
        }

        // 建连成功率监控
        String type;
        // Classification is by substring: any key containing defaultKey or normalKey is reported
        // as "normal", every other key as "important".
        if (!isDefaultTunnel(tunnelKey) && !isNormalTunnel(tunnelKey)) {
            type = "important";
        } else {
            type = "normal";
        }

        PikeLiveMonitor.getInstance().reportTunnelSuccess(tunnel != null, type, tunnelKey, host, code, message);

        return tunnel;
    }

    /**
     * 有该房间的重保通道域名配置时：
     * 1.获取或建立重保通道
     * 2.失败时根据降级策略获取降级通道
     * 否则：
     * 1.先找默认通道
     * 2.没有则获取或建立normal通道
     *
     * @param context
     * @param bizId
     * @param roomId
     */
    public LiveTunnel getCurrentLiveTunnelService(Context context, String bizId, String roomId) {
        PikeLog.logWarnVerbose(TAG, "getCurrentLiveTunnelService isAggLiveChannelEnable:" + LiveConfig.getCurrentConfig().isAggLiveChannelEnable());
        // When the aggregated channel is disabled, the developer info is reset to placeholder
        // labels and callers get null.
        if (!LiveConfig.getCurrentConfig().isAggLiveChannelEnable()) {
            handleDevTunnelInfo(null);
            return null;
        }
        PikeLog.logWarnVerbose(TAG, "getCurrentLiveTunnelService-bizId:" + bizId + " roomId:" + roomId);

        String host = KEY_COMMON;
        String name = KEY_COMMON;
        LiveTunnel targetTunnel = null;
        boolean isPike = true;
        String type = "important";

        String domainConfig = LiveConfig.getCurrentConfig().getDomain(bizId, roomId);
        // A domain configured for this exact room selects the important path; otherwise the
        // default/normal chain below is used.
        if (!TextUtils.isEmpty(domainConfig)) {
            //监控
            if (!LiveConfig.getCurrentConfig().containsLiveMap(bizId, roomId)) {
                // A room with a domain but no live-id mapping is reported as a config defect, but
                // the tunnel is still used.
                PikeLiveMonitor.getInstance().reportConfigDefect(false, bizId, roomId, "no configure mapping","");
            }

            String impTunnelKey = buildTunnelKey(bizId, roomId);
            targetTunnel = tunnelServices.get(impTunnelKey);
            if (targetTunnel == null) {
                targetTunnel = buildImpTunnelService(context, bizId, roomId);
            }

            // isPike becomes false even when a fallback is found, so a downgrade is reported
            // whenever the room's own important tunnel could not be built.
            if (targetTunnel == null) {
                targetTunnel = findFallbackTunnelService(bizId, roomId);
                isPike = false;
            }

            if (targetTunnel != null) {
                targetTunnel.start();
                // host and name now describe the tunnel actually returned, fallback included,
                // which is what the downgrade report carries.
                host = targetTunnel.getConfig().getHost();
                name = targetTunnel.getConfig().getName();
            } else {
                isPike = false;
            }
        } else {
            // Example: bizId "b" with no domain for ("b", roomId) first tries key "b_default",
            // builds it if getDomain("b", defaultKey) is set, then tries the shared normalKey
            // tunnel, and finally creates that one on defaultHost.
            String defaultTunnelName = buildTunnelKey(bizId, defaultKey);
            targetTunnel = tunnelServices.get(defaultTunnelName);
            if (targetTunnel == null) {
                String defaultDomainConfig = LiveConfig.getCurrentConfig().getDomain(bizId, defaultKey);
                if (!TextUtils.isEmpty(defaultDomainConfig)) {
                    targetTunnel = buildTunnelService(context, defaultDomainConfig, defaultTunnelName);
                }
            }
            if (targetTunnel == null) {
                targetTunnel = tunnelServices.get(normalKey);
            }

            if (targetTunnel == null) {
                targetTunnel = buildTunnelService(context, defaultHost, normalKey);
            }
            type = "normal";
            if (targetTunnel != null) {
                targetTunnel.start();
                host = targetTunnel.getConfig().getHost();
                name = targetTunnel.getConfig().getName();
            } else {
                isPike = false;
            }
        }

        // When no tunnel was found, host and name still hold the KEY_COMMON placeholders.
        if(!isPike){
            PikeLiveMonitor.getInstance().reportDowngradeReason(bizId, roomId, type, host, name, "create fail");
        }

        // Runs on every enabled path, including a null result, so the developer info always
        // reflects the latest selection.
        handleDevTunnelInfo(targetTunnel);
        return targetTunnel;
    }

    /**
     * 获取tunnel handler
     * @param tunnelName
     * @return
     */
    public Boolean acquireTunnelHandler(String tunnelName) {
        PikeLog.logWarnVerbose(TAG, "getCurrentTunnelHandler isAggLiveChannelEnable:" + LiveConfig.getCurrentConfig().isAggLiveChannelEnable());
        if (!LiveConfig.getCurrentConfig().isAggLiveChannelEnable()) {
            return false;
        }

        PikeLog.logWarnVerbose(TAG, "getCurrentTunnelHandler currentTunnelKey:" + tunnelName + " liveTunnelInitHandlers:" + tunnelInitFlags.toString());

        // compareAndSet lets only the first caller per tunnel key get true; later calls get false
        // until buildTunnelService replaces the flag. Unknown keys and disabled configuration also
        // give false.
        if(tunnelServices.containsKey(tunnelName) && tunnelInitFlags.containsKey(tunnelName)){
             return tunnelInitFlags.get(tunnelName).compareAndSet(false, true);
        }

        return false;
    }

    /**
     * 绑定重保通道，并取消销毁定时器
     * @param bizId
     * @param roomId
     */

    public void bindTunnelService(String bizId, String roomId) {
        PikeLog.logWarnVerbose(TAG, "bindTunnelService isAggLiveChannelEnable:" + LiveConfig.getCurrentConfig().isAggLiveChannelEnable());
        if (!LiveConfig.getCurrentConfig().isAggLiveChannelEnable()) {
            return;
        }
        String domainConfig = LiveConfig.getCurrentConfig().getDomain(bizId, roomId);
        // Only rooms with their own domain and an existing tunnel under their key are bound;
        // binding the same room twice leaves one set entry.
        if (!TextUtils.isEmpty(domainConfig)) {
            String tempBizName = buildTunnelKey(bizId, roomId);
            if (tunnelServices.containsKey(tempBizName)) {
                boundImpTunnels.add(tempBizName);
                //监控上报
                PikeLiveMonitor.getInstance().reportServiceJoin(bizId, roomId);
            }
        }
        // The timer is cancelled whenever anything is bound, even if this call itself bound
        // nothing.
        if (!boundImpTunnels.isEmpty()) {
            cancelTimer();
        }

        notifyTunnelInfo(null);

        PikeLog.logWarnVerbose(TAG, "bindTunnelService-ImpTunnelServiceSet:" + boundImpTunnels + " count:" + boundImpTunnels.size() + " " + bizId + roomId);
    }

    /**
     * 解绑重保通道，没有绑定的通道时启动销毁定时器
     * @param bizId
     * @param roomId
     */
    public void unbindTunnelService(String bizId, String roomId) {
        PikeLog.logWarnVerbose(TAG, "unbindTunnelService isAggLiveChannelEnable:" + LiveConfig.getCurrentConfig().isAggLiveChannelEnable());
        if (!LiveConfig.getCurrentConfig().isAggLiveChannelEnable()) {
            return;
        }

        String domainConfig = LiveConfig.getCurrentConfig().getDomain(bizId, roomId);

        if (!TextUtils.isEmpty(domainConfig)) {
            String tempBizName = buildTunnelKey(bizId, roomId);
            // Rooms without a tunnel under their key are ignored and never restart the timer.
            if (tunnelServices.containsKey(tempBizName)) {
                // boundImpTunnels holds tunnel keys, so two businesses sharing a roomId count as
                // separate bindings.
                boundImpTunnels.remove(tempBizName);
                // Runs after every remove, even when the key was not bound, so unbinding while the
                // set is empty restarts the full delay.
                if (boundImpTunnels.isEmpty()) {
                    startTimer();
                }
            }
        }

        notifyTunnelInfo(null);

        PikeLog.logWarnVerbose(TAG, "unbindTunnelService-ImpTunnelServiceSet:" + boundImpTunnels + " count:" + boundImpTunnels.size() + " " + bizId + roomId);
    }

    /**
     * 销毁所有重保通道
     */
    public void destroyAllImpLiveTunnelService() {
        PikeLog.logWarnVerbose(TAG, "destroyAllImpLiveTunnelService isAggLiveChannelEnable:" + LiveConfig.getCurrentConfig().isAggLiveChannelEnable());
        if (!LiveConfig.getCurrentConfig().isAggLiveChannelEnable()) {
            return;
        }

        StringBuilder allRemoveTunnel = new StringBuilder();
        StringBuilder allRemoveHost = new StringBuilder();

        // ConcurrentHashMap iterators are weakly consistent and never throw
        // ConcurrentModificationException, so other threads may keep adding tunnels during this
        // walk.
        Iterator<Map.Entry<String, LiveTunnel>> iterator = tunnelServices.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LiveTunnel> entry = iterator.next();
            LiveTunnel tunnel = entry.getValue();
            if (tunnel != null) {
                LiveTunnelConfig config = tunnel.getConfig();
                // Default and normal tunnels are recognised by their config name containing
                // "default" or "normal". Every other tunnel, including fallback aliases, is torn
                // down here. The iterator's remove is used so entries can be dropped while walking
                // the map.
                if (!config.getName().contains(KEY_DEFAULT) && !config.getName().contains(KEY_NORMAL)) {
                    tunnel.destroy();
                    iterator.remove();
                    domains.remove(config.getHost());
                    // Flags are removed by the tunnel's config name, which for a fallback alias
                    // entry is the original tunnel's key rather than the alias key.
                    tunnelInitFlags.remove(config.getName());

                    allRemoveTunnel.append(config.getName()).append(COMMA);
                    allRemoveHost.append(config.getHost()).append(COMMA);
                }
            }
        }

        // 上报通道释放子类事件
        PikeLiveMonitor.getInstance().reportServiceRelease(allRemoveTunnel.toString(), allRemoveHost.toString());
        // With every important tunnel gone, no binding can remain; clearing the set means a later
        // bind starts from zero.
        boundImpTunnels.clear();
        // Cancelling here drops any timer still pending, so a destroy triggered directly is not
        // repeated later by the timer.
        cancelTimer();

        notifyTunnelInfo(null);
    }


    /**
     * Does nothing when no timer was started or it already finished or was unsubscribed.
     */
    public final void cancelTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }


    /**
     * Cancelling first keeps at most one pending timer. Example: a configured delay of 30000
     * destroys all important tunnels 30 s later unless a bind cancels it first.
     */
    public final void startTimer() {
        PikeLog.logWarnVerbose(TAG, "startTimer");
        cancelTimer();
        timerSubscription = Observable.timer(LiveConfig.getCurrentConfig().getImptChannelDelayReleaseDuration(), TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // This runs on a new RxJava thread. The tunnel maps and sets are
                        // concurrent, so they may be changed off the caller's thread.
                        destroyAllImpLiveTunnelService();
                    }
                });
    }

    /**
     * Plain concatenation: "biz" and "123" give "biz_123"; a null part becomes the text "null".
     */
    public final String buildTunnelKey(String bizId, String roomId) {
        return bizId + keySeparator + roomId;
    }

    /**
     * Substring test, so any name containing normalKey anywhere, including inside a roomId, counts
     * as normal.
     */
    public final boolean isNormalTunnel(String tunnelName) {
        return tunnelName.contains(normalKey);
    }

    public final boolean isDefaultTunnel(String tunnelName) {
        return tunnelName.contains(defaultKey);
    }

    /**
     * 记录当前使用的通道信息，提供给开发者
     */
    public final void handleDevTunnelInfo(LiveTunnel targetTunnel) {
        // These placeholder labels are what the developer sees when no tunnel was selected.
        String cls = "原通道";
        String host = "原域名";
        String name = "";

        if (targetTunnel != null) {
            name = targetTunnel.getConfig().getName();
            host = targetTunnel.getConfig().getHost();

            // Default is checked before normal, so a name containing both substrings is labelled
            // as a configured default tunnel.
            if (isDefaultTunnel(name)) {
                cls = "配置普通通道:";
            } else if (isNormalTunnel(name)) {
                cls = "本地普通通道:";
            } else {
                cls = "重保通道:";
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("name", cls + name);
        map.put("host", host);

        notifyTunnelInfo(map);

        PikeLog.logWarnVerbose(TAG, "handleDevPikeTunnelInfo targetTunnel-name:" + name + " Host:" + host + " isAggLiveChannelEnable:" + LiveConfig.getCurrentConfig().isAggLiveChannelEnable());
    }

    /**
     * 获取备份通道
     */
    public final LiveTunnel findFallbackTunnelService(String bizId, String liveId) {
        LiveTunnel service = null;
        // Type 1 tries, in order: this biz's default tunnel, the app's liveAppId default tunnel,
        // then the shared normalKey tunnel.
        if (LiveConfig.getCurrentConfig().getImptChannelFailSelectType() == DOWNGRADE_FEATURE_OTHERS) {
            String defaultTunnelName = buildTunnelKey(bizId, defaultKey);
            service = tunnelServices.get(defaultTunnelName);
            if(service == null){
                defaultTunnelName = buildTunnelKey(liveAppId, defaultKey);
                service = tunnelServices.get(defaultTunnelName);
            }
            if (service == null) {
                service = tunnelServices.get(normalKey);
            }
        } else if (LiveConfig.getCurrentConfig().getImptChannelFailSelectType() == DOWNGRADE_FEATURE_THIS) {
            //其它业务定向
            for (LiveTunnel entry : tunnelServices.values()) {
                if (entry != null && entry.getConfig() != null && !TextUtils.isEmpty(entry.getConfig().getName())) {
                    String bizName = entry.getConfig().getName();
                    if(bizName.contains(bizId) && !bizName.contains(KEY_DEFAULT)){
                        String roomName = buildTunnelKey(bizId, liveId);
                        tunnelServices.put(roomName, entry);
                        service = entry;
                        break;
                    }
                }
            }
        }

        // The fallback is started here, and getCurrentLiveTunnelService calls start() on it again.
        if (service != null) {
            service.start();
        }
        return service;
    }

    /**
     * 是否存在默认通道和普通通道以外的重保通道
     */
    public final boolean hasCustomTunnel() {
        // Checks map keys rather than config names, so a fallback alias key stored under a room
        // key counts as an important tunnel.
        for (String key : tunnelServices.keySet()) {
            if (!key.contains(KEY_DEFAULT) && !key.contains(KEY_NORMAL)) {
                return true;
            }
        }
        return false;
    }

}
