package com.sankuai.waimai.machpro.component.image;

import android.widget.ImageView;

import com.sankuai.waimai.machpro.component.MPComponent;

/**
 * The image component of a MachPro page (the type only: the host's image loader is told when one
 * is attached, detached or released, ImageAdapter.ImageLoadListener).
 */
public class ImageComponent extends MPComponent<ImageView> {
}
