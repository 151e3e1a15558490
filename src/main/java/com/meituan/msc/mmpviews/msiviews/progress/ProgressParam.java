package com.meituan.msc.mmpviews.msiviews.progress;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The params of a progress component. A field left null keeps the value the view already has.
 * Sizes are in dp, colours are colour strings.
 */
@MsiSupport
public class ProgressParam {
    /** 0 to 100; other values are ignored. */
    public Integer percent;
    public Boolean showInfo;
    public String strokeWidth;
    public String progressColor;
    public String activeColor;
    public String progressBackgroundColor;
    public String progressBorderRadius;
    /** Animate from the last percent (or from 0 with activeMode "forwards"). */
    public Boolean active;
    public String activeMode;
    /** Milliseconds per percent of the animation. */
    public Double duration;
    public String color;
    public String progressFontSize;
    public String fontStyle;
    public String fontFamily;
    public String fontWeight;
}
