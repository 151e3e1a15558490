/*
 * Abstract base for decoders that feed frames to a GL texture through a SurfaceTexture and
 * Surface. Subclasses implement prepare, seekTo and loadTexture. They report format, video info,
 * ready textures and completion to a DecodeCallback, with each call tagged by the decoder's name.
 * The listener and executor are set separately after construction, and release deletes the texture
 * only once.
 */
package com.dianping.video.template.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.view.Surface;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base class of decoders
 *
 * The child classes implement {@link #prepare} and {@link #loadTexture}.
 */
public abstract class BaseDecoder {
    public String path;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    /**
     * -1 marks that no texture has been assigned yet.
     */
    public int textureId = -1;
    public String name;
    public boolean released;
    public DecodeCallback listener;
    public ThreadPoolExecutor executor;

    public BaseDecoder(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public abstract void prepare();

    public abstract void seekTo(final long timeUs);

    public void onSeek(final long timeUs, boolean finishedForAudio) {
    }

    public void setListener(DecodeCallback listener) {
        this.listener = listener;
    }

    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * Should be called in the opengl thread
     */
    public abstract void loadTexture();

    /**
     * Copies the surface texture's transform matrix into {@code matrix}, if there is a surface texture.
     */
    public void getTransformMatrix(float[] matrix) {
        if (surfaceTexture != null) {
            surfaceTexture.getTransformMatrix(matrix);
        }
    }

    /**
     * Releasing method.
     */
    public void release() {
        if (released) {
            return;
        }
        // Set before deleting, so a repeated call returns at the check above. The GL call needs a
        // current context on the calling thread, as loadTexture does.
        released = true;
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }


    public interface DecodeCallback {
        void onFormatChanged(String name, MediaFormat format);

        void onTextureReady(String name, int textureId, long timeUs);

        void onVideoInfo(String name, int width, int height, int rotate, int frameRate, long totalDuration, long startTrimUs);

        void onDecodeComplete(String name);
    }

}
