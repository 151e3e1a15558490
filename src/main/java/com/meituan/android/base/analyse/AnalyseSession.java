/*
 * Tracks analytics sessions: an AnalyseSession pairs an AnalyseInfo with the SessionTracker that
 * maintains its msid. On construction the tracker restores the launch channel, push id, msid and
 * last quit time from the "mtplatform_base" storage. As an ActivityObserver it records the quit
 * time in onBackground. In onForeground it either adopts a launch channel from the activity's
 * intent or checks whether the old session has expired, and either way it calls startNewSession,
 * which creates a new msid, stores it and refreshes every registered Refreshable.
 * BaseConfig.launch, BaseConfig.pushId and analyseInfo.msid are shared state written here and kept
 * in step with storage.
 */
package com.meituan.android.base.analyse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.base.Refreshable;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class AnalyseSession {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AnalyseInfo analyseInfo;
    public SessionTracker tracker;

    public AnalyseSession(AnalyseInfo analyseInfo, SessionTracker sessionTracker) {
        Object[] objArr = {analyseInfo, sessionTracker};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the call is dispatched to it instead of
        // the body below; most methods here repeat this guard.
        if (!PatchProxy.isSupport(objArr, this, redirect, 11458334)) {
            this.analyseInfo = analyseInfo;
            this.tracker = sessionTracker;
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, 11458334);
        }
    }

    public static class SessionTracker implements ActivityObserver {
        public static ChangeQuickRedirect changeQuickRedirect = null;
        public static final String LAST_QUIT_TIME_KEY = "lastQuitTime";
        public static final String LCH_KEY = "lch";
        public static final String MSID_KEY = "msid";
        public static final String PUSH_ID_KEY = "pushid";
        // 30 minutes in the background start a new session
        public static final long SESSION_TIMEOUT_MS = 1800000;
        public AnalyseInfo analyseInfo;
        public Context context;
        public FingerprintManager fingerprintManager;
        /**
         * Wall-clock milliseconds of the last background event, 0 until one is recorded or
         * restored; it is stored under LAST_QUIT_TIME_KEY so the constructor can restore it and
         * expiry can still be judged after the tracker is rebuilt.
         */
        public long lastQuitTime;
        /**
         * Guarded by synchronizing on the list itself in addListener, removeListener and
         * notifyListeners.
         */
        public ArrayList<Refreshable> listeners;
        public CIPStorageCenter storage;

        public SessionTracker(FingerprintManager fingerprintManager, Context context, AnalyseInfo analyseInfo) {
            Object[] objArr = {fingerprintManager, context, analyseInfo};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, redirect, 9141677)) {
                this.listeners = new ArrayList<>();
                this.fingerprintManager = fingerprintManager;
                this.storage = CIPStorageCenter.instance(context, "mtplatform_base", 2);
                this.analyseInfo = analyseInfo;
                this.context = context;
                // Restores the previous values, using the literals that match PUSH_ID_KEY and
                // LCH_KEY; the defaults are an empty push id, the "group" channel, an empty msid
                // (which isSessionActive treats as expired) and a quit time of 0.
                BaseConfig.pushId = this.storage.getString("pushid", "");
                BaseConfig.launch = this.storage.getString("lch", "group");
                analyseInfo.msid = this.storage.getString(MSID_KEY, "");
                this.lastQuitTime = this.storage.getLong(LAST_QUIT_TIME_KEY, 0);
            } else {
                PatchProxy.accessDispatch(objArr, this, redirect, 9141677);
            }
        }

        @Override
        public void onForeground(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, redirect, 10953588)) {
                // Starts as true, so if reading or consuming the intent throws (for example on a
                // null intent) a new session is still started.
                boolean handled = true;
                try {
                    handled = consumeLaunchIntent(activity.getIntent());
                } catch (Exception ignored) {
                }
                // Example: backgrounded and resumed 40 minutes later with a plain launch, handled
                // is false and 2400000 exceeds 1800000, so the channel resets to "group" and a new
                // msid is created; resumed after 10 minutes instead, nothing happens and the old
                // msid stays.
                if (handled || !isSessionActive()) {
                    // Only the expiry path without a launch link resets the channel, because a
                    // consumed intent has already stored its own channel and push id.
                    if (!handled) {
                        BaseConfig.launch = "group";
                        BaseConfig.pushId = "";
                        this.storage.setString("lch", BaseConfig.launch);
                        this.storage.setString("pushid", BaseConfig.pushId);
                    }
                    startNewSession();
                }
            } else {
                PatchProxy.accessDispatch(objArr, this, redirect, 10953588);
            }
        }

        @Override
        public void onBackground(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, redirect, 11347445)) {
                // Only the quit time is written here; expiry is judged later in onForeground, so
                // msid stays unchanged until the app returns.
                this.lastQuitTime = System.currentTimeMillis();
                this.storage.setLong(LAST_QUIT_TIME_KEY, this.lastQuitTime);
            } else {
                PatchProxy.accessDispatch(objArr, this, redirect, 11347445);
            }
        }

        public void addListener(Refreshable refreshable) {
            Object[] objArr = {refreshable};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, redirect, 5240110)) {
                // contains compares with equals, so an equal listener is kept once and refreshed
                // at most once per notification.
                synchronized (this.listeners) {
                    if (!this.listeners.contains(refreshable)) {
                        this.listeners.add(refreshable);
                    }
                }
            } else {
                PatchProxy.accessDispatch(objArr, this, redirect, 5240110);
            }
        }

        public void removeListener(Refreshable refreshable) {
            int indexOf;
            Object[] objArr = {refreshable};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, redirect, 15962463)) {
                // A null argument is ignored; otherwise the first equal entry is removed, and an
                // absent listener changes nothing.
                if (refreshable != null) {
                    synchronized (this.listeners) {
                        if ((indexOf = this.listeners.indexOf(refreshable)) != -1) {
                            this.listeners.remove(indexOf);
                        }
                    }
                }
            } else {
                PatchProxy.accessDispatch(objArr, this, redirect, 15962463);
            }
        }

        /**
         * Returns true only when this intent supplied a launch channel that was recorded and
         * marked; any other outcome lets onForeground fall back to the expiry check.
         */
        public final boolean consumeLaunchIntent(Intent intent) {
            Object[] objArr = {intent};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, redirect, 11226294)) {
                // Launches restored from the recent tasks list are ignored
                if ((intent.getFlags() & 1048576) != 0) {
                    return false;
                }
                try {
                    // The "analysed" marker is set on the intent below, so the same intent seen
                    // again when the activity returns to the foreground does not start another
                    // session; a failure while reading extras is ignored and the intent counts as
                    // unmarked.
                    if (intent.getBooleanExtra("analysed", false)) {
                        return false;
                    }
                } catch (Exception ignored) {
                }
                Uri data = intent.getData();
                // Only a data URI that carries an lch query parameter counts as a launch channel.
                if (data == null || data.getQueryParameter("lch") == null) {
                    return false;
                }
                BaseConfig.launch = data.getQueryParameter("lch");
                // Example: "?lch=push&pushid=42" gives launch "push" and push id "42", while
                // "?lch=share&pushid=42" gives launch "share" and an empty push id, because the
                // push id is kept only for the "push" channel.
                BaseConfig.pushId = (!"push".equals(BaseConfig.launch) || data.getQueryParameter("pushid") == null) ? "" : data.getQueryParameter("pushid");
                this.storage.setString("lch", BaseConfig.launch);
                this.storage.setString("pushid", BaseConfig.pushId);
                // If the marker cannot be written, false is returned even though the channel and
                // push id are already stored, and onForeground then decides by session expiry.
                try {
                    intent.putExtra("analysed", true);
                } catch (Exception ignored) {
                    return false;
                }
                return true;
            }
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 11226294)).booleanValue();
        }

        /**
         * Not routed through PatchProxy; returns the msid as it stands, which is empty until a
         * first session has been started or restored.
         */
        public final String getSessionId() {
            return this.analyseInfo.msid;
        }

        public final void startNewSession() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, redirect, 2149211)) {
                // The msid is the device id with the current epoch milliseconds appended, for
                // example device id "abc" at 12345 ms gives "abc12345"; two calls in the same
                // millisecond produce the same id.
                this.analyseInfo.msid = BaseConfig.deviceId + System.currentTimeMillis();
                this.storage.setString(MSID_KEY, this.analyseInfo.msid);
                // Listeners are refreshed only after the new msid is set on analyseInfo and
                // written to storage.
                notifyListeners();
                return;
            }
            PatchProxy.accessDispatch(objArr, this, redirect, 2149211);
        }

        public final void notifyListeners() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, redirect, 16545436)) {
                // Each refresh runs while the listener lock is held, so addListener and
                // removeListener calls from other threads wait until all listeners have been
                // refreshed.
                synchronized (this.listeners) {
                    Iterator<Refreshable> it = this.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().refresh();
                    }
                }
            } else {
                PatchProxy.accessDispatch(objArr, this, redirect, 16545436);
            }
        }

        /**
         * A null msid counts as expired. A quit time of 0, meaning never backgrounded, counts as
         * active. An empty stored msid also counts as expired.
         */
        public final boolean isSessionActive() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, redirect, 11200578)) {
                if (this.analyseInfo.msid == null || this.analyseInfo.msid.isEmpty()) {
                    return false;
                }
                // Example: quit at 1000000 and now at 2500000 gives 1500000 ms, within the
                // timeout, so the session is active; now at 3000000 gives 2000000 ms, so it has
                // expired; a quit time later than now gives a negative difference and counts as
                // active.
                if (this.lastQuitTime <= 0 || System.currentTimeMillis() - this.lastQuitTime <= SESSION_TIMEOUT_MS) {
                    return true;
                }
                return false;
            }
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 11200578)).booleanValue();
        }
    }
}
