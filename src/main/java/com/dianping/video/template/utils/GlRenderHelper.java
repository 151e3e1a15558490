/*
 * Sets up an offscreen EGL rendering target. The constructor calls initEgl, which gets the default
 * display, initializes it, picks one config, and creates an ES context and a pbuffer surface of
 * width by height. The three handles are kept in public fields. Callers bind them to their thread
 * with makeCurrent before drawing and unbind them with makeNothingCurrent. release tears
 * everything down and resets the handles to the EGL no-object values.
 */
package com.dianping.video.template.utils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds one display, context and surface set; every method reads these shared fields, so they must
 * all come from the same initEgl run.
 */
public class GlRenderHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EGLDisplay display;
    public EGLContext context;
    public EGLSurface surface;
    public int width;
    public int height;
    public static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public GlRenderHelper(int width, int height) {
        // When the PatchProxy redirect reports support, the call is handed to it and the body
        // below is skipped; every method here begins with this check.
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, 12255468)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, 12255468);
            return;
        }
        // Handles start as EGL no-object values so release can tell whether a display was ever
        // obtained.
        this.display = EGL14.EGL_NO_DISPLAY;
        this.context = EGL14.EGL_NO_CONTEXT;
        this.surface = EGL14.EGL_NO_SURFACE;
        this.width = width;
        this.height = height;
        try {
            this.initEgl();
        } catch (RuntimeException e) {
            // initEgl sets display to null only when eglInitialize fails, which skips release
            // here. Any other failure leaves a non-null display, so partly created objects are
            // destroyed before the exception is rethrown; if the display is still EGL_NO_DISPLAY,
            // release only resets the fields.
            if (this.display != null) {
                this.release();
            }
            throw e;
        }
    }

    public final void checkEglError(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 1515618)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 1515618);
            return;
        }
        // Any pending error code other than 12288 throws, with the surface size in the message; it
        // is called right after each create call to catch failures that the returned handle may
        // not show.
        int error = EGL14.eglGetError();
        if (error != 12288) {
            throw new RuntimeException(msg + "error : surface size = " + this.width + " - " + this.height + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    public final void initEgl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4148089)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4148089);
            return;
        }
        this.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (this.display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        } else {
            // eglInitialize writes the major version into slot 0 and the minor version into slot
            // 1.
            int[] version = new int[2];
            if (!EGL14.eglInitialize(this.display, version, 0, version, 1)) {
                this.display = null;
                throw new RuntimeException("unable to initialize EGL14");
            } else {
                // Asks for exactly one matching config; a false return or a count of zero fails
                // with the message below.
                int[] attribList = new int[]{12324, 8, 12323, 8, 12322, 8, 12352, 4, 12610, 1, 12344};
                EGLConfig[] configs = new EGLConfig[1];
                int[] numConfigs = new int[1];
                if (!EGL14.eglChooseConfig(this.display, attribList, 0, configs, 0, configs.length, numConfigs, 0) || numConfigs[0] <= 0) {
                    throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
                } else {
                    int[] attrib_list = new int[]{12440, 2, 12344};
                    this.context = EGL14.eglCreateContext(this.display, configs[0], EGL14.EGL_NO_CONTEXT, attrib_list, 0);
                    this.checkEglError("eglCreateContext");
                    if (this.context == null) {
                        throw new RuntimeException("null context");
                    } else {
                        // The pbuffer takes the constructor's width and height, which is why those
                        // fields are set before initEgl runs.
                        int[] surfaceAttribs = new int[]{12375, this.width, 12374, this.height, 12344};
                        this.surface = EGL14.eglCreatePbufferSurface(this.display, configs[0], surfaceAttribs, 0);
                        this.checkEglError("eglCreatePbufferSurface");
                        if (this.surface == null) {
                            throw new RuntimeException("surface was null");
                        }
                    }
                }
            }
        }
    }

    public void makeCurrent() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,436571)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,436571);
                    return;
                }
        // EGL binds the context to the calling thread, so this must run on the thread that issues
        // the GL calls; the one surface serves as both draw and read target.
        if (!EGL14.eglMakeCurrent(this.display, this.surface, this.surface, this.context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void makeNothingCurrent() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,1988300)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,1988300);
                    return;
                }
        // Unbinds the context from this thread without destroying it, so makeCurrent can bind it
        // again later.
        if (!EGL14.eglMakeCurrent(this.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void release() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,2260616)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,2260616);
                    return;
                }
        if (this.display != EGL14.EGL_NO_DISPLAY) {
            // Unbinds first so the surface and context are not current when destroyed, then
            // terminates the display last because both objects belong to it.
            EGL14.eglMakeCurrent(this.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(this.display, this.surface);
            EGL14.eglDestroyContext(this.display, this.context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.display);
        }

        // With the handles reset, a second release call skips the EGL block above.
        this.display = EGL14.EGL_NO_DISPLAY;
        this.context = EGL14.EGL_NO_CONTEXT;
        this.surface = EGL14.EGL_NO_SURFACE;
    }

    public boolean swapBuffers() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,14394396)){
                    return (boolean)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,14394396);
                }
        // Returns EGL's success flag rather than throwing like makeCurrent does.
        return EGL14.eglSwapBuffers(this.display, this.surface);
    }
}
