package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

/**
 * The dispatch line of the preview's swipe header: its text and an optional second text.
 */
public class DispatchInfo {
    public String text;
    public String subText;

    public DispatchInfo(String text, String subText) {
        this.text = text;
        this.subText = subText;
    }
}
