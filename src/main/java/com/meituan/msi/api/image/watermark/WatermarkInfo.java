/*
 * One watermark item: an icon source and its desc text; items with an empty desc are dropped.
 */
package com.meituan.msi.api.image.watermark;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class WatermarkInfo {
    public String icon;
    public String desc;
}
