/*
 * Wraps a StickerMaterial as a named track clip and exposes the StickerInfo it carries, reading it
 * from the material on each call.
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.TrackClip;
import com.dianping.video.template.model.material.core.StickerMaterial;
import com.dianping.video.videofilter.sticker.StickerInfo;

public class StickerTrackSegment extends TrackClip<StickerMaterial> {

    public StickerTrackSegment(String name, StickerMaterial clip) {
        super(name, clip);
    }

    public StickerInfo getSticker() {
        return getMaterial().getSticker();
    }
}
