package com.meituan.android.uitool.biz.mark;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.uitool.library.R;

/**
 * A mark on the design: its number, on the confirmed background once its description is set. A
 * locked mark takes no clicks.
 */
public class PxeMarkItemView extends TextView {

    public MarkItemModel model;
    public View deleteMarkView;
    public boolean locked;

    public PxeMarkItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinWidth(PxeMarkView.markSize);
        setMinHeight(PxeMarkView.markSize);
    }

    public void bindModel(MarkItemModel model) {
        this.model = model;
        setText(String.valueOf(model.index));
        setBackgroundResource(model.isConfirm ? R.drawable.pxe_mark_view_confirmed : R.drawable.pxe_mark_view_un_confirm_bg);
    }

    public MarkItemModel getModel() {
        return model;
    }

    /**
     * Keeps the screen's delete view; nothing reads it, as marks can't be dragged to delete.
     */
    public void setDeleteMarkView(View deleteMarkView) {
        this.deleteMarkView = deleteMarkView;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
