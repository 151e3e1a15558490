/*
 * Restarts the system locator when no location change has arrived within the configured reboot
 * time. One delayed message on a handler bound to the FakeMainThread looper acts as the countdown:
 * startLocator and notifyLocationChange drop any pending one and post a new one, and stopLocator
 * only drops it. When the message fires while GPS is running and reboot is enabled, the locator is
 * stopped and started again; otherwise pending messages are cleared.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.reporter.CommonConfig;
import com.meituan.android.common.locate.util.FakeMainThread;

/**
 * 长时间无位置变化时，重启系统Gps
 */
public class SystemLocatorReboot {

    public SystemLocator mSystemLocator;
    public Handler mHandler;
    public Context mContext;

    public SystemLocatorReboot(SystemLocator locator, Context context) {
        // handleMessage reads mSystemLocator and mContext, assigned just below; messages can only
        // be posted by the methods after construction.
        mHandler = new Handler(FakeMainThread.getInstance().getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOCATION_CHANGE_TIME_OUT) {
                    if (mSystemLocator.isGpsRunning() && CommonConfig.getInstance(mContext).mIsTurnOnGpsReboot) {
                        LocateLogUtil.log2Logan("SystemLocator::reboot", 3);
                        mSystemLocator.stop();
                        mSystemLocator.start();
                    } else {
                        clearHandler();
                    }
                }
            }
        };
        mSystemLocator = locator;
        mContext = context;
    }

    /**
     * What code for the single countdown message, used by every post, check and removal.
     */
    public int LOCATION_CHANGE_TIME_OUT = 0;

    public void startLocator() {
        if (CommonConfig.getInstance(mContext).mIsTurnOnGpsReboot) {
            clearHandler();
            LocateLogUtil.log2Logan("SystemLocator::reboot_start", 3);
            // sendEmptyMessageDelayed takes milliseconds, so mGpsRebootTime is the countdown
            // length in ms.
            mHandler.sendEmptyMessageDelayed(LOCATION_CHANGE_TIME_OUT, CommonConfig.getInstance(mContext).mGpsRebootTime);
        }
    }

    public void stopLocator() {
        clearHandler();
        LocateLogUtil.log2Logan("SystemLocator::reboot_stop", 3);
    }

    /**
     * 有位置变化监听时，开始倒计时
     */
    public void notifyLocationChange() {
        // Each change restarts the countdown, so the reboot fires only after a full quiet period.
        // With 60000 ms, changes at 0 s and 50 s push firing to 110 s.
        if (CommonConfig.getInstance(mContext).mIsTurnOnGpsReboot) {
            clearHandler();
            mHandler.sendEmptyMessageDelayed(LOCATION_CHANGE_TIME_OUT, CommonConfig.getInstance(mContext).mGpsRebootTime);
        }
    }

    private void clearHandler() {
        if (mHandler.hasMessages(LOCATION_CHANGE_TIME_OUT)) {
            mHandler.removeMessages(LOCATION_CHANGE_TIME_OUT);
        }
    }
}
