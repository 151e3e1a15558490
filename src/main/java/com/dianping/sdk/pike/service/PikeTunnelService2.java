/*
 * Supplies the Pike tunnel with server socket addresses taken from one of two load-balancing
 * clients: the shared LbService instance, or a dedicated PIKE client whose host, enablement and
 * interval are read from PikeConfig2 whenever it asks. The constructor fixes httpDnsEnabled once,
 * builds both clients and schedules a fetch. shouldUseLbAddresses picks, from current config, the
 * client that both getSocketAddresses reads and fetchLbAddresses refreshes, so the two agree while
 * the config is unchanged.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.nvlbservice.LbAddress;
import com.dianping.nvlbservice.LbConfigProvider;
import com.dianping.nvlbservice.LbService;
import com.dianping.nvlbservice.LbServiceClient;
import com.dianping.nvlbservice.LbType;
import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.nvtunnelkit.kit.AbstractPipelineHandler;
import com.dianping.nvtunnelkit.utils.ProcessUtils2;
import com.dianping.sdk.pike.PikeConfig2;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

public class PikeTunnelService2 extends PikeServiceBase 
{

    public PikeTunnelService2(Context appContext) 
    {
        super(appContext, TAG);
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = appContext;
        ChangeQuickRedirect changeQuickRedirect = PikeTunnelService2.changeQuickRedirect;
        // Every method here begins this way: if PatchProxy reports a replacement, the arguments
        // are dispatched to it and the rest of the body is skipped, which in the constructor
        // leaves every field unset.
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 12301932)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 12301932);
            return;
        }
        // httpDnsEnabled is true only when both PikeConfig2.qqProcessHttpDnsEnabled and
        // PikeUtils.isQqProcess() hold; it is never recomputed, while the other config values are
        // reread on each call.
        boolean httpDnsEnabled = false;
        if (PikeConfig2.qqProcessHttpDnsEnabled && PikeUtils.isQqProcess()) {
            httpDnsEnabled = true;
        }
        this.httpDnsEnabled = httpDnsEnabled;
        if (httpDnsEnabled) {
            PikeLogger.d(TAG, "QQ process httpdns enabled->host" + PikeConfig2.qqProcessHttpDnsHost);
        }
        this.lbService = LbService.getInstance();
        // The provider answers from PikeConfig2 each time it is asked, so host, enablement and
        // interval follow later config changes; the static accessors let this anonymous class
        // reach the instance's state.
        this.httpDnsLbService = LbService.create(LbType.PIKE, new LbConfigProvider() {
            @Override
            public String getHost() {
                return isHttpDnsEnabled(PikeTunnelService2.this) ? PikeConfig2.qqProcessHttpDnsHost : PikeConfig2.lbHost;
            }

            @Override
            public boolean isEnabled() {
                return isLbEnabled(PikeTunnelService2.this);
            }

            @Override
            public int getIntervalMillis() {
                // Converts seconds to milliseconds, e.g. lbIntervalSeconds 30 gives 30000.
                return 1000 * PikeConfig2.lbIntervalSeconds;
            }
        });
        fetchLbAddresses();
    }

    public final List<LbAddress> resolveAddresses(@NonNull LbServiceClient lbService) {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = lbService;
        ChangeQuickRedirect changeQuickRedirect = PikeTunnelService2.changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 2767598)) {
            return (List)PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 2767598);
        }
        // With IPv6 enabled, a new list holds all PIKE entries followed by all PIKE_IPV6 entries;
        // otherwise the client's PIKE list is returned as is.
        if (PikeConfig2.ipv6Enabled) {
            List<LbAddress> addrs = new ArrayList<>();
            addrs.addAll(lbService.getServers(LbType.PIKE));
            addrs.addAll(lbService.getServers(LbType.PIKE_IPV6));
            return addrs;
        }
        return lbService.getServers(LbType.PIKE);
    }

    @Override
    public List<SocketAddress> getSocketAddresses() {
        Object[] arrayOfObject = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PikeTunnelService2.changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 4424892)) {
            return (List)PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 4424892);
        }
        AbstractPipelineHandler currentTunnel = this.tunnel;
        // Returns null rather than an empty list when the inherited tunnel is missing or closed,
        // so callers must check for null.
        if (currentTunnel == null || currentTunnel.isClosed()) {
            return null;
        }
        // shouldUseLbAddresses is evaluated again on each call, so a config change can switch the
        // source client between two calls.
        List<LbAddress> serverList = shouldUseLbAddresses() ? resolveAddresses(this.httpDnsLbService) : resolveAddresses(this.lbService);
        List<SocketAddress> addresses = PikeUtils.toSocketAddresses(serverList);
        PikeLogger.d(TAG, "addresses: " + addresses);
        return addresses;
    }

    public final boolean shouldUseLbAddresses() {
        Object[] arrayOfObject = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PikeTunnelService2.changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 10963959)) {
            return ((Boolean)PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 10963959)).booleanValue();
        }
        // Both branches need lbEnabled, a non-empty host and a positive interval; this branch
        // checks qqProcessHttpDnsHost, the other checks lbHost and also fails when isQqProcess()
        // is true. Example: httpDnsEnabled false, lbEnabled true, lbHost set, lbIntervalSeconds 0
        // gives false, so the shared lbService is used.
        if (this.httpDnsEnabled) {
            return PikeConfig2.lbEnabled && !TextUtils.isEmpty(PikeConfig2.qqProcessHttpDnsHost) && PikeConfig2.lbIntervalSeconds > 0;
        } else {
            return PikeConfig2.lbEnabled && !TextUtils.isEmpty(PikeConfig2.lbHost) && PikeConfig2.lbIntervalSeconds > 0 && !PikeUtils.isQqProcess();
        }
    }

    /**
     * Static accessors used by the anonymous provider and Runnable to reach this instance's
     * members.
     */
    public static boolean isLbEnabled(PikeTunnelService2 service) {
        return service.shouldUseLbAddresses();
    }

    public static boolean isHttpDnsEnabled(PikeTunnelService2 service) {
        return service.httpDnsEnabled;
    }

    public static LbServiceClient getHttpDnsLbService(PikeTunnelService2 service) {
        return service.httpDnsLbService;
    }

    public static LbServiceClient getLbService(PikeTunnelService2 service) {
        return service.lbService;
    }

    public final void fetchLbAddresses() {
        Object[] arrayOfObject = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PikeTunnelService2.changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 7789123)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 7789123);
            return;
        }
        // lb 刷新在单独的线程中执行
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Mirrors getSocketAddresses: when shouldUseLbAddresses holds, the dedicated
                // client is refreshed with the interval in milliseconds, otherwise the shared
                // client is fetched with 0 and true; a null client is skipped.
                if (isLbEnabled(PikeTunnelService2.this)) {
                    if (getHttpDnsLbService(PikeTunnelService2.this) != null) {
                        getHttpDnsLbService(PikeTunnelService2.this).refresh(PikeConfig2.lbIntervalSeconds * 1000);
                    }
                } else {
                    PikeLogger.d(TAG, "pike lbService fetch, process suffix: " + ProcessUtils2.getProcessSuffix());
                    if (getLbService(PikeTunnelService2.this) != null) {
                        getLbService(PikeTunnelService2.this).fetch(0, true);
                    }
                }
            }
        });
    }

    @Override
    public void refreshAddresses() {
        Object[] arrayOfObject = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PikeTunnelService2.changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, changeQuickRedirect, 2155923)) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, 2155923);
            return;
        }
        // Delegates to fetchLbAddresses, which hands the work to TaskScheduler instead of calling
        // the clients directly.
        fetchLbAddresses();
    }

    public static final String TAG = "PikeTunnelService";
    public LbServiceClient lbService;
    public LbServiceClient httpDnsLbService;
    /**
     * Fixed by the constructor; selects both the host the dedicated client uses and which
     * shouldUseLbAddresses branch applies.
     */
    public boolean httpDnsEnabled;
    public static ChangeQuickRedirect changeQuickRedirect;

}
