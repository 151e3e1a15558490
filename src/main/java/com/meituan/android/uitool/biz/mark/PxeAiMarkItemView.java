package com.meituan.android.uitool.biz.mark;

import android.content.Context;

/**
 * A mark that the AI check placed: it shows its description (the spacing to change) beside its
 * number.
 */
public class PxeAiMarkItemView extends PxeMarkItemView {

    public PxeAiMarkItemView(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MarkItemModel model) {
        super.bindModel(model);
        setText(model.index + " " + model.desc);
    }
}
