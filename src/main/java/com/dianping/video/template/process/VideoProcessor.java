/*
 * Drives playback of a template timeline made of clip, overlay-photo and effect segments,
 * composited by a RenderPipeline. updateTimeline (also reached through seekTo and renderFrameAt)
 * moves the playhead. It then creates a decoder and a render for each segment entering its window
 * and releases those that leave it. renderFrame pulls each due frame from those decoders and
 * returns what the pipeline resolves for the playhead. Decoders report back through the
 * DecodeCallback methods, keyed by segment name, which update currentEffect first or else the
 * first active render with that key. Callers construct through Builder, set the time before each
 * renderFrame, and call release at the end.
 */
package com.dianping.video.template.process;

import android.media.MediaFormat;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.template.decoder.AsyncVideoDecoder;
import com.dianping.video.template.decoder.BaseDecoder;
import com.dianping.video.template.decoder.ImageDecoder;
import com.dianping.video.template.decoder.VideoSurfaceDecoder;
import com.dianping.video.template.model.tracksegment.AudioTrackSegment;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.template.model.tracksegment.KeyedTrackSegment;
import com.dianping.video.template.model.tracksegment.StickerTrackSegment;
import com.dianping.video.template.render.BaseSegmentRender;
import com.dianping.video.template.render.RenderPipeline;
import com.dianping.video.template.render.SegmentRender;
import com.dianping.video.template.render.TemplateVideoRenderer;
import com.dianping.video.template.utils.TextureImageUtils;
import com.dianping.video.util.TemplateStubs;
import com.dianping.video.util.VideoLogger;
import com.dianping.video.videofilter.sticker.StickerInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoProcessor implements BaseDecoder.DecodeCallback {
    /**
     * Every method opens by asking PatchProxy.isSupport whether a redirect exists for its numeric
     * id; if so, PatchProxy.accessDispatch handles the call (and supplies any return value) and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "VideoProcessor";
    /**
     * Playhead on the same scale as segment start times multiplied by 1000 and as renderFrameAt's
     * offsetUs argument; set only by updateTimeline and read by renderFrame and the callbacks.
     */
    public long currentPts;
    public RenderPipeline renderer;
    //segmentRender key为segment name
    public HashMap<String, BaseDecoder> videoDecoders;
    /**
     * The most recently created effect render; updateEffects replaces it on each new effect and
     * nothing clears it when that effect's decoder is removed, so it can outlive its decoder
     * entry.
     */
    public SegmentRender currentEffect;
    /**
     * Effect decoders keyed by effect segment name; an entry is added when the playhead enters the
     * effect and removed only once the playhead passes its end.
     */
    public HashMap<String, BaseDecoder> effectDecoders;
    public List<ClipTrackSegment> videoSegments;
    /**
     * Overlay segments handled by updateTrackSegments; the first constructor leaves this null,
     * which turns that pass into a no-op.
     */
    public List<ClipTrackSegment> photoSegments;
    /**
     * Segments driven by updateEffects; each is decoded with an AsyncVideoDecoder into a
     * SegmentRender rather than going through createDecoder.
     */
    public List<AudioTrackSegment> effectSegments;
    /**
     * Sized from the segment count (plus the sticker count in the full constructor) and handed to
     * every ImageDecoder as its loader.
     */
    public TextureImageUtils textureImageUtils;
    public int outputWidth;
    public int outputHeight;
    /**
     * One render per clip or photo decoder in videoDecoders; callbacks and removeSegmentRender
     * search it by key and act on the first match only.
     */
    public List<TemplateVideoRenderer> activeRenders;
    public String tempDir;
    /**
     * Chooses AsyncVideoDecoder (true) or VideoSurfaceDecoder (false) in createDecoder when no
     * reused decoder is supplied.
     */
    public boolean softwareDecode = true;
    /**
     * When true, createDecoder first asks TemplateStubs for a track decoder and falls back to a
     * new one only if that returns null.
     */
    public boolean reuseDecoder;
    /**
     * Stays -1 until updateVideoSegments finds a main-track segment whose unpadded window holds
     * the playhead.
     */
    public int currentSegmentIndex = -1;
    /**
     * Values of zero or below disable clamping in updateTimeline; a positive value is multiplied
     * by 1000 before comparison with the playhead.
     */
    public long durationLimit = -1;
    /**
     * Pts of the latest onTextureReady from any decoder, effect decoders included.
     */
    public long lastPts = 0;


    /**
     * Four fixed worker threads with a 30-second keep-alive and an unbounded queue, shared by
     * every clip and effect decoder; ImageDecoders are never given it. It is shut down in release.
     */
    public ThreadPoolExecutor decoderExecutor = Jarvis.newThreadPoolExecutor("peacock-decoders", 4,
            4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());


    /**
     * Short form: no photo segments, stickers or extra segments, and the pipeline gets no template
     * config. videoSegments must be non-null because its size sizes textureImageUtils.
     */
    public VideoProcessor(List<ClipTrackSegment> videoSegments,
                   List<AudioTrackSegment> effectSegments, int outputWidth, int outputHeight) {
        if (PatchProxy.isSupport(new Object[]{videoSegments, effectSegments, outputWidth, outputHeight}, this, changeQuickRedirect, 8502959)) {
            PatchProxy.accessDispatch(new Object[]{videoSegments, effectSegments, outputWidth, outputHeight}, this, changeQuickRedirect, 8502959);
            return;
        }
        this.videoSegments = videoSegments;
        this.effectSegments = effectSegments;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        videoDecoders = new HashMap<>();
        effectDecoders = new HashMap<>();
        activeRenders = new ArrayList<>();
        renderer = new RenderPipeline(outputWidth, outputHeight);
        textureImageUtils = new TextureImageUtils(videoSegments.size());
    }

    /**
     * Full form used by Builder. videoSegments and stickers must both be non-null here, since
     * size() is called on each before addStickers runs its own null check.
     */
    public VideoProcessor(List<ClipTrackSegment> videoSegments,
                   List<ClipTrackSegment> photoSegments,
                   List<StickerTrackSegment> stickers,
                   List<AudioTrackSegment> effectSegments,
                   List<KeyedTrackSegment> extraSegments,
                   int outputWidth, int outputHeight) {
        if (PatchProxy.isSupport(new Object[]{videoSegments, photoSegments, stickers, effectSegments, extraSegments, outputWidth, outputHeight}, this, changeQuickRedirect, 14740222)) {
            PatchProxy.accessDispatch(new Object[]{videoSegments, photoSegments, stickers, effectSegments, extraSegments, outputWidth, outputHeight}, this, changeQuickRedirect, 14740222);
            return;
        }
        this.videoSegments = videoSegments;
        this.effectSegments = effectSegments;
        this.photoSegments = photoSegments;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        videoDecoders = new HashMap<>();
        effectDecoders = new HashMap<>();
        activeRenders = new ArrayList<>();
        textureImageUtils = new TextureImageUtils(videoSegments.size() + stickers.size());
        renderer = new RenderPipeline(outputWidth, outputHeight);
        renderer.setTemplateConfig(this.textureImageUtils);
        renderer.setSegments(extraSegments);
        // Must follow creation of the renderer, because addStickers hands the sticker list
        // straight to it.
        addStickers(stickers);
    }

    public int getCurrentSegmentIndex() {
        return currentSegmentIndex;
    }

    public long getLastPts() {
        return lastPts;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public void setSoftwareDecode(boolean softwareDecode) {
        this.softwareDecode = softwareDecode;
    }

    public void setReuseDecoder(boolean reuseDecoder) {
        this.reuseDecoder = reuseDecoder;
    }

    /**
     * Takes effect at the next updateTimeline, which applies the clamp.
     */
    public void setDurationLimit(long durationLimit) {
        if (PatchProxy.isSupport(new Object[]{new Long(durationLimit)}, this, changeQuickRedirect, 11699035)) {
            PatchProxy.accessDispatch(new Object[]{new Long(durationLimit)}, this, changeQuickRedirect, 11699035);
        } else {
            this.durationLimit = durationLimit;
        }
    }

    /**
     * Only decoders created during this update get a seek; decoders that already exist keep their
     * position, unlike renderFrameAt, which seeks all of them.
     */
    public void seekTo(long pts) {
        if (PatchProxy.isSupport(new Object[]{new Long(pts)}, this, changeQuickRedirect, 1547225)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pts)}, this, changeQuickRedirect, 1547225);
        } else {
            updateTimeline(pts, true);
        }
    }

    /**
     * Picks the decoder for a non-ready clip and sets the render's mute flag to match. A decoder
     * supplied by TemplateStubs leaves the render muted, while a newly built decoder unmutes it.
     * tempDir is used only on the VideoSurfaceDecoder path.
     */
    public final BaseDecoder createDecoder(ClipTrackSegment segment, TemplateVideoRenderer render) {
        if (PatchProxy.isSupport(new Object[]{segment, render}, this, changeQuickRedirect, 12971014)) {
            return (BaseDecoder) PatchProxy.accessDispatch(new Object[]{segment, render}, this, changeQuickRedirect, 12971014);
        }
        if (reuseDecoder) {
            BaseDecoder decoder = TemplateStubs.createTrackDecoder(segment);
            if (decoder != null) {
                render.setMuted(true);
                return decoder;
            }
        }
        BaseDecoder decoder = softwareDecode ?
                new AsyncVideoDecoder(segment.getSourcePath(), segment.getName())
                : new VideoSurfaceDecoder(segment.getSourcePath(), segment.getName(), tempDir);
        render.setMuted(false);
        return decoder;
    }

    @Override
    public void onFormatChanged(String key, MediaFormat mediaFormat) {
        if (PatchProxy.isSupport(new Object[]{key, mediaFormat}, this, changeQuickRedirect, 8811972)) {
            PatchProxy.accessDispatch(new Object[]{key, mediaFormat}, this, changeQuickRedirect, 8811972);
            return;
        }
        for (BaseSegmentRender renderInfo : activeRenders) {
            if (renderInfo.getKey().equals(key)) {
                renderInfo.onFormatChanged(mediaFormat);
                break;
            }
        }
    }

    @Override
    public void onTextureReady(String key, int trackIndex, long pts) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(trackIndex), new Long(pts)}, this, changeQuickRedirect, 1360004)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(trackIndex), new Long(pts)}, this, changeQuickRedirect, 1360004);
            return;
        }
        applyDirection(key, trackIndex, pts);
        lastPts = pts;
    }

    @Override
    public void onVideoInfo(String key, int width, int height, int rotation, int frameRate, long duration, long startTime) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(width), new Integer(height), new Integer(rotation), new Integer(frameRate), new Long(duration), new Long(startTime)}, this, changeQuickRedirect, 5563125)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(width), new Integer(height), new Integer(rotation), new Integer(frameRate), new Long(duration), new Long(startTime)}, this, changeQuickRedirect, 5563125);
            return;
        }
        if (VideoLogger.isEnabled())
            VideoLogger.info(TAG, "size = " + width + " - " + height + " - " + frameRate);
        CodeLogDelegate.getInstance().logVerbose(VideoProcessor.class, "onRenderInfo",
                "init Segment :" + key + " : frame size = " + width + " - " +
                        height + " : direction = " + rotation + " : frameRate = " + frameRate + " : offsetPts = " + startTime + " : duration = " + duration);
        // The effect render is matched first and the search stops there, so a clip render sharing
        // the effect's key would never receive the info.
        if (key != null && currentEffect != null && key.equals(currentEffect.getKey())) {
            currentEffect.setVideoInfo(width, height, rotation, frameRate);
            currentEffect.setStartTime(startTime);
            currentEffect.setEndTime(duration);
            return;
        }
        for (BaseSegmentRender renderInfo : activeRenders) {
            if (renderInfo.getKey().equals(key)) {
                renderInfo.setVideoInfo(width, height, rotation, frameRate);
                renderInfo.setStartTime(startTime);
                renderInfo.setEndTime(duration);
                break;
            }
        }
    }

    @Override
    public void onDecodeComplete(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 13889222)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 13889222);
            return;
        }
        if (key != null && currentEffect != null && key.equals(currentEffect.getKey())) {
            currentEffect.markFinished();
            return;
        }
        for (BaseSegmentRender renderInfo : activeRenders) {
            if (renderInfo.getKey().equals(key)) {
                renderInfo.markFinished();
                break;
            }
        }
    }

    /**
     * Advances every active clip and photo decoder, then the current effect, to the playhead set
     * by the last updateTimeline, and returns the int that renderer.resolveTextureAt gives for
     * that playhead. The method does not move the playhead itself.
     */
    public int renderFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12041657)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12041657)).intValue();
        }
        for (TemplateVideoRenderer render : activeRenders) {
            if (VideoLogger.isEnabled())
                VideoLogger.info(TAG, "process : " + render.getKey() + " : " + currentPts);
            // Renders created ahead of time by the preload threshold are skipped until the
            // playhead reaches their unpadded start.
            if (render.getTrackSegment().getStart() * 1000 <= currentPts) {
                // Loads textures until the render reports no frame due at the playhead or no
                // decoder is registered for its key. After each load the render's transform matrix
                // is passed to the decoder.
                while (render.isFrameDue(currentPts)) {
                    if (VideoLogger.isEnabled())
                        VideoLogger.info(TAG, "stepPipeline start : texture pts = " + render.getTexturePts());
                    BaseDecoder videoTrackDecoder = videoDecoders.get(render.getKey());
                    if (videoTrackDecoder == null) {
                        break;
                    }
                    videoTrackDecoder.loadTexture();
                    videoTrackDecoder.getTransformMatrix(render.getTransformMatrix());
                }
                if (VideoLogger.isEnabled())
                    VideoLogger.info(TAG, "process : Video renderInfo = " + render.getKey() + " : texture pts = " + render.getTexturePts());
                // At a loop boundary the decoder is seeked to the playhead mapped into the clip's
                // own time, and the render is reset so frame tracking starts again.
                if (render.isLoopBoundary(currentPts)) {
                    videoDecoders.get(render.getKey()).seekTo(render.mapTime(currentPts));
                    render.reset();
                }
            }
        }

        if (effectDecoders != null && currentEffect != null) {

            if (VideoLogger.isEnabled())
                VideoLogger.info(TAG, "process : effect : " + currentEffect.getKey() + " : " + currentPts);
            // The effect decoder may already be gone from effectDecoders while currentEffect still
            // points at it, so each lookup is checked.
            while (currentEffect.isFrameDue(currentPts)) {
                VideoLogger.info(TAG, "stepPipeline effect start");
                BaseDecoder effectDecoder = effectDecoders.get(currentEffect.getKey());
                if (effectDecoder == null) {
                    break;
                }
                effectDecoder.loadTexture();
            }

            if (VideoLogger.isEnabled())
                VideoLogger.info(TAG, "process : Effect renderInfo = " + currentEffect.getKey() + " : texture pts = " + currentEffect.getTexturePts());

            // The render is reset even when its decoder has already been removed, so loop state
            // still restarts.
            if (currentEffect.shouldLoop()) {
                BaseDecoder loopDecoder = effectDecoders.get(currentEffect.getKey());
                if (loopDecoder != null) {
                    loopDecoder.seekTo(currentEffect.mapTime(currentPts));
                }
                currentEffect.reset();
            }

        }

        // Called after all decoders have advanced, so the pipeline resolves using the frames
        // loaded above.
        return renderer.resolveTextureAt(currentPts);
    }

    /**
     * Releases every decoder in both maps, the renders, the pipeline and the texture loader, then
     * stops the shared executor. The maps themselves are not emptied.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7948197)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7948197);
            return;
        }
        for (BaseDecoder decoder : videoDecoders.values()) {
            decoder.release();
        }
        for (BaseDecoder decoder : effectDecoders.values()) {
            decoder.release();
        }
        activeRenders.clear();
        renderer.release();
        textureImageUtils.release();
        // The guard keeps a second release from calling shutdown on an executor that is already
        // shut down.
        if (!decoderExecutor.isShutdown()) {
            decoderExecutor.shutdown();
        }
    }

    /**
     * Removes the first active render keyed by the segment's name from both activeRenders and the
     * pipeline's track list; the break ends the loop right after the list is changed.
     */
    public final void removeSegmentRender(ClipTrackSegment trackSegment) {
        if (PatchProxy.isSupport(new Object[]{trackSegment}, this, changeQuickRedirect, 3115873)) {
            PatchProxy.accessDispatch(new Object[]{trackSegment}, this, changeQuickRedirect, 3115873);
            return;
        }
        for (int i = 0; i < activeRenders.size(); i++) {
            TemplateVideoRenderer render = activeRenders.get(i);

            if (render.getKey().equals(trackSegment.getName())) {
                activeRenders.remove(render);
                renderer.removeTrack(render);
                break;
            }
        }
    }

    /**
     * Moves the playhead without seek-on-create, then seeks every active decoder and the effect
     * decoder to the playhead mapped into each segment's own time.
     */
    public void renderFrameAt(long offsetUs) {
        if (PatchProxy.isSupport(new Object[]{new Long(offsetUs)}, this, changeQuickRedirect, 556298)) {
            PatchProxy.accessDispatch(new Object[]{new Long(offsetUs)}, this, changeQuickRedirect, 556298);
            return;
        }
        updateTimeline(offsetUs, false);
        //执行seek，找到靠前的关键帧
        for (BaseSegmentRender renderInfo : activeRenders) {
            BaseDecoder videoTrackDecoder = videoDecoders.get(renderInfo.getKey());
            if (videoTrackDecoder != null) {
                // Clip decoders seek to the time mapped into their own source, and so does the
                // effect decoder below.
                videoTrackDecoder.seekTo(renderInfo.mapTime(currentPts));
            }
            // Reset runs even for a render with no decoder, so its frame state never carries over
            // from before the jump.
            renderInfo.reset();
        }
        if (effectDecoders != null && currentEffect != null) {
            BaseDecoder effectDecoder = effectDecoders.get(currentEffect.getKey());
            if (effectDecoder != null) {
                effectDecoder.seekTo(currentEffect.mapTime(currentPts));
            }
            currentEffect.reset();
        }


    }

    /**
     * Starts an effect decoder when the playhead enters an effect's window and drops it once the
     * playhead is past the window.
     */
    public final void updateEffects(long now, boolean seek) {
        if (PatchProxy.isSupport(new Object[]{new Long(now), new Byte(seek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14291204)) {
            PatchProxy.accessDispatch(new Object[]{new Long(now), new Byte(seek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14291204);
            return;
        }
        if (effectSegments == null)
            return;
        for (AudioTrackSegment segment : effectSegments) {
            // The window is inclusive at both ends, for example start 2000 and getEnd 500 cover
            // 2,000,000 through 2,500,000, with no preload margin.
            if (segment.getStart() * 1000 <= now && (segment.getStart() + segment.getEnd()) * 1000 >= now) {
                // The name check keeps one decoder per effect across repeated updates inside the
                // window.
                if (!effectDecoders.containsKey(segment.getName())) {
                    if (VideoLogger.isEnabled())
                        VideoLogger.info(TAG, "updatePts : add effect " + segment.getName() + " : now pts = " + now);
                    currentEffect = new SegmentRender(segment);
                    BaseDecoder segmentDecoder = new AsyncVideoDecoder(segment.getSourcePath(), segment.getName());
                    segmentDecoder.setListener(this);
                    segmentDecoder.setExecutor(decoderExecutor);
                    segmentDecoder.prepare();
                    // New decoders are positioned at the playhead mapped into the effect's time
                    // only when the update comes from a seek.
                    if (seek)
                        segmentDecoder.onSeek(currentEffect.mapTime(currentPts), false);
                    effectDecoders.put(segment.getName(), segmentDecoder);

                    renderer.addSegmentRender(currentEffect);
                }
            } else if ((segment.getStart() + segment.getEnd()) * 1000 < now) {
                BaseDecoder segmentDecoder = effectDecoders.get(segment.getName());
                if (segmentDecoder != null) {
                    if (VideoLogger.isEnabled())
                        VideoLogger.info(TAG, "updatePts : remove effect " + segment.getName() + " : now pts = " + now);
                    segmentDecoder.release();
                    effectDecoders.remove(segment.getName());
                    renderer.removeSegmentRender(segment.getName());
                }
            }
        }
    }


    /**
     * Sets the playhead, clamps it to the duration limit, then refreshes main clips, effects and
     * overlays in that order.
     */
    public void updateTimeline(long now, boolean seek) {
        if (PatchProxy.isSupport(new Object[]{new Long(now), new Byte(seek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4715486)) {
            PatchProxy.accessDispatch(new Object[]{new Long(now), new Byte(seek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4715486);
            return;
        }
        currentPts = now;
        // With durationLimit 15000 and now 15,000,000 or more, the playhead becomes 14,999,999,
        // just inside the limit.
        if (currentPts >= durationLimit * 1000 && durationLimit > 0)
            currentPts = durationLimit * 1000 - 1;
        updateVideoSegments(currentPts, seek);
        updateEffects(currentPts, seek);
        updateTrackSegments(currentPts, seek);
    }

    /**
     * Applies a decoder's track index and frame pts to the render with that key, checking the
     * effect render first.
     */
    public final void applyDirection(String key, int trackIndex, long pts) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(trackIndex), new Long(pts)}, this, changeQuickRedirect, 7372425)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(trackIndex), new Long(pts)}, this, changeQuickRedirect, 7372425);
            return;
        }
        if (key != null && currentEffect != null && key.equals(currentEffect.getKey())) {
            currentEffect.setTrackIndex(trackIndex);
            currentEffect.updateFramePts(pts);
            return;
        }
        for (BaseSegmentRender renderInfo : activeRenders) {
            if (renderInfo.getKey().equals(key)) {
                renderInfo.setTrackIndex(trackIndex);
                // A reversed render is stamped with the playhead rather than the decoder's pts.
                renderInfo.updateFramePts(renderInfo.isReversed() ? currentPts : pts);
                break;
            }
        }
    }

    /**
     * Collects each segment's sticker into a fresh list for the pipeline. A null or empty list
     * leaves the pipeline's stickers untouched.
     */
    public void addStickers(List<StickerTrackSegment> stickers) {
        if (PatchProxy.isSupport(new Object[]{stickers}, this, changeQuickRedirect, 11271877)) {
            PatchProxy.accessDispatch(new Object[]{stickers}, this, changeQuickRedirect, 11271877);
            return;
        }
        if (stickers != null && stickers.size() > 0) {
            ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
            for (StickerTrackSegment segment : stickers) {
                stickerInfos.add(segment.getSticker());
            }
            renderer.setStickers(stickerInfos);
        }
    }

    /**
     * Does for overlay segments what updateVideoSegments does for the main track, but adds renders
     * as overlay tracks and never sets currentSegmentIndex. Because the decoder map and render
     * list are shared with the main track, a name already present there skips creation here.
     */
    public final void updateTrackSegments(long now, boolean seek) {
        if (PatchProxy.isSupport(new Object[]{new Long(now), new Byte(seek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3418409)) {
            PatchProxy.accessDispatch(new Object[]{new Long(now), new Byte(seek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3418409);
            return;
        }
        if (photoSegments == null)
            return;
        for (ClipTrackSegment segment : photoSegments) {
            // Lead time for creating a decoder before the segment starts: 1,000,000, doubled to
            // 2,000,000 for ready segments. For start 5000 a ready segment opens at 3,000,000 and
            // any other at 4,000,000.
            long threshold = 1000 * 1000;
            if (segment.isReady())
                threshold *= 2;
            // The window is open at its end: at exactly (start + getEnd) * 1000 the segment falls
            // into the removal branch.
            if (segment.getStart() * 1000 - threshold <= now
                    && (segment.getStart() + segment.getEnd()) * 1000 > now) {
                if (!videoDecoders.containsKey(segment.getName())) {

                    TemplateVideoRenderer render = new TemplateVideoRenderer(segment);
                    activeRenders.add(render);
                    // Ready segments are loaded as still images sized to the output and drawn
                    // through textureImageUtils, with no executor. The rest go through
                    // createDecoder.
                    if (segment.isReady()) {
                        if (VideoLogger.isEnabled())
                            VideoLogger.info(TAG, "updatePts : add photo " + segment.getName() + " : now pts = " + now);
                        ImageDecoder segmentDecoder = new ImageDecoder(segment.getSourcePath(), segment.getName());
                        segmentDecoder.setSize(outputWidth, outputHeight);
                        segmentDecoder.setLoader(textureImageUtils);
                        segmentDecoder.setListener(this);
                        segmentDecoder.prepare();
                        videoDecoders.put(segment.getName(), segmentDecoder);
                    } else {
                        if (VideoLogger.isEnabled())
                            VideoLogger.info(TAG, "updatePts : add video " + segment.getName() + " : now pts = " + now);
                        BaseDecoder segmentDecoder = createDecoder(segment, render);
                        segmentDecoder.setListener(this);
                        segmentDecoder.setExecutor(decoderExecutor);
                        segmentDecoder.prepare();
                        // Only seek updates position a new decoder; during ordinary playback a
                        // preloaded decoder starts from its beginning.
                        if (seek)
                            segmentDecoder.onSeek(render.mapTime(currentPts), false);
                        videoDecoders.put(segment.getName(), segmentDecoder);
                    }
                    renderer.addOverlayTrack(render);
                }
            } else {
                BaseDecoder segmentDecoder = videoDecoders.get(segment.getName());
                if (segmentDecoder != null) {
                    if (VideoLogger.isEnabled())
                        VideoLogger.info(TAG, "updatePts : remove Segment " + segment.getName() + " : now pts = " + now);
                    segmentDecoder.release();
                    videoDecoders.remove(segment.getName());

                    removeSegmentRender(segment);
                }
            }
        }
    }

    /**
     * Keeps decoders and main-track renders for clip segments in step with the playhead, using the
     * same preload and removal rules as updateTrackSegments. It also records which clip holds the
     * playhead.
     */
    public final void updateVideoSegments(long now, boolean seek) {
        if (PatchProxy.isSupport(new Object[]{new Long(now), new Byte(seek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14449400)) {
            PatchProxy.accessDispatch(new Object[]{new Long(now), new Byte(seek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14449400);
            return;
        }
        if (videoSegments == null)
            return;
        for (ClipTrackSegment segment : videoSegments) {
            long threshold = 1000 * 1000;
            if (segment.isReady())
                threshold *= 2;
            if (segment.getStart() * 1000 - threshold <= now
                    && (segment.getStart() + segment.getEnd()) * 1000 > now) {
                if (!videoDecoders.containsKey(segment.getName())) {

                    TemplateVideoRenderer render = new TemplateVideoRenderer(segment);
                    activeRenders.add(render);
                    if (segment.isReady()) {
                        if (VideoLogger.isEnabled())
                            VideoLogger.info(TAG, "updatePts : add photo " + segment.getName() + " : now pts = " + now);
                        ImageDecoder segmentDecoder = new ImageDecoder(segment.getSourcePath(), segment.getName());
                        segmentDecoder.setSize(outputWidth, outputHeight);
                        segmentDecoder.setLoader(textureImageUtils);
                        segmentDecoder.setListener(this);
                        segmentDecoder.prepare();
                        videoDecoders.put(segment.getName(), segmentDecoder);
                    } else {
                        if (VideoLogger.isEnabled())
                            VideoLogger.info(TAG, "updatePts : add video " + segment.getName() + " : now pts = " + now);

                        BaseDecoder segmentDecoder = createDecoder(segment, render);
                        segmentDecoder.setListener(this);
                        segmentDecoder.setExecutor(decoderExecutor);
                        segmentDecoder.prepare();
                        if (seek)
                            segmentDecoder.onSeek(render.mapTime(currentPts), false);
                        videoDecoders.put(segment.getName(), segmentDecoder);
                    }
                    // Main-track renders are added through addMainTrack, whereas overlays use
                    // addOverlayTrack.
                    renderer.addMainTrack(render);
                }
            } else {
                BaseDecoder segmentDecoder = videoDecoders.get(segment.getName());
                if (segmentDecoder != null) {
                    if (VideoLogger.isEnabled())
                        VideoLogger.info(TAG, "updatePts : remove Segment " + segment.getName() + " : now pts = " + now);
                    segmentDecoder.release();
                    videoDecoders.remove(segment.getName());

                    removeSegmentRender(segment);
                }
            }
            // Uses the unpadded window, so a preloaded next clip does not count yet. If several
            // windows hold the playhead, the last listed one wins.
            if (segment.getStart() * 1000 <= now
                    && (segment.getStart() + segment.getEnd()) * 1000 > now) {
                currentSegmentIndex = videoSegments.indexOf(segment);
            }
        }
    }

    /**
     * Collects the construction arguments and settings and passes them to the full constructor.
     * Defaults are software decoding, no decoder reuse and a duration limit of 0, which turns
     * clamping off.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<ClipTrackSegment> videoSegments;
        public List<AudioTrackSegment> effectSegments;
        public List<KeyedTrackSegment> extraSegments;
        public List<ClipTrackSegment> photoSegments;
        public List<StickerTrackSegment> stickers;
        public int width;
        public int height;
        public String tempDir;
        public boolean softwareDecode;
        public boolean reuseDecoder;
        public long durationLimit;

        /**
         * Sets the same decode defaults that VideoProcessor's own field initializers use.
         */
        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7848691)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7848691);
            } else {
                reuseDecoder = false;
                softwareDecode = true;
            }
        }

        /**
         * Requires setVideoSegments and setStickers with non-null lists, because the constructor
         * calls size() on both. The settings are applied after construction, so the constructor
         * itself always runs with the processor's own defaults.
         */
        public VideoProcessor build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15939049)) {
                return (VideoProcessor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15939049);
            }
            VideoProcessor processor =
                    new VideoProcessor(videoSegments, photoSegments, stickers, effectSegments, extraSegments, width, height);
            processor.setDurationLimit(durationLimit);
            processor.setReuseDecoder(reuseDecoder);
            processor.setSoftwareDecode(softwareDecode);
            processor.setTempDir(tempDir);
            return processor;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTempDir(String tempDir) {
            this.tempDir = tempDir;
            return this;
        }

        public Builder setEffectSegments(List<AudioTrackSegment> effectSegments) {
            this.effectSegments = effectSegments;
            return this;
        }

        public Builder setSoftwareDecode(boolean softwareDecode) {
            this.softwareDecode = softwareDecode;
            return this;
        }

        public Builder setReuseDecoder(boolean reuseDecoder) {
            this.reuseDecoder = reuseDecoder;
            return this;
        }

        /**
         * Takes an int and widens it to long; 0 or a negative value leaves the processor without a
         * limit.
         */
        public Builder setDurationLimit(int durationLimit) {
            if (PatchProxy.isSupport(new Object[]{new Integer(durationLimit)}, this, changeQuickRedirect, 9673201)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(durationLimit)}, this, changeQuickRedirect, 9673201);
            }
            this.durationLimit = durationLimit;
            return this;
        }

        public Builder setStickers(List<StickerTrackSegment> stickers) {
            this.stickers = stickers;
            return this;
        }

        public Builder setExtraSegments(List<KeyedTrackSegment> extraSegments) {
            this.extraSegments = extraSegments;
            return this;
        }

        public Builder setPhotoSegments(List<ClipTrackSegment> photoSegments) {
            this.photoSegments = photoSegments;
            return this;
        }

        public Builder setVideoSegments(List<ClipTrackSegment> videoSegments) {
            this.videoSegments = videoSegments;
            return this;
        }


    }
}
