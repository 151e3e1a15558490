package com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map;

/**
 * The tip texts of the pick-up pin, put on it once the bubble has grown.
 */
public class TipsInfo implements Bubble.AnimationEndListener {
    public final PickerViewB picker;
    public final String tipText;
    public final String subTipText;

    public TipsInfo(PickerViewB picker, String tipText, String subTipText) {
        this.picker = picker;
        this.tipText = tipText;
        this.subTipText = subTipText;
    }

    @Override
    public void onAnimationEnd() {
        PickerViewB.setTipsText(picker, tipText, subTipText);
    }
}
