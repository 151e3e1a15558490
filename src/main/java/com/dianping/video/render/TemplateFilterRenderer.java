/*
 * Applies per-segment shader effects to an input texture each frame, through an offscreen GPU
 * filter chain. buildFilters compiles one TemplateFilter for each segment whose material has both
 * shaders, and parses that material's parameter JSON into two lists keyed by material id.
 * renderFrame compares the ids of segments active at the current time with activeKeys. When they
 * differ it rebuilds and re-initialises the chain; otherwise it only refreshes each filter's
 * "progress" value. applyFilter then draws through the chain, and release destroys the chain.
 */
package com.dianping.video.render;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.dianping.video.template.filter.TemplateFilter;
import com.dianping.video.template.model.material.core.TextureEffectMaterial;
import com.dianping.video.template.model.tracksegment.KeyedTrackSegment;
import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateFilterRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to null by release; needsFilterPass treats null as a change, so the next renderFrame
     * builds a new chain.
     */
    public GpuFilterChain filterChain;

    /**
     * Direct buffers in native byte order (4 bytes per float), so GL can read them without
     * copying.
     */
    public FloatBuffer textureBuffer;
    public FloatBuffer vertexBuffer;

    /**
     * Keyed by material id, so segments sharing an id share these lists and the last segment built
     * wins; these lists are re-evaluated with the current progress on every chain rebuild.
     */
    public HashMap<String, ArrayList<JsonObject>> mainJsonsByKey;
    /**
     * Static parameter lists, applied once per rebuild before the animated ones.
     */
    public HashMap<String, ArrayList<JsonObject>> subJsonsByKey;
    /**
     * Holds only segments that passed the shader checks in buildFilters; other methods skip a
     * segment with no entry here.
     */
    public HashMap<KeyedTrackSegment, TemplateFilter> segmentFilters;
    /**
     * Material ids of the filters in the current chain, in chain order.
     */
    public List<String> activeKeys;
    /**
     * Scratch copy of activeKeys used only inside needsFilterPass.
     */
    public List<String> pendingKeys;
    public List<KeyedTrackSegment> trackSegments;
    public int outputWidth;
    public int outputHeight;

    public TemplateFilterRenderer(List<KeyedTrackSegment> trackSegments, int outputWidth, int outputHeight) {
        if (PatchProxy.isSupport(new Object[]{trackSegments, outputWidth, outputHeight}, this, changeQuickRedirect, 15606728)) {
            PatchProxy.accessDispatch(new Object[]{trackSegments, outputWidth, outputHeight}, this, changeQuickRedirect, 15606728);
            return;
        }

        mainJsonsByKey = new HashMap<>();
        subJsonsByKey = new HashMap<>();
        segmentFilters = new HashMap<>();
        activeKeys = new ArrayList<>();
        pendingKeys = new ArrayList<>();
        this.trackSegments = trackSegments;
        this.outputHeight = outputHeight;
        this.outputWidth = outputWidth;

        // 纹理坐标
        float[] tCoord = TextureRotationUtil.getRotation(Rotation.NORMAL, false,  true);
        textureBuffer = ByteBuffer.allocateDirect(4 * tCoord.length)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) textureBuffer.put(tCoord)).position(0);

        // 顶点坐标
        float[] vCoord = FileCheck.VERTEX_COORDINATES;
        vertexBuffer = ByteBuffer.allocateDirect(4 * vCoord.length)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) vertexBuffer.put(vCoord)).position(0);

        // 初始化GPU滤镜链
        filterChain = new GpuFilterChain();
        filterChain.setOffscreen(true);
    }

    // 片段内按素材时长循环的进度，取值 [0, 1)
    public final float computeProgress(long timeUs, KeyedTrackSegment segment) {
        if (PatchProxy.isSupport(new Object[]{timeUs, segment}, this, changeQuickRedirect, 13547703)) {
            return (float) PatchProxy.accessDispatch(new Object[]{timeUs, segment}, this, changeQuickRedirect, 13547703);
        }
        // Start time and material duration are in milliseconds and are scaled to microseconds to
        // match timeUs.
        long segmentStartUs = segment.getStartTime() * 1000L;
        float segmentDurationUs = (long) (segment.getMaterial().getDuration() * 1000);
        long segmentTimeUs = timeUs - segmentStartUs;
        // The remainder repeats the effect every material duration. Example: start 2000 ms,
        // duration 1500 ms, timeUs 4,000,000 gives 2,000,000 % 1,500,000 = 500,000, so progress is
        // about 0.333.
        return segmentTimeUs * 1.0F % segmentDurationUs / segmentDurationUs;
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5244678)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5244678);
            return;
        }

        if (this.filterChain != null) {
            this.filterChain.destroy();
            this.filterChain = null;
        }
    }

    public final boolean isActiveAt(long timeUs, KeyedTrackSegment segment) {
        if (PatchProxy.isSupport(new Object[]{timeUs, segment}, this, changeQuickRedirect, 14907721)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{timeUs, segment}, this, changeQuickRedirect, 14907721);
        }

        // A negative duration marks a segment that is active at every time.
        if (segment.getDuration() < 0) return true;
        long startUs = segment.getStartTime() * 1000;
        long endUs = (segment.getDuration() + segment.getStartTime()) * 1000;
        // Half-open window: start 1000 ms with duration 500 ms is active for 1,000,000 <= timeUs <
        // 1,500,000.
        return timeUs >= startUs && timeUs < endUs;
    }

    public void buildFilters() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12970809)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12970809);
            return;
        }

        if (trackSegments != null) {
            for (KeyedTrackSegment segment : trackSegments) {
                // Every material is cast to TextureEffectMaterial; any other material type throws
                // ClassCastException here.
                TextureEffectMaterial material = (TextureEffectMaterial) segment.getMaterial();
                String vs = material.getVertexShader();
                String fs = material.getFragmentShader();
                if (TextUtils.isEmpty(vs) || TextUtils.isEmpty(fs)) continue;
                List<String> shaders = TemplateConfig.loadShaders(vs, fs, material.getShaderOptions());
                // A segment without exactly two loaded shader sources gets no filter and no
                // parameter lists.
                if (shaders.size() != 2) continue;

                TemplateFilter filter = new TemplateFilter(shaders.get(0), shaders.get(1));
                ArrayList<JsonObject> jsons = new ArrayList<>();
                ArrayList<JsonObject> mainJsons = new ArrayList<>();

                segmentFilters.put(segment, filter);

                // parseParams fills both lists: jsons are later applied once with applyParams,
                // mainJsons with applyAnimatedParam at the segment's progress.
                TemplateConfig.parseParams(jsons, mainJsons, material.getParamConfig(), material.getAnimationConfig());
                subJsonsByKey.put(material.getId(), jsons);
                mainJsonsByKey.put(material.getId(), mainJsons);
            }
        }
    }

    // 当前时间生效的滤镜与上次构建时不同，则需要重建滤镜链
    public final boolean needsFilterPass(long currentTimeUs) {
        if (PatchProxy.isSupport(new Object[]{currentTimeUs}, this, changeQuickRedirect, 15436823)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{currentTimeUs}, this, changeQuickRedirect, 15436823);
        }

        if (filterChain == null) return true;
        if (trackSegments.size() == 0) return false;

        // Each active, filtered segment removes its id from the copy; an id not in the copy means
        // a filter was added, and leftover ids mean one dropped out. Example: activeKeys [A, B]
        // with only A active leaves [B], so the result is true.
        pendingKeys.clear();
        pendingKeys.addAll(activeKeys);

        for (KeyedTrackSegment segment : trackSegments) {

            if (!isActiveAt(currentTimeUs, segment)) continue;
            if (segmentFilters.get(segment) == null) continue;

            String key = segment.getMaterial().getId();

            if (pendingKeys.contains(key)) {
                // remove(Object) drops one occurrence, so two active segments sharing an id need
                // two entries in activeKeys.
                pendingKeys.remove(key);
            } else {
                return true;
            }
        }

        return pendingKeys.size() != 0;
    }

    public int applyFilter(int inTextureId) {
        if (PatchProxy.isSupport(new Object[]{inTextureId}, this, changeQuickRedirect, 11866009)) {
            return (int) PatchProxy.accessDispatch(new Object[]{inTextureId}, this, changeQuickRedirect, 11866009);
        }

        // -1 marks no input texture and is passed straight back.
        if (inTextureId == -1) return -1;

        int outTextureId = inTextureId;
        // With no active filter nothing is drawn and the input texture is returned unchanged.
        if (activeKeys.size() != 0) {
            filterChain.draw(inTextureId, vertexBuffer, textureBuffer);
            outTextureId = filterChain.getOutputTexture();
        }
        return outTextureId;
    }

    public final void prepareFrame() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7096936)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7096936);
            return;
        }

        // Opaque black clear colour with depth testing off; these GLES20 calls need a current GL
        // context.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // A freshly built chain has to be initialised and given the output size before applyFilter
        // draws with it.
        filterChain.init();
        filterChain.onOutputSizeChanged(outputWidth, outputHeight);
    }

    public final void rebuildFilterChain(long currentTimeUs) {
        if (PatchProxy.isSupport(new Object[]{currentTimeUs}, this, changeQuickRedirect, 5236715)) {
            PatchProxy.accessDispatch(new Object[]{currentTimeUs}, this, changeQuickRedirect, 5236715);
            return;
        }

        if (filterChain != null) {
            filterChain.destroy();
        }
        // A new chain is created on every rebuild instead of removing filters from the old one.
        filterChain = new GpuFilterChain();
        filterChain.setOffscreen(true);

        // activeKeys is rebuilt in trackSegments order, alongside the filters added to the chain.
        activeKeys.clear();

        for (KeyedTrackSegment segment : trackSegments) {
            if (!isActiveAt(currentTimeUs, segment)) continue;

            String key = segment.getMaterial().getId();
            // A segment skipped in buildFilters has no filter here and is left out of the
            // chain.
            TemplateFilter filter = segmentFilters.get(segment);
            if (filter == null) continue;

            ArrayList<JsonObject> jsons = subJsonsByKey.get(key);
            if (jsons != null) {
                TemplateConfig.applyParams(filter, jsons);
            }

            jsons = mainJsonsByKey.get(key);
            if (jsons != null) {
                for (int i = 0; i < jsons.size(); ++i) {
                    // Animated parameters are evaluated only at rebuild time; between rebuilds
                    // only the "progress" value changes.
                    TemplateConfig.applyAnimatedParam(filter, jsons.get(i), computeProgress(currentTimeUs, segment));
                }
            }

            filterChain.addFilter(filter);
            activeKeys.add(key);
        }
    }

    public final void updateProgress(long currentTimeUs) {
        if (PatchProxy.isSupport(new Object[]{currentTimeUs}, this, changeQuickRedirect, 5771327)) {
            PatchProxy.accessDispatch(new Object[]{currentTimeUs}, this, changeQuickRedirect, 5771327);
            return;
        }

        List<GPUImageFilter> filters = filterChain.getFilters();
        for (GPUImageFilter filter : filters) {
            // Linear search for the segment that owns this filter; the cast to TemplateFilter runs
            // only once a match is found in segmentFilters.
            for (KeyedTrackSegment segment : segmentFilters.keySet()) {
                if (filter.equals(segmentFilters.get(segment))) {
                    float progress = computeProgress(currentTimeUs, segment);
                    ((TemplateFilter) filter).setFloat("progress", progress);
                    break;
                }
            }
        }
    }

    public void renderFrame(long currentTimeUs) {
        if (PatchProxy.isSupport(new Object[]{currentTimeUs}, this, changeQuickRedirect, 4815110)) {
            PatchProxy.accessDispatch(new Object[]{currentTimeUs}, this, changeQuickRedirect, 4815110);
            return;
        }

        // Rebuild and prepareFrame run only when the set of active filters changed; otherwise the
        // existing chain gets new progress values.
        if (needsFilterPass(currentTimeUs)) {
            rebuildFilterChain(currentTimeUs);
            prepareFrame();
        } else {
            updateProgress(currentTimeUs);
        }
    }
}
