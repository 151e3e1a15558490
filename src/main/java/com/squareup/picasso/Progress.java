/*
 * Routes per-URL download progress to listeners through one shared ImageProgressListener held in
 * InstanceHolder. Callers register a ProgressListener under a URL string. The code that reports
 * progress gets the shared dispatcher from getListener and calls onProgress on it. onProgress
 * looks up the listener for that URL, forwards the values, and drops the entry once a call reports
 * isDone. Registration, lookup and removal all lock the same dispatcher instance, so they can be
 * called from different threads.
 */
package com.squareup.picasso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.WeakHashMap;

public class Progress {
    /**
     * Static hook read at the start of each method. When PatchProxy.isSupport accepts it for that
     * method's id, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The listener is stored under the exact uri string. A second registration for an equal string
     * replaces the first, because the map holds one value per key.
     */
    public static void registerListener(String uri, ProgressListener listener) {
        Object[] objArr = new Object[]{uri, listener};
        ChangeQuickRedirect changeQuickRedirect = Progress.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6023006)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6023006);
            return;
        }
        ImageProgressListener.register(InstanceHolder.getInstance(), uri, listener);
    }

    /**
     * Returns the shared dispatcher itself, not any registered listener. Progress reported to it
     * is forwarded to whichever listener is registered for the URL given in each call.
     */
    public static ProgressListener getListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Progress.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8738487)) {
            return (ProgressListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8738487);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Unregistering a uri that was never registered, or was already removed after completion,
     * leaves the map unchanged.
     */
    public static void unregisterListener(String uri) {
        Object[] objArr = new Object[]{uri};
        ChangeQuickRedirect changeQuickRedirect = Progress.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7227499)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7227499);
            return;
        }
        ImageProgressListener.unregister(InstanceHolder.getInstance(), uri);
    }

    /**
     * The dispatcher treats a call with isDone true as the last one for that URL.
     */
    public interface ProgressListener {
        void onProgress(String url, long bytesRead, long totalBytes, boolean isDone);
    }

    public static final class ImageProgressListener implements ProgressListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Keys are held weakly, so an entry can disappear once nothing else strongly references
         * its String key, even without unregister. Every access goes through this instance's lock.
         */
        public WeakHashMap<String, ProgressListener> listeners;

        @Override
        public void onProgress(String url, long bytesRead, long totalBytes, boolean isDone) {
            // Primitive arguments are boxed only to fit the Object[] given to PatchProxy; the
            // boolean travels as a Byte of 1 or 0.
            Object[] objArr = new Object[]{url, new Long(bytesRead), new Long(totalBytes), new Byte(isDone ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = ImageProgressListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1070930)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1070930);
                return;
            }
            ProgressListener uiProgressListener;
            // Only the lookup holds the lock. The listener runs after the lock is released, so
            // slow listener code does not hold up other threads that are registering or reporting.
            synchronized (this) {
                uiProgressListener = this.listeners.get(url);
            }
            // Progress for a URL with no registered listener is dropped silently.
            if (uiProgressListener != null) {
                uiProgressListener.onProgress(url, bytesRead, totalBytes, isDone);
                // For example, a listener registered for a URL that gets (512, 1024, false) and
                // then (1024, 1024, true) receives both calls. The entry is then removed, so later
                // reports for that URL reach nobody until it is registered again.
                if (isDone) {
                    removeListener(url);
                }
            }
        }

        /**
         * The constructor is private, so only code inside Progress can create an instance;
         * InstanceHolder creates the shared one.
         */
        private ImageProgressListener() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ImageProgressListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3663507)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3663507);
                return;
            }
            this.listeners = new WeakHashMap<>();
        }

        /**
         * Locks the same monitor that onProgress uses for its lookup, so a put never overlaps a
         * get on the map.
         */
        public final synchronized void putListener(String url, ProgressListener listener) {
            Object[] objArr = new Object[]{url, listener};
            ChangeQuickRedirect changeQuickRedirect = ImageProgressListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9216571)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9216571);
                return;
            }
            this.listeners.put(url, listener);
        }

        public final synchronized void removeListener(String url) {
            Object[] objArr = new Object[]{url};
            ChangeQuickRedirect changeQuickRedirect = ImageProgressListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14210394)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14210394);
                return;
            }
            this.listeners.remove(url);
        }

        /**
         * Static forwarders used by Progress.registerListener and unregisterListener. They add no
         * checks of their own.
         */
        public static void register(ImageProgressListener progressListener, String url, ProgressListener listener) {
            progressListener.putListener(url, listener);
        }

        public static void unregister(ImageProgressListener progressListener, String url) {
            progressListener.removeListener(url);
        }
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first initialized, which the JVM performs once under its
         * own lock.
         */
        public static ImageProgressListener instance = new ImageProgressListener();

        public static ImageProgressListener getInstance() {
            return instance;
        }
    }
}
