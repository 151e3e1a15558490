/*
 * Combines two input textures into one output. drawFrame first passes the left texture through a
 * one-filter chain, drawn into an offscreen buffer sized to the source. It then hands that result
 * to a DynamicTemplateFilter, which renders it together with the right texture. setupPipeline must
 * have run, directly or through setSource, before drawFrame, because it initialises the filter
 * program and rebuilds the chain. Sizes come from source when one is set, and otherwise from width
 * and height with the source taken as twice as wide.
 */
package com.dianping.video.render;

import android.opengl.GLES20;

import com.dianping.video.template.filter.DynamicTemplateFilter;
import com.dianping.video.template.utils.CoordinateUtils;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureMatrixFilter;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FilterRenderer {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int width;
    public int height;
    public FloatBuffer vertexBuffer;
    /**
     * Built from NORMAL with neither flip, whereas vertexBuffer uses the vertical flip. drawFrame
     * passes it as the third argument when drawing the left texture.
     */
    public FloatBuffer flippedTextureBuffer;
    public FloatBuffer textureBuffer;

    public DynamicTemplateFilter pipelineFilter;
    public GpuFilterChain filterGroup;

    /**
     * May be null; every size is then derived from width and height instead.
     */
    public RenderParams source;

    public FilterRenderer(RenderParams source, int width, int height) {
        Object[] objArr = {source, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5500476)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5500476);
            return;
        }
        this.source = source;
        this.width = width;
        this.height = height;
        float[] vertex =
                TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        vertexBuffer = ByteBuffer.allocateDirect(vertex.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertex).position(0);

        float[] textureArgs =
                TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        flippedTextureBuffer = ByteBuffer.allocateDirect(textureArgs.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTextureBuffer.put(textureArgs).position(0);

        float[] textureArgs2 = CoordinateUtils.DEFAULT_COORDS;
        textureBuffer = ByteBuffer.allocateDirect(textureArgs2.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(textureArgs2).position(0);

        pipelineFilter = new DynamicTemplateFilter();

        filterGroup = new GpuFilterChain();
        // This chain is destroyed and replaced by the first setupPipeline call.
        filterGroup.setOffscreen(true);
    }

    public void release() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 9646536)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 9646536);
            return;
        }
        // Both references are nulled, so a second release does nothing.
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
        }
        if (pipelineFilter != null) {
            pipelineFilter.p();
            pipelineFilter = null;
        }
    }


    /**
     * 根据源参数配置管线滤镜，并重建左纹理的预处理滤镜组
     */
    public void setupPipeline(boolean isRightDirection) {
        Object[] objArr = {Byte.valueOf(isRightDirection ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10284660)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10284660);
            return;
        }

        if (source != null) {
            // Source fields are passed through as they are: hdrEnabled to alpha-left, rotation to
            // scale type, frameRate to direction and quality to aspect type.
            pipelineFilter.setAlphaLeft(source.hdrEnabled);
            // Texture size is half of previewHeight by previewWidth. For example, a preview of
            // 1920 wide by 1080 high gives 540 by 1920, while the output buffer stays at width by
            // height.
            pipelineFilter.setTexSize(source.previewHeight / 2, source.previewWidth);
            pipelineFilter.setFboSize(width, height);
            pipelineFilter.setScaleType(source.rotation);
            pipelineFilter.setDirection(source.frameRate);
            pipelineFilter.setAspectType(source.quality);
        } else {
            pipelineFilter.setTexSize(width, height);
            pipelineFilter.setFboSize(width, height);
        }

        pipelineFilter.setRightDirection(isRightDirection);
        // The program is initialised after all configuration setters; framebuffer output and
        // output size are set after initialisation.
        pipelineFilter.initProgram();
        pipelineFilter.setFramebufferEnabled(true);
        pipelineFilter.setOutputSize(width, height);

        if (filterGroup != null) {
            // The previous chain is destroyed before it is replaced, so repeated calls do not
            // stack chains.
            filterGroup.destroy();
        }
        filterGroup = new GpuFilterChain();
        filterGroup.addFilter(new TextureMatrixFilter());
        filterGroup.init();
        // Keeps the chain's framebuffer so drawFrame can read its result texture after drawing.
        filterGroup.setKeepFramebuffer(true);
        //fbo大小需要用源纹理的大小
        if (source != null) {
            // The chain's buffer matches the full source texture. With the 1920-by-1080 preview it
            // is 1080 by 1920; without a source and a 720-by-1280 canvas it is 1440 by 1280.
            filterGroup.onOutputSizeChanged(source.previewHeight, source.previewWidth);
        } else {
            filterGroup.onOutputSizeChanged(width * 2, height);
        }
    }

    public int drawFrame(int leftTex, int rightTex) {
        Object[] objArr = {Integer.valueOf(leftTex), Integer.valueOf(rightTex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13308649)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13308649)).intValue();
        }

        // Computed exactly as in setupPipeline, so the viewport covers the chain's whole buffer.
        int srcWidth = width * 2;
        int srcHeight = height;
        if (source != null) {
            srcWidth = source.previewHeight;
            srcHeight = source.previewWidth;
        }

        // The current viewport is saved so it can be restored after the left-texture pass.
        int[] lastViewPort = new int[4];
        //move viewport to the size of leftTex
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, lastViewPort, 0);
        GLES20.glViewport(0, 0, srcWidth, srcHeight);
        //预处理左纹理，且flip
        filterGroup.draw(leftTex, textureBuffer, flippedTextureBuffer);
        //restore
        GLES20.glViewport(lastViewPort[0], lastViewPort[1], lastViewPort[2], lastViewPort[3]);
        pipelineFilter.setLeftTexture(filterGroup.getResultTexture());//左纹理是经过处理的

        // The right texture is the primary input; the processed left texture was set just above.
        pipelineFilter.render(rightTex, textureBuffer, vertexBuffer);
        return pipelineFilter.getOutputTexture();
    }

    public void setSource(RenderParams source, boolean isRightDirection) {
        Object[] objArr = {source, Byte.valueOf(isRightDirection ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3457542)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3457542);
            return;
        }
        // A null source is allowed and switches setupPipeline to the width and height fallback.
        this.source = source;
        setupPipeline(isRightDirection);
    }
}
