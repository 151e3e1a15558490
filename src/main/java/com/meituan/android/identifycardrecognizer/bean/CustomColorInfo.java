package com.meituan.android.identifycardrecognizer.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The colours a caller gives the ID card recognizer, each a colour string such as "#FF6633"; an
 * empty or unreadable one falls back to the recognizer's own colour (see CustomColorUtils).
 */
@JsonBean
public class CustomColorInfo implements Serializable {
    public String commonColor;
    public String demoCheckedColor;
    public String demoFaultColor;

    public String getCommonColor() {
        return commonColor;
    }

    public String getDemoCheckedColor() {
        return demoCheckedColor;
    }

    public String getDemoFaultColor() {
        return demoFaultColor;
    }
}
