/*
 * Process-wide singleton holding a lock flag, a primary or secondary mode, and a channel id.
 * tryLock and unlock bracket an action, and the setters return the instance so calls can chain.
 */
package com.meituan.android.qcsc.business.mainprocess.utils;

/**
 * 控制行为的开关
 */
public class ActionGate {

    public static volatile ActionGate instance;

    //是否锁住
    public volatile boolean locked = false;

    //非常规模式
    public boolean secondaryMode = false;

    public static final int MODE_PRIMARY = 1;

    public static final int MODE_SECONDARY = 2;

    public String channelId = "-999";


    public static synchronized ActionGate getInstance() {
        if (instance == null) {
            synchronized (ActionGate.class) {
                if (instance == null) {

                    instance = new ActionGate();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when already locked; otherwise sets the flag and returns true, so each true
     * result should be followed by unlock.
     */
    public boolean tryLock() {
        if (locked) {
            return false;
        }

        synchronized (this) {
            locked = true;
            return true;
        }
    }

    public void unlock() {
        synchronized (this) {
            locked = false;
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public int getMode() {
        return secondaryMode ? MODE_SECONDARY : MODE_PRIMARY;
    }

    /**
     * For example, setSecondaryMode(true) makes getMode return MODE_SECONDARY, which is 2.
     */
    public ActionGate setSecondaryMode(boolean secondaryMode) {
        this.secondaryMode = secondaryMode;
        return this;
    }

    public ActionGate setChannelId(String cityId) {
        this.channelId = cityId;
        return this;
    }
}
