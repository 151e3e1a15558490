/*
 * Decodes an animated WebP held in a byte array into a native-backed image and exposes its size,
 * frame count, frame durations and single frames. createFromBytes copies the bytes into a direct
 * ByteBuffer and lets native code return the WebPImage. getFrame hands out WebPFrame objects.
 * getFrameInfo fetches one frame, copies its offsets, size and flags into an AnimatedFrame, and
 * disposes the frame before returning. As in WebPFrame, each public method first checks PatchProxy
 * with the static changeQuickRedirect and lets PatchProxy.accessDispatch answer when a redirect
 * applies.
 */
package com.dianping.imagemanager.animated.webp;

import com.dianping.imagemanager.animated.AnimatedFrame;
import com.dianping.imagemanager.animated.AnimatedFrame.BlendMode;
import com.dianping.imagemanager.animated.AnimatedFrame.DisposeMode;
import com.dianping.imagemanager.animated.DoNotStrip;
import com.dianping.imagemanager.animated.NativeLibLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@DoNotStrip
public class WebPImage {
    public static ChangeQuickRedirect changeQuickRedirect;

    @DoNotStrip
    private native int nativeGetDuration();

    @DoNotStrip
    private native WebPFrame nativeGetFrame(int i);

    @DoNotStrip
    private native int nativeGetFrameCount();

    @DoNotStrip
    private native int[] nativeGetFrameDurations();

    @DoNotStrip
    private native int nativeGetHeight();

    @DoNotStrip
    private native int nativeGetLoopCount();

    @DoNotStrip
    private native int nativeGetSizeInBytes();

    @DoNotStrip
    private native int nativeGetWidth();

    @DoNotStrip
    private native void nativeDispose();

    @DoNotStrip
    private native void nativeFinalize();

    /**
     * createFromBytes is the only caller shown, and it always passes a freshly filled direct
     * buffer positioned at 0.
     */
    @DoNotStrip
    private static native WebPImage nativeCreateFromDirectByteBuffer(ByteBuffer byteBuffer);

    @DoNotStrip
    private static native WebPImage nativeCreateFromNativeMemory(long pointer, int size);

    /**
     * There is no Java-side setup. When a redirect applies, the dispatch runs without an early
     * return, since nothing follows it anyway.
     */
    @DoNotStrip
    public WebPImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af4d81d854740680bab3c40be6b697d8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af4d81d854740680bab3c40be6b697d8", new Class[0], Void.TYPE);
        }
    }

    /**
     * Releases native state through nativeFinalize when the collector reclaims the image; an
     * active redirect replaces that call entirely.
     */
    @Override
    public void finalize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55d765531bf4c181b8356b82742e61c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55d765531bf4c181b8356b82742e61c0", new Class[0], Void.TYPE);
        } else {
            nativeFinalize();
        }
    }

    /**
     * A null array fails with NullPointerException at bytes.length, before any native code runs.
     */
    public static WebPImage createFromBytes(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "0e4b27028a170e5dcc8d986d3143af5d", 4611686018427387904L, new Class[]{byte[].class}, WebPImage.class)) {
            return (WebPImage) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "0e4b27028a170e5dcc8d986d3143af5d", new Class[]{byte[].class}, WebPImage.class);
        }
        // The native library has to be loaded before the first native call; otherwise the runtime
        // throws UnsatisfiedLinkError instead of decoding.
        NativeLibLoader.ensureLoaded();
        // The native entry point takes a direct buffer, so the heap array is copied into off-heap
        // memory of exactly bytes.length.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        // put advances the position to bytes.length, for example 1000 for a 1000-byte file. The
        // following rewind sets it back to 0 with the limit still 1000, so native code sees the
        // whole image. The Buffer cast binds that call to Buffer.rewind() rather than a
        // ByteBuffer-typed override that some runtimes lack.
        buffer.put(bytes);
        ((Buffer) buffer).rewind();
        return nativeCreateFromDirectByteBuffer(buffer);
    }

    public final int getWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7859bb2414431c1743fba1a220d4be1", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7859bb2414431c1743fba1a220d4be1", new Class[0], Integer.TYPE)).intValue();
        }
        return nativeGetWidth();
    }

    public final int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2931d8810fd721aca84c628d8f40b679", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2931d8810fd721aca84c628d8f40b679", new Class[0], Integer.TYPE)).intValue();
        }
        return nativeGetHeight();
    }

    public final int getFrameCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69aae5c74992cf078ad650d470d8c505", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69aae5c74992cf078ad650d470d8c505", new Class[0], Integer.TYPE)).intValue();
        }
        return nativeGetFrameCount();
    }

    /**
     * The array from nativeGetFrameDurations is returned as is; the Java side neither copies it
     * nor checks its length.
     */
    public final int[] getFrameDurations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d2435779e732016573983e9be75ea97", 4611686018427387904L, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d2435779e732016573983e9be75ea97", new Class[0], int[].class);
        }
        return nativeGetFrameDurations();
    }

    /**
     * Index i is passed through unchecked, so range handling rests with native code. Each call
     * yields a WebPFrame with its own native state, which getFrameInfo disposes once it has read
     * it.
     */
    public final WebPFrame getFrame(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "dedcff76af6983f4463da345cae565e3", 4611686018427387904L, new Class[]{Integer.TYPE}, WebPFrame.class)) {
            return (WebPFrame) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "dedcff76af6983f4463da345cae565e3", new Class[]{Integer.TYPE}, WebPFrame.class);
        }
        return nativeGetFrame(i);
    }

    /**
     * Returns a plain AnimatedFrame so callers keep no native frame. The index i is carried into
     * it unchanged alongside the frame's geometry and modes.
     */
    public final AnimatedFrame getFrameInfo(int i) {
        BlendMode blendMode;
        DisposeMode disposeMode;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "5ae38a03c202ea6c19149799a79e0508", 4611686018427387904L, new Class[]{Integer.TYPE}, AnimatedFrame.class)) {
            return (AnimatedFrame) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "5ae38a03c202ea6c19149799a79e0508", new Class[]{Integer.TYPE}, AnimatedFrame.class);
        }
        // The frame is obtained before the try, so a failing getFrame leaves nothing to dispose.
        // Once it exists, finally disposes it whether the reads succeed or throw.
        WebPFrame frame = getFrame(i);
        try {
            int xOffset = frame.getXOffset();
            int yOffset = frame.getYOffset();
            int width = frame.getWidth();
            int height = frame.getHeight();
            // The two boolean flags pick one of two enum values each. For example, a frame
            // reporting blend true and dispose false becomes BLEND_WITH_PREVIOUS with
            // DISPOSE_DO_NOT.
            if (frame.isBlendWithPreviousFrame()) {
                blendMode = BlendMode.BLEND_WITH_PREVIOUS;
            } else {
                blendMode = BlendMode.NO_BLEND;
            }
            if (frame.shouldDisposeToBackgroundColor()) {
                disposeMode = DisposeMode.DISPOSE_TO_BACKGROUND;
            } else {
                disposeMode = DisposeMode.DISPOSE_DO_NOT;
            }
            return new AnimatedFrame(i, xOffset, yOffset, width, height, blendMode, disposeMode);
        } finally {
            frame.dispose();
        }
    }
}
