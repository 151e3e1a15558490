/*
 * Holds the settings for one render, with no behaviour of its own: preview and output sizes,
 * rotation, mirroring, frame rate, timestamp, HDR switch and metadata, template materials,
 * stickers and quality.
 */
package com.dianping.video.render;

import com.dianping.video.hdr.HdrStaticInfo;
import com.dianping.video.template.model.IndexedMaterial;
import com.dianping.video.videofilter.sticker.StickerInfo;

import java.util.List;

public class RenderParams {

    public int previewWidth;
    public int previewHeight;
    public int outputWidth;
    public int outputHeight;
    public int rotation;
    public boolean mirrored;

    public int frameRate;
    public long timestamp;

    //hdr
    public boolean hdrEnabled;
    public HdrStaticInfo hdrConfig;

    public List<IndexedMaterial> templateModels;
    public List<StickerInfo> stickers;

    public int quality;
}
