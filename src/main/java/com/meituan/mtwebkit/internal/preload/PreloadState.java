/*
 * Process-wide preload bookkeeping held in one lazily built singleton. It keeps a bit set of
 * reached stages, a timestamp, a closed flag and the pending PreloadListeners. Listeners join
 * through addListener until the state is closed. notifyListeners then hands each one the result
 * once and empties the list. The flag bits are guarded by the instance monitor through the
 * synchronized methods. The closed flag and listener registration are guarded by the static LOCK.
 */
package com.meituan.mtwebkit.internal.preload;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PreloadState {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final long DEFAULT_TIME = 0;
    /**
     * Equals FLAG_INIT | FLAG_MTWEBKIT, that is 1 | 2 = 3.
     */
    public static final int FLAGS_INIT_MTWEBKIT = 3;
    public static final int FLAG_AW_INIT = 4;
    public static final int FLAG_MTWEBKIT = 2;
    public static final int FLAG_INIT = 1;
    public static final int FLAG_NONE = 0;
    /**
     * Makes the closed check and the listener add a single step, so no listener can slip in after
     * setClosed(true) returns.
     */
    public static final Object LOCK = new Object();
    public volatile boolean closed;
    public List<PreloadListener> listeners;
    public volatile long timestamp;
    /**
     * Bit set built from FLAG_INIT, FLAG_MTWEBKIT and FLAG_AW_INIT; bits are only ever added, and
     * reset clears them.
     */
    public int state;

    /**
     * The nested holder's static field is created on first getInstance call, giving lazy,
     * once-only construction through class initialization.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final PreloadState INSTANCE = new PreloadState();

        public SingletonHolder() {
        }
    }

    public PreloadState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10358497)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10358497);
            return;
        }
        this.closed = false;
        this.listeners = new CopyOnWriteArrayList();
        // Starts with no stage bits and a zero timestamp.
        reset();
    }

    public static PreloadState getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Renders the low three flag bits, most significant first.
    public String toBinaryString(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 5584581)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 5584581);
        }
        StringBuilder sb = new StringBuilder();
        for (int i2 = 3; i2 > 0; i2--) {
            // Example: for 5 the steps produce (5>>2)&1=1, (5>>1)&1=0 and 5&1=1, giving "101".
            // Bits above the third are ignored.
            sb.append((i >> (i2 - 1)) & 1);
        }
        return sb.toString();
    }

    public final void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7770073)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7770073);
            return;
        }
        // Leaves the closed flag and the listener list unchanged.
        this.timestamp = DEFAULT_TIME;
        this.state = 0;
    }

    public void notifyListeners(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 12188206)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 12188206);
            return;
        }
        // The list is a CopyOnWriteArrayList, so the loop walks a snapshot and cannot throw on
        // concurrent adds.
        for (PreloadListener preloadListener : this.listeners) {
            preloadListener.onPreloadResult(i);
        }
        // Clearing afterwards means each registration receives at most one result.
        this.listeners.clear();
    }

    public synchronized void addStateFlag(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 8486891)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 8486891);
            return;
        }
        // The char 65535 marks "no match", so an unknown name leaves the state unchanged. The
        // switch on hashCode is confirmed by equals, so a hash collision cannot set a wrong bit.
        char c = 65535;
        switch (str.hashCode()) {
            case -1405756826:
                if (str.equals("awInit")) {
                    c = 2;
                    break;
                }
                break;
            case 67180393:
                if (str.equals("mtwebkit")) {
                    c = 1;
                    break;
                }
                break;
            case 2283824:
                if (str.equals("Init")) {
                    c = 0;
                    break;
                }
                break;
        }
        // Example: calling this with "Init" and then "awInit" gives 1 | 4 = 5, which
        // toBinaryString shows as "101". Repeating a name changes nothing.
        if (c == 0) {
            this.state |= 1;
        } else if (c == 1) {
            this.state |= 2;
        } else if (c == 2) {
            this.state |= 4;
        }
    }

    public boolean addListener(@NonNull PreloadListener preloadListener) {
        if (PatchProxy.isSupport(new Object[]{preloadListener}, this, changeQuickRedirect, 8601946)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{preloadListener}, this, changeQuickRedirect, 8601946)).booleanValue();
        }
        synchronized (LOCK) {
            // False tells the caller that no notification will come, so it must handle the result
            // itself.
            if (this.closed) {
                return false;
            }
            if (!this.listeners.contains(preloadListener)) {
                this.listeners.add(preloadListener);
            }
            return true;
        }
    }

    public void setClosed(boolean z) {
        // The boolean is boxed as a Byte for the patch dispatch arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1298828)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1298828);
            return;
        }
        synchronized (LOCK) {
            this.closed = z;
        }
    }

    public boolean isClosed() {
        return this.closed;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Synchronized on the same monitor as addStateFlag, so readers see the latest bits.
     */
    public synchronized int getState() {
        return this.state;
    }

    public void setTimestamp(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, 1350524)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, 1350524);
        } else {
            this.timestamp = j;
        }
    }

    public void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7067567)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7067567);
        } else {
            reset();
        }
    }
}
