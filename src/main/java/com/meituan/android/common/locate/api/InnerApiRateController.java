/*
 * Throttles requests per position and event. isAllowRequest lets the first call for a pair
 * through, then refuses further calls until more than timeGap milliseconds have passed since the
 * last allowed one. State lives in a two-level map of HitTimeBean records that belongs to each
 * controller instance and is guarded by the synchronized method.
 */
package com.meituan.android.common.locate.api;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Rate Controller for Mt Location
 */
public class InnerApiRateController {

    /**
     * The outer key is position and the inner key is event; inner maps are created on first use
     * and never pruned.
     */
    public Map<String,HashMap<String,HitTimeBean>> mRateMap;
    public static ChangeQuickRedirect changeQuickRedirect;

    public InnerApiRateController() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3f2f57046e4e067135bdd0ee7040884e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f2f57046e4e067135bdd0ee7040884e");
            return;
        }
        mRateMap = new HashMap<>();
    }

    public synchronized boolean isAllowRequest(String position, String event, long timeGap){
        if (PatchProxy.isSupport(new Object[]{position, event, new Long(timeGap)}, this, changeQuickRedirect, false, "cbaf55f43a560b9ef3311ab9ea93bf14", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{position, event, new Long(timeGap)}, this, changeQuickRedirect, false, "cbaf55f43a560b9ef3311ab9ea93bf14");
        }
        HashMap<String,HitTimeBean> currentTimeMap = mRateMap.get(position);
        if(currentTimeMap == null){
            currentTimeMap = new HashMap<>();
            mRateMap.put(position,currentTimeMap);
        }
        HitTimeBean hitTimeBean = currentTimeMap.get(event);
        if(hitTimeBean == null){
            // The first call for a pair always passes and starts its window from now.
            currentTimeMap.put(event,new HitTimeBean(timeGap));
            return true;
        }
        // The newest timeGap replaces the stored one before the check, so a shorter or longer gap
        // takes effect on this very call.
        hitTimeBean.setDuration(timeGap);
        return hitTimeBean.isHitTime();
    }

    static class HitTimeBean {
        public long timeStamp;
        public long duration;
        public static ChangeQuickRedirect changeQuickRedirect;

        public HitTimeBean(long duration){
            if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "11c2ae4d5adbc3dd710d345240c3c6f4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "11c2ae4d5adbc3dd710d345240c3c6f4");
                return;
            }
            this.duration = duration;
            this.timeStamp = SystemClock.elapsedRealtime();
        }

        public boolean isHitTime(){
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87f664d38243ff08d09b23e66810b675", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87f664d38243ff08d09b23e66810b675");
            }
            // The comparison is strict: with duration 1,000 and the window opened at 0, a call at
            // 1,000 is refused, and a call at 1,001 passes and reopens the window at 1,001.
            // Refused calls leave timeStamp alone, so they don't extend the wait.
            if(SystemClock.elapsedRealtime() - timeStamp - duration > 0){
                timeStamp = SystemClock.elapsedRealtime();
                return true;
            }
            return false;
        }


        public void setDuration(long duration){
            if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "7a32d24b0cfffafa477cda693bea4a53", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, "7a32d24b0cfffafa477cda693bea4a53");
                return;
            }
            this.duration = duration;
        }
    }
}
