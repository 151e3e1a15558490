/*
 * Caches a single trip video under a fixed subfolder of the app file directory and tells a React
 * Native promise whether it is available. fetchVideo checks whether storage is mounted and
 * inspects the folder. It then either reports the file as present or hands off to startDownload,
 * whose callback renames the finished file and records its path in multi-process storage.
 * downloadTripVideo derives the file name from the URL's hash and passes no promise.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.meituan.android.downloadmanager.MultiDownloadManager;
import com.meituan.android.downloadmanager.callback.DownloadCallback;
import com.meituan.android.downloadmanager.model.DownloadInfo;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.business.util.FileUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class TripVideoManager {
    /**
     * Shared by all instances; each method first asks PatchProxy whether this redirect supports
     * the method's id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String folderName;

    public TripVideoManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When supported, the call is handed to the redirect and the body below is skipped, so
        // folderName stays unset on that path.
        if (PatchProxy.isSupport(args, this, redirect, 5078749)) {
            PatchProxy.accessDispatch(args, this, redirect, 5078749);
            return;
        }
        // The leading slash lets fetchVideo append this directly to the base file path to form the
        // subfolder.
        this.folderName = "/CreateTripVideo";
    }

    /**
     * Resolves the promise exactly once per callback outcome: TRUE on success, FALSE on failure or
     * error; start and progress events are ignored.
     */
    public final void startDownload(Context context, String url, String folderPath, String targetPath, final Promise promise) {
        Object[] args = {context, url, folderPath, targetPath, promise};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14532309)) {
            PatchProxy.accessDispatch(args, this, redirect, 14532309);
            return;
        }
        MultiDownloadManager.getInstance(context).download(url, folderPath, DeviceUtils.getDeviceInfo(context), "", new DownloadCallback() {
            @Override
            public void onDownloadStart(@NonNull DownloadInfo downloadInfo) {
            }

            @Override
            public void onDownloadProgress(@NonNull DownloadInfo downloadInfo) {
            }

            @Override
            public void onDownloadSuccess(@NonNull DownloadInfo downloadInfo) {
                // The download lands at the manager's own filePath inside folderPath, so it is
                // moved to targetPath before that path is stored.
                new File(downloadInfo.filePath).renameTo(new File(targetPath));
                TripVideoManager.this.saveVideoPath(context, targetPath);
                // The promise may be null because downloadTripVideo calls fetchVideo without one.
                if (promise != null) {
                    promise.resolve(Boolean.TRUE);
                }
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                if (promise != null) {
                    promise.resolve(Boolean.FALSE);
                }
            }

            // Errors reported here resolve the promise with FALSE.
            @Override
            public void onDownloadError(Exception exception) {
                if (promise != null) {
                    promise.resolve(Boolean.FALSE);
                }
            }
        });
    }

    /**
     * Keeps at most one cached video per name in the folder. The promise resolves TRUE when the
     * file is taken as already cached or the download succeeds, and FALSE when the download fails.
     * When external storage is not mounted, nothing runs and the promise resolves FALSE.
     */
    public final void fetchVideo(String url, String fileName, Promise promise) {
        Object[] args = {url, fileName, promise};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8379813)) {
            PatchProxy.accessDispatch(args, this, redirect, 8379813);
            return;
        }
        // The application context is used so the download manager and storage are not tied to a
        // short-lived caller context.
        Context applicationContext = ContextSingleton.getContext().getApplicationContext();
        String folderPath = FileUtils.getFilePath(applicationContext, null) + this.folderName;
        String filePath = folderPath + File.separator + fileName;
        if (FileUtils.isExternalStorageMounted()) {
            if (FileUtils.isFileExist(folderPath)) {
                // True means another file was found and deleted, so the requested file must be
                // fetched. It is also fetched when it is missing; otherwise it counts
                // as present.
                if (deleteStaleFile(folderPath, fileName) || !FileUtils.isFileExist(filePath)) {
                    startDownload(applicationContext, url, folderPath, filePath, promise);
                } else {
                    if (promise != null) {
                        promise.resolve(Boolean.TRUE);
                    }
                }
            } else {
                // With no folder yet there is nothing to clean or reuse, so the video is
                // downloaded straight away.
                startDownload(applicationContext, url, folderPath, filePath, promise);
            }
        } else if (promise != null) {
            promise.resolve(Boolean.FALSE);
        }
    }

    // 31-based rolling hash of the text, used as the cached video's file name
    public final String hashString(String text) {
        Object[] args = {text};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16722313)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 16722313);
        } else if (TextUtils.isEmpty(text)) {
            return String.valueOf(0);
        } else {
            int hash = 0;
            for (int index = 0; index < text.length(); index++) {
                // Equals hash * 31 + char; for "ab": 0*31 + 97 = 97, then 97*31 + 98 = 3105.
                hash = ((hash << 5) - hash) + text.charAt(index);
                // OR with zero leaves the int unchanged. Overflow wraps, so long text can give a
                // negative result and a name such as "-42.mp4".
                hash |= 0;
            }
            return String.valueOf(hash);
        }
    }

    /**
     * Returns true after deleting the first file whose path does not end with fileName, and false
     * if the folder is empty, cannot be listed, or holds only matching files. At most one file is
     * removed per call.
     */
    public final boolean deleteStaleFile(String folderPath, String fileName) {
        Object[] args = {folderPath, fileName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13649493)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 13649493)).booleanValue();
        }
        File[] listFiles = new File(folderPath).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                // Matching is by suffix of the absolute path, so any file whose path ends with
                // fileName is kept.
                if (!file.getAbsolutePath().endsWith(fileName)) {
                    FileUtils.deleteFile(file.getPath());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fire-and-forget variant: the outcome is only visible through the stored path written on
     * success.
     */
    public void downloadTripVideo(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4785921)) {
            PatchProxy.accessDispatch(args, this, redirect, 4785921);
            return;
        }
        // For example, a URL hashing to 3105 is cached as "3105.mp4" in the folder.
        fetchVideo(url, hashString(url) + ".mp4", null);
    }

    public final void saveVideoPath(Context context, String path) {
        Object[] args = {context, path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6688943)) {
            PatchProxy.accessDispatch(args, this, redirect, 6688943);
            return;
        }
        // Overwrites any earlier value, so only the most recent successful download's path is kept
        // under this key.
        CoreStorage.getMultiProcess(context).putString("CreateTripVideo", path);
    }

    public void downloadVideo(String url, String fileName, Promise promise) {
        Object[] args = {url, fileName, promise};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13252521)) {
            PatchProxy.accessDispatch(args, this, redirect, 13252521);
        } else {
            // Unlike downloadTripVideo, the caller chooses the file name and receives the result
            // through the promise.
            fetchVideo(url, fileName, promise);
        }
    }
}
