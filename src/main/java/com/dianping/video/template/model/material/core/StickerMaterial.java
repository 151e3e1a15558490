/*
 * Wraps a single StickerInfo under the category "stickers" and an id. The sticker stays null after
 * construction until setSticker or a direct field write supplies it, and getSticker returns
 * whatever reference was last stored.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.MediaMaterial;
import com.dianping.video.videofilter.sticker.StickerInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickerMaterial extends MediaMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    public StickerInfo sticker;

    public StickerMaterial(String id) {
        super("stickers", id);
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7520172)) {
            PatchProxy.accessDispatch(args, this, redirect, 7520172);
        }
    }

    public StickerInfo getSticker() {
        return sticker;
    }

    @SuppressWarnings("unused")
    public void setSticker(StickerInfo sticker) {
        this.sticker = sticker;
    }
}
