/*
 * Builds and runs a chain of GPU filters that blurs a canvas texture. setupFilters assembles the
 * chain: an entry filter, a shrinking scale filter, BLUR_PASSES alternating horizontal and
 * vertical blur passes, and an enlarging scale filter. clearFrame then initialises the chain and
 * sizes it to width by height. renderFrame pushes one input texture through the chain and returns
 * the chain's result texture. Every method except release and setTransformMatrix dereferences
 * filterGroup without a null check, so setupFilters must run first and nothing may draw after
 * release.
 */
package com.dianping.video.render;

import android.opengl.GLES20;

import com.dianping.video.template.filter.BaseGlFilter;
import com.dianping.video.template.filter.TemplateFilter;
import com.dianping.video.template.model.material.extra.CanvasMaterial;
import com.dianping.video.template.utils.CoordinateUtils;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureMatrixFilter;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public class BlurRenderer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Blur passes placed between the two scale filters; an even loop index picks the horizontal
     * shader and an odd one the vertical, so 4 gives H, V, H, V.
     */
    public static final int BLUR_PASSES = 4;
    /**
     * 画布宽
     */
    public int width;
    /**
     * 画布高
     */
    public int height;
    /**
     * Created by setupFilters, initialised and sized by clearFrame, destroyed and nulled by
     * release.
     */
    public GpuFilterChain filterGroup;

    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public CanvasMaterial material;
    /**
     * Assigned only by setupFilters(true); while it is null, setTransformMatrix does nothing.
     */
    public TextureMatrixFilter transformFilter;

    /**
     * Index 0 feeds the scale filter before the blur passes and index 1 the one after them; 0.25
     * and 4 are reciprocals. Read only in setupFilters, so the array needs at least two entries.
     */
    public float[] blurScales = {0.25f, 4f};

    public BlurRenderer(CanvasMaterial material, int w, int h) {
        Object[] objArr = {material, Integer.valueOf(w), Integer.valueOf(h)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method id, the call goes to accessDispatch and
        // the body below is skipped, leaving the fields at their defaults.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15453012)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15453012);
            return;
        }
        width = w;
        height = h;
        this.material = material;
        // Both buffers are direct, native-order float buffers of 4 bytes per float, rewound to
        // position 0 so a reader starts at the first coordinate.
        float[] vertex =
                TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        vertexBuffer = ByteBuffer.allocateDirect(vertex.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertex).position(0);

        float[] textureArgs = CoordinateUtils.DEFAULT_COORDS;
        textureBuffer = ByteBuffer.allocateDirect(textureArgs.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(textureArgs).position(0);
    }

    /**
     * 缩放滤镜，一开始缩小，最后放大，做出模糊的效果
     */
    public final void addScaleFilter(float blurScale) {
        Object[] objArr = {Float.valueOf(blurScale)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8072794)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8072794);
            return;
        }
        List<String> shaders = TemplateConfig.loadShaders("default.vsh", "transform_fragment.fsh", true);
        BaseGlFilter filter = new TemplateFilter(shaders.get(0), shaders.get(1));
        // Start and end are set to the same value on both axes, so the scale stays constant rather
        // than animating.
        filter.setUniform("start_scale_x", blurScale);
        filter.setUniform("end_scale_x", blurScale);
        filter.setUniform("start_scale_y", blurScale);
        filter.setUniform("end_scale_y", blurScale);

        filter.setUniform("start_alpha", 1f);
        filter.setUniform("end_alpha", 1f);

        // Appended at the current end of the chain, so the call order in setupFilters fixes where
        // this filter sits.
        filterGroup.addFilter(filter);
    }

    public void release() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 3579516)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 3579516);
        } else if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
        }
    }

    public void setupFilters(boolean isRightDirection) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isRightDirection ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, 9726624)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isRightDirection ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, 9726624);
            return;
        }
        filterGroup = new GpuFilterChain();
        // The entry filter is a TextureMatrixFilter only in the right direction, so
        // setTransformMatrix can steer it; otherwise it is a plain GPUImageFilter.
        if (isRightDirection) {
            transformFilter = new TextureMatrixFilter();
            filterGroup.addFilter(transformFilter);
        } else {
            filterGroup.addFilter(new GPUImageFilter());
        }

        // 加入模糊效果滤镜
        List<String> shadersH = TemplateConfig.loadShaders("default.vsh", "blurry_fragment_horizontal.fsh", true);
        List<String> shadersV = TemplateConfig.loadShaders("default.vsh", "blurry_fragment_vertical.fsh", true);

        // 模糊滤镜前后各加一个缩放滤镜
        addScaleFilter(blurScales[0]);
        for (int i = 0; i < BLUR_PASSES; i++) {
            List<String> shaders = i % 2 == 0 ? shadersH : shadersV;
            TemplateFilter filter = new TemplateFilter(shaders.get(0), shaders.get(1));
            filterGroup.addFilter(filter);
        }
        addScaleFilter(blurScales[1]);
    }

    public int renderFrame(int inputTexture) {
        Object[] objArr = {Integer.valueOf(inputTexture)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9477593)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9477593)).intValue();
        }
        // -1 marks a missing texture and is handed back unchanged without drawing.
        if (inputTexture == -1) {
            return -1;
        }

        // textureBuffer is passed as the second argument and vertexBuffer as the third.
        filterGroup.draw(inputTexture, textureBuffer, vertexBuffer);
        return filterGroup.getResultTexture();
    }


    public void clearFrame() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 110675)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 110675);
            return;
        }
        // Sets opaque black as the clear colour and turns off depth testing before the chain is
        // initialised.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        filterGroup.init();
        // Sizes the chain to the canvas dimensions given to the constructor.
        filterGroup.onOutputSizeChanged(width, height);
    }

    public void setTransformMatrix(float[] matrix) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect2, 14548386)) {
            PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect2, 14548386);
        } else if (transformFilter != null) {
            transformFilter.setTextureMatrix(matrix);
        }
    }

    /**
     * Stores the array reference as given; it only changes the chain built by the next
     * setupFilters call.
     */
    public void setBlurScales(float[] blurScales) {
        this.blurScales = blurScales;
    }
}
