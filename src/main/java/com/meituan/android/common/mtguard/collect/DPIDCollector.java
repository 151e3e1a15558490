/*
 * Keeps one process-wide DPID value. getInstance lazily builds a single collector that registers a
 * OneIdHandler change callback. getDPID fills the value on first demand from the UUID, serial,
 * Android ID and Wi-Fi MAC. A callback update replaces the cached value only when it is non-empty
 * and different, then calls the native bridge with DPID_INDEX. start runs the lookup and swallows
 * any throwable.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.DpidCallback;
import com.meituan.android.common.unionid.oneid.util.AppUtil;

public class DPIDCollector {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    public static volatile DPIDCollector sInstance;
    public Context mContext;

    public String mDPID;
    public static final int DPID_INDEX = 136;
    public DPIDCollector(Context context) {
        mDPID = "";
        mContext = context;
        OneIdHandler.getInstance(mContext).registerChangeListener(new DpidCallback() {
            @Override
            public void call(String dpid) {
                if (!TextUtils.isEmpty(dpid) && !dpid.equals(mDPID)) {
                    mDPID = dpid;
                    NBridge.main3(50, new Object[]{DPID_INDEX});
                }
            }
        });
    }

    public static DPIDCollector getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DPIDCollector.class) {
                if (sInstance == null) {
                    // The context from the first call is kept; contexts passed on later calls are
                    // ignored.
                    sInstance = new DPIDCollector(context);
                }
            }
        }

        return sInstance;
    }

    public void start() {
        try {
            getDPID();
        } catch (Throwable ignored) {
        }
    }

    public String getDPID() {
        // The lookup runs only while the value is empty, so an empty result makes the next call
        // try again.
        if (TextUtils.isEmpty(mDPID)) {
            OneIdHandler oneIdHandler = OneIdHandler.getInstance(mContext);
            oneIdHandler.init();
            String uuid = UUIDCollector.getInstance(mContext).getUUID();
            String serial = AppUtil.getSerial(mContext);
            String androidId = AppUtil.getAndroidId(mContext);
            String wifiMac = AppUtil.getWifiMac(mContext);
            mDPID = oneIdHandler.getOneIdByDpid(uuid, androidId, serial, wifiMac);
        }

        return mDPID;
    }

}
