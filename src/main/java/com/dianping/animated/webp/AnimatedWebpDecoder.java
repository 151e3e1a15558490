/*
 * Reads an image's size from its bytes, then decodes it once into a bitmap from the
 * BitmapProvider, which is kept as the only frame. read must run first, because start and
 * getFirstFrame act only when it has set STATUS_OK. clear returns that bitmap to the provider, and
 * frame count, delay and duration follow from status alone.
 */
package com.dianping.animated.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dianping.animated.base.BitmapProvider;

/**
 * Decodes a WebP image with the platform decoder into bitmaps from its {@link BitmapProvider}.
 * The platform decoder gives the first frame only, so the image has one frame.
 */
public class AnimatedWebpDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    public static final int LOAD_RESULT_NONE = 0;
    public static final int LOAD_RESULT_OK = 1;
    public static final int LOAD_RESULT_FAIL = 2;

    /** Shown time of the frame when the image gives none. */
    public static final int DEFAULT_FRAME_DELAY = 100;

    public final BitmapProvider bitmapProvider;
    public byte[] data;
    public Bitmap firstFrame;
    public int width;
    public int height;
    public int status = STATUS_OPEN_ERROR;
    public int loadResult = LOAD_RESULT_NONE;
    /**
     * Holds -1 while no frame is kept, and 0 once start has decoded one.
     */
    public int currentFrameIndex = -1;

    public AnimatedWebpDecoder(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    /** Reads the image size; the status tells whether the data is an image. */
    public void read(byte[] data) {
        this.data = data;
        if (data == null || data.length == 0) {
            status = STATUS_OPEN_ERROR;
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels. The
        // platform sets them to -1 when it cannot decode, which the check below treats as a format
        // error.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        width = options.outWidth;
        height = options.outHeight;
        status = STATUS_OK;
    }

    /** Decodes the first frame. */
    public void start() {
        // Once a frame is kept, repeat calls return at once, so the provider is asked for one
        // bitmap only. After a failed decode firstFrame stays null, and a later call tries again.
        if (status != STATUS_OK || firstFrame != null) {
            return;
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (decoded == null) {
            loadResult = LOAD_RESULT_FAIL;
            return;
        }
        Bitmap frame = bitmapProvider.obtain(width, height, Bitmap.Config.ARGB_8888);
        // The decoded pixels are copied into the provider's bitmap at the origin. The decoded
        // bitmap is then recycled, so only the provider's bitmap stays.
        new Canvas(frame).drawBitmap(decoded, 0, 0, null);
        decoded.recycle();
        firstFrame = frame;
        currentFrameIndex = 0;
        loadResult = LOAD_RESULT_OK;
    }

    public void clear() {
        if (firstFrame != null) {
            bitmapProvider.release(firstFrame);
            firstFrame = null;
        }
        currentFrameIndex = -1;
    }

    public void reset() {
        currentFrameIndex = firstFrame != null ? 0 : -1;
    }

    public int getFrameCount() {
        return status == STATUS_OK ? 1 : 0;
    }

    public int getFrameDelay(int frame) {
        return frame == 0 && status == STATUS_OK ? DEFAULT_FRAME_DELAY : -1;
    }

    public int getDuration() {
        // One frame of 100 gives 100 for a readable image and 0 otherwise.
        return getFrameCount() * DEFAULT_FRAME_DELAY;
    }

    public int getCurrentFrameIndex() {
        return currentFrameIndex;
    }

    public synchronized Bitmap getFirstFrame() {
        start();
        return firstFrame;
    }

    public int getLoadResult() {
        return loadResult;
    }

    public int getStatus() {
        return status;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
