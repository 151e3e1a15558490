/*
 * Shows a one-button prompt dialog sized to 80% of the screen width. Its content and button text
 * come from fields that the Builder fills through its static getters, or that stay unset when the
 * Context constructor is used. onCreate builds the views from those fields, so changes made after
 * the first show do not reach them. The confirm button only reports BUTTON_POSITIVE to the
 * listener.
 */
package com.meituan.android.common.aidata.devtool.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.common.aidata.devtool.ResourceIds;

public class SinglePromptDialog extends Dialog {

  public String title;
  public String content;
  public String buttonText;
  public OnClickListener confirmListener;
  /**
   * These view references stay null until onCreate has run.
   */
  public TextView contentView;
  public TextView confirmButton;
  public Context context;

  public SinglePromptDialog(Builder builder) {
    super(Builder.getContext(builder));
    context = Builder.getContext(builder);
    title = Builder.getTitle(builder);
    content = Builder.getContent(builder);
    buttonText = Builder.getButtonText(builder);
    confirmListener = Builder.getConfirmListener(builder);
  }

  /**
   * This constructor sets only the context; title, content, button text and listener stay unset
   * unless assigned, so build() gives a filled dialog.
   */
  public SinglePromptDialog(Context context){
    super(context);
    this.context = context;
  }

  public static OnClickListener getConfirmListener(SinglePromptDialog dialog) {
    return dialog.confirmListener;
  }

  /**
   * Each setter returns the builder for chaining; build() passes it to the constructor, which
   * copies every value through the static getters.
   */
  public static class Builder {

    public Context context;
    public String title;
    public String content;
    public String buttonText;
    public OnClickListener confirmListener;

    public Builder(){

    }

    public Builder setButtonText(String buttonText) {
      this.buttonText = buttonText;
      return this;
    }

    public SinglePromptDialog build() {
      return new SinglePromptDialog(this);
    }

    public Builder setContext(Context context) {
      this.context = context;
      return this;
    }

    public Builder setContent(String content) {
      this.content = content;
      return this;
    }

    public Builder setConfirmListener(OnClickListener confirmListener) {
      this.confirmListener = confirmListener;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public static String getTitle(Builder builder){
      return builder.title;
    }

    public static String getContent(Builder builder){
      return builder.content;
    }

    public static String getButtonText(Builder builder){
      return builder.buttonText;
    }

    public static Context getContext(Builder builder){
      return builder.context;
    }

    public static OnClickListener getConfirmListener(Builder builder){
      return builder.confirmListener;
    }
  }


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The no-title feature must be requested before setContentView adds content, so it comes
    // first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(ResourceIds.LayoutRes2.blue_dialog_single_promot);
    contentView = (TextView) findViewById(ResourceIds.ResourceId.tv_content);
    confirmButton = (TextView) findViewById(ResourceIds.ResourceId.btn_confirm);

    Window dialogWindow = getWindow();
    WindowManager.LayoutParams m = dialogWindow.getAttributes();
    DisplayMetrics d = context.getResources().getDisplayMetrics();
    // The width is a fraction of the screen width: on a 1080-pixel-wide display, 1080 × 0.80 is
    // 864.0, cast to 864 pixels. The height attribute is left unchanged.
    m.width = (int) (d.widthPixels * 0.80);
    dialogWindow.setAttributes(m);
    // A transparent window background lets the layout's own background define the visible shape.
    Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
    dialogWindow.setBackgroundDrawable(drawable);
    // Touching outside still cancels the dialog. The key listener below consumes every back key
    // event, both press and release, so back never closes it.
    setCanceledOnTouchOutside(true);
    setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回事件
          return true;
        }
        return false;
      }
    });

    // Null content or button text shows as empty text.
    contentView.setText(content);
    confirmButton.setText(buttonText);
    // The click does not dismiss the dialog, so unless the listener does, it stays open until an
    // outside touch or an explicit dismiss.
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (confirmListener!=null){
          confirmListener.onClick(SinglePromptDialog.this,BUTTON_POSITIVE);
        }
      }
    });
  }
}
