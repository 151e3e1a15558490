/*
 * Bottom-anchored, full-width dialog assembled from a Builder that holds the title, button texts,
 * one shared click listener, an optional custom content view and a button weight. The private
 * constructor inflates a fixed layout and then calls initView to look up the views. initData fills
 * them from the builder, the window is positioned and sized, and initListener wires the buttons
 * using the views initView found. While cancelable is false, the back key is ignored on key-up,
 * and outside touches do not cancel. Only the negative button dismisses the dialog itself.
 */
package com.meituan.qcs.uicomponents.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.widgets.button.QcsButton;

/**
 * <p>
 * QCS Dialog
 */
public class QcsDialog extends AppCompatDialog {
    private FrameLayout container;
    private TextView titleView;
    private QcsButton positiveButton;
    private QcsButton negativeButton;
    /**
     * Nothing in this class sets it to true, so onKeyUp skips the default back handling.
     */
    private boolean cancelable = false;

    /**
     * Text used when a button label is null or empty.
     */
    public static final String EMPTY = "";

    private QcsDialog(Builder builder) {
        // Applies the library's dialog theme.
        this(R.style.QcsDialogThemeStyle, builder);
    }

    private QcsDialog(@StyleRes int themeResId, final Builder builder) {
        super(builder.context, themeResId);

        // The layout must be set before initView, because the views are looked up inside it.
        setContentView(R.layout.qcs_layout_dialog);
        initView();
        initData(builder);

        // Bottom gravity together with MATCH_PARENT width and WRAP_CONTENT height makes the dialog
        // a full-width sheet at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        initListener(builder);
    }

    private void initView() {
        titleView = findViewById(R.id.qcs_dialog_title);
        positiveButton = findViewById(R.id.qcs_dialog_btn_continue);
        negativeButton = findViewById(R.id.qcs_dialog_btn_cancel);
        container = findViewById(R.id.qcs_dialog_container);
    }

    private void initData(final Builder builder) {
        titleView.setText(builder.title);
        // TextUtils.isEmpty also covers null, so a null label becomes an empty string.
        positiveButton.setText(TextUtils.isEmpty(builder.positiveText) ? EMPTY : builder.positiveText);
        negativeButton.setText(TextUtils.isEmpty(builder.negativeText) ? EMPTY : builder.negativeText);

        if (builder.contentView != null) {
            if (builder.contentView.getLayoutParams() != null) {
                // The caller's own layout params are used when present; otherwise the view fills
                // the container.
                container.addView(builder.contentView, builder.contentView.getLayoutParams());
            } else {
                container.addView(builder.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            // Without a content view the dialog is still built with an empty container, and the
            // problem is only logged.
            Log.e("QcsDialog", "please call Builder's setContentView()");
        }
    }

    private void initListener(final Builder builder) {
        // weight 为取消按钮所占比例，确认按钮占其余部分
        if (TextUtils.isEmpty(builder.negativeText)) {
            // With no negative text, the negative button is hidden and the positive button drops
            // its left margin so it spans the row alone.
            negativeButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            lp.leftMargin = 0;
            positiveButton.setLayoutParams(lp);
        } else if (builder.weight != 0F) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            lp.weight = 1 - builder.weight;
            positiveButton.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            lp.weight = builder.weight;
            negativeButton.setLayoutParams(lp);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder.onClickListener != null) {
                    // A positive click does not dismiss the dialog; closing it is left to the
                    // listener.
                    builder.onClickListener.onClick(QcsDialog.this, Dialog.BUTTON_POSITIVE);
                }
            }
        });
        // Visibility here reflects the hide step above, so a hidden negative button gets no click
        // listener.
        if (negativeButton.getVisibility() == View.VISIBLE) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (builder.onClickListener != null) {
                        builder.onClickListener.onClick(QcsDialog.this, Dialog.BUTTON_NEGATIVE);
                    }
                    // dismiss runs after the listener returns, so the listener still sees a
                    // showing dialog.
                    QcsDialog.this.dismiss();
                }
            });
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Only the back key is blocked; every other key goes to the default handling.
        if (!cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Resolves the string through the context and writes it to the layout's title view, not to
        // the window title.
        titleView.setText(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public static class Builder {
        /**
         * Builder fields are read directly by the dialog's private init methods.
         */
        private CharSequence title = EMPTY;
        private CharSequence positiveText = EMPTY;
        private CharSequence negativeText = EMPTY;
        private Context context;
        private DialogInterface.OnClickListener onClickListener = null;
        private QcsDialog dialog;
        private View contentView = null;
        /**
         * The negative button's share of the button row; 0 keeps the layout's weights.
         */
        private float weight;

        public Builder(@NonNull Context context, @NonNull CharSequence title) {
            this.context = context;
            this.title = title;
        }

        /**
         * 设置确认按钮文字
         */
        public final Builder setPositiveText(@NonNull String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * 设置取消按钮
         */
        public final Builder setNegativeText(@NonNull String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * 设置按钮响应事件
         */
        public final Builder setOnClickListener(@NonNull DialogInterface.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * 用户自定义dialog的内容
         *
         * @param contentView 自定义布局
         * @return Builder
         */
        public final Builder setContentView(@NonNull View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * 创建Dialog
         */
        public final QcsDialog create() {
            // Each call builds a new dialog and keeps the latest one in the builder; the dialog is
            // not shown here.
            dialog = new QcsDialog(this);
            return dialog;
        }
    }
}
