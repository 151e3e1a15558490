/*
 * Runs one live tunnel per LiveTunnelConfig. It asks a PIKE_LIVE load balancer for server
 * addresses and uses the shared LiveTunnelManager IP set to keep live tunnels on different
 * servers. The constructor builds the balancer from this config's host and PikeConfig's refresh
 * interval, queues an async refresh and registers the service as its tunnel's connection listener.
 * Successful connections add their IP to the manager, and failed or closed ones remove it.
 * getAddressList then drops IPs that are already held, but keeps at least one, and falls back to
 * default addresses when the balancer returns none.
 */
package com.dianping.sdk.pike.service.live;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.nvlbservice.LbServer;
import com.dianping.nvlbservice.LbService;
import com.dianping.nvlbservice.LbServiceConfig;
import com.dianping.nvlbservice.LoadBalancer;
import com.dianping.nvlbservice.ServiceType;
import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.nvtunnelkit.utils.ProcessUtils2;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.service.PikeConnection;
import com.dianping.sdk.pike.service.PikeServiceBase;
import com.dianping.sdk.pike.service.Reporter;
import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveTunnelService extends PikeServiceBase implements Reporter.ConnectionListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "PikeLiveTunnelService";
    public static final String LIVE_PREFIX = "pike_live";
    /**
     * Shared by all instances; incrementAndGet gives each service its own tunnel config name, so
     * the first is "pike_live1", the next "pike_live2".
     */
    public static final AtomicInteger instanceCounter = new AtomicInteger(0);

    public LiveTunnelConfig config;
    public LoadBalancer nvLbService;

    public LiveTunnelService(Context context, LiveTunnelConfig config) {
        // The counter is bumped while the super arguments are evaluated, before the patch check,
        // so even a dispatched constructor uses up a number.
        super(context, "PikeLiveTunnelService/" + config.getName(), PikeConfig.getInstance().createTunnelConfig(LIVE_PREFIX + instanceCounter.incrementAndGet()));
        if (PatchProxy.isSupport(new Object[]{context, config}, this, changeQuickRedirect, 3081960)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, this, changeQuickRedirect, 3081960);
            return;
        }
        this.config = config;
        // isEnabled is always true, and the refresh interval is converted from seconds to
        // milliseconds, e.g. 30 gives 30000.
        nvLbService = LbService.create(ServiceType.PIKE_LIVE, new LbServiceConfig() {
            @Override
            public boolean isEnabled() {
                return true;
            }
            @Override
            public int getRefreshInterval() {
                return PikeConfig.lbRefreshIntervalSeconds * 1000;
            }
            @Override
            public String getHost() {
                // Reads the field on each call, so the balancer uses whatever config this service
                // holds at that moment.
                return LiveTunnelService.this.config.getHost();
            }
        });
        // The refresh runs on TaskScheduler, so the constructor does not wait on the load
        // balancer.
        scheduleRefresh();
        // Registering here is what drives the onConnect callbacks below, which keep the manager's
        // IP set current for every live tunnel's getAddressList.
        tunnel.addConnectionListener(this);
    }

    @Override
    public List<SocketAddress> getAddressList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4427597)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4427597);
        }
        // With no tunnel, or a closed one, the method returns null rather than an empty list.
        if (tunnel != null && !tunnel.isClosed()) {
            List<LbServer> lbServerIps = queryServers(nvLbService);
            List<SocketAddress> addresses = PikeUtils.toSocketAddresses(lbServerIps);
            PikeLogger.debug(TAG, "live addresses: " + addresses);
            // sumCount is fixed before any removal, and count only counts in-use IPs. With 3
            // addresses of which 1 is in use, count reaches 1, 3-1 > 0, and that one is removed,
            // leaving 2.
            int sumCount = addresses.size();
            int count = 0;
            // drop IPs already used by other live tunnels while more than one address remains
            Iterator<SocketAddress> iterator = addresses.iterator();
            while (iterator.hasNext() ) {
                // The cast requires every address from toSocketAddresses to be an
                // InetSocketAddress, otherwise a ClassCastException leaves this method.
                InetSocketAddress socketAddress  = (InetSocketAddress) iterator.next();
                String ip = socketAddress.getAddress().getHostAddress ();
                if (LiveTunnelManager.getInstance().containsIp(ip)) {
                    ++count;
                    // One address always survives: with 3 addresses all in use, the first two are
                    // removed (3-1 and 3-2 leave more than 0) and the third is kept.
                    if (sumCount - count > 0) {
                        PikeLogger.debug(TAG, "remove duplicate ip: " + ip + ", host:" + config.getHost ());
                        iterator.remove();
                    }
                }
            }
            // Filtering never empties a non-empty list, so this runs only when the balancer
            // returned no servers.
            if (addresses.isEmpty()) {
                addresses.addAll(PikeUtils.getDefaultAddresses());
                PikeLogger.debug(TAG, "use default ip list, addresses:" + addresses);
            }
            return addresses;
        }
        return null;
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8609164)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8609164);
            return;
        }
        // Only detaches the session listener; the connection listener added in the constructor
        // stays registered.
        tunnel.getSession().setListener(null);
    }

    @Override
    public boolean isReconnectExceeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8980091)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8980091)).booleanValue();
        }
        // A limit of 0 or less disables the check. With a limit of 5 the count must reach 6 before
        // this returns true.
        return PikeConfig.reconnectLimit > 0 && reconnectCount.get() > PikeConfig.reconnectLimit;
    }

    @Override
    public boolean shouldLimitReconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6033372)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6033372)).booleanValue();
        }
        // Reconnects are limited only when a positive limit is set and the app process is in the
        // background.
        return PikeConfig.reconnectLimit > 0 && ProcessUtils2.isBackground(PikeConfig.getContext());
    }

    @Override
    public void refreshAddressList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13923803)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13923803);
            return;
        }
        // Only queues a balancer refresh; the next getAddressList call picks up the new servers.
        scheduleRefresh();
    }

    @Override
    public void onConnectSuccess(PikeConnection connection) {
        if (PatchProxy.isSupport(new Object[]{connection}, this, changeQuickRedirect, 12337992)) {
            PatchProxy.accessDispatch(new Object[]{connection}, this, changeQuickRedirect, 12337992);
            return;
        }
        try {
            // A null connection or address throws inside the try and is only printed, so a
            // listener error never reaches the tunnel.
            SocketAddress remoteAddress = connection.getAddress();
            if (remoteAddress != null) {
                String ip = ((InetSocketAddress) remoteAddress).getAddress().getHostAddress();
                PikeLogger.info(TAG, "connect success, add ip: " + ip);
                LiveTunnelManager.getInstance().addIp(ip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectFailed(PikeConnection connection, Throwable cause) {
        if (PatchProxy.isSupport(new Object[]{connection, cause}, this, changeQuickRedirect, 16361581)) {
            PatchProxy.accessDispatch(new Object[]{connection, cause}, this, changeQuickRedirect, 16361581);
            return;
        }
        if (connection != null) {
            try {
                SocketAddress remoteAddress = connection.getAddress();
                // Checking getAddress avoids calling getHostAddress on an address with no resolved
                // InetAddress.
                if (remoteAddress != null && ((InetSocketAddress) remoteAddress).getAddress() != null) {
                    String ip = ((InetSocketAddress)remoteAddress).getAddress().getHostAddress();
                    PikeLogger.info(TAG, "connect failed, remove ip: " + ip);
                    // Freeing the IP lets this and other live tunnels choose that server again in
                    // getAddressList.
                    LiveTunnelManager.getInstance().removeIp(ip);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectClosed(PikeConnection connection) {
        if (PatchProxy.isSupport(new Object[]{connection}, this, changeQuickRedirect, 65902)) {
            PatchProxy.accessDispatch(new Object[]{connection}, this, changeQuickRedirect, 65902);
            return;
        }
        if (connection != null) {
            try {
                SocketAddress remoteAddress = connection.getAddress();
                if (remoteAddress != null && ((InetSocketAddress) remoteAddress).getAddress() != null) {
                    String ip = ((InetSocketAddress)remoteAddress).getAddress().getHostAddress();
                    PikeLogger.info(TAG, "connect closed, remove ip: " + ip);
                    // A closed connection releases its IP the same way a failed one does.
                    LiveTunnelManager.getInstance().removeIp(ip);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final List<LbServer> queryServers(@NonNull final LoadBalancer lbService) {
        if (PatchProxy.isSupport(new Object[]{lbService}, this, changeQuickRedirect, 8775716)) {
            return (List) PatchProxy.accessDispatch(new Object[]{lbService}, this, changeQuickRedirect, 8775716);
        }
        // Takes the balancer as an argument, but getAddressList always passes this service's own
        // nvLbService.
        return lbService.getServers(ServiceType.PIKE_LIVE);
    }

    public final void scheduleRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10140013)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10140013);
            return;
        }
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The field is read when the task runs on the scheduler thread, not when it is
                // queued.
                if (nvLbService != null) {
                    nvLbService.refresh(PikeConfig.lbRefreshIntervalSeconds * 1000);
                }
            }
        });
    }

}
