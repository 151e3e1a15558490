package com.meituan.android.mrn.component.mrntextview;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.ReactTextView;

public class MRNTextView extends ReactTextView {

    /**
     * Set to true only by the manager for ellipsizeMode "wordWrapping". It is returned from d().
     */
    public boolean ellipsizeSupportWordWrapping;

    public MRNTextView(Context context) {
        super(context);
        ellipsizeSupportWordWrapping = false;
    }

    public boolean d() {
        return ellipsizeSupportWordWrapping;
    }

    public void setEllipsizeSupportWordWrapping(boolean flag) {
        ellipsizeSupportWordWrapping = flag;
    }

    /** Where the platform ellipsis goes; null turns it off. */
    public void setEllipsizeLocation(TextUtils.TruncateAt location) {
        setEllipsize(location);
    }

    /*
     * The served ReactTextView calls no text hook: as the fork's does, a text is cut by b() when d()
     * asks for it, here as it is set once laid out and again when the width changes (the whole text is kept).
     */
    private CharSequence mUncutText;

    @Override
    public void setText(ReactTextUpdate update) {
        super.setText(update);
        mUncutText = getText();
        if (getWidth() > 0) {
            cutText();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cutText();
    }

    private void cutText() {
        if (d() && mUncutText != null) {
            setText(b(mUncutText));
        }
    }

    public CharSequence b(CharSequence text) {
        // Before the first layout pass the width is 0, and a zero-width layout is meaningless, so
        // the text passes through untouched.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            return text;
        }
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width);
            layout = builder.build();
        } else {
            layout = new StaticLayout(
                    text,
                    getPaint(),
                    width,
                    Layout.Alignment.ALIGN_NORMAL,
                    1, 0,
                    getIncludeFontPadding());
        }
        int maxNumberOfLines = getMaxLines();
        int lineNumber = layout.getLineCount();
        // A maxLines below 1 means no limit. If the text already fits, nothing is cut.
        if (maxNumberOfLines < 1 || maxNumberOfLines >= lineNumber) {
            return text;
        }
        //根据最大行计算结束位置，生成固定行数的文字用来实现wordWrapping
        int index = layout.getLineEnd(maxNumberOfLines - 1);
        return text.subSequence(0, index);
    }
}
