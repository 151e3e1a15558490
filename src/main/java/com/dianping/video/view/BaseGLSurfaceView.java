/*
 * Runs an OpenGL ES render loop for a TextureView on a private HandlerThread. When the
 * SurfaceTexture becomes available, the UI thread starts the thread and posts setup, which builds
 * an EGL display, context and window surface and then calls the renderer's onSurfaceCreated and
 * onSurfaceChanged. The looper runs posts in order, so a draw posted right after always sees setup
 * done. Each draw calls onDrawFrame and swaps buffers. The eglDisplay, eglContext and eglSurface
 * fields are set on the GL thread, and draws, size changes and teardown check them, so after a
 * failed setup or a teardown they do nothing.
 */
package com.dianping.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that draws with OpenGL ES on its own thread: the thread makes an EGL context and a
 * window surface on the view's SurfaceTexture when it is available, and the renderer draws a frame
 * for each requestRender. release runs on the GL thread before the context goes with the surface.
 */
public class BaseGLSurfaceView extends TextureView implements TextureView.SurfaceTextureListener {
    public interface Renderer {
        void onSurfaceCreated(EGLConfig config);

        void onSurfaceChanged(int width, int height);

        void onDrawFrame();
    }

    public Renderer renderer;
    /**
     * Passed as EGL_CONTEXT_CLIENT_VERSION when the context is made, so a change takes effect only
     * if made before the surface is available; the chosen config still asks for ES2 rendering.
     */
    public int clientVersion = 2;
    public HandlerThread glThread;
    public Handler glHandler;
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    /**
     * One shared instance, so requestRender can remove it before posting and leave at most one
     * draw queued; it skips when setup failed or teardown ran, since eglSurface is then
     * EGL_NO_SURFACE.
     */
    private final Runnable drawTask = new Runnable() {
        @Override
        public void run() {
            if (renderer == null || eglSurface == EGL14.EGL_NO_SURFACE) {
                return;
            }
            renderer.onDrawFrame();
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }
    };

    public BaseGLSurfaceView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public BaseGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Callers pass 0 (draw on request), the only mode this view has.
     */
    public void setRenderMode(int mode) {
        requestRender();
    }

    public void requestRender() {
        if (glHandler != null) {
            glHandler.removeCallbacks(drawTask);
            glHandler.post(drawTask);
        }
    }

    /**
     * Before the surface is available and after it is destroyed there is no handler, and the event
     * is dropped.
     */
    public void queueEvent(Runnable event) {
        if (glHandler != null) {
            glHandler.post(event);
        }
    }

    /**
     * Frees the renderer's GL objects; runs on the GL thread while the context is still current.
     */
    public void release() {
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        // A new thread for each surface; teardown quits the previous one.
        glThread = new HandlerThread("BaseGLSurfaceView");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                EGLConfig config = createSurface(surfaceTexture);
                if (config == null || renderer == null) {
                    return;
                }
                renderer.onSurfaceCreated(config);
                renderer.onSurfaceChanged(width, height);
            }
        });
        // Queued behind the setup task on the same looper, so the first frame follows
        // onSurfaceChanged.
        requestRender();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, final int width, final int height) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null && eglSurface != EGL14.EGL_NO_SURFACE) {
                    renderer.onSurfaceChanged(width, height);
                }
            }
        });
        requestRender();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (glHandler != null) {
            glHandler.removeCallbacks(drawTask);
            glHandler.post(new Runnable() {
                @Override
                public void run() {
                    // release runs only when setup succeeded, so the renderer frees its GL objects
                    // while its context is still current; destroySurface then unbinds and frees
                    // the EGL objects.
                    if (eglSurface != EGL14.EGL_NO_SURFACE) {
                        release();
                    }
                    destroySurface();
                }
            });
            // quitSafely still runs the teardown task above, since it was queued first; clearing
            // the handler turns later requestRender and queueEvent calls into no-ops.
            glThread.quitSafely();
            glHandler = null;
            glThread = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * The EGL config of the new context and window surface, or null when EGL can't give them.
     */
    private EGLConfig createSurface(SurfaceTexture surfaceTexture) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version to version[0] and the minor to version[1].
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            return null;
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one config with 8-bit RGBA that can render ES2; a count of 0 means none
        // matched.
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return null;
        }
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        int[] surfaceAttributes = {EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surfaceTexture, surfaceAttributes, 0);
        // A partly made context or surface is freed and the display terminated, which puts the
        // fields back to their EGL_NO values.
        if (eglContext == EGL14.EGL_NO_CONTEXT || eglSurface == EGL14.EGL_NO_SURFACE
                || !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            destroySurface();
            return null;
        }
        return configs[0];
    }

    private void destroySurface() {
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // Unbinds first so the surface and context are not current when destroyed; resetting the
        // fields afterwards makes a second call return at the display check.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
        }
        if (eglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
        EGL14.eglTerminate(eglDisplay);
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
    }
}
