package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.image.watermark.WatermarkInfo;

import java.util.List;

/**
 * The parameters of adding a watermark to an image (WatermarkApi.addWatermarkToImage).
 */
@MsiSupport
public class WaterMaskParam {
    /** The image, in the container's path form. */
    @MsiParamChecker(required = true)
    public String src;
    /** The text drawn over the whole image; none hides it. */
    public String watermarkText;
    /** The info rows (icon and text) at the bottom of the image. */
    public List<WatermarkInfo> watermarkInfoArray;
    /** "dark" for white text on a dark block, else black text on a light one. */
    public String style;
    /** Whether the block under the info rows blurs the image. */
    public boolean blurMode;
    /** The info rows per line, 1 or 2. */
    public int spanCount = 1;
}
