/*
 * Download task subclass that supplies its own resolve rules. resolveUrl clears url.
 * resolveFileName builds fileName from getKey, adding the callback tag when a callback is set.
 * resolveLocalPath joins the key, the retry count and the disposable flag. The nested Builder
 * creates the request in its constructor, applies a fixed flag value and turns notification on;
 * each setter then writes to that same request and returns the builder. build returns that same
 * object every time, so setter calls made after build still change a request that has already been
 * handed out.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import com.dianping.imagemanager.utils.ImageOptions;
import com.dianping.imagemanager.utils.ImageSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoRequest extends DownloadPhotoTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int priority2;
    /**
     * super(source) must run first, so the parent is already built from source before the patch
     * check, even when the call is dispatched.
     */
    public PhotoRequest(ImageSource source) {
        super(source);
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4509055)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4509055);
        }
    }

    /**
     * priority2 belongs only to this subclass; Builder.setPriority writes it.
     */
    public int getPriority2() {
        return this.priority2;
    }

    public void setPriority2(int i) {
        this.priority2 = i;
    }

    @Override
    public void resolveUrl() {
        // url is cleared on every resolve, whatever the source holds.
        this.url = null;
    }

    @Override
    public void resolveFileName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16700915)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16700915);
            return;
        }
        // Example: key "abc" with a callback whose tag() is "t1" gives "abc_t1"; with no callback
        // the result is just "abc". getKey() is read at resolve time, so the name follows the
        // current key.
        this.fileName = this.callback == null ? getKey() : getKey() + "_" + this.callback.tag();
    }

    @Override
    public void resolveLocalPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2618656)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2618656);
            return;
        }
        // Example: key "abc", retryCount 2 and isDisposable() false give "abc_2_false". Because
        // both values are concatenated into the name, a different retry count or disposability
        // produces a different local path.
        this.localPath = getKey() + "_" + this.retryCount + "_" + isDisposable();
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public PhotoRequest request;

        /**
         * Delegates to the ImageSource constructor, so the request already exists before this
         * patch check runs.
         */
        public Builder(String str) {
            this(new ImageSource(str));
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7136060)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7136060);
            }
        }

        public Builder(ImageSource imageSource) {
            Object[] objArr = {imageSource};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15050618)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15050618);
                return;
            }
            // The request is created exactly once here; every setter changes this instance, and
            // build hands it out without copying it.
            this.request = new PhotoRequest(imageSource);
            // The fixed flag value is applied before any setter runs, so a later setFlags call on
            // this request replaces it.
            this.request.setFlags(-433);
            // PhotoRequestLite.LiteBuilder skips this call, so this builder is the only one that
            // turns notification on.
            this.request.setNotifyEnabled(true);
        }

        /**
         * Returns the live request, not a copy; calling build twice gives the same object.
         */
        public PhotoRequest build() {
            return this.request;
        }

        public Builder setMaxWidth(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16459240)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16459240);
            }
            this.request.setState(i);
            return this;
        }

        public Builder setMaxHeight(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 849931)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 849931);
            }
            this.request.setPriority(i);
            return this;
        }

        /**
         * Writes priority2, the field declared on PhotoRequest, which getPriority2 reads back
         * later.
         */
        public Builder setPriority(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3592300)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3592300);
            }
            this.request.setPriority2(i);
            return this;
        }

        /**
         * The options go to setCallback; resolveFileName appends callback.tag() to the file name
         * whenever callback is non-null.
         */
        public Builder setOptions(ImageOptions imageOptions) {
            Object[] objArr = {imageOptions};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14560334)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14560334);
            }
            this.request.setCallback(imageOptions);
            return this;
        }

        public Builder setTimeout(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9406160)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9406160);
            }
            this.request.setFlags(i);
            return this;
        }

        /**
         * The count goes to setRetryCount; resolveLocalPath puts retryCount into the local path.
         */
        public Builder setRetries(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7217356)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7217356);
            }
            this.request.setRetryCount(i);
            return this;
        }
    }
}
