/*
 * Sends video processing metrics through a network stat reporter. The reporter is found once, when
 * the class loads: the first INetFactory returned by ServiceLoader supplies it. One shared
 * instance is reached through getInstance, but netService is static, so every instance reports
 * through the same reporter.
 */
package com.dianping.video.monitor;

import android.text.TextUtils;

import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetStatReporter;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/**
 * 视频处理监控上报类
 */
public class MonitorReporter {

    /**
     * Volatile, so a thread that reads a non-null value also sees the object fully constructed.
     */
    public static volatile MonitorReporter instance;

    public static MonitorReporter getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // second check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (MonitorReporter.class) {
                if (instance == null) {
                    instance = new MonitorReporter();
                }
            }
        }
        return instance;
    }

    public static NetStatReporter netService;

    static {
        // Any Throwable, including a missing service class, is printed and swallowed; netService
        // then stays null and report does nothing.
        try {
            List<INetFactory> netAdapterList = ServiceLoader.loadServices(INetFactory.class, null);
            if (null != netAdapterList && netAdapterList.size() > 0) {
                INetFactory netFactory = netAdapterList.get(0);
                if (null != netFactory) {
                    netService = netFactory.getNetReporter();
                }
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 上报数据
     *
     * @param costTimeMills   耗时
     * @param uuid            视频唯一标识符
     * @param id              要上报的monitor ID
     * @param value           要上报的value
     * @param videoHeight     视频输出的高
     * @param videoWidth      视频输出的宽
     */
    public void report(long costTimeMills, String uuid, int id, int value, int videoHeight, int videoWidth) {
        // Reports with an empty or null uuid are dropped, and so are all reports when no reporter
        // was found.
        if (!TextUtils.isEmpty(uuid)) {
            if (netService != null) {
                netService.reportNetStat(costTimeMills, uuid, 0, 0, id, value, videoHeight, videoWidth, null, null, 100);
            }
        }
    }
}
