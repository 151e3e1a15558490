/*
 * Watches the internal and external image collections of MediaStore while the app is in the
 * foreground, and records a timestamp for each new change. start() builds two observers that share
 * the static mLinkedList and registers them at once if the app is in the foreground. It then
 * subscribes to LifecycleManager, so onForeground and onBackground register and unregister the
 * observers, with isRegister keeping both steps idempotent. When a change arrives with a URI whose
 * hash differs from the last one, the observer keeps the list at five entries or fewer, appends
 * the current time and passes 253 (INDEX) to NBridge.main3. getTimeList exposes those times,
 * oldest first.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.meituan.android.common.mtguard.LifecycleManager;
import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.common.mtguard.wtscore.plugin.AppStateListener;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class ScreenCaptureCollector implements AppStateListener {
    /**
     * Supplies the mContext that start() uses to get the content resolver.
     */
    public CollectorManager mCollectorManager;
    /**
     * Main-looper handler given to both observers, so their onChange calls run on the main thread.
     */
    public Handler mHandler;
    /**
     * Hash of the last URI that was counted, shared by both observers. Example: changes for A, A,
     * B, A count A, skip the second A, then count B and A again.
     */
    public int mLastHashCode = 0;
    public ContentResolver mContentResolver;

    public ContentObserver mInternalObserver;
    public ContentObserver mExternalObserver;

    /**
     * True between a successful register() and the next unRegister(); it stops the observers from
     * being registered twice.
     */
    public boolean isRegister = false;

    /**
     * Static, so every instance shares it; it holds up to MAX_QUEUE_SIZE epoch-millisecond times
     * as decimal strings, oldest at the head.
     */
    public static LinkedList<String> mLinkedList = new LinkedList<>();
    /**
     * Event code for image changes; onChange passes the literal 253, which equals this value.
     */
    public static final int INDEX = 253;
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * checkAndValidate uses the literal 5, which matches this limit.
     */
    public static final int MAX_QUEUE_SIZE = 5;

    public ScreenCaptureCollector(CollectorManager collectorManager) {
        Object[] objArr = {collectorManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2a57b6e75b0e78dbd8a9a29d0367f59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2a57b6e75b0e78dbd8a9a29d0367f59");
            return;
        }
        this.mCollectorManager = collectorManager;
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b51e3e7648912b60f2523e8c95aa8ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b51e3e7648912b60f2523e8c95aa8ef");
            return;
        }
        // A null collector manager or context makes these calls throw; the exception is logged and
        // nothing is registered or subscribed.
        try {
            this.mContentResolver = this.mCollectorManager.mContext.getContentResolver();
            this.mHandler = new Handler(Looper.getMainLooper());
            this.mExternalObserver = new MediaContentObserver(this.mHandler, mLinkedList);
            this.mInternalObserver = new MediaContentObserver(this.mHandler, mLinkedList);
            // The observers must exist before register() is called, because register() hands them
            // to the resolver.
            if (LifecycleManager.isInForeground()) {
                register();
            }
            // From here on, registration follows the app's foreground and background changes.
            LifecycleManager.addAppStateListener(this);
        } catch (Throwable th) {
            MTGuardLog.setErrorLogan(th);
        }
    }

    private void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3176acd52c03f58c8422efd5a3fa35e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3176acd52c03f58c8422efd5a3fa35e0");
            return;
        }
        try {
            if (!this.isRegister) {
                // notifyForDescendants is true, so changes to individual image URIs under each
                // collection are reported too.
                this.mContentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, this.mInternalObserver);
                this.mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.mExternalObserver);
                // Set only after both registrations return; if either call throws, the exception
                // is swallowed and the flag stays false.
                this.isRegister = true;
            }
        } catch (Throwable unused) {
        }
    }

    private void unRegister() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "345541901d9f19b2e2ef6598a95f2a68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "345541901d9f19b2e2ef6598a95f2a68");
            return;
        }
        try {
            // Does nothing when nothing is registered, so repeated background events are harmless.
            if (this.isRegister) {
                this.mContentResolver.unregisterContentObserver(this.mInternalObserver);
                this.mContentResolver.unregisterContentObserver(this.mExternalObserver);
                this.isRegister = false;
            }
        } catch (Throwable unused) {
        }
    }

    public static List<String> getTimeList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "11b3e1b469501857d3ffaa6f1373dd22", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "11b3e1b469501857d3ffaa6f1373dd22");
        } else if (mLinkedList.isEmpty()) {
            return mLinkedList;
        } else {
            // A non-empty list is copied element by element, so later appends by the observers do
            // not change the caller's list.
            LinkedList linkedList = new LinkedList();
            for (int i = 0; i < mLinkedList.size(); i++) {
                linkedList.add(mLinkedList.get(i));
            }
            return linkedList;
        }
    }

    @Override // com.meituan.android.common.mtguard.wtscore.plugin.AppStateListener
    public void onForeground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4087493119fc2a32787c623413532fd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4087493119fc2a32787c623413532fd8");
            return;
        }
        register();
    }

    @Override // com.meituan.android.common.mtguard.wtscore.plugin.AppStateListener
    public void onBackground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c757fcf1b8ae564cfb82a5d5dfdad76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c757fcf1b8ae564cfb82a5d5dfdad76");
            return;
        }
        unRegister();
    }

    /**
     * Turns a media-store change into a stored timestamp and a NBridge report, deduplicated by URI
     * hash across both observers.
     */
    class MediaContentObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The same static list for both observers, so they append to one shared history.
         */
        public LinkedList<String> mLinkedList;

        public MediaContentObserver(Handler handler, LinkedList<String> linkedList) {
            super(handler);
            Object[] objArr = {ScreenCaptureCollector.this, handler, linkedList};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f62caaa03ca87a90065f32b24f8fe7d2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f62caaa03ca87a90065f32b24f8fe7d2");
                return;
            }
            this.mLinkedList = linkedList;
        }

        private void checkAndValidate() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0c3dd9b56ee264dcbbcbd8bb7505e3a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0c3dd9b56ee264dcbbcbd8bb7505e3a");
            } else if (this.mLinkedList != null && this.mLinkedList.size() == 5) {
                this.mLinkedList.removeFirst();
            }
        }

        @Override // android.database.ContentObserver
        public void onChange(boolean z, Uri uri) {
            Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0), uri};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "448275300fa28dc2253edeeff4c8cd80", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "448275300fa28dc2253edeeff4c8cd80");
                return;
            }
            super.onChange(z, uri);
            // Changes that arrive while the app is not in the foreground are ignored, even if the
            // observers are still registered.
            if (LifecycleManager.isInForeground()) {
                String str = MTGuardLog.TAG;
                StringBuilder sb = new StringBuilder();
                sb.append("receive screen capture, , ");
                sb.append(z);
                sb.append(", ");
                // The log shows "null" instead of a hash and text when no URI is supplied.
                String str2 = "null";
                if (uri != null) {
                    str2 = uri.hashCode() + ", " + uri.toString();
                }
                sb.append(str2);
                MTGuardLog.debug(str, sb.toString());
                // A null URI is never counted, and a URI with the same hash as the previous one is
                // skipped.
                if (uri != null && uri.hashCode() != ScreenCaptureCollector.this.mLastHashCode) {
                    // The hash is recorded before trimming and appending, so the next change for
                    // this URI is skipped.
                    ScreenCaptureCollector.this.mLastHashCode = uri.hashCode();
                    checkAndValidate();
                    // The stored value is the wall-clock time in milliseconds, as a string.
                    this.mLinkedList.add(String.valueOf(System.currentTimeMillis()));
                    // 253 matches INDEX; the URI and the time are not passed to NBridge.
                    NBridge.main3(50, new Object[]{253});
                }
            }
        }
    }
}
