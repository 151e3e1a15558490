/*
 * Turns an input video texture into an output texture by passing it through a GPU filter chain
 * built from template materials, then drawing stickers over the result. loadMaterials turns the
 * config's materials into shader or bitmap filters, a canvas blur renderer and a sticker renderer.
 * render(ts) checks whether the set of materials active at that timestamp has changed. If it has,
 * render rebuilds and re-initialises the chain; if not, it only refreshes each shader's progress
 * uniform. drawFrame must follow render for the same frame, and prepareFrame issues GLES20 calls
 * directly, so both need a current GL context.
 */
package com.dianping.video.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.dianping.video.hdr.HdrToSdrFilter;
import com.dianping.video.template.filter.TemplateFilter;
import com.dianping.video.template.model.IndexedMaterial;
import com.dianping.video.template.model.material.extra.CanvasMaterial;
import com.dianping.video.template.model.material.extra.FilterMaterial;
import com.dianping.video.template.model.material.extra.SectionEffect;
import com.dianping.video.template.model.material.extra.VideoAnimation;
import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.template.utils.TextureImageUtils;
import com.dianping.video.videofilter.gpuimage.BitmapFilter;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureMatrixFilter;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.dianping.video.videofilter.gpuimage.TransformFilter;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模板渲染器：动画、材质、滤镜链与贴纸
 */
public class TemplateRenderer {
    /**
     * Holds materials, stickers, rotation and size settings; updateFilters writes default preview
     * sizes back into it when previewWidth is 0.
     */
    public RenderParams config;

    /**
     * Direct native-order buffers handed to filterGroup.draw; textureBuffer is rebuilt once by
     * setTextureMatrix.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    /**
     * Created only on the mirrored path of buildFilterChain and reused across rebuilds, so a
     * texture matrix set earlier carries over until release drops it.
     */
    public TextureMatrixFilter transformFilter;
    /**
     * Replaced whenever the active material set changes; null makes the next needsRebuild return
     * true.
     */
    public GpuFilterChain filterGroup;
    /**
     * When several CanvasMaterials are listed, only the last one survives, because each replaces
     * this renderer.
     */
    public BlurRenderer materialRenderer;
    public StickerRenderer stickerRenderer;
    public int width, height;

    //输出尺寸与预览比例不一致时使用的缩放滤镜
    public TransformFilter scaleFilter;

    //纹理坐标是否已按外部纹理矩阵重建
    public boolean matrixInitialized;

    public List<IndexedMaterial> materials;//所有材质
    /**
     * Set when any material has a positive index; while false, needsRebuild never rebuilds after
     * the first chain.
     */
    public boolean hasTimedMaterials;//有时序的素材
    /**
     * Canvas materials and those whose shader or bitmap failed to load have no entry here.
     */
    public HashMap<IndexedMaterial, GPUImageFilter> materialFilters = new HashMap<>();
    /**
     * Keyed by material name, so two materials with the same name share whichever entry was stored
     * last; end params go through applyUniforms and start params through applyProgressParam on
     * each rebuild.
     */
    public HashMap<String, ArrayList<JsonObject>> startParamsByMaterialId = new HashMap<>();
    public HashMap<String, ArrayList<JsonObject>> endParamsByMaterialId = new HashMap<>();
    public TextureImageUtils stickerTextures;

    /**
     * Names in the current chain, including canvas materials without a filter; pendingMaterialIds
     * is scratch space for needsRebuild.
     */
    public List<String> activeMaterialIds = new ArrayList<>();
    public List<String> pendingMaterialIds = new ArrayList<>();

    /**
     * Only stores arguments; loadMaterials or setConfig must run before the first render,
     * otherwise the vertex and texture buffers are still null.
     */
    public TemplateRenderer(RenderParams config, int width, int height) {
        this.config = config;
        this.width = width;
        this.height = height;
    }

    /**
     * 加载材质与贴纸，并创建对应的滤镜
     */
    public void loadMaterials() {
        // Cleared so the next setTextureMatrix replaces the rotated coordinates built here.
        matrixInitialized = false;
        // config.frameRate is used as rotation degrees, as in the 90/270 check in updateFilters.
        float[] textureBoStrings = TextureRotationUtil.getRotation(Rotation.fromDegrees(config.frameRate), false, false);
        // Four bytes per float, in direct native-order memory that GL can read.
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_COORDINATES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(textureBoStrings).position(0);

        // 加载OpenGL需要的顶点坐标
        float[] CubeVertices = FileCheck.VERTEX_COORDINATES;
        vertexBuffer = ByteBuffer.allocateDirect(CubeVertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(CubeVertices).position(0);

        this.materials = config.templateModels;

        if (materials != null) {
            for (IndexedMaterial material : materials) {
                if (material.getIndex() > 0) {
                    hasTimedMaterials = true;
                }

                if (material instanceof VideoAnimation) {
                    //着色器
                    String vertexShader = ((VideoAnimation) material).getVertexSource();
                    String fragmentShader = ((VideoAnimation) material).getFragmentSource();

                    if (!TextUtils.isEmpty(vertexShader) && !TextUtils.isEmpty(fragmentShader)) {
                        // Anything other than exactly two sources skips the material, leaving it
                        // without a filter.
                        List<String> shaderSource = TemplateConfig.buildShaderSources(vertexShader, fragmentShader, material.isEnabled());
                        if (shaderSource.size() != 2) continue;
                        TemplateFilter filter = new TemplateFilter(shaderSource.get(0), shaderSource.get(1));

                        ArrayList<JsonObject> attributesInit = new ArrayList<>();
                        ArrayList<JsonObject> filterUniforms = new ArrayList<>();

                        materialFilters.put(material, filter);
                        // Uniform params land in the end map and attribute params in the start
                        // map, both under the material name.
                        TemplateConfig.parseShaderParams(filterUniforms, attributesInit, ((VideoAnimation) material).getAttributes(), ((VideoAnimation) material).getUniforms());
                        endParamsByMaterialId.put(material.getName(), filterUniforms);
                        startParamsByMaterialId.put(material.getName(), attributesInit);
                    }
                } else if (material instanceof CanvasMaterial) {
                    materialRenderer = new BlurRenderer((CanvasMaterial) material, width, height);
                    materialRenderer.setupFilters(config.mirrored);
                } else if (material instanceof SectionEffect) {
                    //着色器
                    String vertexShader = ((SectionEffect) material).getVertexSource();
                    String fragmentShader = ((SectionEffect) material).getFragmentSource();

                    if (!TextUtils.isEmpty(vertexShader) && !TextUtils.isEmpty(fragmentShader)) {
                        List<String> shaderSource = TemplateConfig.buildShaderSources(vertexShader, fragmentShader, material.isEnabled());
                        if (shaderSource.size() != 2) continue;
                        TemplateFilter filter = new TemplateFilter(shaderSource.get(0), shaderSource.get(1));

                        ArrayList<JsonObject> attributesInit = new ArrayList<>();
                        ArrayList<JsonObject> filterUniforms = new ArrayList<>();

                        materialFilters.put(material, filter);
                        TemplateConfig.parseShaderParams(filterUniforms, attributesInit, ((SectionEffect) material).getAttributes(), ((SectionEffect) material).getUniforms());
                        endParamsByMaterialId.put(material.getName(), filterUniforms);
                        startParamsByMaterialId.put(material.getName(), attributesInit);
                    }
                } else if (material instanceof FilterMaterial) {
                    try {
                        Bitmap bitmap = null;
                        // A bitmap already on the material wins over loading from its path; a null
                        // or recycled bitmap, or any exception, leaves the material without a
                        // filter.
                        if (((FilterMaterial) material).getBitmap() == null) {
                            bitmap = TemplateConfig.loadBitmap(((FilterMaterial) material).getPath());
                        } else {
                            bitmap = ((FilterMaterial) material).getBitmap();
                        }
                        BitmapFilter bitmapFilter = new BitmapFilter();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmapFilter.setBitmap(bitmap);
                            bitmapFilter.setIntensity(((FilterMaterial) material).getIntensity());
                            materialFilters.put(material, bitmapFilter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //加载贴纸
        if (config.stickers != null && config.stickers.size() > 0) {
            // The texture cache gets one slot per sticker and is attached before
            // initStickerFilter.
            stickerRenderer = new StickerRenderer(config.stickers, width, height);
            stickerTextures = new TextureImageUtils(config.stickers.size());
            stickerRenderer.setStickerTextureCache(stickerTextures);
            stickerRenderer.initStickerFilter();
        }
    }

    /**
     * Start is (layer + config.timestamp) * 1000, as in isActiveAt. Section effects loop: layer 2,
     * timestamp 0, index2 1, currentTs 3500 gives start 2000, period 1000, progress (1500 % 1000)
     * / 1000 = 0.5. Others run once over their window: index 3 at the same ts gives 1500 / 3000 =
     * 0.5.
     */
    public final float computeProgress(long currentTs, IndexedMaterial material) {
        long relativeTs = currentTs;
        long matStartTs = (material.getLayer() + config.timestamp) * 1000L;
        if (material instanceof SectionEffect) {
            long period = ((SectionEffect) material).getIndex2() * 1000;
            return ((relativeTs - matStartTs) * 1.0f % period) / period;
        }
        return (relativeTs - matStartTs) * 1.0f / (material.getIndex() * 1000);
    }

    public final void updateFilters() {
        //有scaleFilter说明正在执行缩放，无需修改
        if (scaleFilter != null) {
            filterGroup.addFilter(scaleFilter);
            return;
        }
        // Defaults store the render size swapped and srcImage swaps it back: width 720, height
        // 1280 at 0 degrees gives srcImageWidth 720 and srcImageHeight 1280.
        if (config.previewWidth == 0) {
            //未设置预览大小时使用渲染的width/height
            config.previewWidth = height;
            config.previewHeight = width;
        }
        int srcImageWidth = config.previewHeight;
        int srcImageHeight = config.previewWidth;
        if (config.frameRate == 90 || config.frameRate == 270) {
            //旋转90/270度时宽高对调
            srcImageWidth = config.previewWidth;
            srcImageHeight = config.previewHeight;
        }
        // Output sizes are likewise read crosswise from outputHeight and outputWidth, falling back
        // to the render size.
        int outputWidth = config.outputHeight > 0 ? config.outputHeight : width;
        int outputHeight = config.outputWidth > 0 ? config.outputWidth : height;
        //输出和参考宽高相同且比例相同，不缩放
        if (outputWidth == width && outputHeight == height && srcImageWidth * outputHeight == srcImageHeight * outputWidth) {
            return;
        }

        //执行xy的缩放
        scaleFilter = new TransformFilter();
        scaleFilter.setRotation(config.rotation);
        scaleFilter.setInputSize(srcImageWidth, srcImageHeight);
        scaleFilter.setOutputSize(outputWidth, outputHeight);
        // Render size over output size, e.g. 720/1080 and 1280/1080 for a 1080x1080 output from a
        // 720x1280 render.
        scaleFilter.setScale(((float) width) / outputWidth, ((float) height) / outputHeight);
        filterGroup.addFilter(scaleFilter);
    }

    public final boolean needsRebuild(long currentTs) {
        // No chain yet: first frame, or after release or setConfig.
        if (filterGroup == null) {
            return true;
        }

        if (materials == null || materials.size() == 0) {
            return false;
        }

        if (!hasTimedMaterials) {
            return false;
        }

        boolean needsRebuild = false;
        pendingMaterialIds.clear();
        // Each active name crosses off one copied entry, so duplicate names are matched one for
        // one.
        pendingMaterialIds.addAll(activeMaterialIds);      // 复制副本
        for (IndexedMaterial material : materials) {
            // 当前时间活跃的素材
            if (isActiveAt(currentTs, material)) {
                String id = material.getName();
                if (pendingMaterialIds.contains(id)) {
                    pendingMaterialIds.remove(id);
                } else {
                    //filterChain新增链接
                    needsRebuild = true;
                    // One newly active name already forces a rebuild, so the loop stops early.
                    break;
                }
            }
        }
        //原有active不在当前有active中，需要reBuild
        if (pendingMaterialIds.size() != 0) {
            // Leftover names belong to materials whose window has ended.
            needsRebuild = true;
        }

        return needsRebuild;
    }

    /**
     * A negative index means active at all times. Otherwise the window is [start, start +
     * index*1000): layer 2, timestamp 0, index 3 gives 2000 inclusive to 5000 exclusive, and index
     * 0 is never active.
     */
    public final boolean isActiveAt(long currentTs, IndexedMaterial material) {
        if (material.getIndex() < 0) {
            return true;
        }
        long relativeTs = currentTs;
        long start = (material.getLayer() + config.timestamp) * 1000L;
        long end = start + material.getIndex() * 1000L;
        return relativeTs >= start && relativeTs < end;
    }

    /**
     * Chain order is the orientation stage, then optional scaling, then active material filters in
     * list order.
     */
    public final void buildFilterChain(long currentTs) {
        if (filterGroup != null) {
            filterGroup.destroy();
        }
        filterGroup = new GpuFilterChain();
        filterGroup.setUseFramebuffer(true);
        if (config.mirrored) {
            if (transformFilter == null) {
                transformFilter = new TextureMatrixFilter();
            }
            filterGroup.addFilter(transformFilter);
            // The HDR-to-SDR stage is only added on the mirrored path, right after the matrix
            // filter.
            if (config.hdrConfig != null && config.hdrConfig.pqEnabled) {
                filterGroup.addFilter(new HdrToSdrFilter(config.hdrConfig));
            }
        } else if (config.frameRate != 0) {
            // 有旋转时加入直通滤镜
            filterGroup.addFilter(new GPUImageFilter());
        }

        // Must run after filterGroup is replaced, because it appends to the new chain.
        updateFilters();
        // Refilled below so the next needsRebuild compares against this chain.
        activeMaterialIds.clear();
        // 添加材质 filters
        if (materials != null) {
            for (IndexedMaterial material : materials) {
                if (isActiveAt(currentTs, material)) {
                    GPUImageFilter filter = materialFilters.get(material);
                    if (filter instanceof TemplateFilter) {
                        //uniform更新
                        ArrayList<JsonObject> endParam = endParamsByMaterialId.get(material.getName());
                        if (endParam != null) {
                            TemplateConfig.applyUniforms((TemplateFilter) filter, endParam);
                        }

                        ArrayList<JsonObject> startParams = startParamsByMaterialId.get(material.getName());
                        if (startParams != null) {
                            for (int index = 0; index < startParams.size(); index++) {
                                JsonObject param = startParams.get(index);
                                float progress = computeProgress(currentTs, material);
                                //第一帧progress有可能为0
                                TemplateConfig.applyProgressParam((TemplateFilter) filter, param, progress);
                            }
                        }
                    }
                    // A material without a filter (a canvas, or one whose shader or bitmap failed
                    // to load) is left out of the chain.
                    if (filter != null) {
                        filterGroup.addFilter(filter);
                    }
                    // Recorded even without a filter, so a canvas material starting or ending
                    // still triggers a rebuild.
                    activeMaterialIds.add(material.getName());
                }
            }
        }

        // A passthrough filter keeps the chain from being empty, so draw always has at least one
        // stage.
        if (filterGroup.getFilters().size() == 0) {
            filterGroup.addFilter(new GPUImageFilter());
        }
    }

    /**
     * Between rebuilds only the "progress" float is refreshed; other params keep their build-time
     * values. Each filter is matched to its material by a linear scan of materialFilters.
     */
    public final void updateMaterialProgress(long currentTs) {
        // 直接遍历已添加的 filter，检查是否需要更新 progress
        for (GPUImageFilter filter : filterGroup.getFilters()) {
            if (!(filter instanceof TemplateFilter)) continue;

            // 找到对应的 material
            for (IndexedMaterial material : materialFilters.keySet()) {
                if (filter.equals(materialFilters.get(material))) {
                    float progress = computeProgress(currentTs, material);
                    ((TemplateFilter) filter).setFloat("progress", progress);
                    break;
                }
            }
        }
    }

    public void render(long currentTs) {
        // 构建filter链
        if (needsRebuild(currentTs)) {
            buildFilterChain(currentTs);
            // A newly built chain must be initialised and sized before drawFrame uses it.
            prepareFrame();
        } else {//复用上一帧的filter
            updateMaterialProgress(currentTs);
        }

        if (stickerRenderer != null) {
            // Stickers advance every frame, whether or not the chain was rebuilt.
            stickerRenderer.updateFrame(currentTs);
        }
    }

    /**
     * activeMaterialIds is not cleared here, but release nulls filterGroup, so the next render
     * rebuilds and resets it.
     */
    public void setConfig(RenderParams config) {
        release();
        materialFilters.clear();
        startParamsByMaterialId.clear();
        endParamsByMaterialId.clear();
        hasTimedMaterials = false;
        this.config = config;
        loadMaterials();
    }

    /**
     * Ignored until the mirrored path of buildFilterChain creates transformFilter, so calls before
     * the first render or without mirroring have no effect.
     */
    public void setTextureMatrix(float[] textureMatrix) {
        if (transformFilter == null) {
            return;
        }

        if (materialRenderer != null) {
            materialRenderer.setTransformMatrix(textureMatrix);
        }

        transformFilter.setTextureMatrix(textureMatrix);

        if (!matrixInitialized) {
            // Replaces the loadMaterials coordinates with NORMAL rotation and only the last flip
            // flag set; the flag stops repeats until loadMaterials or release clears it.
            float[] textureBuffer = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
            this.textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_COORDINATES.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            this.textureBuffer.put(textureBuffer).position(0);
            matrixInitialized = true;
        }
    }

    /**
     * glClearColor only sets opaque black as the clear colour; this then disables depth testing
     * and initialises the chain at width x height.
     */
    public final void prepareFrame() {
        if (materialRenderer != null) {
            materialRenderer.clearFrame();
        }

        //清屏
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filterGroup.init();
        filterGroup.onOutputSizeChanged(width, height);
    }

    /**
     * Returns the chain's output texture, or the sticker renderer's output when stickers exist; an
     * input of -1 returns -1 untouched.
     */
    public int drawFrame(int textureId) {
        if (textureId == -1) {
            return -1;
        }

        // The blurred canvas is only rendered while scaling is active, and it becomes the scale
        // filter's background texture.
        if (materialRenderer != null && scaleFilter != null) {
            int blurTextureId = materialRenderer.renderFrame(textureId);

            scaleFilter.setBackgroundTextureId(blurTextureId);
        }

        filterGroup.draw(textureId, vertexBuffer, textureBuffer);
        int out = filterGroup.getOutputTextureId();

        //绘制贴纸
        if (stickerRenderer != null) {
            out = stickerRenderer.drawStickers(out);
        }

        return out;
    }

    public void release() {
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
            // Dropped with the chain, so the next build recreates them and updateFilters
            // recomputes scaling.
            scaleFilter = null;
            transformFilter = null;
        }

        if (materialRenderer != null) {
            materialRenderer.release();
            materialRenderer = null;
        }

        if (stickerRenderer != null) {
            stickerRenderer.release();
            stickerRenderer = null;
            // Released after the renderer that uses it but not nulled; loadMaterials replaces it
            // when stickers exist.
            stickerTextures.release();
        }

        // Lets the next setTextureMatrix rebuild the texture coordinates.
        matrixInitialized = false;
    }
}
