/*
 * Turns CPU-side image data, given as a ByteBuffer or a byte array, into rendered output through a
 * GpuFilterChain whose only stage is an ImageBufferInputFilter. Call create() first to build the
 * chain and input filter, then init() on the GL thread, then supply input and call drawFrame for
 * each frame. release() nulls both fields, so create() can build them again.
 */
package com.dianping.video.render;

import android.opengl.GLES20;

import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.ImageBufferInputFilter;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OffscreenFilterRenderer {
    public GpuFilterChain filterGroup;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer vertexBuffer;
    public ImageBufferInputFilter inputFilter;
    public int width, height;

    public OffscreenFilterRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        // The flip argument is fixed to true, so every frame is drawn with the flipped texture
        // coordinates.
        float[] texTmp = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        texCoordBuffer = ByteBuffer.allocateDirect(texTmp.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(texTmp).position(0);
        float[] vertexTmp = FileCheck.FULL_FRAME_VERTICES;
        vertexBuffer = ByteBuffer.allocateDirect(vertexTmp.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexTmp).position(0);
    }

    public void release() {
        if (filterGroup != null) {
            filterGroup.releaseFilters();
            filterGroup = null;
        }
        if (inputFilter != null) {
            inputFilter.destroy();
            inputFilter = null;
        }
    }

    public void create() {
        filterGroup = new GpuFilterChain();
        inputFilter = new ImageBufferInputFilter();
        // The input size starts as the output size; setInputSize can change it later.
        inputFilter.setInputSize(width, height);
        filterGroup.addFilter(inputFilter);
    }

    public void init() {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filterGroup.initFilters();
        filterGroup.setOutputSize(width, height);
    }

    /**
     * A texId of -1 skips drawing and is returned as is. Any other id is drawn and returned
     * unchanged, not replaced by an output texture.
     */
    public int drawFrame(int texId) {
        if (texId == -1) return -1;
        filterGroup.drawTexture(texId, vertexBuffer, texCoordBuffer);
        return texId;
    }

    /**
     * The input setters forward to the filter made in create(), so create() must run before any of
     * them.
     */
    public void setInputBuffer(ByteBuffer buffer) {
        inputFilter.setInputBuffer(buffer);
    }

    public void setInputData(byte[] data) {
        inputFilter.setInputData(data);
    }

    public void setInputSize(int width, int height) {
        inputFilter.setInputSize(width, height);
    }
}
