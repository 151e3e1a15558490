/*
 * Loads images from local locations: loadBitmap turns a location into a DownloadResult that is
 * either a typed result carrying the path (plus raw bytes for types 1 and 2) or a decoded bitmap,
 * possibly read from the media store thumbnail of an image id and then rotated. load runs this
 * synchronously and post-processes file-based results. execute instead marks a LoadRequest PENDING
 * and queues a DecodeTask on the pool sized in the constructor. That task decodes once per session
 * and then, under the session's lock, hands a post-processed result or a failure to each pending
 * item and removes it.
 */
package com.dianping.imagemanager.image.loader;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.dianping.imagemanager.base.ImageManagerEnvironment;
import com.dianping.imagemanager.image.loader.decode.ImageDecoder;
import com.dianping.imagemanager.image.loader.decode.task.DecodeRequest;
import com.dianping.imagemanager.utils.ImageFormats.ImageFormat2;
import com.dianping.imagemanager.utils.ImageFormats;
import com.dianping.imagemanager.utils.StorageUtils;
import com.dianping.imagemanager.utils.downloadphoto.DownloadResult;
import com.dianping.imagemanager.utils.downloadphoto.PhotoRequestLite;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;

import java.io.File;
import java.util.Iterator;

public class LocalImageLoader extends ImageLoader2<PhotoRequestLite, LoadRequest> {

    public static final String TAG = "LocalImageLoader";
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool bounds scale with processors: with 4 of them the core size is 5 and the maximum 9.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    public LocalImageLoader() {
        super(CORE_POOL_SIZE, MAX_POOL_SIZE);
    }


    /**
     * The instance is created when InstanceHolder is first initialized, which happens on the first
     * call here or on another direct use of the holder.
     */
    public static LocalImageLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void finish(LoadRequest request) {
        // A DecodeTask that runs after this sees FINISHED and returns without decoding.
        request.setState(LoadState.FINISHED);
    }

    @Override
    public LoadRequest createRequest() {
        return new LoadRequest();
    }

    /**
     * Setting PENDING before the submit matters for a reused request: if it were still FINISHED,
     * the new task would return without decoding.
     */
    @Override
    public void execute(LoadRequest loadRequest) {
        // 初始化任务状态
        loadRequest.setState(LoadState.PENDING);
        // 提交任务
        submit(new DecodeTask(loadRequest));
    }

    /**
     * Decodes on the calling thread using the request's own fields. Only file-based results are
     * post-processed; error results and null are returned unchanged.
     */
    @Override
    public DownloadResult load(PhotoRequestLite photoRequestLite) {
        PhotoRequestLite request = photoRequestLite;
        DownloadResult result = loadBitmap(request.getType(), request.getSource().getUrl(), request.getPriority3(),
                request.getMinSize(), request.getMaxSize(), request.isWithAlpha(),
                request.isFlag(), request.getRequestName());

        if (result != null && result.isFileBased()) {
            return postProcess(request, result);
        }
        return result;
    }

    public static class InstanceHolder {
        public static final LocalImageLoader INSTANCE = new LocalImageLoader();
    }

    /**
     * A positive resolvePriority is used as a media store image id. A type of -1 is derived from
     * the detected format. An invalid DecodeRequest gives an error result holding its message;
     * otherwise the result may be null when decoding produced nothing.
     */
    public DownloadResult loadBitmap(int type, String urlStr, int resolvePriority, long maxPriority, long maxLevel,
                                     boolean decodeInfo, boolean isWebp, String from) {
        DecodeRequest request = new DecodeRequest(urlStr, from);
        if (request.isValid()) {
            DownloadResult result;
            ImageFormat2 format = ImageFormats.detect(urlStr, from);
            // -1 means the type is taken from the detected format
            if (type == -1) {
                // Still formats map to 0, GIF to 1 and animated WebP to 2; any other format leaves
                // type at -1, which is then decoded the same way as 0.
                switch (format) {
                    case JPEG:
                    case SIMPLE_WEBP:
                    case PNG:
                    case PNG_A:
                    case BMP:
                    case EXTENDED_WEBP_WITH_ALPHA:
                    case LOSSLESS_WEBP:
                        type = 0;
                        break;
                    case GIF:
                        type = 1;
                        break;
                    case ANIMATED_WEBP:
                        type = 2;
                        break;
                    default:
                        break;
                }
            }
            // Types 1 and 2 carry the raw bytes and the detected format without decoding here. Any
            // other non-zero type, 3 included, yields only that type and the path.
            if (type != 0 && type != -1) {
                if (type != 1 && type != 2) {
                    if (type == 3) {
                        result = new DownloadResult(true, 3).setFilePath(urlStr);
                    } else {
                        result = new DownloadResult(true, type).setFilePath(urlStr);
                    }
                } else {
                    result = new DownloadResult(true, type).setBytes(request.getBytes(true)).setFormat(format).setFilePath(urlStr);
                }
            } else {
                // If Privacy returns no resolver, the thumbnail lookup is skipped and only the
                // original location is decoded.
                PrivacyContentResolver contentResolverGuard = Privacy.createContentResolver(ImageManagerEnvironment.get().context, from);
                boolean isLocalFile = false;
                // prefer the media store thumbnail of the image id when it can be read
                if (resolvePriority > 0 && contentResolverGuard != null) {
                    Cursor cursor = null;
                    try {
                        Uri urlThumbnails = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                        // Selects thumbnail rows whose image id equals resolvePriority; only the
                        // first row is read.
                        cursor = contentResolverGuard.m(urlThumbnails, new String[]{"_data", MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails._ID},
                                MediaStore.Images.Thumbnails.IMAGE_ID + "=" + resolvePriority, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // From Android P the thumbnail is addressed by a content URI built
                            // from its _ID and kept only if it can be opened. Earlier versions use
                            // the _data path, but only if that file exists.
                            if (StorageUtils.isPOrLater()) {
                                Uri uri = ContentUris.withAppendedId(urlThumbnails, cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID)));
                                String localPath = uri.toString();
                                isLocalFile = StorageUtils.canOpenUri(contentResolverGuard, uri);
                                if (isLocalFile) {
                                    request.localPath = localPath;
                                }
                            } else {
                                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                                File file = new File(imagePath);
                                isLocalFile = file.exists() && file.isFile();
                                if (isLocalFile) {
                                    request.localPath = imagePath;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failed lookup is only logged, so the location already held by the
                        // request is decoded instead.
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                // When a thumbnail was found, request.localPath points at it during this decode.
                result = ImageDecoder.decode(request, format, urlStr, maxPriority, maxLevel, decodeInfo, isWebp);
                if (isLocalFile) {
                    // localPath goes back to urlStr before the rotation is read and before any
                    // fallback decode.
                    request.localPath = urlStr;
                    if (result != null && result.isFileBased()) {
                        try {
                            BitmapFactory.Options options = request.getOptions();
                            options.inPreferredConfig = decodeInfo ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                            int rotation = request.getRotation();
                            // report the original size, swapped when rotated by 90 or 270 degrees
                            if (rotation == 0 || rotation == 180) {
                                result.quality = options.outWidth;
                                result.requestType = options.outHeight;
                            } else {
                                // For rotation 90 with outWidth 4000 and outHeight 3000, quality
                                // becomes 3000 and requestType 4000.
                                result.quality = options.outHeight;
                                result.requestType = options.outWidth;
                            }

                            if (rotation != 0) {
                                Matrix m1 = new Matrix();
                                Bitmap bitmap = result.getBitmap();
                                // Rotates about the centre. createBitmap can hand back its source
                                // unchanged, so the source is recycled only when a new bitmap was
                                // made; the bitmap stored in the result is never recycled.
                                m1.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m1, false);
                                if (bitmap1 != bitmap) {
                                    bitmap.recycle();
                                }
                                result.setBitmap(bitmap1);
                            }
                        } catch (Exception e) {
                            // A failure here is only logged, and the result is returned as it
                            // stands.
                            e.printStackTrace();
                        }
                    } else {
                        // The thumbnail did not give a file-based result, so the original location
                        // is decoded again, now with localPath reset to urlStr.
                        result = ImageDecoder.decode(request, format, urlStr, maxPriority, maxLevel, decodeInfo, isWebp);
                    }
                }
            }
            // ImageDecoder.decode may return null; the callers handle a null result.
            if (result != null) {
                // Every non-null result that gets this far is marked with index 1; the
                // invalid-request error result returns earlier and is not marked.
                result.setIndex(1);
            }
            return result;
        } else {
            return new DownloadResult(request.errorMessage);
        }
    }

    /**
     * Runs one decode per LoadRequest session and passes the outcome to every item still pending
     * when the session lock is taken.
     */
    public class DecodeTask extends LoadTask<PhotoRequestLite, LoadRequest> {

        public DecodeTask(LoadRequest session) {
            super(session);
        }

        @Override
        public void run() {
            LoadSession<PhotoRequestLite> session = this.session;

            // Returns without work if there is no session, no item is waiting, or finish was
            // called before the task ran.
            if (session == null || session.isQueueEmpty() || session.getState() == LoadState.FINISHED) {
                return;
            }

            int resolvePriority = session.request.getPriority3();

            // Decoding happens before the session lock is taken; only the distribution of results
            // below is synchronized.
            DownloadResult result = loadBitmap(session.getTargetSize(), session.getSource().getUrl(),
                    resolvePriority, session.getMaxPriority(), session.getMaxLevel(),
                    session.isUrgent(), session.isRetryable(), session.getMimeType());

            synchronized (session) {
                if (result != null && result.isFileBased()) {
                    result.setIndex(1);
                    Iterator<LoadItem<PhotoRequestLite>> iter = session.getPendingIterator();

                    while (iter.hasNext()) {
                        LoadItem<PhotoRequestLite> item = iter.next();
                        // postProcess is applied with each item's own request, so items sharing
                        // one decode can get different results. An item is dispatched with code 4
                        // if its result is null or not file-based, and with 3 otherwise.
                        DownloadResult cloneResult = postProcess(item.request, result);
                        item.result = cloneResult;

                        if (cloneResult == null || !cloneResult.isFileBased()) {
                            dispatch(4, item);
                        } else {
                            dispatch(3, item);
                        }
                        // Each handled item is removed through the iterator while iterating, so it
                        // is not dispatched a second time.
                        session.removeCompleted(iter);
                    }
                } else {
                    Iterator<LoadItem<PhotoRequestLite>> iter = session.getPendingIterator();
                    while (iter.hasNext()) {
                        LoadItem<PhotoRequestLite> item = iter.next();

                        // A null result becomes a new result with code 10001 for each item. A
                        // non-null result that is not file-based is one object shared by all
                        // items, with its path overwritten by the session URL.
                        DownloadResult failResult = result != null ? result : new DownloadResult(10001);
                        item.result = failResult;
                        failResult.setFilePath(session.getUrl());
                        dispatch(4, item);
                        session.removeCompleted(iter);
                    }
                }
            }
        }

    }
}
