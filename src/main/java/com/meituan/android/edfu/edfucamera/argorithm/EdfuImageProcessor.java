/*
 * Hands camera frames to a callback on a background worker, reusing one cached RawImage buffer.
 * pushFrame copies the frame bytes into that buffer only when its readyToUse flag is true, then
 * clears the flag, wraps the buffer in a FrameTask and posts it to the current ProcessWorker;
 * frames that arrive while the flag is false are dropped. The worker, run on the executor by
 * start, wakes on a semaphore permit, passes the latest pending task to the callback and sets
 * readyToUse again, which frees the buffer for the next frame. start replaces any running worker,
 * and destroy cancels the worker and shuts the executor down.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import android.graphics.ImageFormat;

import com.meituan.android.edfu.utils.LogTags;
import com.meituan.android.edfu.utils.PrefetchTracker;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

public class EdfuImageProcessor implements ImageProcessor {

    /**
     * Empty name passed through LogTags.formatTag for the executor and echoed in the destroy log.
     */
    public static final String threadName ="";
    public ExecutorService executor;
    /**
     * The one frame buffer shared by every push; because it is reused rather than reallocated,
     * only one frame can be in flight at a time.
     */
    public RawImage cachedImage;
    /**
     * Read by the worker at delivery time, so frames go to whichever callback the latest start
     * installed; while it is null, pushFrame does nothing.
     */
    public FrameCallback callback;
    public ProcessWorker worker;

    // maps camera formats to RawImage formats; unknown values pass through unchanged
    public final int mapImageFormat(int format) {
        // Example: ImageFormat.NV21 returns IMAGE_FORMAT_NV21 (1), and 42 returns
        // IMAGE_FORMAT_RGBA (0).
        switch (format) {
            case ImageFormat.NV21:
                return RawImage.IMAGE_FORMAT_NV21;
            case 42:
                return RawImage.IMAGE_FORMAT_RGBA;
            default:
                return format;
        }
    }

    public final RawImage fillImage(RawImage dst, byte[] src, int srcW, int srcH, int srcStride,
                               int srcFormat, int srcRotateDegree, boolean mMirror) {
        // A buffer that already holds a frame of other dimensions is wiped, so a new array sized
        // to this source is allocated below; an empty buffer (width or height 0) is kept. This
        // runs before the null check, so a null source still wipes a mismatched buffer.
        if (dst.imageWidth() > 0 && dst.imageHeight() > 0) {
            if (dst.imageWidth() != srcW || dst.imageHeight() != srcH) {
                dst.destroyData();
            }
        }

        // With no source bytes nothing is filled, and no task is created for this frame.
        if (src == null) {
            return null;
        }

        dst.m_nOrientation = srcRotateDegree;
        // The array is allocated once at the source length and then reused for later frames of the
        // same size.
        if (dst.m_jDataObj == null) {
            dst.m_jDataObj = new byte[src.length];
        }
        // Copies only as many bytes as both arrays hold: a 100-byte buffer and a 120-byte source
        // copy 100 bytes, while an 80-byte source copies 80 and leaves the last 20 bytes from the
        // previous frame.
        int dataLen = Math.min(dst.m_jDataObj.length, src.length);

        System.arraycopy(src, 0, dst.m_jDataObj, 0, dataLen);

        dst.m_nImgWidth = srcW;
        dst.m_nStride = srcStride;
        dst.m_nImgHeight = srcH;
        dst.m_imageFormat = mapImageFormat(srcFormat);
        dst.m_nOrientation = srcRotateDegree;
        dst.mMirror = mMirror;
        return dst;
    }

    public final void clearImage(FrameTask task) {
        if (task != null) {
            task.image = null;
        }
    }

    public final FrameTask wrapTask(RawImage image, int sequence) {
        if (image == null) {
            return null;
        }
        try {
            // Clearing readyToUse marks the shared buffer as in flight, so acquireImage rejects
            // later frames until the worker sets the flag back after delivery.
            image.readyToUse = false;
            FrameTask mImageTask = new FrameTask();
            mImageTask.image = image;
            mImageTask.createdTime = System.currentTimeMillis();
            mImageTask.sequence = sequence;
            return mImageTask;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the refilled cached buffer, or null while it is still in flight (readyToUse false),
     * in which case the caller drops the frame.
     */
    public final RawImage acquireImage(byte[] srcData, int srcW, int srcH, int stride, int srcFormat, int srcRotateDegree, boolean mMirror) {
        RawImage mCachedRawImage = this.cachedImage;
        if (mCachedRawImage.readyToUse) {
            mCachedRawImage.mTimeStamp = System.currentTimeMillis();
        } else {
            mCachedRawImage = null;
        }
        return mCachedRawImage != null ?
                fillImage(mCachedRawImage, srcData, srcW, srcH, stride, srcFormat, srcRotateDegree, mMirror) : mCachedRawImage;

    }

    public final FrameTask createTask(byte[] srcData, int srcW, int srcH, int stride, int srcFormat, int srcRotateDegree, int sequence, boolean mMirror) {
        return wrapTask(acquireImage(srcData, srcW, srcH, stride, srcFormat, srcRotateDegree, mMirror), sequence);
    }

    /**
     * The format comes after sequence here but before the rotation in createTask, so the arguments
     * are reordered when forwarded.
     */
    @Override
    public void pushFrame(byte[] srcData, int srcW, int srcH, int stride, int srcRotateDegree, int sequence, int srcFormat, boolean mMirror) {
        if (callback == null) {
            return;
        }
        FrameTask task = createTask(srcData, srcW, srcH, stride, srcFormat, srcRotateDegree, sequence, mMirror);
        if (task != null) {
            // The field is read once into a local, so destroy nulling it between the check and
            // submit cannot cause a null dereference here.
            ProcessWorker currentWorker = worker;
            if (currentWorker != null) {
                currentWorker.submit(task);
            }
        }
    }

    /**
     * The old worker is cancelled first so its loop exits and its own callback gets onDestroy.
     * Needs the executor, so it cannot follow destroy, which sets executor to null.
     */
    @Override
    public void start(FrameCallback frameCallback) {
        if (worker != null) {
            worker.cancel();
        }
        worker = new ProcessWorker(frameCallback);
        callback = frameCallback;
        executor.execute(worker);
    }


    @Override
    public void destroy() {
        // Cancelling lets the worker loop exit and call onDestroy; callback is left set.
        if (worker != null) {
            worker.cancel();
            worker = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * The cached image starts with readyToUse true, so the first pushed frame is accepted.
     */
    public EdfuImageProcessor() {
        this.cachedImage = new RawImage();
        this.callback = null;
        this.worker = null;
        executor = Jarvis.newSingleThreadExecutor(LogTags.formatTag(threadName));
    }

    /**
     * Consumer side: the semaphore counts submissions while pending holds only the latest task, so
     * several submits before the loop wakes deliver only the last one, and extra permits find it
     * already readyToUse and skip it.
     */
    public class ProcessWorker implements Runnable {

        /**
         * Starts as an empty task with no image; replaced on every submit and not cleared after
         * delivery.
         */
        public FrameTask pending;
        public Semaphore permits;
        /**
         * Volatile so a cancel from another thread is seen by the loop.
         */
        public volatile boolean cancelled;
        // the callback this worker was started with; it alone is told when the worker ends
        public final FrameCallback frameCallback;

        public ProcessWorker(FrameCallback frameCallback) {
            this.frameCallback = frameCallback;
            pending = new FrameTask();
            permits = new Semaphore(0);
            cancelled = false;
        }

        public void submit(FrameTask imageTask) {
            // The task is stored before the permit is released, so the woken loop reads this task.
            pending = imageTask;
            permits.release();
        }

        // releases the pending image and drops any permits still queued
        public final void drainPending() {
            recycleTask(pending);
            // Takes every permit available at this moment, so the loop does not wake for
            // submissions made before the drain.
            int p = permits.availablePermits();
            if (p > 0) {
                permits.tryAcquire(p);
            }
        }

        /**
         * Unlike recycleTask, which only unlinks the image, this also wipes the image's data and
         * sets its readyToUse to false.
         */
        public void recycleImage(FrameTask prev) {
            if (prev == null) {
                return;
            }
            RawImage image = prev.image;
            if (image != null) {
                image.destroyData();
                prev.image = null;
            }
        }

        public void cancel() {
            cancelled = true;
            // The released permit wakes a loop blocked in acquire so it sees the flag and exits.
            permits.release();
        }

        /**
         * Images already delivered (readyToUse true) are skipped. The flag is set only after the
         * callback returns, and acquireImage may then overwrite the bytes, so the callback has to
         * finish with them before returning.
         */
        public final void deliverFrame(FrameTask task) {
            task.pendingSince = 0;
            if (!task.image.readyToUse) {
                getCallback(EdfuImageProcessor.this).onFrameReady(task.image, task.sequence);
                task.image.readyToUse = true;
            }
        }

        public final void onWorkerDestroyed() {
            if (frameCallback != null) {
                frameCallback.onDestroy();
                PrefetchTracker.log("EdfuCore_", getThreadName(), " process destroy");
            }
        }

        @Override
        public void run() {
            while (!cancelled) {
                try {
                    // Blocks until a submit or cancel releases a permit.
                    permits.acquire();
                } catch (InterruptedException e) {
                    // interrupted: the cancel flag is checked below
                }
                // Checked again after waking, so a cancel exits without delivering the pending
                // frame.
                if (cancelled) {
                    break;
                }
                FrameTask task = pending;
                if (task != null) {
                    deliverFrame(task);
                    discardTask(pending);
                }
            }
            // Runs once, after the loop ends, on the executor thread that ran this worker.
            onWorkerDestroyed();
        }

        public final void recycleTask(FrameTask task) {
            // Only drops the task's reference to the image; the cached buffer itself stays intact.
            releaseImage(EdfuImageProcessor.this, task);
        }

        public final void discardTask(FrameTask task) {

        }
    }

    /**
     * Lets the worker read the outer callback field at delivery time.
     */
    public static FrameCallback getCallback(EdfuImageProcessor edfuImageProcessor) {
        return edfuImageProcessor.callback;
    }

    public static String getThreadName() {
        return threadName;
    }

    public static void releaseImage(EdfuImageProcessor edfuImageProcessor, FrameTask task) {
        edfuImageProcessor.clearImage(task);
    }
}
