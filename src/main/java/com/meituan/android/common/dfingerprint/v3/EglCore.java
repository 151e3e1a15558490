/*
 * Sets up an EGL display and an OpenGL ES context of the requested client version, sharing objects
 * with a given context when there is one. The constructor throws a RuntimeException at the first
 * step that fails. makeCurrent binds the context to a surface the caller owns, and release
 * unbinds, destroys and terminates, after which both fields hold the EGL "no display" and "no
 * context" values.
 */
package com.meituan.android.common.dfingerprint.v3;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * A small EGL setup: the default display and an OpenGL ES context of the given version, shared
 * with sharedContext when one is given; made current so GL strings can be read.
 */
@TargetApi(17)
public class EglCore {

    public EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;

    public EglCore(EGLContext sharedContext, int version) {
        // A null argument is mapped to EGL_NO_CONTEXT, which gives a context that shares nothing.
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        // eglInitialize writes the major version into versions[0] and the minor into versions[1];
        // neither is used afterwards.
        int[] versions = new int[2];
        if (!EGL14.eglInitialize(mEGLDisplay, versions, 0, versions, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        // Asks for 8 bits per red, green and blue channel and ES 2 renderability; only the first
        // matching config is kept.
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // A zero in numConfigs[0] means the call itself worked but no config matched.
        if (!EGL14.eglChooseConfig(mEGLDisplay, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
            throw new RuntimeException("unable to find an EGL config");
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, version, EGL14.EGL_NONE};
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0], sharedContext, contextAttribs, 0);
        if (mEGLContext == null || mEGLContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("unable to create an EGL context");
        }
    }

    public void makeCurrent(EGLSurface surface) {
        if (!EGL14.eglMakeCurrent(mEGLDisplay, surface, surface, mEGLContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void release() {
        // The EGL calls are skipped when the display was never obtained or was already released,
        // so a second release does nothing.
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mEGLDisplay);
        }
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
    }
}
