/*
 * Renders one clip track segment of a template video. The constructor splits the segment's
 * materials into one TransitionMaterial and a list of ordinary materials. mapTime and isFrameDue
 * turn output time into source time and decide whether the decoder must advance, and drawFrame and
 * renderFrame then draw the frame. Both GL renderers are created lazily on first use, with the
 * sizes and fields current at that moment, and they live until releaseRenderers. HDR data from
 * onFormatChanged and the mute flag therefore reach glRenderer only if they are set before the
 * first drawFrame. Every method first offers the call to a patch redirect and returns the
 * redirect's result when it supports the call.
 */
package com.dianping.video.template.render;

import android.media.MediaFormat;
import android.os.Build;

import com.dianping.video.config.PeacockHornConfig;
import com.dianping.video.hdr.HdrStaticInfo;
import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.render.MaterialRenderer;
import com.dianping.video.render.RenderParams;
import com.dianping.video.render.TemplateRenderer;
import com.dianping.video.template.model.IndexedMaterial;
import com.dianping.video.template.model.material.extra.TransitionMaterial;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class TemplateVideoRenderer extends BaseSegmentRender {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created by the first drawFrame call and released in releaseRenderers; while it is null, the
     * next drawFrame rebuilds it from the current fields.
     */
    public TemplateRenderer glRenderer;

    /**
     * Applies extraMaterial as a filter over an existing texture; renderFrame builds it on its
     * first call, using that call's width and height.
     */
    public MaterialRenderer offscreenRenderer;

    public ClipTrackSegment track;
    /**
     * Holds every non-transition material of the segment, filled by initMaterials and handed by
     * reference to glRenderer's config.
     */
    public ArrayList<IndexedMaterial> materials;

    /**
     * getTransformMatrix returns this same array, so callers write into it, and drawFrame pushes
     * its current contents for non-image tracks.
     */
    public float[] transformMatrix = new float[16];

    public int rotation2;

    /**
     * Loop length used by mapTime, isFrameDue and isLoopBoundary; markFinished may shrink it to
     * the last decoded frame's track time.
     */
    public long loopDurationUs;
    /**
     * Set by onFormatChanged; stays null unless that ran on API 24+ with HDR rendering enabled.
     */
    public HdrStaticInfo hdrInfo;

    /**
     * Last TransitionMaterial found in the segment, or null when the segment has none.
     */
    public TransitionMaterial extraMaterial;

    public boolean isImageTrack;
    /**
     * Read only when glRenderer is first built, so calling setMuted after the first drawFrame has
     * no effect until releaseRenderers.
     */
    public boolean muted = false;

    public TemplateVideoRenderer(ClipTrackSegment track) {

        super(track);

        if (PatchProxy.isSupport(new Object[]{track}, this, changeQuickRedirect, 6417721)) {
            PatchProxy.accessDispatch(new Object[]{track}, this, changeQuickRedirect, 6417721);
            return;
        }

        materials = new ArrayList<>();
        this.track = track;
        this.key = track.getKey();

        isImageTrack = track.isReady();
        rotation2 = track.getLayer();
        // Multiplied by 1000 to match the microsecond times that mapTime and isLoopBoundary
        // compare against it.
        loopDurationUs = track.getFrameCount() * 1000;
        // Runs last because it needs track and materials assigned above.
        initMaterials();
    }

    @Override
    public boolean isReversed() {
        return isImageTrack;
    }

    public int renderFrame(long targetPtsUs, int tex, int frameBufferId, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{targetPtsUs, tex, frameBufferId, width, height}, this, changeQuickRedirect, 8852019)) {
            return (int) PatchProxy.accessDispatch(new Object[]{targetPtsUs, tex, frameBufferId, width, height}, this, changeQuickRedirect, 8852019);
        }
        // Because creation is lazy, width and height matter only on the first call; later sizes
        // are ignored until releaseRenderers clears the renderer.
        if (offscreenRenderer == null) {
            offscreenRenderer = new MaterialRenderer(width, height);
            offscreenRenderer.setMaterialConfig(extraMaterial);
            offscreenRenderer.setStartTime(track.getStartOffset());
            offscreenRenderer.initFilter();
        }
        // Progress is advanced to each frame's pts before the filter is applied.
        offscreenRenderer.updateProgress(targetPtsUs);

        return offscreenRenderer.applyFilter(tex, frameBufferId);
    }

    @Override
    public long mapTime(long targetUs) {
        if (PatchProxy.isSupport(new Object[]{targetUs}, this, changeQuickRedirect, 11563484)) {
            return (long) PatchProxy.accessDispatch(new Object[]{targetUs}, this, changeQuickRedirect, 11563484);
        }
        // After end of stream, every request maps to the source start, track.getSourceType() times
        // 1000.
        if (finished) {
            return track.getSourceType() * 1000;
        }
        // Computes track-relative time: the start offset is multiplied by 1000, and requests
        // before the track begins clamp to 0.
        long us = targetUs - track.getStartOffset() * 1000;
        us = Math.max(us, 0);

        if (track.isLooping()) {
            us = us % loopDurationUs;
        }
        // Example: targetUs 5,000,000 with offset 1000 gives 4,000,000; looping with
        // loopDurationUs 3,000,000 leaves 1,000,000; scale 1.5 gives 1,500,000; a getSourceType()
        // of 200 adds 200,000, for 1,700,000.
        us = (long) (us * track.getScale()) + track.getSourceType() * 1000;
        return us;
    }

    @Override
    public boolean isFrameDue(long targetUs) {
        if (PatchProxy.isSupport(new Object[]{targetUs}, this, changeQuickRedirect, 7515267)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{targetUs}, this, changeQuickRedirect, 7515267);
        }
        // An image track needs exactly one frame, so it is due only while trackIndex is still -1.
        if (isImageTrack) {
            return trackIndex == -1;
        } else {
            if (finished) {
                return false;
            } else {
                long us = targetUs - track.getStartOffset() * 1000;
                if (track.isLooping()) {
                    us = us % loopDurationUs;
                }
                // Inverts mapTime for the last decoded frame, framePtsOffset, to get that frame's
                // track-relative time.
                long framePts = (long) ((framePtsOffset - track.getSourceType() * 1000) / track.getScale());
                // The frame already shown matches this exact time, so no decode is needed.
                if (us == framePts) {
                    return false;
                }
                // Uses integer division: frameRate 30 gives (1000/30)*1000 = 33000 µs per frame.
                long deltaTimeUs = (1000 / frameRate) * 1000;
                // A frame is due when the decoded frame is more than half a frame from the target
                // and no more than 33333 µs ahead of it; at 30 fps, a frame 20000 µs behind is due
                // and one 40000 µs ahead is not.
                return (Math.abs(us - framePts) > (deltaTimeUs / 2)) && framePts - us < 33333;
            }
        }
    }

    @Override
    public void markFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 230097)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 230097);
            return;
        }
        // Applies only once a frame has been decoded; the loop length then becomes that frame's
        // track time if it is shorter, e.g. framePtsOffset 2,800,000 with getSourceType() 200
        // turns a 3,000,000 loop into 2,600,000.
        if (framePtsOffset > 0) {
            loopDurationUs = Math.min(framePtsOffset - track.getSourceType() * 1000, loopDurationUs);
        }
        // The base state changes after the loop length is settled, so later mapTime and
        // isLoopBoundary calls use the shortened value.
        super.markFinished();
    }

    @Override
    public void onFormatChanged(MediaFormat format) {

        if (PatchProxy.isSupport(new Object[]{format}, this, changeQuickRedirect, 11389145)) {
            PatchProxy.accessDispatch(new Object[]{format}, this, changeQuickRedirect, 11389145);
            return;
        }
        // The color-standard and color-transfer constants need API 24, and
        // PeacockHornConfig.renderHdr gates the whole HDR path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && PeacockHornConfig.renderHdr) {
            try {
                boolean isBt2020 = (format.getInteger("color-standard") == MediaFormat.COLOR_STANDARD_BT2020);
                boolean isHLG = (format.getInteger("color-transfer") == MediaFormat.COLOR_TRANSFER_HLG);
                // 获取static info
                ByteBuffer staticInfo = format.getByteBuffer("hdr-static-info");

                // Built from the two flags and then filled from the static-info buffer.
                hdrInfo = new HdrStaticInfo(isBt2020, isHLG);
                hdrInfo.parseStaticInfo(staticInfo);
                if (isBt2020) {
                    CodeLogDelegate.getInstance().logVerbose(TemplateVideoRenderer.class, "setFormat", "isHLG = " + isHLG + ",ColorPrimaries =" + hdrInfo.toString2());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void releaseRenderers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3012577)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3012577);
            return;
        }
        // Both renderers are nulled so the next drawFrame or renderFrame rebuilds them from the
        // current fields and sizes.
        if (glRenderer != null) {
            glRenderer.release();
            glRenderer = null;
        }
        if (offscreenRenderer != null) {
            offscreenRenderer.release();
            offscreenRenderer = null;
        }
    }

    public boolean isLoopBoundary(long targetUs) {
        if (PatchProxy.isSupport(new Object[]{targetUs}, this, changeQuickRedirect, 5210916)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{targetUs}, this, changeQuickRedirect, 5210916);
        }
        // Image tracks and non-looping tracks never report a loop boundary.
        if (isImageTrack || !track.isLooping()) {
            return false;
        } else {

            // After end of stream, a looping track always needs to restart.
            if (finished) {
                return true;
            }
            long us = targetUs - track.getStartOffset() * 1000;

            // True in the first 33333 µs after any full loop, or once the decoded frame has
            // reached the loop length; e.g. loopDurationUs 3,000,000 and track time 6,020,000
            // leave a remainder of 20,000, which counts as a boundary.
            return us >= loopDurationUs && us % loopDurationUs <= 33333 ||
                    (framePtsOffset - track.getSourceType() * 1000 >= loopDurationUs);
        }
    }

    public final void initMaterials() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13422433)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13422433);
            return;
        }
        // Each TransitionMaterial overwrites extraMaterial, so the last one wins; calling this
        // method again would append duplicates to materials.
        for (IndexedMaterial material : track.getTracks()) {
            if (material instanceof TransitionMaterial) {
                extraMaterial = (TransitionMaterial) material;
                // 换算实际sticker layer
                extraMaterial.setLayer(getTrackSegment().getIndex() - extraMaterial.getIndex());
            } else {
                materials.add(material);
            }
        }
    }

    public int drawFrame(long ptsUs, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{ptsUs, width, height}, this, changeQuickRedirect, 3182979)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ptsUs, width, height}, this, changeQuickRedirect, 3182979);
        }
        // The config is captured once, so later changes to hdrInfo, muted or the sizes need
        // releaseRenderers before they take effect.
        if (glRenderer == null) {

            RenderParams config = new RenderParams();
            config.previewWidth = getHeight();
            config.previewHeight = getWidth();
            config.outputWidth = track.getHeight();
            config.outputHeight = track.getWidth();
            config.rotation = rotation2;
            config.frameRate = getRotation();
            // Mirroring is on only for a non-image track that is not muted.
            config.mirrored = !isImageTrack && !muted;
            config.templateModels = materials;
            config.stickers = track.getStickers();
            config.timestamp = track.getStartOffset();
            config.hdrConfig = hdrInfo;

            glRenderer = new TemplateRenderer(config, width, height);
            // Materials are loaded before the first render call.
            glRenderer.loadMaterials();
        }
        // Advances the renderer to ptsUs before the texture matrix is applied and the frame is
        // drawn.
        glRenderer.render(ptsUs);
        if (!isImageTrack) {
            glRenderer.setTextureMatrix(transformMatrix);
        }
        // Returns glRenderer's result for this segment's trackIndex.
        return glRenderer.drawFrame(trackIndex);
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public int getRotation2() {
        return rotation2;
    }

    public ClipTrackSegment getTrackSegment() {
        return track;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
