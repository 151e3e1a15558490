package com.meituan.android.paybase.widgets.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of a page's content when its data could not be loaded; a tap asks the page to
 * load again.
 */
public class ErrorView extends LinearLayout {

    /**
     * Told when the user asks to load again.
     */
    public interface OnRetryListener {
        void onRetry();
    }

    public TextView messageView;
    private OnRetryListener onRetryListener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(android.R.string.httpErrorBadUrl);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (onRetryListener != null) {
                onRetryListener.onRetry();
            }
        });
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }
}
