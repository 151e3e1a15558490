/*
 * Shows a prompt dialog with a title, content and one or two buttons. The texts, listeners and
 * mode are collected on the nested Builder and copied into public fields when build() runs the
 * constructor. onCreate inflates the layout and wires the buttons from those fields, so changing
 * the fields after the dialog is first shown does not update the views. In two-button mode the
 * positive button calls its listener, splits the shown content on commas, starts the AIData
 * service for each business id and then dismisses.
 */
package com.meituan.android.common.aidata.devtool.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

/**
 * 可以设置两按钮和单按钮，默认两按钮;
 */
public class DoublePromptDialog extends Dialog {

  public static final int SINGLE_BUTTON = 1;
  public static final int DOUBLE_BUTTON = 2;
  public String title;
  public String content;
  public String positiveText;
  public String negativeText;
  /**
   * Only SINGLE_BUTTON selects the one-button layout; any other value, such as 0 or 3, takes the
   * two-button path.
   */
  public int mode;
  public OnClickListener positiveListener;
  public OnClickListener negativeListener;
  public Activity activity;

  public DoublePromptDialog(Builder builder) {
    // The Builder's activity is both the dialog's context and the host later used for snackbars.
    super(Builder.getActivity(builder), ResourceIds.StyleRes.Blue_InputDialog);
    activity = Builder.getActivity(builder);
    mode = Builder.getMode(builder);
    title = Builder.getTitle(builder);
    content = Builder.getContent(builder);
    positiveText = Builder.getPositiveText(builder);
    negativeText = Builder.getNegativeText(builder);
    positiveListener = Builder.getPositiveListener(builder);
    negativeListener = Builder.getNegativeListener(builder);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceIds.LayoutRes2.blue_double_promot_dialog);
    final TextView tvTitle = findViewById(ResourceIds.ResourceId.tv_dialog_title);
    final TextView tvContent = findViewById(ResourceIds.ResourceId.tv_dialog_content);
    final TextView tvPositive = findViewById(ResourceIds.ResourceId.tv_dialog_positive);
    final TextView tvNegative = findViewById(ResourceIds.ResourceId.tv_dialog_negative);
    final View divideLine = findViewById(ResourceIds.ResourceId.dialog_divide_line);

    // An empty or null title keeps whatever text the layout defines, and the same holds for both
    // button texts below; content is always set, so a null content shows as empty text.
    if (!TextUtils.isEmpty(title)) {
      tvTitle.setText(title);
    }
    tvContent.setText(content);
    if (!TextUtils.isEmpty(positiveText)) {
      tvPositive.setText(positiveText);
    }
    if (!TextUtils.isEmpty(negativeText)) {
      tvNegative.setText(negativeText);
    }
    // In single mode the negative button and divider are hidden and the positive button takes the
    // left-side background. Its click only calls the listener: it neither dismisses the dialog nor
    // starts any service, so the listener must close the dialog if needed.
    if (mode == SINGLE_BUTTON) {
      divideLine.setVisibility(View.GONE);
      tvNegative.setVisibility(View.GONE);
      tvPositive.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (positiveListener != null) {
            positiveListener.onClick(DoublePromptDialog.this, BUTTON_POSITIVE);
          }
        }
      });
      tvPositive.setBackgroundResource(
          ResourceIds.DrawableRes.blue_dialog_selector_left_bg);
    } else {
      tvPositive.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (positiveListener != null) {
            positiveListener.onClick(DoublePromptDialog.this, BUTTON_POSITIVE);
          }

          //用对话框内容中逗号分隔的每个bizId启动AIData服务
          String bizIdStr =  tvContent.getText() + "";
          // String.split keeps leading and inner empty pieces, drops trailing ones and does not
          // trim. So "a,,b" gives a, "", b and one snackbar; "a,b," gives just a and b; " a" is
          // passed on with its space; and empty content gives a single "" and one snackbar.
          String[] bizIdArray = bizIdStr.split(",");
          for(String bizId : bizIdArray) {
            if (!TextUtils.isEmpty(bizId)) {
              AIData.startServiceWithBiz(bizId);
            } else {
              String msg;
              msg = getContext().getResources().getString(ResourceIds.StringRes2.text_biz_cannot_null);
              // One snackbar per empty entry.
              SnackbarBuilder.make(getActivity(DoublePromptDialog.this), msg, 0).show();
            }
          }
          // Dismissal happens after the whole list is processed, even when some entries were
          // empty.
          dismiss();//点击成功按钮
        }
      });

      tvNegative.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (negativeListener != null) {
            negativeListener.onClick(DoublePromptDialog.this, BUTTON_NEGATIVE);
          }
          // The dialog is dismissed after the listener call, whether or not a listener was set.
          dismiss();//点击取消按钮
        }
      });
    }
  }

  /**
   * These static accessors read the dialog's public fields; getActivity supplies the host for the
   * positive button's snackbars.
   */
  public static OnClickListener getNegativeListener(DoublePromptDialog dialog) {
    return dialog.negativeListener;
  }

  public static OnClickListener getPositiveListener(DoublePromptDialog dialog) {
    return dialog.positiveListener;
  }

  public static Activity getActivity(DoublePromptDialog dialog) {
    return dialog.activity;
  }

  /**
   * Each setter returns the builder for chaining, and the static getters let the dialog
   * constructor copy the values. mode starts as DOUBLE_BUTTON, so a builder with no setMode call
   * yields two buttons.
   */
  public static class Builder {

    public String title;
    public String content;
    public String positiveText;
    public String negativeText;
    public OnClickListener positiveListener;
    public OnClickListener negativeListener;
    public Activity activity;
    public int mode = DOUBLE_BUTTON;

    public Builder() {
    }

    public DoublePromptDialog build() {
      return new DoublePromptDialog(this);
    }

    public Builder setContent(String content) {
      this.content = content;
      return this;
    }

    public Builder setActivity(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder setNegativeListener(OnClickListener negativeListener) {
      this.negativeListener = negativeListener;
      return this;
    }

    public Builder setNegativeText(String negativeText) {
      this.negativeText = negativeText;
      return this;
    }

    public Builder setPositiveListener(OnClickListener positiveListener) {
      this.positiveListener = positiveListener;
      return this;
    }

    public Builder setPositiveText(String positiveText) {
      this.positiveText = positiveText;
      return this;
    }

    public Builder setMode(int mode) {
      this.mode = mode;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public static Activity getActivity(Builder builder) {
      return builder.activity;
    }

    public static String getTitle(Builder builder) {
      return builder.title;
    }

    public static String getContent(Builder builder) {
      return builder.content;
    }

    public static String getPositiveText(Builder builder) {
      return builder.positiveText;
    }

    public static String getNegativeText(Builder builder) {
      return builder.negativeText;
    }

    public static OnClickListener getPositiveListener(Builder builder) {
      return builder.positiveListener;
    }

    public static OnClickListener getNegativeListener(Builder builder) {
      return builder.negativeListener;
    }

    public static int getMode(Builder builder) {
      return builder.mode;
    }
  }

  /**
   * Swallows the back key on release, which is when Dialog would cancel, so the dialog stays open.
   * It replaces any key listener set earlier and takes effect only when the owner calls it, as
   * nothing in this class does.
   */
  public void preventBackKey() {
    this.setOnKeyListener(new OnKeyListener() {
      @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          return true;
        }
        return false;
      }
    });
  }
}
