/*
 * Gathers a user's touches, text input, motion events and sensor readings into buffers, then packs
 * them into an encrypted token attached to a request's parameter map. One shared instance is
 * reached through getInstance; the record* methods feed the buffers while enabled is true, and
 * elapsed times are measured from the moment set by markStart. addToken pauses recording, reads
 * every buffer, adds page info, activity records, a signature of the caller's map and device
 * environment checks, then stores the encrypted JSON under "_token". destroy empties state and
 * drops the shared instance so the next getInstance builds a fresh one.
 */
package com.meituan.android.yoda.model.behavior.collection;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.yoda.model.behavior.BehaviorJsonFormatter;
import com.meituan.android.yoda.model.behavior.entry.MotionEntry;
import com.meituan.android.yoda.model.behavior.entry.SensorEntry;
import com.meituan.android.yoda.model.behavior.entry.TextEntry;
import com.meituan.android.yoda.model.behavior.entry.TouchEntry;
import com.meituan.android.yoda.model.behavior.tool.ActivityTracker;
import com.meituan.android.yoda.model.behavior.tool.TokenSigner;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.UiUtils;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BehaviorCollector {

    /**
     * Hot-fix hook: when PatchProxy reports a patch registered here, each method hands the call to
     * it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object,
     * and so destroy's reset is seen by other threads.
     */
    public static volatile BehaviorCollector instance;

    /**
     * Epoch millis of markStart; 0 means not started, in which case getElapsedTime returns the raw
     * current time.
     */
    public long startTime;

    /**
     * Gate read by every record* method; volatile because addToken and destroy flip it while other
     * threads may be recording.
     */
    public volatile boolean enabled;

    public EntryBuffer<TextEntry> textEntries;

    public EntryBuffer<MotionEntry> motionEntries;

    public EntryBuffer<TouchEntry> touchEntries;

    public EntryBuffer<SensorEntry> sensorEntries;

    /**
     * Second null check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static BehaviorCollector getInstance() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8260820)) {
            return (BehaviorCollector) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8260820);
        }
        if (instance == null) {
            synchronized (BehaviorCollector.class) {
                if (instance == null) {
                    instance = new BehaviorCollector();
                }
            }
        }
        return instance;
    }

    public BehaviorCollector() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10387822)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10387822);
            return;
        }
        this.enabled = true;
        this.startTime = 0;
        // Touch and text buffers are built with 15 and the motion and sensor buffers with 60; the
        // text buffer also gets an extra true flag.
        this.touchEntries = new EntryBuffer<>(15);
        this.textEntries = new EntryBuffer<>(15, true);
        this.motionEntries = new EntryBuffer<>(60);
        this.sensorEntries = new EntryBuffer<>(60);
    }

    public void recordSensor(float f, float f2, float f3) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Float(f), new Float(f2), new Float(f3)}, this, changeQuickRedirect, 9381)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Float(f), new Float(f2), new Float(f3)}, this, changeQuickRedirect, 9381);
        } else if (this.enabled) {
            this.sensorEntries.add(SensorEntry.create(f, f2, f3, getElapsedTime()));
        }
    }

    /**
     * Coordinates are raw screen positions, not view-relative. A null view is stored as "Empty
     * Zone", and unlike the other record methods no elapsed time is attached.
     */
    public void recordTouch(View view, MotionEvent motionEvent) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, 1762121)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, 1762121);
        } else if (this.enabled) {
            this.touchEntries.add(TouchEntry.create(motionEvent.getRawX(), motionEvent.getRawY(), view == null ? "Empty Zone" : view.getClass().getName(), UiUtils.getViewId(view)));
        }
    }

    public void recordText(CharSequence charSequence, int i) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{charSequence, new Integer(i)}, this, changeQuickRedirect, 8245351)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i)}, this, changeQuickRedirect, 8245351);
        } else if (this.enabled) {
            this.textEntries.add(TextEntry.create(charSequence, i, getElapsedTime()));
        }
    }

    /**
     * Only the first call takes effect: once startTime is positive, later calls keep it until
     * resetStartTime sets it back to 0.
     */
    public void markStart() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13688208)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13688208);
        } else if (this.startTime <= 0) {
            this.startTime = System.currentTimeMillis();
        }
    }

    /**
     * Every event in the list gets the same kind of entry but its own getElapsedTime reading,
     * taken as the loop reaches it.
     */
    public void recordMotions(List<MotionEvent> list) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 9619343)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 9619343);
        } else if (this.enabled) {
            for (MotionEvent motionEvent : list) {
                this.motionEntries.add(MotionEntry.create(motionEvent.getRawX(), motionEvent.getRawY(), motionEvent.getPointerCount(), getElapsedTime()));
            }
        }
    }

    /**
     * A null map, or one that already holds "_token", is left untouched, so calling this twice on
     * the same map builds the token only once.
     */
    public void addToken(HashMap<String, String> hashMap) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{hashMap}, this, changeQuickRedirect, 12998438)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{hashMap}, this, changeQuickRedirect, 12998438);
        } else if (hashMap != null && !hashMap.containsKey("_token")) {
            // Recording is paused while the collected data is being serialized
            this.enabled = false;
            HashMap hashMap2 = new HashMap(16);
            hashMap2.put("sT", Long.valueOf(getElapsedTime()));
            Activity activity = null;
            Activity currentActivity = ActivityTracker.getCurrentActivity();
            // A current activity that UiUtils judges invalid is treated as absent, so "bI" falls
            // back to the literal "[]".
            if (!UiUtils.isActivityInvalid(currentActivity)) {
                activity = currentActivity;
            }
            hashMap2.put("bI", activity == null ? "[]" : ActivityUtils.getActivityInfo(activity).toString());
            hashMap2.put("brR", ActivityTracker.getRecords() != null ? BehaviorJsonFormatter.format(ActivityTracker.getRecords()) : "[]");
            // Each buffer is read with true, and Arrays.toString renders it as "[e1, e2, ...]", or
            // "[]" when empty.
            hashMap2.put("aT", getTouchData(true));
            hashMap2.put("kT", getTextData(true));
            hashMap2.put("tT", getMotionData(true));
            hashMap2.put("gT", getSensorData(true));
            hashMap2.put("cts", Long.valueOf(System.currentTimeMillis()));
            // The signature covers the caller's map as it is now, before "_token" is added to it.
            hashMap2.put("sign", TokenSigner.sign(hashMap));
            // All thirteen guard calls run before any put, so if one throws, none of the
            // environment keys ends up in the token.
            try {
                String envCheckDyn = MTGuard.getEnvCheckDyn();
                boolean isEmu = MTGuard.isEmu();
                boolean isRoot = MTGuard.isRoot();
                boolean hasMalware = MTGuard.hasMalware();
                boolean isDarkSystem = MTGuard.isDarkSystem();
                boolean isVirtualLocation = MTGuard.isVirtualLocation();
                boolean isRemoteCall = MTGuard.isRemoteCall();
                boolean isSigCheckOK = MTGuard.isSigCheckOK();
                boolean inSandBox = MTGuard.inSandBox();
                boolean isHook = MTGuard.isHook();
                boolean isDebug = MTGuard.isDebug();
                boolean isProxy = MTGuard.isProxy();
                boolean isCameraHack = MTGuard.isCameraHack();
                hashMap2.put("isEmu", Boolean.valueOf(isEmu));
                hashMap2.put("isRoot", Boolean.valueOf(isRoot));
                hashMap2.put("hasMalware", Boolean.valueOf(hasMalware));
                hashMap2.put("isDarkSystem", Boolean.valueOf(isDarkSystem));
                hashMap2.put("isVirtualLocation", Boolean.valueOf(isVirtualLocation));
                hashMap2.put("isRemoteCall", Boolean.valueOf(isRemoteCall));
                hashMap2.put("isSigCheckOK", Boolean.valueOf(isSigCheckOK));
                hashMap2.put("inSandBox", Boolean.valueOf(inSandBox));
                hashMap2.put("isHook", Boolean.valueOf(isHook));
                hashMap2.put("isDebug", Boolean.valueOf(isDebug));
                hashMap2.put("isProxy", Boolean.valueOf(isProxy));
                hashMap2.put("isCameraHack", Boolean.valueOf(isCameraHack));
                hashMap2.put("evD", envCheckDyn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recording is switched back on here whatever enabled was before this call.
            this.enabled = true;
            // The whole collected map becomes one JSON string, is encrypted, and is stored in the
            // caller's map.
            hashMap.put("_token", TokenSigner.encrypt(new JSONObject(hashMap2).toString()));
        }
    }

    /**
     * Empties the touch, text and motion buffers and resets the start time, so the next markStart
     * sets a new origin.
     */
    public void destroy() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1832267)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1832267);
            return;
        }
        this.enabled = false;
        this.touchEntries.clear();
        this.textEntries.clear();
        this.motionEntries.clear();
        resetStartTime();
        // Clearing the shared reference makes the next getInstance construct a new collector.
        instance = null;
    }

    public final void resetStartTime() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2576037)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2576037);
        } else {
            this.startTime = 0L;
        }
    }

    public String getSensorData(boolean z) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14768795)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14768795);
        }
        return Arrays.toString(this.sensorEntries.toArray(z));
    }

    public String getTouchData(boolean z) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7738502)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7738502);
        }
        return Arrays.toString(this.touchEntries.toArray(z));
    }

    public String getTextData(boolean z) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15884906)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15884906);
        }
        return Arrays.toString(this.textEntries.toArray(z));
    }

    /**
     * Example: startTime 1000 and current time 1500 give 500; with startTime 0 the result equals
     * the current epoch millis.
     */
    public final long getElapsedTime() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14222631)) {
            return ((Long) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14222631)).longValue();
        }
        return System.currentTimeMillis() - this.startTime;
    }

    public String getMotionData(boolean z) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15891166)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15891166);
        }
        return Arrays.toString(this.motionEntries.toArray(z));
    }

}
