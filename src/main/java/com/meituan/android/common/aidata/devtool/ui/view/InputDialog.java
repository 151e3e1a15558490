/*
 * Shows a dialog with an edit box and one or two buttons, and keeps the typed text in the static
 * inputText so click listeners can read it. The nested Builder gathers the title, button texts,
 * listeners, mode and host Activity. The constructor copies them, and onCreate, run on first show,
 * binds the layout, hint, focus styling and click handlers. The dialog registers itself as the
 * edit box's TextWatcher, so every edit overwrites inputText. In two-button mode the positive
 * handler calls the listener and then clears inputText, so the listener must read the text during
 * its own call.
 */
package com.meituan.android.common.aidata.devtool.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.common.aidata.devtool.DevToolUtils;
import com.meituan.android.common.aidata.devtool.ResourceIds;

/**
 * 输入框和按钮对话框;
 */
public class InputDialog extends Dialog implements TextWatcher {

  /**
   * Any mode other than SINGLE_BUTTON, for example 0 or 3, takes the two-button path in onCreate.
   */
  public static final int SINGLE_BUTTON = 1;
  public static final int DOUBLE_BUTTON = 2;
  /**
   * Static, so one value is shared by every InputDialog instance: building another dialog or
   * typing in another one replaces it, and a reader sees whichever wrote last.
   */
  public static String inputText;
  public String title;
  public String positiveText;
  public String negativeText;
  public int mode;
  public OnClickListener positiveListener;
  public OnClickListener negativeListener;
  public Activity activity;

  public InputDialog(Builder builder) {
    super(Builder.getActivity(builder), ResourceIds.StyleRes.Blue_InputDialog);
    activity = Builder.getActivity(builder);
    mode = Builder.getMode(builder);
    title = Builder.getTitle(builder);
    // The builder's content only seeds inputText and is not put into the edit box, which starts
    // empty with the hint; the seed lasts until the first edit.
    inputText = Builder.getContent(builder);
    positiveText = Builder.getPositiveText(builder);
    negativeText = Builder.getNegativeText(builder);
    positiveListener = Builder.getPositiveListener(builder);
    negativeListener = Builder.getNegativeListener(builder);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceIds.LayoutRes2.blue_layout_input_dialog);
    final TextView tvTitle = findViewById(ResourceIds.ResourceId.tv_dialog_title);
    final EditText edtInputContent = findViewById(ResourceIds.ResourceId.edt_input_content);
    // Registering this dialog as the watcher is what keeps inputText in step with the edit box.
    edtInputContent.addTextChangedListener(this);
    final TextView tvPositive = findViewById(ResourceIds.ResourceId.tv_dialog_positive);
    final TextView tvNegative = findViewById(ResourceIds.ResourceId.tv_dialog_negative);
    final View divideLine = findViewById(ResourceIds.ResourceId.dialog_divide_line);

    if (!TextUtils.isEmpty(title)) {
      tvTitle.setText(title);
    }

    // Both the hint text and the hint size are read from resources before being handed to
    // DevToolUtils.
    DevToolUtils.setHintWithSize(edtInputContent,
        getContext().getResources().getString(ResourceIds.StringRes2.text_hint_debug_panel),
        getContext().getResources().getDimension(ResourceIds.DimenRes.blue_hint_text_size));
    // Swaps the underline drawable on focus change, so the selected look shows only while the edit
    // box has focus.
    edtInputContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          edtInputContent.setBackgroundResource(
              ResourceIds.DrawableRes.blue_edittext_underline_selected);
        } else {
          edtInputContent.setBackgroundResource(
              ResourceIds.DrawableRes.blue_edittext_underline_unselected);
        }
      }
    });

    if (!TextUtils.isEmpty(positiveText)) {
      tvPositive.setText(positiveText);
    }
    if (!TextUtils.isEmpty(negativeText)) {
      tvNegative.setText(negativeText);
    }

    // Single-button mode hides the negative button and divider; the positive button only forwards
    // the click, so it neither dismisses nor clears inputText.
    if (mode == SINGLE_BUTTON) {
      divideLine.setVisibility(View.GONE);
      tvNegative.setVisibility(View.GONE);
      tvPositive.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (positiveListener != null) {
            positiveListener.onClick(InputDialog.this, BUTTON_POSITIVE);
          }
        }
      });
      tvPositive.setBackgroundResource(
          ResourceIds.DrawableRes.blue_dialog_selector_left_bg);
    } else {
      tvPositive.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The listener runs before inputText is cleared below, so it sees the current text:
          // after typing abc it reads abc, and once this handler finishes inputText is empty.
          if (positiveListener != null) {
            positiveListener.onClick(InputDialog.this, BUTTON_POSITIVE);
          }

          // Clearing happens only on the positive path; the negative path below leaves inputText
          // as typed.
          inputText = "";
          dismiss();//点击成功按钮
        }
      });

      tvNegative.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (negativeListener != null) {
            negativeListener.onClick(InputDialog.this, BUTTON_NEGATIVE);
          }
          dismiss();//点击取消按钮
        }
      });
    }
  }

  public static OnClickListener getPositiveListener(InputDialog dialog) {
    return dialog.positiveListener;
  }

  public static OnClickListener getNegativeListener(InputDialog dialog) {
    return dialog.negativeListener;
  }

  /**
   * beforeTextChanged and afterTextChanged are required by TextWatcher and do nothing here.
   */
  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  /**
   * Called for every change to the edit box, deletions included; storing s whole means inputText
   * holds the full current text, not just the changed part.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    inputText = s.toString();
  }

  @Override public void afterTextChanged(Editable s) {

  }

  /**
   * Chained setters that each return this; setContent supplies the initial inputText, and build()
   * hands the builder to the dialog constructor.
   */
  public static class Builder {

    public String title;
    public String content;
    public String positiveText;
    public String negativeText;
    public OnClickListener positiveListener;
    public OnClickListener negativeListener;
    public Activity activity;
    /**
     * Two buttons unless setMode is called.
     */
    public int mode = DOUBLE_BUTTON;

    public Builder() {
    }

    public InputDialog build() {
      return new InputDialog(this);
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
   * Consumes only the back key's ACTION_UP, where Dialog's default back handling would cancel the
   * dialog; ACTION_DOWN still returns false. This replaces any earlier key listener, and a later
   * setOnKeyListener call would undo it.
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
