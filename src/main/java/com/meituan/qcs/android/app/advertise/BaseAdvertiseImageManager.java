/*
 * Keeps a local cache of advertisement images of a subclass-defined type. Each image is downloaded
 * to a temporary file, then downscaled and re-encoded as PNG at its final path. The finished image
 * is recorded in a JSON list held in multi-process storage. Subclasses supply the image factory,
 * the storage key, the Gson list type and the subdirectory name. syncCache reconciles the stored
 * list, the server list and the files on disk, then deletes stale files and entries on an IO
 * thread. Reads and writes of the stored list are synchronized on the manager instance, and
 * listeners receive images or errors through imageSubject.
 */
package com.meituan.qcs.android.app.advertise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.util.FileUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.util.HashUtil;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * a class to manage image cache
 *
 */
public abstract class BaseAdvertiseImageManager<T extends AdvertiseImage> {

    /**
     * Holds the application context when one was given. When it is null, getCacheImages returns
     * null and addToCache and removeFromCache change nothing.
     */
    public Context context;

    public PublishSubject<T> imageSubject;
    public String cacheDir;

    public static final String TMP_SUFFIX = ".tmp";
    public static final int BUFFER_SIZE = 1024 * 32;

    public abstract T createImage();

    public abstract String getPrefKey();

    public abstract Type getListType();

    public abstract String getDirName();

    public BaseAdvertiseImageManager(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        imageSubject = PublishSubject.create();
        // Receives the constructor argument itself, not the application context. Each subclass's
        // images then live under cacheDir/getDirName().
        File path = FileUtils.getFilePath(context, null);
        cacheDir = path + File.separator + "advertise";
    }

    /**
     * After onError, a PublishSubject emits nothing more, so one error ends delivery to all
     * current and later subscribers.
     */
    public void emitError(String error) {
        imageSubject.onError(new Exception(error));
    }

    public void emitImage(T image) {
        imageSubject.onNext(image);
    }

    /**
     * 图片订阅
     *
     */
    public Observable<T> getImageObservable() {
        return imageSubject.asObservable();
    }


    /**
     * Reports and swallows IOException, so it can run inside finally blocks without hiding the
     * original outcome.
     */
    public final void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ErrorLogger.Instance.report(e,"com.meituan.qcs.c.android.app.advertise.BaseAdvertiseImageManager", "com.meituan.qcs.c.android.app.advertise.BaseAdvertiseImageManager.closeStream(java.io.Closeable)");
            }
        }
    }

    /**
     * Returns true only when a bitmap was decoded and compress reported success. Once srcPath
     * exists, it is deleted in the finally block whether or not decoding works.
     */
    public final boolean decodeImage(String srcPath, String targetPath, int width, int height) {
        boolean success = false;
        InputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        Bitmap bitmap = null;
        File tmpImageFile = new File(srcPath);
        if (!tmpImageFile.exists()) {
            // 本地文件不存在，直接返回
            return false;
        }

        try {
            inputStream = new BufferedInputStream(new FileInputStream(tmpImageFile), BUFFER_SIZE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, the first pass only fills outWidth and outHeight. The
            // stream must then be rewound or reopened before the real decode.
            options.inJustDecodeBounds = true;
            if(inputStream.markSupported()) {
                inputStream.mark(0);
            }
            BitmapFactory.decodeStream(inputStream, null, options);
            if(inputStream.markSupported()) {
                try {
                    // If rewinding fails, the buffered stream is closed and the file is reopened
                    // from its start, unbuffered.
                    inputStream.reset();
                } catch (IOException e) {
                    closeStream(inputStream);
                    ErrorLogger.Instance.report(e,"com.meituan.qcs.c.android.app.advertise.BaseAdvertiseImageManager", "com.meituan.qcs.c.android.app.advertise.BaseAdvertiseImageManager.decodeImage(java.lang.String,java.lang.String,int,int)");
                    inputStream = new FileInputStream(tmpImageFile);
                }
            } else {
                inputStream = new FileInputStream(tmpImageFile);
            }
            // Example: a 1200x600 image with width 300 takes the first branch, giving 1200 / 300 =
            // 4. For 400x400 with target 100x200, only the last branch applies: max(4, 2) = 4. A
            // 50x50 image with a 100x100 target gives 0, which BitmapFactory treats like 1. With
            // no positive target size and no earlier branch taken, the value stays 1.
            int inSampleSize = 1;

            int outWidth = options.outWidth;
            int outHeight = options.outHeight;

            if(outWidth > outHeight && outWidth > width && width > 0) {
                inSampleSize = outWidth / width;
            } else if(outHeight > outWidth && outHeight > height && height > 0) {
                inSampleSize = outHeight / height;
            } else if(width > 0 && height > 0){
                int inWidthSize = outWidth / width;
                int inHeightSize = outHeight / height;
                inSampleSize = (inWidthSize > inHeightSize) ? inWidthSize : inHeightSize;
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            // The target file is opened, and so created, before the null check. A failed decode
            // can therefore leave an empty file at targetPath with success still false.
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetPath), BUFFER_SIZE);
            if (bitmap != null) {
                // PNG is lossless, so the quality value of 100 has no effect.
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            }
        } catch (Exception e) {
            ErrorLogger.Instance.report(e,"com.meituan.qcs.c.android.app.advertise.BaseAdvertiseImageManager", "com.meituan.qcs.c.android.app.advertise.BaseAdvertiseImageManager.decodeImage(java.lang.String,java.lang.String,int,int)");
            e.printStackTrace();
        } finally {
            try {
                if (bitmap != null) {
                            bitmap.recycle();
                        }
                // The temporary download is removed even when decoding failed, so that image must
                // be downloaded again.
                tmpImageFile.delete();
            } catch (Exception e) {
                ErrorLogger.Instance.report(e,"com.meituan.qcs.c.android.app.advertise.BaseAdvertiseImageManager", "com.meituan.qcs.c.android.app.advertise.BaseAdvertiseImageManager.decodeImage(java.lang.String,java.lang.String,int,int)");
                e.printStackTrace();
            }
            closeStream(inputStream);
            closeStream(bufferedOutputStream);
        }
        return success;
    }

    /**
     * 下载图片
     *
     */
    public final void downloadImage(final T image, List<T> cacheImages) {
        if (cacheImages != null) {
            for (T cacheImage : cacheImages) {
                // Calls equals on the cached entry's imageId, so a cached entry with a null id
                // would throw here. A match counts only if its cachePath is non-empty.
                if (cacheImage.imageId.equals(image.imageId) && !TextUtils.isEmpty(cacheImage.cachePath)) {
                    // 图片已下载，无需再次下载
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(image.downloadUrl)) {
            final RetrofitDownloadManager.DownloadRequest request = new RetrofitDownloadManager.DownloadRequest();
            request.url = image.downloadUrl;
            // The name combines the image id with a hash of the URL. A new URL for the same id
            // therefore gets a new file, and the old one becomes a stale-file candidate in
            // syncCache.
            final String filePath =
                    cacheDir + File.separator + getDirName() + File.separator + image.imageId + "_" + HashUtil.hash(image.downloadUrl.getBytes());
            request.filePath = filePath + TMP_SUFFIX;
            request.listener = new RetrofitDownloadManager.DownloadListener() {
                @Override
                public void onProgress(long target, long total) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onCompleted() {
                    // Only a successful decode sets cachePath and persists the image. The error
                    // and cancel callbacks record nothing, and leftover .tmp files are removed by
                    // syncCache.
                    if (decodeImage(request.filePath, filePath, image.imageWidth, image.imageHeight)) {
                        image.cachePath = filePath;
                        addToCache(image);
                    }
                }

                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onCancel() {
                }
            };
            RetrofitDownloadManager.getInstance().start(request);
        }
    }

    /**
     * 下载图片
     *
     */
    public void downloadImages(List<T> images, List<T> cacheImages) {
        // images must be non-null. Each element is checked separately against the same cacheImages
        // list.
        for (T t : images) {
            downloadImage(t, cacheImages);
        }
    }



    /**
     * 同步cache与当前下载列表
     *
     */
    public void syncCache(List<T> cacheImages, List<T> serviceImages) {

        // With an empty or null server list, nothing is deleted and the list is left as is.
        if(serviceImages == null || serviceImages.isEmpty()) {
            return;
        }
        //filePath 列表，用于删除文件
        final ArrayList<T> toBeDeleteCache = new ArrayList<>();
        //获取服务端图片缓存Path 映射集合
        List<String> serviceImagePaths = new ArrayList<>();
        for (T serviceImage : serviceImages) {
            // The server cachePath values are compared against absolute paths of files on disk. A
            // server image without a matching cachePath does not protect its file.
            serviceImagePaths.add(serviceImage.cachePath);
        }

        // 无效文件（删除服务端下发列表中，本地还存在临时文件的）
        // 1、如果文件不存在list中，彻底清除（删除本地文件同时list中也要删除该cache）
        // 2、如果文件存在list中，不处理
        final File cacheImageDir = new File(this.cacheDir + File.separator + getDirName());
        if(cacheImageDir.exists() && cacheImageDir.list() != null && cacheImageDir.list().length > 0) {
            for (File file : cacheImageDir.listFiles()) {
                String filePath = file.getAbsolutePath();
                if (!serviceImagePaths.contains(filePath)) {
                    // Each disk file not named by the server list is wrapped in a fresh
                    // createImage() holder that carries only its path.
                    T deleteCache = createImage();
                    deleteCache.cachePath = filePath;
                    toBeDeleteCache.add(deleteCache);
                }
            }
        }

        if(cacheImages == null || cacheImages.isEmpty()) {
            // 无效缓存（服务下发多，本地没有缓存）
            toBeDeleteCache.addAll(serviceImages);
            serviceImages.clear();
        } else {
            //遍历本地缓存集合，收集已缓存图片id
            serviceImagePaths.clear();
            for (T cacheImage : cacheImages) {
                serviceImagePaths.add(cacheImage.imageId);
            }
            // 无效缓存（服务下发多，本地没有缓存）
            for (T serviceImage : serviceImages) {
                //检测是否存在于本地缓存图片id集合中
                if (!serviceImagePaths.contains(serviceImage.imageId)) {
                    // A server image whose id is not cached is dropped only if it carries a
                    // cachePath. Entries with an empty cachePath stay in serviceImages.
                    if (!TextUtils.isEmpty(serviceImage.cachePath)) {
                        toBeDeleteCache.add(serviceImage);
                    }
                }
            }
            // removeAll compares by T.equals, so only server entries equal to queued ones leave
            // serviceImages.
            serviceImages.removeAll(toBeDeleteCache);
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                for (T t : toBeDeleteCache) {
                    // The stored entry is removed only when its file was actually deleted. A
                    // missing file leaves the entry in place.
                    if (deleteFile(t.cachePath)) {
                        removeFromCache(t);
                    }
                }
                if (cacheImageDir.exists() && cacheImageDir.listFiles() != null && cacheImageDir.listFiles().length > 0) {
                    File[] files = cacheImageDir.listFiles();
                    for (File file : files) {
                        // Every remaining .tmp file in the directory is removed, including partial
                        // downloads.
                        if (file.getName().endsWith(TMP_SUFFIX)) {
                            file.delete();
                        }
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
          .subscribe(new Subscriber<Object>() {
              // The subscriber's callbacks are empty, so any exception in the deletion pass is
              // dropped silently.
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onNext(Object result) {

              }
          });
    }

    public final boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // Returns false both when the file is absent and when deletion fails.
            return file.delete();
        }
        return false;
    }

    /**
     * Returns null when there is no context, no stored string, or a parse error. On a parse error
     * the key is removed, so the next read starts empty.
     */
    public synchronized List<T> getCacheImages() {
        if (context == null) {

            return null;
        }
        List<T> images = null;
        String cacheImageStr = CoreStorage.getMultiProcess(context).getString(getPrefKey(), "");
        if (!TextUtils.isEmpty(cacheImageStr)) {
            try {
                images = GsonHelper.getGson().fromJson(cacheImageStr, getListType());
                QcscLogUtil.d("lbs", "car_icon_cache_image");
            } catch (Exception e) {
                ErrorLogger.Instance.report(e,"com.meituan.qcs.c.android.app.advertise.BaseAdvertiseImageManager", "com.meituan.qcs.c.android.app.advertise.BaseAdvertiseImageManager.getCacheImages()");
                QcscLogUtil.logError("lbs", "car_icon_cache_image", "cacheImageStr fromJson exception",
                        "msg:" + e.getMessage() + " cacheImageStr:" + cacheImageStr);
                CoreStorage.getMultiProcess(context).remove(getPrefKey());
            }
        }
        return images;
    }

    public final synchronized void addToCache(T image) {
        // Runs while holding the instance lock, and getCacheImages takes the same lock
        // reentrantly. The read-add-write step therefore cannot interleave with another add or
        // remove on this manager.
        List<T> currentCacheImages = getCacheImages();
        if (currentCacheImages == null) {
            currentCacheImages = new ArrayList<>();
        }
        // Duplicates are detected with T.equals, so adding an equal image twice stores it once.
        if (!currentCacheImages.contains(image)) {
            if (context == null) {
                return;
            }
            currentCacheImages.add(image);
            String data = GsonHelper.getGson().toJson(currentCacheImages);
            CoreStorage.getMultiProcess(context).putString(getPrefKey(), data);
        }
    }


    public synchronized void removeFromCache(T image) {
        List<T> currentCacheImages = getCacheImages();
        // An image with an empty imageId is never removed, even if an equal entry is stored.
        if (TextUtils.isEmpty(image.imageId) ||
                currentCacheImages == null ||
                currentCacheImages.isEmpty() ||
                context == null) {
            return;
        }
        if (currentCacheImages.contains(image)) {
            currentCacheImages.remove(image);
            String data = GsonHelper.getGson().toJson(currentCacheImages);
            CoreStorage.getMultiProcess(context).putString(getPrefKey(), data);
        }
    }
}
