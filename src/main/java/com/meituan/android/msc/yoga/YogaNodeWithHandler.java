/*
 * Ties each node's native memory to a counter: the two-argument constructor adds one to
 * liveNodeCount, and releaseNativeNode frees the native node and subtracts one. Release can come
 * from an explicit call or from finalize. The pointer is checked and cleared under
 * CSSParserNative.LOCK, so the two paths free it at most once.
 */
package com.meituan.android.msc.yoga;

import android.os.Handler;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;

public class YogaNodeWithHandler extends YogaNodeJNIBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Number of nodes whose native counterpart has not been freed yet
    public static final AtomicLong liveNodeCount = new AtomicLong(0L);

    public YogaNodeWithHandler(YogaConfig config, Handler handler) {
        super(config);
        Object[] args = {config, handler};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect1, 6668281)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect1, 6668281);
            return;
        }
        // Only this constructor counts; the no-argument constructor and a dispatched patch leave
        // the counter unchanged.
        liveNodeCount.incrementAndGet();
    }

    public void releaseNativeNode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect1, 13952820)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect1, 13952820);
            return;
        }
        synchronized (CSSParserNative.LOCK) {
            // Reading and zeroing the pointer inside the lock means a second call, or finalize
            // after an explicit release, sees 0 and skips both the free and the decrement.
            long mNativePointer = this.mNativePointer;
            if (mNativePointer != 0L) {
                this.mNativePointer = 0L;
                YogaNative.jni_YGNodeFreeJNI(mNativePointer);
                liveNodeCount.decrementAndGet();
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect1, 13552831)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect1, 13552831);
            return;
        }
        try {
            releaseNativeNode();
        } finally {
            super.finalize();
        }
    }

    public YogaNodeWithHandler() {}
}
