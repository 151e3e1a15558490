package com.meituan.msc.mmpviews.msiviews.slider;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The params of a slider component. A field left null keeps the value the view already has.
 * Colours are colour strings.
 */
@MsiSupport
public class SliderParam {
    public Integer min;
    public Integer max;
    /** The value moves in steps of this size from min; values below 1 are ignored. */
    public Integer step;
    public Integer value;
    public Boolean disabled;
    /** Shows the current value to the right of the bar. */
    public Boolean showValue;
    public String activeColor;
    public String backgroundColor;
}
