/*
 * Applies one shader effect, a transition material or a default multi-texture shader, to an input
 * texture and a second sticker texture. Call setMaterialConfig and setStartTime, then initFilter,
 * which loads the shaders, initialises the program, applies the material's per-frame parameters
 * and enables framebuffer output at width by height. On each frame, updateProgress sets the
 * progress uniform from the current time, and applyFilter renders the input with the sticker
 * texture, returning the rendered texture. Without a sticker or an initialised filter, applyFilter
 * returns the input unchanged.
 */
package com.dianping.video.render;

import com.dianping.video.template.filter.TemplateFilter;
import com.dianping.video.template.model.material.extra.TransitionMaterial;
import com.dianping.video.template.utils.CoordinateUtils;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class MaterialRenderer {

    public static ChangeQuickRedirect changeQuickRedirect;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public TemplateFilter filter;

    /**
     * 画布宽
     */
    public int width;
    /**
     * 画布高
     */
    public int height;
    /**
     * Multiplied by 1000 in updateProgress, so it is in a unit 1000 times coarser than the
     * currentTime passed there.
     */
    public long startTime;
    public TransitionMaterial materialConfig;

    /**
     * Filled by TemplateConfig.parseParams in initFilter; only frameJsons is then applied to the
     * filter.
     */
    public ArrayList<JsonObject> pointJsons = new ArrayList<>();
    public ArrayList<JsonObject> frameJsons = new ArrayList<>();


    public MaterialRenderer(int width, int height) {
        Object[] objArr = {Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3896539)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3896539);
            return;
        }
        this.width = width;
        this.height = height;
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

    public int applyFilter(int inputTexture, int stickerTexture) {
        Object[] objArr = {Integer.valueOf(inputTexture), Integer.valueOf(stickerTexture)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7143783)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7143783)).intValue();
        }
        // A sticker of -1 or a filter that has not been created leaves the input as the result,
        // with nothing drawn.
        if (stickerTexture != -1 && filter != null) {
            filter.setSecondTexture(stickerTexture);
            filter.render(inputTexture, textureBuffer, vertexBuffer);
            return filter.getOutputTexture();
        }
        return inputTexture;
    }


    public void initFilter() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 9372981)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 9372981);
            return;
        }
        // The material's shaders are used when a config is set; otherwise the built-in default.vsh
        // and multi_fragment.fsh are loaded.
        if (materialConfig != null) {
            List<String> shaders = TemplateConfig.loadShaders(materialConfig.getVertexShader(),
                    materialConfig.getFragmentShader(),
                    materialConfig.isBuiltinShader());
            filter = new TemplateFilter(shaders.get(0), shaders.get(1));
        } else {
            List<String> shaders = TemplateConfig.loadShaders("default.vsh",
                    "multi_fragment.fsh",
                    true);
            filter = new TemplateFilter(shaders.get(0), shaders.get(1));

        }

        // The program is initialised before the material parameters are applied and framebuffer
        // output is set.
        filter.initProgram();

        if (materialConfig != null) {
            TemplateConfig.parseParams(frameJsons, pointJsons, materialConfig.getFrameData(), materialConfig.getPointData());
            TemplateConfig.applyParams(filter, frameJsons);
        }

        filter.setFramebufferEnabled(true);
        filter.setOutputSize(width, height);
    }

    public void release() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 12427957)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 12427957);
        } else if (filter != null) {
            filter.p();
            filter = null;
        }
    }

    public void updateProgress(long currentTime) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(currentTime)}, this, changeQuickRedirect2, 9035708)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(currentTime)}, this, changeQuickRedirect2, 9035708);
            return;
        }
        // Without a config this returns early; with one, filter is used directly, so initFilter
        // must have run.
        if (materialConfig == null) {
            return;
        }
        // Layer is added to startTime as an offset and index serves as the duration, both scaled
        // by 1000. For example, startTime 2, layer 1, index 3 and currentTime 4500 give (4500 -
        // 3000) / 3000 = 0.5.
        float progress = (currentTime - ((startTime + materialConfig.getLayer()) * 1000)) * 1.0f / (materialConfig.getIndex() * 1000);
        filter.setUniform("progress", progress);
    }

    public void setStartTime(long startTime) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(startTime)}, this, changeQuickRedirect2, 5841568)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(startTime)}, this, changeQuickRedirect2, 5841568);
        } else {
            this.startTime = startTime;
        }
    }

    public void setMaterialConfig(TransitionMaterial materialConfig) {
        // Only stores the config; initFilter must run afterwards for the shaders and parameters to
        // take effect.
        this.materialConfig = materialConfig;
    }

}
