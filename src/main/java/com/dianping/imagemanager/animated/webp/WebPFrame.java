/*
 * Wraps one frame of an animated WebP image whose size, offset, blend and dispose flags live
 * behind native methods, and renderFrame draws the frame into a caller-supplied Bitmap. Every
 * public method first asks PatchProxy.isSupport, using the static changeQuickRedirect, whether the
 * call is redirected. If it is, PatchProxy.accessDispatch answers and the native call is skipped.
 * Instances come from WebPImage.getFrame, and WebPImage.getFrameInfo shows the order of use: read
 * the accessors, then call dispose.
 */
package com.dianping.imagemanager.animated.webp;

import android.graphics.Bitmap;

import com.dianping.imagemanager.animated.DoNotStrip;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebPFrame {
    /**
     * Static and shared by all frames; while PatchProxy.isSupport reports no redirect for a
     * method, that method falls through to its native counterpart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @DoNotStrip
    private native int nativeGetDurationMs();

    @DoNotStrip
    private native int nativeGetHeight();

    @DoNotStrip
    private native int nativeGetWidth();

    @DoNotStrip
    private native int nativeGetXOffset();

    @DoNotStrip
    private native int nativeGetYOffset();

    @DoNotStrip
    private native boolean nativeIsBlendWithPreviousFrame();

    @DoNotStrip
    private native boolean nativeShouldDisposeToBackgroundColor();

    /**
     * There are two native release paths: nativeDispose is reached through the public dispose, and
     * nativeFinalize only through finalize when the collector reclaims the object.
     */
    @DoNotStrip
    private native void nativeDispose();

    @DoNotStrip
    private native void nativeFinalize();

    @DoNotStrip
    private native void nativeRenderFrame(int width, int height, Bitmap bitmap);

    /**
     * Runs on the finalizer thread once the frame is unreachable; the redirect branch returns
     * early, so nativeFinalize is skipped whenever a redirect is active.
     */
    @Override
    public void finalize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c971b9c95418da33424a5a559198a54", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c971b9c95418da33424a5a559198a54", new Class[0], Void.TYPE);
            return;
        }
        nativeFinalize();
    }

    /**
     * This is the explicit release used by WebPImage.getFrameInfo in its finally block. No Java
     * field records that it ran, so finalize still reaches nativeFinalize later.
     */
    public final void dispose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8481334c57faf54f8a7c7ea4fd599e7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8481334c57faf54f8a7c7ea4fd599e7", new Class[0], Void.TYPE);
        } else {
            nativeDispose();
        }
    }

    /**
     * Width, height and bitmap go to native code unchanged; nothing is checked on the Java side,
     * so a mismatched size or bitmap is left to the native renderer.
     */
    public final void renderFrame(int width, int height, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), bitmap}, this, changeQuickRedirect, false, "8506fbf8ab204bed39049b3d195d9aa3", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), bitmap}, this, changeQuickRedirect, false, "8506fbf8ab204bed39049b3d195d9aa3", new Class[]{Integer.TYPE, Integer.TYPE, Bitmap.class}, Void.TYPE);
        } else {
            nativeRenderFrame(width, height, bitmap);
        }
    }

    /**
     * Together with getHeight, getXOffset and getYOffset, this gives the frame's rectangle;
     * getFrameInfo copies the four values into an AnimatedFrame in the order x, y, width, height.
     */
    public final int getWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1332cd042b4f764feb452ba87d8e9bec", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1332cd042b4f764feb452ba87d8e9bec", new Class[0], Integer.TYPE)).intValue();
        }
        return nativeGetWidth();
    }

    public final int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "903c1cab33860ac9c075fb955a126d0b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "903c1cab33860ac9c075fb955a126d0b", new Class[0], Integer.TYPE)).intValue();
        }
        return nativeGetHeight();
    }

    public final int getXOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18fb9364f2ac6c546daf0177895d051e", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18fb9364f2ac6c546daf0177895d051e", new Class[0], Integer.TYPE)).intValue();
        }
        return nativeGetXOffset();
    }

    public final int getYOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0a1b6254c9e76ae13d824b1d38b9c7d", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0a1b6254c9e76ae13d824b1d38b9c7d", new Class[0], Integer.TYPE)).intValue();
        }
        return nativeGetYOffset();
    }

    /**
     * WebPImage.getFrameInfo maps true to DISPOSE_TO_BACKGROUND and false to DISPOSE_DO_NOT.
     */
    public final boolean shouldDisposeToBackgroundColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab9608dea2231457020b9dbeff5e7e95", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab9608dea2231457020b9dbeff5e7e95", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return nativeShouldDisposeToBackgroundColor();
    }

    /**
     * getFrameInfo turns true into BLEND_WITH_PREVIOUS and false into NO_BLEND.
     */
    public final boolean isBlendWithPreviousFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "142a4b4417431ca20a7c6827f68a65b7", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "142a4b4417431ca20a7c6827f68a65b7", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return nativeIsBlendWithPreviousFrame();
    }
}
