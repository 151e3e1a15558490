/*
 * Base for runnable load work: each task holds the session it serves and records when it was
 * created.
 */
package com.dianping.imagemanager.image.loader;

import android.os.SystemClock;

import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LoadTask<Request extends DownloadPhotoTask, Session extends LoadSession<Request>> implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Session session;
    public long createTime;

    public LoadTask(final Session session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, 8610598)) {
            PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, 8610598);
            return;
        }
        // elapsedRealtime counts from boot, deep sleep included, so ages worked out from
        // createTime do not shift when the wall clock changes.
        createTime = SystemClock.elapsedRealtime();
        this.session = session;
    }
}
