/*
 * Click handler for the positive button of a SimpleDialog. It pairs the Builder with the dialog
 * built from it and forwards each click to Builder.onPositiveClick, which notifies the positive
 * listener and then dismisses that dialog.
 */
package com.meituan.android.qcsc.widget.dialog;

import android.view.View;

public final class PositiveClickListener implements View.OnClickListener {

  public final SimpleDialog.Builder builder;
  public final SimpleDialog dialog;

  public PositiveClickListener(SimpleDialog.Builder builder, SimpleDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    SimpleDialog.Builder.onPositiveClick(builder, dialog, view);
  }

  public static View.OnClickListener create(SimpleDialog.Builder builder, SimpleDialog dialog) {
    return new PositiveClickListener(builder, dialog);
  }
}
