package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

/**
 * The special-area guide that only tells: the given text and a button that closes it.
 */
public class SpecialAreaGuideNewDialogTask extends SpecialAreaDialogTask {

    public SpecialAreaGuideNewDialogTask(String content) {
        super(null, content, null, null);
    }

    @Override
    protected void onConfirm() {
    }
}
