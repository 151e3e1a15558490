/*
 * Shortens displayed text to a set number of characters followed by "...". The limit comes from
 * the qcsc_ellipseLength attribute and is stored in ellipseLength. Every text assignment passes
 * through the overridden setText, which cuts text longer than the limit, and a limit of 0 or less
 * leaves text unchanged.
 */
package com.meituan.android.qcsc.business.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通过EllipsizeTextView，来方便的获取到超过指定长度自动截取的文本
 * <p>
 * PS： 此控件不支持自定义可替换的字符串，例如：改成...显示，改成>>显示等
 */
@SuppressLint("AppCompatCustomView")
public class EllipsizeTextView extends TextView {
    /**
     * Passed to each PatchProxy check; when isSupport reports true, the call is handed to
     * accessDispatch and, where a return follows, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maximum characters kept before "..."; the attribute default of 0 turns truncation off.
     * Writing this field directly does not re-cut text already shown.
     */
    public int ellipseLength;

    public EllipsizeTextView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8285168)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8285168);
        }
    }

    public EllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 6461913)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 6461913);
        }
    }

    public EllipsizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 10163366)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 10163366);
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView);
        ellipseLength = typedArray.getInteger(R.styleable.EllipsizeTextView_qcsc_ellipseLength, 0);
        typedArray.recycle();
        // TextView's constructor applies any XML text through setText while ellipseLength is still
        // 0, so the text is set again here to apply the limit.
        if (ellipseLength > 0) {
            setText(getText());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.isSupport(new Object[]{text, type}, this, changeQuickRedirect, 9475507)) {
            PatchProxy.accessDispatch(new Object[]{text, type}, this, changeQuickRedirect, 9475507);
            return;
        }
        // Example: with a limit of 5, "abcdefgh" (8 chars) becomes "abcde...". Text exactly 5 long
        // is kept whole, and null passes through untouched.
        if (ellipseLength > 0 && text != null && text.length() > ellipseLength) {
            // Concatenating with a String yields a plain String, so spans in the original text are
            // not carried over.
            text = text.subSequence(0, ellipseLength) + "...";
        }
        super.setText(text, type);
    }
}
