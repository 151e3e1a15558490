/*
 * Decodes local image files for grouped load sessions on a shared thread pool, then delivers one
 * decoded result to every request waiting in the session. submit marks the session PENDING and
 * queues a DecodeRunnable. Its run method calls decode with the session's settings and, while
 * holding the session's lock, adapts the result for each pending request. It sends each one on as
 * success (3) or failure (4) and removes it from the queue. decode picks a path by decode type:
 * still images go through ImageDecoder, preferring a MediaStore thumbnail when the image id has
 * one; animated formats return raw bytes undecoded.
 */
package com.dianping.imagemanager.image.loader;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

import com.dianping.imagemanager.base.AppContext;
import com.dianping.imagemanager.image.loader.decode.ImageDecoder;
import com.dianping.imagemanager.image.loader.decode.task.DecodeTask;
import com.dianping.imagemanager.utils.ImageFormats;
import com.dianping.imagemanager.utils.downloadphoto.DownloadResult;
import com.dianping.imagemanager.utils.downloadphoto.PhotoRequest;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

public class BitmapLoader extends ImageLoader2<PhotoRequest, ImageSession> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pool sizes scale with the processor count: with 4 CPUs the core size is 5 and the maximum is
     * 9.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;

    /**
     * The holder class is initialized on first access, so the single loader and its pool are built
     * on the first getInstance call.
     */
    public static BitmapLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public BitmapLoader(int corePoolSize, int maxPoolSize) {
        super(corePoolSize, maxPoolSize);
        // When a redirect is registered for this constructor it runs as well, after super has
        // already built the pool.
        if (PatchProxy.isSupport(new Object[]{new Integer(corePoolSize), new Integer(maxPoolSize)}, this, changeQuickRedirect, 10154338)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(corePoolSize), new Integer(maxPoolSize)}, this, changeQuickRedirect, 10154338);
        }
    }

    @Override
    public ImageSession createSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15748921)) {
            return (ImageSession) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15748921);
        }
        return new ImageSession();
    }

    @Override
    public void submit(ImageSession imageSession) {
        if (PatchProxy.isSupport(new Object[]{imageSession}, this, changeQuickRedirect, 8751017)) {
            PatchProxy.accessDispatch(new Object[]{imageSession}, this, changeQuickRedirect, 8751017);
            return;
        }
        imageSession.setState(LoadState.PENDING);
        execute(new DecodeRunnable(imageSession));
    }

    @Override
    public void finish(ImageSession imageSession) {
        Object[] args = {imageSession};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3761411)) {
            PatchProxy.accessDispatch(args, this, redirect, 3761411);
            return;
        }
        imageSession.setState(LoadState.FINISHED);
    }

    /**
     * Resolves the decode type, then returns an error result, a decoded bitmap result or a
     * raw-bytes result; non-null results are given index 1.
     */
    public DownloadResult decode(int type, String path, int imageId, long maxPriority, long maxLevel, boolean urgent, boolean retryable, String mimeType) {
        Object[] args = {new Integer(type), path, new Integer(imageId), new Long(maxPriority), new Long(maxLevel), new Byte(urgent ? (byte) 1 : 0), new Byte(retryable ? (byte) 1 : 0), mimeType};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13555025)) {
            return (DownloadResult) PatchProxy.accessDispatch(args, this, redirect, 13555025);
        }
        DecodeTask decodeTask = new DecodeTask(path, mimeType);
        // An unreadable or unrecognized source stops here with the task's own error code and no
        // further decoding.
        if (!decodeTask.isValid()) {
            return new DownloadResult(decodeTask.errorCode);
        }
        ImageFormats.ImageFormat2 format = decodeTask.getFormat();
        // -1: choose the decode type from the detected format
        if (type == -1) {
            // Example: a GIF source with type -1 becomes type 1 and keeps its bytes, while a JPEG
            // becomes 0; formats not listed leave type at -1, which still takes the bitmap branch
            // below.
            switch (format) {
                case GIF:
                    type = 1;
                    break;
                case ANIMATED_WEBP:
                    type = 2;
                    break;
                case PNG_A:
                case JPEG:
                case SIMPLE_WEBP:
                case PNG:
                case LOSSLESS_WEBP:
                case EXTENDED_WEBP_WITH_ALPHA:
                case BMP:
                    type = 0;
                    break;
                default:
                    break;
            }
        }
        DownloadResult result;
        // Type 0 and any format left unresolved are decoded as still bitmaps.
        if (type == 0 || type == -1) {
            PrivacyContentResolver resolver = Privacy.createContentResolver(AppContext.getInstance().context, mimeType);
            boolean useThumbnail = false;
            // Prefer the MediaStore thumbnail when one exists for this image id
            if (imageId > 0 && resolver != null) {
                Cursor cursor = null;
                try {
                    String[] projection = {"_id"};
                    // Looks up the thumbnail row whose image_id matches; only the first row's _id
                    // is used to build the thumbnail content URI.
                    cursor = resolver.m(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, "image_id=" + imageId, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        decodeTask.path = ContentUris.withAppendedId(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString();
                        useThumbnail = true;
                    }
                } catch (Exception e) {
                    // A failed query leaves useThumbnail false, so decoding proceeds from the
                    // original path.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // decodeTask.path holds the thumbnail URI when one was found, while the original path
            // is passed separately.
            result = ImageDecoder.decode(decodeTask, format, path, maxPriority, maxLevel, urgent, retryable);
            if (useThumbnail) {
                // The original path is restored first so the retry at the else branch decodes the
                // real file rather than the thumbnail.
                decodeTask.path = path;
                if (result != null && result.isFileBased()) {
                    // Decoded from the thumbnail: fill in the size from the decode options and apply the rotation
                    try {
                        BitmapFactory.Options options = decodeTask.getOptions();
                        options.inPreferredConfig = urgent ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                        int rotation = decodeTask.getRotation();
                        // The size fields take the oriented dimensions: with outWidth 400,
                        // outHeight 300 and rotation 90, quality becomes 300 and requestType 400.
                        if (rotation == 0 || rotation == 180) {
                            result.quality = options.outWidth;
                            result.requestType = options.outHeight;
                        } else {
                            result.quality = options.outHeight;
                            result.requestType = options.outWidth;
                        }
                        if (rotation != 0) {
                            Matrix matrix = new Matrix();
                            Bitmap bitmap = result.getBitmap();
                            // Rotates about the bitmap's centre; the source is recycled only when
                            // createBitmap returned a new object, since recycling a returned
                            // original would free the result.
                            matrix.setRotate(rotation, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
                            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                            if (rotatedBitmap != bitmap) {
                                bitmap.recycle();
                            }
                            result.setBitmap(rotatedBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The thumbnail produced no file-based result, so the decode is repeated from
                    // the original path.
                    result = ImageDecoder.decode(decodeTask, format, path, maxPriority, maxLevel, urgent, retryable);
                }
            }
        } else if (type == 1 || type == 2) {
            // GIF and animated WebP are not decoded here; the bytes and detected format are handed
            // on for an animated decoder.
            result = new DownloadResult(true, type).setBytes(decodeTask.getBytes(true)).setFormat(format);
        } else if (type == 3) {
            result = new DownloadResult(true, 3);
        } else {
            result = new DownloadResult(true, type);
        }

        if (result != null) {
            result.setIndex(1);
        }
        return result;
    }

    @Override
    public DownloadResult getFallback(PhotoRequest photoRequest) {
        return null;
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final BitmapLoader INSTANCE = new BitmapLoader(CORE_POOL_SIZE, MAX_POOL_SIZE);
    }

    /**
     * Runs one decode per session and fans its single result out to every pending request.
     */
    public class DecodeRunnable extends com.dianping.imagemanager.image.loader.LoadTask<PhotoRequest, ImageSession> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DecodeRunnable(ImageSession imageSession) {
            super(imageSession);
            Object[] args = {BitmapLoader.this, imageSession};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2833844)) {
                PatchProxy.accessDispatch(args, this, redirect, 2833844);
            }
        }

        @Override
        public void run() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6344750)) {
                PatchProxy.accessDispatch(args, this, redirect, 6344750);
            } else if (this.session != null && !((ImageSession) this.session).isQueueEmpty() && ((ImageSession) this.session).getState() != LoadState.FINISHED) {
                // The session's target size becomes the decode type, its source path the file, and
                // the request's priority2 value the MediaStore image id.
                DownloadResult decode = BitmapLoader.this.decode(((ImageSession) this.session).getTargetSize(), ((ImageSession) this.session).getSource().getPath(), ((ImageSession) this.session).request.getPriority2(), ((ImageSession) this.session).getMaxPriority(), ((ImageSession) this.session).getMaxLevel(), ((ImageSession) this.session).isUrgent(), ((ImageSession) this.session).isRetryable(), ((ImageSession) this.session).getMimeType());
                // Holding the session's monitor blocks addRequest and removeCompleted, which are
                // synchronized on the same object, so no request joins while results are sent.
                synchronized (this.session) {
                    if (decode != null && decode.isFileBased()) {
                        decode.setIndex(1);
                        Iterator<PendingRequest<PhotoRequest>> pendingIterator = ((ImageSession) this.session).getPendingIterator();
                        while (pendingIterator.hasNext()) {
                            PendingRequest<PhotoRequest> next = pendingIterator.next();
                            // Each request gets its own adapted copy of the shared result; a null
                            // or non-file-based adaptation is sent as failure (4), otherwise as
                            // success (3).
                            next.result = BitmapLoader.this.adaptResult(next.request, decode);
                            if (next.result == null || !next.result.isFileBased()) {
                                BitmapLoader.this.sendResult(4, next);
                            } else {
                                BitmapLoader.this.sendResult(3, next);
                            }
                            ((ImageSession) this.session).removeCompleted(pendingIterator);
                        }
                    } else {
                        Iterator<PendingRequest<PhotoRequest>> pendingIterator = ((ImageSession) this.session).getPendingIterator();
                        while (pendingIterator.hasNext()) {
                            PendingRequest<PhotoRequest> next = pendingIterator.next();
                            // A null decode is reported with error code 10001 so every waiting
                            // request still receives a result.
                            next.result = decode != null ? decode : new DownloadResult(10001);
                            BitmapLoader.this.sendResult(4, next);
                            ((ImageSession) this.session).removeCompleted(pendingIterator);
                        }
                    }
                }
            }
        }
    }
}
