/*
 * Records which business codes ask to keep off the database and answers whether the database may
 * be used. Callers get the shared instance from getInstance, register or clear codes with
 * setNoUseDBMode and query isUseDb, which combines the stored count with the CommonConfig switch.
 */
package com.meituan.android.common.locate.strategy;

import android.content.Context;

import com.meituan.android.common.locate.reporter.CommonConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GearsCacheStrategy {
    public Context mContext;
    public Map<String, Boolean> mNoUseDBModeMap = new ConcurrentHashMap<>();
    /**
     * Mirrors the map size after each setNoUseDBMode call, so isUseDb reads a plain int.
     */
    public int mNoUseDBModeCount = 0;

    public static ChangeQuickRedirect changeQuickRedirect;

    public GearsCacheStrategy() {
    }

    public GearsCacheStrategy(Context context) {
        mContext = context;
    }

    public static GearsCacheStrategy getInstance(Context context) {
        // When PatchProxy reports a redirect, the call goes to accessDispatch and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "8aa62774472d70ffc6c27e5f1c256493", 4611686018427387904L)){
            return (GearsCacheStrategy) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "8aa62774472d70ffc6c27e5f1c256493");
        }

        // Double-checked locking on the volatile field; only the first caller's context is kept,
        // later contexts are ignored.
        if (mGearsCacheStrategy == null) {
            synchronized (GearsCacheStrategy.class) {
                if (mGearsCacheStrategy == null) {
                    mGearsCacheStrategy = new GearsCacheStrategy(context);
                }
            }
        }
        return mGearsCacheStrategy;
    }

    public static volatile GearsCacheStrategy mGearsCacheStrategy;


    /**
     * 该接口的使用需要使用者自己去处理统一管理，需要保证给此函数使用的bizCode均是不同的值
     */

    public synchronized void setNoUseDBMode(String bizCode, boolean enable){
        if (PatchProxy.isSupport(new Object[]{bizCode, enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "647beb7e01abe09e7512fb4a1fcc5be3", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{bizCode, enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "647beb7e01abe09e7512fb4a1fcc5be3");
            return;
        }
        // Codes act as a set: enabling "a" twice still counts once, and removing an absent code
        // changes nothing.
        if (enable) {
            mNoUseDBModeMap.put(bizCode, true);
        } else {
            mNoUseDBModeMap.remove(bizCode);
        }
        mNoUseDBModeCount = mNoUseDBModeMap.size();
    }


    public boolean isUseDb(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64a4c553f5cce65550ef8c0f65c2a0a2", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64a4c553f5cce65550ef8c0f65c2a0a2");
        }
        // The database is refused only when the config switch is on and at least one code is
        // registered; with "a" and "b" enabled and then "a" removed, the count is 1 and the result
        // stays false.
        return !CommonConfig.getInstance(mContext).isNoUseDbMode() || mNoUseDBModeCount <= 0;
    }
}
