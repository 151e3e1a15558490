/*
 * Holds the state of one photo download task: its url, local path, file name, mime type, state,
 * priority, retry count, callback, cache and an int of bit flags. getUrl, getFileName and
 * getLocalPath resolve lazily, calling the matching abstract resolve method only while the field
 * is still null, so a subclass must store its result in that field. The boolean queries
 * isCacheable, isReadable, isReadOnly, isWritable, isLocked and isDisposable each test one bit
 * through hasFlag. getKey and toString go through the ImageSource given to the constructor. Most
 * methods with logic first ask PatchProxy whether to dispatch the call elsewhere, and if so they
 * return that result instead.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import com.dianping.imagemanager.image.cache.ImageCache;
import com.dianping.imagemanager.utils.ImageOptions;
import com.dianping.imagemanager.utils.ImageSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DownloadPhotoTask {

    /**
     * Flag values are single bits combined into flags; hasFlag, setPersisted and the is-queries
     * read and change them.
     */
    public static final int FLAG_CACHEABLE = 2;
    public static final int FLAG_READABLE = 1;
    /**
     * This bit is tested by both isReadOnly and, inverted, isWritable.
     */
    public static final int FLAG_LOCKED = 0x40;
    /**
     * This bit is tested by isLocked.
     */
    public static final int FLAG_READ_ONLY = 0x80;
    public static final int FLAG_HIDDEN = 0x200;
    /**
     * This bit is the one setPersisted clears or sets.
     */
    public static final int FLAG_PERSISTED = 0x4;

    public static final int FLAG_PAUSED = 0x100;

    @Deprecated
    public static final int FLAG_LEGACY_A = 0x8;

    @Deprecated
    public static final int FLAG_LEGACY_B = 0x10;
    @Deprecated
    public static final int FLAG_LEGACY_C = 0x20;
    /**
     * 0x30 is 0x10 | 0x20, so hasFlag(FLAG_LEGACY_D) is true when either FLAG_LEGACY_B or
     * FLAG_LEGACY_C is set.
     */
    @Deprecated
    public static final int FLAG_LEGACY_D = 0x30;

    /**
     * This bit is tested by isDisposable.
     */
    public static final int FLAG_MAX_SIZE = 0x400;
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean cancelled;

    public boolean finished;

    public int priority;

    /**
     * Holds -1 from the constructor until setState is called.
     */
    public int state;

    public String url;

    public String localPath;

    public String mimeType;

    public String fileName;

    public int retryCount;

    public int flags;

    public boolean notifyEnabled;

    /**
     * Reported by getContentLength only while the cacheable bit is set.
     */
    public long contentLength;

    public ImageCache imageCache;

    public ImageSource manager;

    public ImageOptions callback;

    public static final int ERROR_CODE = -433;

    /**
     * When PatchProxy dispatches the constructor, it returns before the defaults below are set.
     * That leaves state at 0, cancelled false, notifyEnabled false and manager null.
     */
    public DownloadPhotoTask(ImageSource imageManager) {
        Object[] args = {imageManager};
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10383325)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10383325);
            return;
        }
        state = -1;
        cancelled = false;
        notifyEnabled = true;
        manager = imageManager;
    }

    public abstract void resolveFileName();

    public abstract void resolveLocalPath();

    public abstract void resolveUrl();

    // true clears the persisted bit, false sets it
    public void setPersisted(boolean flag) {
        // The boolean travels to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        Object[] objArr = {Byte.valueOf(flag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13284095)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13284095);
        } else if (flag) {
            // 0xfffffffb is ~4, so flags 0x6 becomes 0x2 and every other bit stays as it was.
            flags = 0xfffffffb & flags;
        } else {
            // For example, flags 0x2 becomes 0x6.
            flags = flags | 4;
        }
    }

    public String getUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6803202)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6803202);
        }
        // If resolveUrl leaves url null, every later call runs it again and returns null.
        if (url == null) {
            resolveUrl();
        }
        return url;
    }

    public String getFileName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12016044)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12016044);
        }
        if (fileName == null) {
            resolveFileName();
        }
        return fileName;
    }

    public String getLocalPath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6879810)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6879810);
        }
        if (localPath == null) {
            resolveLocalPath();
        }
        return localPath;
    }


    public void setState(int state) {
        this.state = state;
    }


    public void setPriority(int priority) {
        this.priority = priority;
    }


    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }


    public void setCallback(ImageOptions callback) {
        this.callback = callback;
    }


    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    /**
     * Replaces every bit at once, including the persisted bit that setPersisted manages.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }


    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }


    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 522985)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 522985);
        }
        // Throws NullPointerException if the task was built with a null ImageSource.
        return manager.getKey();
    }


    public ImageCache getImageCache() {
        return imageCache;
    }


    public long getContentLength() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7273595)) {
            return ((Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7273595)).longValue();
        }
        // With flags 0x3 and contentLength 5000 this returns 5000; with flags 0x1 it returns 0,
        // whatever contentLength holds.
        if (isCacheable()) {
            return contentLength;
        }
        return 0L;
    }


    public int getState() {
        return state;
    }


    public int getPriority() {
        return priority;
    }


    public ImageOptions getCallback() {
        return callback;
    }


    public int getFlags() {
        return flags;
    }


    public String getMimeType() {
        return mimeType;
    }


    public int getRetryCount() {
        return retryCount;
    }


    public ImageSource getManager() {
        return manager;
    }

    public boolean isWritable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9225703)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9225703)).booleanValue();
        }
        // This is the exact inverse of isReadOnly, since both test FLAG_LOCKED.
        return !hasFlag(FLAG_LOCKED);
    }


    public boolean isLocked() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8633979)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8633979)).booleanValue();
        }
        return hasFlag(FLAG_READ_ONLY);
    }


    public boolean isCacheable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13347821)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13347821)).booleanValue();
        }
        return hasFlag(FLAG_CACHEABLE);
    }


    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }


    public boolean isReadable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3665690)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3665690)).booleanValue();
        }
        return hasFlag(FLAG_READABLE);
    }


    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12022960)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12022960);
        }
        // Joins the runtime subclass's simple name and the manager's key with "@", so it also
        // needs a non-null manager.
        return getClass().getSimpleName() + "@" + getKey();
    }


    public boolean isCancelled() {
        return cancelled;
    }


    /**
     * Returns true when any bit of the mask is set, not only when all are. For example,
     * hasFlag(0x3) with flags 0x1 returns true, and a mask of 0 always returns false. The
     * parameter shadows the field, hence this.flags.
     */
    public boolean hasFlag(int flags) {
        Object[] args = new Object[]{flags};
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1314408)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1314408)).booleanValue();
        }
        return ((flags & this.flags)) != 0;
    }

    public boolean isFinished() {
        return finished;
    }


    public boolean isReadOnly() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11239709)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11239709)).booleanValue();
        }
        return hasFlag(FLAG_LOCKED);
    }


    /**
     * Tests FLAG_MAX_SIZE, bit 0x400.
     */
    public boolean isDisposable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DownloadPhotoTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5550794)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5550794)).booleanValue();
        }
        return hasFlag(FLAG_MAX_SIZE);
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

}
