/*
 * Abstract base for sources that supply Bitmaps by integer index: subclasses implement getBitmap
 * and start, store results in the bitmaps map, track in-flight indexes in pendingIndexes, and
 * report to a Listener, with errors posted through the shared handler.
 */
package com.dianping.video.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;

public abstract class FrameProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int cacheSize = 10;
    public HashMap<Integer, Bitmap> bitmaps;
    public HashSet<Integer> pendingIndexes;
    public Handler handler;
    public Listener listener;

    abstract public Bitmap getBitmap(int index);

    abstract public void start();

    public FrameProvider() {
        // When PatchProxy reports a redirect for this constructor, the dispatched code replaces
        // the body and the three fields below stay null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8088484)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8088484);
            return;
        }
        bitmaps = new HashMap<>();
        pendingIndexes = new HashSet<>();
        // A Handler built without a Looper binds to the constructing thread's Looper, so postError
        // callbacks run on that thread, which must have one.
        handler = new Handler();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reports onError for index through the handler; the listener is read when the post runs.
     */
    protected final void postError(final int index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(index);
                }
            }
        });
    }

    public interface Listener {
        public void onLoaded(int index, Bitmap bitmap);

        public void onError(int index);

        public void onStart();
    }
}
