/*
 * Single process-wide facade that passes task creation, start, cancel, result lookup and batch
 * downloads straight to ImageLoader's singleton. A task returned by createRequest can then be
 * passed to start, cancel and getResult. getCachedResult looks up by a string instead of a task.
 * The three batch methods report through a DownloadCallback and return the FirstFrameFilter that
 * ImageLoader produces. No state is kept here beyond the singleton itself.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import com.dianping.imagemanager.image.loader.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class PhotoDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "DPImageDownloader";

    /**
     * Holder idiom: instance is built the first time SingletonHolder is touched, through
     * getInstance, and not when PhotoDownloader itself loads; the JVM runs that class
     * initialization only once.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final PhotoDownloader instance = new PhotoDownloader();
    }

    public static PhotoDownloader getInstance() {
        return SingletonHolder.instance;
    }

    public boolean start(DownloadPhotoTask downloadPhotoTask, DownloadListener downloadListener) {
        Object[] objArr = {downloadPhotoTask, downloadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy supports this method, its boxed Boolean is unwrapped and returned, and
        // ImageLoader is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 111955)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 111955)).booleanValue();
        }
        // The boolean comes back unchanged from ImageLoader.startDownload.
        return ImageLoader.getInstance().startDownload(downloadPhotoTask, downloadListener);
    }

    public DownloadPhotoTask createRequest(String str, int i, DownloadListener downloadListener) {
        Object[] objArr = {str, new Integer(i), downloadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11468351)) {
            return (DownloadPhotoTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11468351);
        }
        // The listener is attached at creation time, so start and cancel receive the same task and
        // listener pair.
        return ImageLoader.getInstance().createDownloadTask(str, i, downloadListener);
    }

    public boolean cancel(DownloadPhotoTask downloadPhotoTask, DownloadListener downloadListener) {
        Object[] objArr = {downloadPhotoTask, downloadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3048947)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3048947)).booleanValue();
        }
        return ImageLoader.getInstance().cancelDownload(downloadPhotoTask, downloadListener);
    }

    public DownloadResult getResult(DownloadPhotoTask downloadPhotoTask) {
        Object[] objArr = {downloadPhotoTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8533421)) {
            return (DownloadResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8533421);
        }
        return ImageLoader.getInstance().getDownloadResult(downloadPhotoTask);
    }

    public DownloadResult getCachedResult(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13624005)) {
            return (DownloadResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13624005);
        }
        // The lookup is keyed only by the string, so no task has to exist for it.
        return ImageLoader.getInstance().getCachedDownloadResult(str);
    }

    /**
     * Passes false for both flags, which matches calling downloadBatchFlags(list, callback, false,
     * false).
     */
    public FirstFrameFilter downloadBatch(ArrayList<String> arrayList, DownloadCallback downloadCallback) {
        Object[] objArr = {arrayList, downloadCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1246944)) {
            return (FirstFrameFilter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1246944);
        }
        return ImageLoader.getInstance().downloadBatch(arrayList, downloadCallback, false, false);
    }

    /**
     * Lets the caller choose the two booleans that go to ImageLoader.downloadBatch; the list and
     * callback are passed through as they are.
     */
    public FirstFrameFilter downloadBatchFlags(ArrayList<String> arrayList, DownloadCallback downloadCallback, boolean z, boolean z2) {
        Object[] objArr = {arrayList, downloadCallback, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9707961)) {
            return (FirstFrameFilter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9707961);
        }
        return ImageLoader.getInstance().downloadBatch(arrayList, downloadCallback, z, z2);
    }

    public FirstFrameFilter downloadBatchTagged(ArrayList<String> arrayList, DownloadCallback downloadCallback, boolean z, boolean z2, String str) {
        Object[] objArr = {arrayList, downloadCallback, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13201398)) {
            return (FirstFrameFilter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13201398);
        }
        return ImageLoader.getInstance().downloadBatch(arrayList, downloadCallback, z, z2);
    }
}
