package com.meituan.android.qcsc.widget.map.b;

/**
 * Shows the picker's texts once its bubble has grown to full size.
 */
public class BubbleCallback implements Bubble.FinishListener {

    private final PickerViewB pickerView;
    private final String tips;
    private final String subTips;
    private final int level;

    public BubbleCallback(PickerViewB pickerView, String tips, String subTips, int level) {
        this.pickerView = pickerView;
        this.tips = tips;
        this.subTips = subTips;
        this.level = level;
    }

    @Override
    public void onFinish() {
        PickerViewB.bindTexts(pickerView, tips, subTips, level);
    }
}
