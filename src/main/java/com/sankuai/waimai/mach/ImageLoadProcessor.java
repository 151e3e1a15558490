/*
 * Contract for processing a Mach node's image spec into a holder, with a preload flag; the outcome
 * arrives via ImageLoadCallback as a drawable or an error code.
 */
package com.sankuai.waimai.mach;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.sankuai.waimai.mach.node.MachNode;

@SuppressWarnings("unused")
public interface ImageLoadProcessor {

    void process(MachNode<?> machNode, ImageLoader.ImageRequest.ImageSpec spec,
            ImageHolder holder, boolean preload, ImageLoadCallback callback);

    interface ImageLoadCallback {
        void onSuccess(Drawable drawable);

        void onFailure(int errCode, @Nullable Exception e);
    }
}
