/*
 * Click handler for the negative button of a SimpleDialog. It pairs the Builder with the dialog
 * built from it and forwards each click to Builder.onNegativeClick, which notifies the negative
 * listener and then dismisses that dialog.
 */
package com.meituan.android.qcsc.widget.dialog;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {

  public final SimpleDialog.Builder builder;
  public final SimpleDialog dialog;

  public NegativeClickListener(SimpleDialog.Builder builder, SimpleDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    SimpleDialog.Builder.onNegativeClick(builder, dialog, view);
  }

  public static View.OnClickListener create(SimpleDialog.Builder builder, SimpleDialog dialog) {
    return new NegativeClickListener(builder, dialog);
  }
}
