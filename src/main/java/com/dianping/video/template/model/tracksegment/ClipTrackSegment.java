/*
 * Holds one video clip on a template track together with its display settings (layer, size, alpha,
 * scale, looping), an ordered list of IndexedMaterial entries and attached sticker materials.
 * Start, end, path and the ready flag are read from the wrapped VideoMaterial on each call, while
 * the display settings live in this object's public fields.
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.IndexedMaterial;
import com.dianping.video.template.model.TrackClip;
import com.dianping.video.template.model.material.core.StickerMaterial;
import com.dianping.video.template.model.material.core.VideoMaterial;
import com.dianping.video.videofilter.sticker.StickerInfo;

import java.util.ArrayList;
import java.util.List;

public class ClipTrackSegment extends TrackClip<VideoMaterial> {

    /**
     * width and height start at 0 until setCropRect is called; layer defaults to 1.
     */
    public int width, height, layer = 1;
    public List<IndexedMaterial> tracks = new ArrayList<>();

    public float alpha = 1f;
    public boolean looping;
    public float scale = 1f;


    public ClipTrackSegment(String name, VideoMaterial clip) {
        super(name, clip);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public List<IndexedMaterial> getTracks() {
        return this.tracks;
    }

    /**
     * Stores only the layer and the two dimensions, overwriting earlier values; no offsets are
     * taken.
     */
    public void setCropRect(int layer, int width, int height) {
        this.layer = layer;
        this.width = width;
        this.height = height;
    }

    public void addSegment(IndexedMaterial clip) {
        tracks.add(clip);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    // Uses the material's end time when it is set, otherwise the segment's own end.
    public int getEnd() {
        // An end time of 0 or below counts as unset, so an endTime of 0 falls back to TrackClip's
        // own end while 4000 is returned as is.
        if (getMaterial().getEndTime() > 0) {
            return getMaterial().getEndTime();
        }
        return super.getEnd();
    }

    public void addSticker(StickerMaterial clip) {
        this.stickers.add(clip);
    }

    public List<StickerInfo> getStickers() {
        // Builds a fresh list on every call, so adding to the result does not attach a sticker;
        // addSticker does that.
        ArrayList<StickerInfo> result = new ArrayList<>();
        for (StickerMaterial clip : stickers) {
            result.add(clip.getSticker());
        }
        return result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLayer() {
        return layer;
    }

    public List<StickerMaterial> stickers = new ArrayList<>();

    public int getStart() {
        return getMaterial().getStartTime();
    }

    public String getPath() {
        return getMaterial().getPath();
    }

    public boolean isReady() {
        // Returns the material's muted flag; VideoMonitorInfo counts clips reporting true here as
        // images.
        return getMaterial().isMuted();
    }

    public void onSticker(StickerInfo stickerInfo) {

    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }
}
