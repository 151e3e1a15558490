/*
 * Forwards network statistics and DNS results to a NetStatReporter held in a static field. The
 * shared instance is built when NetSingletonHolder is first initialized through getInstance.
 * Building it asks ContainerHost for an INetFactory and, if one exists, installs that factory's
 * reporter via setNetService. Each report method reads the field into a local and drops the data
 * when no reporter is set, so calls made before a reporter exists are lost rather than queued.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetStatReporter;

import java.util.List;

/**
 * @brief 网络相关的辅助单例，用于上报网络统计和DNS信息。
 */
public class NetSingleton2 {

    /**
     * Static, so it is shared by every NetSingleton2 instance, not just the one from getInstance.
     */
    public static NetStatReporter netService;
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportLog(long start, String ip,
                          int port, int pkgsend, int pkgrecv, int bytesend,
                          int bytercv, int rtt, String message) {
        Object[] args = {start, ip, port, pkgsend, pkgrecv, bytesend, bytercv, rtt, message};
        ChangeQuickRedirect changeQuickRedirect = NetSingleton2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4388926)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4388926);
            return;
        }
        // Reading the field once keeps the null check and the call on the same reporter even if
        // setNetService runs concurrently.
        NetStatReporter reporter = netService;
        if (reporter != null) {
            // The two fixed trailing arguments fill the extra and retry slots, so this call
            // matches reportLogWithExtraRetry(..., message, null, 100).
            reporter.reportNetStat(start, ip, port, pkgsend, pkgrecv, bytesend, bytercv,
                    rtt, message, null, 100);
        }
    }

    /**
     * Returns its argument unchanged so callers can set and use the reporter in one expression;
     * passing null turns every report method into a no-op.
     */
    public static NetStatReporter setNetService(NetStatReporter statReporter) {
        netService = statReporter;
        return statReporter;
    }

    public void reportLogRetry(long start, String ip,
                               int port, int pkgsend, int pkgrecv, int bytesend,
                               int bytercv, int rtt, String message, int retry) {
        Object[] args = {start, ip, port, pkgsend, pkgrecv, bytesend, bytercv, rtt, message, retry};
        ChangeQuickRedirect changeQuickRedirect = NetSingleton2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15383382)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15383382);
            return;
        }
        NetStatReporter reporter = netService;
        if (reporter != null) {
            // Same as reportLog, except that the caller's retry replaces the fixed 100.
            reporter.reportNetStat(start, ip, port, pkgsend, pkgrecv, bytesend, bytercv,
                    rtt, message, null, retry);
        }
    }

    public void reportLogWithExtra(long start, String ip,
                                   int port, int pkgsend, int pkgrecv, int bytesend,
                                   int bytercv, int rtt, String message, String extra) {
        Object[] args = {start, ip, port, pkgsend, pkgrecv, bytesend, bytercv, rtt, message, extra};
        ChangeQuickRedirect changeQuickRedirect = NetSingleton2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9940028)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9940028);
            return;
        }
        NetStatReporter reporter = netService;
        if (reporter != null) {
            // Here extra is passed through and retry is fixed at 100, so reportLogWithExtra(...,
            // msg, e) equals reportLogWithExtraRetry(..., msg, e, 100).
            reporter.reportNetStat(start, ip, port, pkgsend, pkgrecv, bytesend, bytercv,
                    rtt, message, extra, 100);
        }
    }

    public void reportLogWithExtraRetry(long start, String ip,
                                        int port, int pkgsend, int pkgrecv, int bytesend,
                                        int bytercv, int rtt, String message, String extra, int retry) {
        Object[] args = {start, ip, port, pkgsend, pkgrecv, bytesend, bytercv, rtt, message, extra, retry};
        ChangeQuickRedirect changeQuickRedirect = NetSingleton2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8471445)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8471445);
            return;
        }
        NetStatReporter reporter = netService;
        if (reporter != null) {
            reporter.reportNetStat(start, ip, port, pkgsend, pkgrecv, bytesend, bytercv,
                    rtt, message, extra, retry);
        }
    }


    public void uploadDns(String ip, List<String> msg) {
        Object[] args = {ip, msg};
        ChangeQuickRedirect changeQuickRedirect = NetSingleton2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6584571)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6584571);
            return;
        }
        NetStatReporter reporter = netService;
        if (reporter != null) {
            // ip and msg are handed to the reporter as given, with no copy or null check made
            // here.
            reporter.uploadDNS(ip, msg);
        }
    }

    public static NetSingleton2 getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetSingleton2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6379340)) {
            return (NetSingleton2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6379340);
        }
        return NetSingletonHolder.getInstance();
    }

    public static class NetSingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Initialized on first use of NetSingletonHolder, so create runs once and the reporter
         * lookup happens then.
         */
        public static NetSingleton2 instance = create();

        public static NetSingleton2 create() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = NetSingletonHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1443620)) {
                return (NetSingleton2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1443620);
            }
            INetFactory factory = ContainerHost.getNetFactory();
            // Without a factory no reporter is installed, but the instance is still returned, and
            // reports are dropped until setNetService is called elsewhere.
            if (factory != null) {
                setNetService(factory.getNetReporter());
            }
            return new NetSingleton2();
        }

        public static NetSingleton2 getInstance() {
            return instance;
        }
    }

}
