/*
 * Draws one bitmap as an OpenGL ES 2.0 texture through a filter chain and sizes the view to fit or
 * fill the bitmap's aspect ratio. Callers change fields directly and queue GL work such as texture
 * upload, filter setup and vertex updates into runOnDraw. onDrawFrame drains that queue on the
 * render thread, then draws the filter group with textureId, vertexBuffer and textureBuffer.
 * adjustSurfaceSize or cropToFill store the computed size in surfaceWidth/surfaceHeight, and
 * onMeasure applies it after a requestLayout. setCropRotate needs a bitmap loaded first, and
 * cropToFill needs textureBuffer whenever it trims.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLConfig;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterGroup;
import com.dianping.video.videofilter.gpuimage.OpenGlUtils;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class GPUImageView extends BaseGLSurfaceView implements BaseGLSurfaceView.Renderer {

    public static final String TAG = GPUImageView.class.getSimpleName();

    /**
     * Full quad in clip space as x,y pairs: bottom-left, bottom-right, top-left, top-right;
     * setCropRotate writes vertexCoords in the same order.
     */
    public static final float CUBE_VERTICES[] = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f
    };

    public GPUImageFilterGroup filterGroup;

    public Bitmap bitmap;

    public FloatBuffer vertexBuffer, textureBuffer;

    public GPUImageFilter filter = null;

    public int surfaceWidth;

    public int surfaceHeight;

    public int textureId = -1;

    public int bitmapWidth;

    public int bitmapHeight;

    /**
     * GL work queued from any thread and run at the start of each frame; the queue object itself
     * is the lock.
     */
    public Queue<Runnable> runOnDraw = new LinkedList<Runnable>();

    /**
     * Crop size from setCropRotate; zero makes adjustSurfaceSize use the bitmap's own size.
     */
    public int cropWidth;

    public int cropHeight;

    /**
     * When non-zero, these replace the measured view size as the area the content is fitted into.
     */
    public int forcedWidth;

    public int forcedHeight;

    public Rotation rotation = Rotation.NORMAL;

    // 是否填充满surface,true 填充满，false 不会拉伸，会自适应内容充满宽或者高
    public boolean fillMode = false;

    /**
     * A copy, so rotation and crop never alter CUBE_VERTICES.
     */
    public float[] vertexCoords = CUBE_VERTICES.clone();

    /**
     * Angle already baked into vertexCoords; rotateVertices turns only by the difference from it.
     */
    public float rotationDegree = 0;

    public GPUImageView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(0);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(0);
    }

    // 调整视频内容大小，外部无需填充宽和高，会全部充满，会把内容裁掉
    public final void cropToFill() {
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }
        // Width fills the view and height follows the bitmap's aspect; if that overflows, the
        // height is clipped and texturePct keeps the visible fraction. Bitmap 1000x2000 in a
        // 500x600 view gives height 1000, so texturePct is 0.6 and height becomes 600.
        int viewWidth = forcedWidth == 0 ? getMeasuredWidth() : forcedWidth;
        int viewHeight = forcedHeight == 0 ? getMeasuredHeight() : forcedHeight;
        int width = viewWidth;
        int height = (int) (bitmapHeight * width * 1.0f / bitmapWidth);
        float texturePct = 1.0f;
        if (height > viewHeight) {
            texturePct = 1.0f * viewHeight / height;
            height = viewHeight;
        }
        boolean changed = surfaceWidth != width || surfaceHeight != height;
        surfaceWidth = width;
        surfaceHeight = height;
        if (changed) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        if (texturePct != 1) {
            // Half the hidden fraction is cut from each end: 0.6 visible gives 0.2, so v spans 0.2
            // to 0.8.
            float texCutPct = (1.0f - texturePct) / 2;
            boolean flipHorizontal = false;
            boolean flipVertical = false;
            float[] textureCords = TextureRotationUtil.getRotation(Rotation.NORMAL,
                    flipHorizontal, flipVertical);
            float newTextureCords[] = new float[8];
            // flipCoord maps 0 to cutPct and any other value to 1 - cutPct, so x entries with cut
            // 0 become 0 or 1 and only v is trimmed.
            newTextureCords[0] = flipCoord(textureCords[0], 0);
            newTextureCords[1] = flipCoord(textureCords[1], texCutPct);
            newTextureCords[2] = flipCoord(textureCords[2], 0);
            newTextureCords[3] = flipCoord(textureCords[3], texCutPct);
            newTextureCords[4] = flipCoord(textureCords[4], 0);
            newTextureCords[5] = flipCoord(textureCords[5], texCutPct);
            newTextureCords[6] = flipCoord(textureCords[6], 0);
            newTextureCords[7] = flipCoord(textureCords[7], texCutPct);

            textureBuffer.clear();
            textureBuffer.put(newTextureCords).position(0);
        }
    }

    public final float flipCoord(float coord, float cutPct) {
        return coord != 0 ? (1 - cutPct) : cutPct;
    }

    /**
     * The field is set at once so a later onSurfaceCreated uses it too; the GL setup is deferred
     * because it needs the render thread's context.
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                setupFilter(surfaceWidth, surfaceHeight, GPUImageView.this.filter);
            }
        });
    }

    public void setFillMode(boolean fillScreen) {
        fillMode = fillScreen;
        // Leaving fill mode restores the full texture coordinates that cropToFill may have
        // trimmed.
        if (!fillScreen && textureBuffer != null) {
            textureBuffer.clear();
            textureBuffer.put(TextureRotationUtil.TEXTURE_COORDS).position(0);
        }
        adjustSurfaceSize();
    }

    public final void initVertexBuffer() {
        // Direct buffer in native order, 4 bytes per float, as GL reads this memory directly.
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertexCoords).position(0);
    }

    /**
     * Destroys any old group and builds a new one from a passed group's members, the single
     * filter, or a plain GPUImageFilter when null, so there is always a pass to draw.
     */
    public final void setupFilter(final int width, final int height, GPUImageFilter filter) {
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
        }

        filterGroup = new GPUImageFilterGroup();
        if (filter instanceof GPUImageFilterGroup) {
            for (GPUImageFilter f : ((GPUImageFilterGroup) filter).getFilters()) {
                filterGroup.addFilter(f);
            }
        } else if (filter != null) {
            filterGroup.addFilter(filter);
        } else {
            filterGroup.addFilter(new GPUImageFilter());
        }

        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filterGroup.init();
        GLES20.glUseProgram(filterGroup.getProgram());
        filterGroup.onOutputSizeChanged(width, height);
    }

    public void rotateVertices(float targetDegree) {
        final float degree = targetDegree - rotationDegree;
        CodeLogDelegate.getInstance().logInfo(GPUImageView.class, "rotate() called with: targetDegree = [" + targetDegree + "]," + "realDegree:" + degree);
        // Applies x' = x cos + y sin, y' = -x sin + y cos, a clockwise turn: at 90 degrees (1,0)
        // becomes (0,-1). Going from 90 to 180 turns only 90 more.
        float radian = degree * (float) (Math.PI / 180);
        for (int i = 0; i < vertexCoords.length; i += 2) {
            float px = vertexCoords[i];
            float py = vertexCoords[i + 1];
            vertexCoords[i] = (float) (px * Math.cos(radian) + py * Math.sin(radian));
            vertexCoords[i + 1] = (float) (-px * Math.sin(radian) + py * Math.cos(radian));
        }
        postVertexUpdate();
        rotationDegree = targetDegree;
    }

    private void postVertexUpdate() {
        // Snapshot so later rotations before the next frame don't change what this task writes.
        final float[] coords = vertexCoords.clone();
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (null != vertexBuffer) {
                    vertexBuffer.put(coords).position(0);
                }
            }
        });
    }

    public void runPendingTasks() {
        // Monitors are reentrant, so a task that queues another task during the drain gets it run
        // in this same loop.
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.poll().run();
            }
        }
    }

    public void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    public void loadBitmap(Bitmap bitmap, boolean fitWindow) {
        this.bitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        // A fresh buffer with full coordinates, discarding any trimming from cropToFill.
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(TextureRotationUtil.TEXTURE_COORDS).position(0);
        if (fitWindow) {
            adjustSurfaceSize();
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Reads this.bitmap when run, so the latest bitmap wins; the old texture is
                // deleted first, and failures are logged rather than thrown.
                try {
                    if (textureId != -1) {
                        GLES20.glDeleteTextures(1, new int[]{
                                textureId
                        }, 0);
                        textureId = -1;
                    }
                    textureId = OpenGlUtils.loadTexture(GPUImageView.this.bitmap, textureId, false);
                } catch (final Exception e) {
                    CodeLogDelegate.getInstance().logError(GPUImageView.class, "load bitmap error " + ExceptionUtil.getStackTraceString(e));
                }
            }
        });
    }
    
    public final void adjustSurfaceSize() {
        // Fill mode crops via cropToFill; otherwise the content is letterboxed inside the view.
        if (fillMode) {
            cropToFill();
            return;
        }
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }
        int viewWidth = forcedWidth == 0 ? getMeasuredWidth() : forcedWidth;
        int viewHeight = forcedHeight == 0 ? getMeasuredHeight() : forcedHeight;
        int cw = cropWidth == 0 ? bitmapWidth : cropWidth;
        int ch = cropHeight == 0 ? bitmapHeight : cropHeight;
        // ratio is height over width; a view relatively wider than the content fits its height.
        // Content 1080x1920 (1.78) in a 1000x1000 view gives width 562, height 1000.
        final float ratio = ch * 1.0f / cw;
        int width;
        int height;
        final float viewRatio = viewHeight * 1.0f / viewWidth;
        if (viewRatio < ratio) {
            width = (int) (viewHeight / ratio);
            height = viewHeight;
        } else if (viewRatio == ratio) {
            width = viewWidth;
            height = viewHeight;
        } else {
            width = viewWidth;
            height = (int) (ratio * 1.0f * viewWidth);
        }
        // Layout is requested only when the size actually changed.
        if (surfaceHeight != height || surfaceWidth != width) {
            surfaceWidth = width;
            surfaceHeight = height;
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public void setCropRotate(int x, int y, int w, int h, double angle) {
        CodeLogDelegate.getInstance().logInfo(GPUImageView.class, "setCropRotateParams() called with: x = [" + x + "], y = [" + y + "]," +
                " w = [" + w + "], h = [" + h + "], degree = [" + angle + "]");
        cropWidth = w;
        cropHeight = h;
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();

        // Maps the crop window to [-1,1] and places the whole bitmap around it so GL clips what
        // lies outside. Bitmap 200x100 with crop x=50, y=0, w=100, h=100 gives left -2, right 2,
        // top 1, bottom -1.
        float left = -1.0f - x * 2 * 1.0f / w;
        float top = 1.0f + y * 2 * 1.0f / h;
        float right = left + bw * 2.0f / w;
        float bottom = top - bh * 2.0f / h;
        vertexCoords[0] = left;
        vertexCoords[1] = bottom;
        vertexCoords[2] = right;
        vertexCoords[3] = bottom;
        vertexCoords[4] = left;
        vertexCoords[5] = top;
        vertexCoords[6] = right;
        vertexCoords[7] = top;
        // Reset so rotateVertices applies the full angle to the freshly built quad.
        rotationDegree = 0;
        // -90 becomes 90, 90 becomes 270 and -180 becomes 180; quarter turns swap the crop sides
        // so the surface aspect matches. Other angles pass through unchanged.
        if (angle == -90) {
            cropWidth = h;
            cropHeight = w;
            angle = 90;
        } else if (angle == -180) {
            angle = 180;
        } else if (angle == 90) {
            cropWidth = h;
            cropHeight = w;
            angle = 270;
        }
        rotateVertices((float) angle);
        adjustSurfaceSize();
    }

    /**
     * Takes effect only at the next adjustSurfaceSize or cropToFill.
     */
    public void setForcedSize(int width, int height) {
        forcedHeight = height;
        forcedWidth = width;
    }

    @Override
    public void onDrawFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Pending work runs after the clear and before drawing, so texture, filter and vertex
        // changes show in this frame.
        runPendingTasks();
        if (filterGroup != null) {
            filterGroup.onDraw(textureId, vertexBuffer, textureBuffer);
        }
    }

    @Override
    public void onSurfaceCreated(EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        initVertexBuffer();
        adjustSurfaceSize();
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                setupFilter(surfaceWidth, surfaceHeight, filter);
            }
        });
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // The viewport follows the surface, whose size onMeasure sets from
        // surfaceWidth/surfaceHeight.
        GLES20.glViewport(0, 0, width, height);
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    @Override
    public void release() {
        bitmap = null;
        if (filterGroup != null) {
            filterGroup.destroy();
        }
        GLES20.glDeleteTextures(1, new int[]{
                textureId
        }, 0);
        textureId = -1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a size is computed the view takes it exactly, ignoring the parent's measure specs.
        if (surfaceHeight != 0 && surfaceWidth != 0) {
            setMeasuredDimension(surfaceWidth, surfaceHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Always fits the window, unlike loadBitmap with fitWindow false.
     */
    public void setBitmap(Bitmap bitmap) {
        loadBitmap(bitmap, true);
    }
}
