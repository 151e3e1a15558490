package com.meituan.android.uitool.biz.mark;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.android.uitool.model.CandidateItemInfo;

/**
 * The row of suggested descriptions over the keyboard while a mark's text is typed; a picked one
 * goes to the listener.
 */
public class CandidateView extends LinearLayout {

    public interface ClickListener {
        void onClick(CandidateItemInfo info);
    }

    public ClickListener clickListener;

    public CandidateView(Context context) {
        this(context, null);
    }

    public CandidateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
