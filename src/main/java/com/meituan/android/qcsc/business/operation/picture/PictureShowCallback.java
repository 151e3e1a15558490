/*
 * A Picasso Callback that logs the result of one picture load through QcscLogUtil and then
 * notifies a PictureShowListener, if one was given. The URL is fixed at construction, so each
 * image request needs its own instance. The one-argument constructor leaves the listener null, and
 * the callback then only logs.
 */
package com.meituan.android.qcsc.business.operation.picture;

import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Callback;

public class PictureShowCallback implements Callback {
    /**
     * Every PatchProxy check in this class reads this field. When a check reports a patch for the
     * method, PatchProxy.accessDispatch handles the call and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String pictureUrl;
    public PictureShowListener listener;

    public interface PictureShowListener {
        void onShow();
        void onSuccess();
    }

    public PictureShowCallback(String pictureUrl) {
        if (PatchProxy.isSupport(new Object[]{pictureUrl}, this, changeQuickRedirect, 10425867)) {
            PatchProxy.accessDispatch(new Object[]{pictureUrl}, this, changeQuickRedirect, 10425867);
            return;
        }
        this.pictureUrl = pictureUrl;
    }

    public PictureShowCallback(String pictureUrl, PictureShowListener listener) {
        if (PatchProxy.isSupport(new Object[]{pictureUrl, listener}, this, changeQuickRedirect, 4268723)) {
            PatchProxy.accessDispatch(new Object[]{pictureUrl, listener}, this, changeQuickRedirect, 4268723);
            return;
        }
        this.pictureUrl = pictureUrl;
        this.listener = listener;
    }

    @Override
    public void onError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8294393)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8294393);
            return;
        }
        // Only this path puts the URL into the log entry; onSuccess logs a fixed message without
        // it.
        QcscLogUtil.logLegacyWithValue("picture", "show", pictureUrl);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10915805)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10915805);
            return;
        }
        QcscLogUtil.logMessage("picture", "show");
        // The listener is optional, so a callback built from a URL alone stops after logging.
        if (listener != null) {
            listener.onSuccess();
        }
    }

}
