/*
 * Keeps one process-wide map from a string key to a request Key and a weakly held ImageView, so
 * that bitmaps delivered later for that key can be shown on that view. putTarget and removeTarget
 * change CacheHolder's single ImageViewCache, and getCache hands out the same instance as a
 * TargetCache. deliver looks up the entry, drops it if the view has been collected, posts the
 * bitmap to the view, and removes the entry when its final flag is set. Every read and write of
 * the map holds the ImageViewCache monitor, and each public method first offers the call to
 * PatchProxy and returns the dispatched result when supported.
 */
package com.squareup.picasso.progressive;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ProgressiveCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Implemented here only by ImageViewCache: deliver pushes a bitmap to whatever is registered
     * under the key, and get returns the Key stored with it, or null when nothing is.
     */
    public interface TargetCache {
        void deliver(String str, Bitmap bitmap, int i, boolean z);

        Key get(String str);
    }

    /**
     * Pairs a request with its view; the view is held through a WeakReference so a cached entry
     * does not keep the ImageView alive, and deliver must check it for collection.
     */
    public static final class CacheEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Key request;
        public WeakReference<ImageView> view;

        public CacheEntry(Key cVar, ImageView imageView) {
            if (PatchProxy.isSupport(new Object[]{cVar, imageView}, this, changeQuickRedirect, 7845206)) {
                PatchProxy.accessDispatch(new Object[]{cVar, imageView}, this, changeQuickRedirect, 7845206);
                return;
            }
            this.request = cVar;
            this.view = new WeakReference<>(imageView);
        }
    }

    public static final class ImageViewCache implements TargetCache {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * WeakHashMap holds its String keys weakly, so an entry can also disappear once no strong
         * reference to the key string remains elsewhere; only code holding this monitor touches
         * it.
         */
        public WeakHashMap<String, CacheEntry> entries;

        private ImageViewCache() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12105736)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12105736);
            } else {
                this.entries = new WeakHashMap<>();
            }
        }

        public final synchronized void put(String str, Key cVar, ImageView imageView) {
            if (PatchProxy.isSupport(new Object[]{str, cVar, imageView}, this, changeQuickRedirect, 11584279)) {
                PatchProxy.accessDispatch(new Object[]{str, cVar, imageView}, this, changeQuickRedirect, 11584279);
                return;
            }
            this.entries.put(str, new CacheEntry(cVar, imageView));
        }

        /**
         * Only the map lookup is done under the lock; reading entry.request afterwards is done
         * without it, and a missing key yields null.
         */
        public Key get(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 11557966)) {
                return (Key) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 11557966);
            }
            CacheEntry entry;
            synchronized (this) {
                entry = this.entries.get(str);
            }
            return entry == null ? null : entry.request;
        }

        public final synchronized void remove(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 15942974)) {
                PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 15942974);
                return;
            }
            this.entries.remove(str);
        }

        public void deliver(String str, Bitmap bitmap, int i, boolean z) {
            boolean shouldPost;
            final String str2 = str;
            final Bitmap bitmap2 = bitmap;
            final boolean z2 = z;
            if (PatchProxy.isSupport(new Object[]{str2, bitmap2, new Integer(i), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16733903)) {
                PatchProxy.accessDispatch(new Object[]{str2, bitmap2, new Integer(i), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16733903);
                return;
            }
            final ImageView imageView;
            CacheEntry cacheEntry;
            // Lookup and removal of an entry whose view was collected happen under the lock, but
            // posting the bitmap is done outside it so the monitor is not held while calling into
            // the view.
            synchronized (this) {
                cacheEntry = this.entries.get(str2);
                if (cacheEntry == null) {
                    return;
                }
                imageView = cacheEntry.view.get();
                if (imageView == null) {
                    this.entries.remove(str2);
                    return;
                }
            }
            // When Picasso.a1() is set, only non-null bitmaps below 100 MB are shown.
            if (Picasso.a1()) {
                // For an ARGB_8888 bitmap at 4 bytes per pixel, 5000x5000 gives 100,000,000 bytes
                // and is shown, while 6000x5000 gives 120,000,000 and is skipped.
                shouldPost = bitmap2 != null && bitmap2.getByteCount() < 104857600;
            } else {
                shouldPost = true;
            }
            if (shouldPost) {
                // View.post runs setImageBitmap on the view's UI thread; when Picasso.a1() is
                // false a null bitmap is still posted and clears the image.
                imageView.post(new Runnable() {
                    public void run() {
                        imageView.setImageBitmap(bitmap2);
                    }
                });
            }
            // When z is true, the delivered entry is removed after this delivery whether or not the
            // bitmap was posted, unless a newer put has already replaced it for the key.
            if (z2) {
                synchronized (this) {
                    // Identity comparison against the entry captured above, so a concurrent put
                    // for the same key survives.
                    if (this.entries.get(str2) == cacheEntry) {
                        this.entries.remove(str2);
                    }
                }
            }
        }

        /**
         * Static forwarders used by putTarget and removeTarget; they add nothing beyond the
         * instance call.
         */
        public static void putEntry(ImageViewCache cache, String str, Key cVar, ImageView imageView) {
            cache.put(str, cVar, imageView);
        }

        public static void removeEntry(ImageViewCache cache, String str) {
            cache.remove(str);
        }
    }

    public static class CacheHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when CacheHolder is first initialised, so every caller of getInstance shares
         * this one cache.
         */
        public static ImageViewCache instance = new ImageViewCache();

        public static ImageViewCache getInstance() {
            return instance;
        }
    }

    public static TargetCache getCache() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7860874)) {
            return (TargetCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7860874);
        }
        return CacheHolder.getInstance();
    }

    public static void removeTarget(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 7031520)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 7031520);
        } else {
            ImageViewCache.removeEntry(CacheHolder.getInstance(), str);
        }
    }

    /**
     * A second put for the same key replaces the earlier entry, so a later deliver reaches only
     * the newest view.
     */
    public static void putTarget(String str, Key cVar, ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{str, cVar, imageView}, null, changeQuickRedirect, 11885788)) {
            PatchProxy.accessDispatch(new Object[]{str, cVar, imageView}, null, changeQuickRedirect, 11885788);
        } else {
            ImageViewCache.putEntry(CacheHolder.getInstance(), str, cVar, imageView);
        }
    }

    /**
     * Passes all ten arguments unchanged to a new BlockingGapCollector and returns it as the Key
     * stored by putTarget.
     */
    public static Key createRequest(String str, int i, int i2, long j, int i3, int i4, boolean z, boolean z2, int i5, boolean z3) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i), new Integer(i2), new Long(j), new Integer(i3), new Integer(i4), new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Integer(i5), new Byte(z3 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1740315)) {
            return (Key) PatchProxy.accessDispatch(new Object[]{str, new Integer(i), new Integer(i2), new Long(j), new Integer(i3), new Integer(i4), new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Integer(i5), new Byte(z3 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1740315);
        }
        return new BlockingGapCollector(str, i, i2, j, i3, i4, z, z2, i5, z3);
    }
}
