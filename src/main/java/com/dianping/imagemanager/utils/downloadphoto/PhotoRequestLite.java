/*
 * Download task variant that resolves its names exactly as PhotoRequest does: url is cleared,
 * fileName is the key with an optional callback tag, and localPath joins the key, the retry count
 * and the disposable flag. Its LiteBuilder creates the request up front and applies the same fixed
 * flag value. Unlike PhotoRequest.Builder, it never calls setNotifyEnabled, so notification keeps
 * whatever value DownloadPhotoTask starts with. The extra priority lives in priority3 and is set
 * through LiteBuilder.setPriority. Each setter changes the one request and returns the builder,
 * and build returns that instance without copying it.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import com.dianping.imagemanager.utils.ImageOptions;
import com.dianping.imagemanager.utils.ImageSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoRequestLite extends DownloadPhotoTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int priority3;

    /**
     * The superclass is built from imageSource before the patch check, so a dispatched call still
     * leaves a constructed parent.
     */
    public PhotoRequestLite(ImageSource imageSource) {
        super(imageSource);
        Object[] objArr = {imageSource};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10892276)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10892276);
        }
    }

    /**
     * priority3 exists only on this subclass; LiteBuilder.setPriority is the builder path that
     * writes it.
     */
    public int getPriority3() {
        return this.priority3;
    }

    public void setPriority3(int i) {
        this.priority3 = i;
    }

    @Override
    public void resolveUrl() {
        // Clears url on every resolve, whatever the image source holds.
        this.url = null;
    }

    @Override
    public void resolveFileName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9209288)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9209288);
            return;
        }
        // Example: key "k9" with a callback whose tag() is "s" gives "k9_s"; a null callback gives
        // "k9". The key is read at resolve time, not cached.
        this.fileName = this.callback == null ? getKey() : getKey() + "_" + this.callback.tag();
    }

    @Override
    public void resolveLocalPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2974778)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2974778);
            return;
        }
        // Example: key "k9", retryCount 0 and isDisposable() true give "k9_0_true", so changing
        // the retry count or disposability produces a different path.
        this.localPath = getKey() + "_" + this.retryCount + "_" + isDisposable();
    }

    public static class LiteBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public PhotoRequestLite request;

        /**
         * Delegates to the ImageSource constructor first, so the request exists before this
         * constructor's patch check runs.
         */
        public LiteBuilder(String str) {
            this(new ImageSource(str));
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6441127)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6441127);
            }
        }

        public LiteBuilder(ImageSource imageSource) {
            Object[] objArr = {imageSource};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14725026)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14725026);
                return;
            }
            // The only place the request is created; every later setter changes this same object.
            this.request = new PhotoRequestLite(imageSource);
            // The same fixed flag value as PhotoRequest.Builder, applied first so that a later
            // setFlags call replaces it. Notification is not enabled here.
            this.request.setFlags(-433);
        }

        /**
         * Returns the live request, not a copy; calling build again returns the same object.
         */
        public PhotoRequestLite build() {
            return this.request;
        }

        public LiteBuilder setMaxWidth(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2270976)) {
                return (LiteBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2270976);
            }
            this.request.setState(i);
            return this;
        }

        public LiteBuilder setMaxHeight(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7746822)) {
                return (LiteBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7746822);
            }
            this.request.setPriority(i);
            return this;
        }

        /**
         * Writes priority3 on the Lite request, which getPriority3 reads back later.
         */
        public LiteBuilder setPriority(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15229309)) {
                return (LiteBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15229309);
            }
            this.request.setPriority3(i);
            return this;
        }

        /**
         * Passed to setCallback; resolveFileName appends callback.tag() to the name whenever
         * callback is non-null.
         */
        public LiteBuilder setOptions(ImageOptions imageOptions) {
            Object[] objArr = {imageOptions};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10772061)) {
                return (LiteBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10772061);
            }
            this.request.setCallback(imageOptions);
            return this;
        }

        public LiteBuilder setTimeout(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2122330)) {
                return (LiteBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2122330);
            }
            this.request.setFlags(i);
            return this;
        }

        /**
         * Passed to setRetryCount; resolveLocalPath puts retryCount into the local path.
         */
        public LiteBuilder setRetries(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2859228)) {
                return (LiteBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2859228);
            }
            this.request.setRetryCount(i);
            return this;
        }
    }
}
