/*
 * Renders one input texture per frame through a chain of GPU image filters, then blends an
 * optional sticker on top. Filter and sticker changes can come from any thread, but they only edit
 * the filter list or the config and queue a rebuild. drawFrame runs that queue first, so GL
 * objects are always rebuilt on the drawing thread. release frees the current chain and sticker.
 */
package com.dianping.video.render;

import android.opengl.GLES20;

import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.dianping.video.videofilter.sticker.StickerFilter;
import com.dianping.video.videofilter.sticker.StickerInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FilterRenderer2 {

    public StickerFilter sticker;
    public StickerInfo stickerConfig;
    public List<GPUImageFilter> filters;
    public GpuFilterChain filterGroup;
    public int width, height;
    /**
     * Tasks queued by runOnDraw and run at the start of drawFrame, so the GL work they do happens
     * on the drawing thread.
     */
    public Queue<Runnable> pendingTasks;

    public FloatBuffer texCoordBuffer;
    /**
     * Texture coordinates with the flip opposite to texCoordBuffer; only the sticker pass uses
     * them.
     */
    public FloatBuffer flippedTexCoordBuffer;
    public FloatBuffer vertexBuffer;

    public FilterRenderer2(int width, int height, boolean flipped) {
        pendingTasks = new ConcurrentLinkedQueue<>();
        this.width = width;
        this.height = height;
        filters = new CopyOnWriteArrayList<>();
        float[] texTmp = TextureRotationUtil.getRotation(Rotation.NORMAL, false, flipped);
        // A direct buffer in native byte order lets GL read the data from native memory, at 4
        // bytes per float.
        texCoordBuffer = ByteBuffer.allocateDirect(texTmp.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(texTmp).position(0);
        texTmp = TextureRotationUtil.getRotation(Rotation.NORMAL, false, !flipped);
        flippedTexCoordBuffer = ByteBuffer.allocateDirect(texTmp.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTexCoordBuffer.put(texTmp).position(0);
        float[] vertexTmp = FileCheck.FULL_FRAME_VERTICES;
        vertexBuffer = ByteBuffer.allocateDirect(vertexTmp.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexTmp).position(0);
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
        // The list changes at once, but the chain is rebuilt on the next frame. Several edits
        // before one frame each queue their own rebuild, and these run in order.
        runOnDraw(() -> initFilterGroup());
    }

    public void removeFilter(GPUImageFilter filter) {
        filters.remove(filter);
        runOnDraw(() -> initFilterGroup());
    }

    public void clearFilters() {
        filters.clear();
        runOnDraw(() -> initFilterGroup());
    }

    public void release() {
        if (filterGroup != null) {
            filterGroup.releaseFilters();
        }
        if (sticker != null) {
            sticker.destroy();
        }
    }

    public void drawFrame(int texId) {
        runPendingTasks();
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Covers the first frame when no filter change has queued a rebuild yet.
        if (filterGroup == null) {
            initFilterGroup();
        }
        filterGroup.drawTexture(texId, vertexBuffer, texCoordBuffer);
        if (sticker != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Blending for premultiplied alpha: the sticker color is added over the filtered
            // frame, which is scaled by one minus the sticker alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            sticker.draw(flippedTexCoordBuffer);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /** Must be called on OpenGL context thread. */
    public final void initFilterGroup() {
        // The old chain's GL resources are freed before a new chain takes its place.
        if (filterGroup != null) {
            filterGroup.releaseFilters();
        }
        filterGroup = new GpuFilterChain();
        filterGroup.setReuseFramebuffers(false);
        filterGroup.setRenderLastToScreen(true);
        for (GPUImageFilter imageFilter : filters) {
            filterGroup.addFilter(imageFilter);
        }
        // An empty list still gets one plain GPUImageFilter, so drawTexture always has at least
        // one pass.
        if (filterGroup.getFilters().size() == 0) {
            filterGroup.addFilter(new GPUImageFilter());
        }
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filterGroup.initFilters();
        // Runs after initFilters, so the chain has its output size before the next draw.
        filterGroup.setOutputSize(width, height);
    }

    /** Must be called on OpenGL context thread. */
    public final void initSticker() {
        if (sticker != null) {
            sticker.destroy();
        }
        // Built from whatever stickerConfig holds when the queued task runs.
        sticker = new StickerFilter(stickerConfig);
        sticker.init();
        sticker.onOutputSizeChanged(width, height);
    }

    public void runOnDraw(final Runnable runnable) {
        // Holding the lock makes a drain atomic: a caller on another thread blocks until the
        // running batch finishes. A task queued by a running task on the same thread runs in that
        // same drain.
        synchronized (pendingTasks) {
            pendingTasks.add(runnable);
        }
    }

    public final void runPendingTasks() {
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                Runnable runnable = pendingTasks.poll();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    public void setStickerConfig(StickerInfo config) {
        stickerConfig = config;
        // The config is stored now; the sticker object is replaced, and the old one destroyed, on
        // the next drawFrame.
        runOnDraw(this::initSticker);
    }
}
