/*
 * Shows the icon image for a payment in the change list, picking the enable or disable image URL
 * according to the payment's status. A null payment or one without icon data leaves the view
 * invisible rather than gone, so it keeps its space. The default payment picture serves as both
 * the placeholder and the error image.
 */
package com.meituan.android.pay.halfpage.component.bankselect;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.android.pay.common.R;
import com.meituan.android.pay.common.payment.data.IPaymentStatus;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.paycommon.lib.utils.ImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTHalfPagePaymentChangeIcon extends AppCompatImageView {
  public static ChangeQuickRedirect changeQuickRedirect;

  public MTHalfPagePaymentChangeIcon(Context context) {
    super(context);
  }

  public MTHalfPagePaymentChangeIcon(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MTHalfPagePaymentChangeIcon(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 这里只是展示状态
   * Paymnet的选中状态有外部逻辑控制
   * 与当前的选择情况进行比较后来决定
   */
  public void setIBankcardData(Payment2 data) {
    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "a3c58cab376e258814d84c3164de780f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "a3c58cab376e258814d84c3164de780f");
      return;
    }
    // INVISIBLE keeps the icon's space, so rows with and without icons keep the same layout.
    if (data == null || data.getIcon() == null) {
      setVisibility(INVISIBLE);
    } else {
      setVisibility(VISIBLE);
      // Status 0 or 2 loads the enable URL; any other status, for example 1 or 4, loads the
      // disable URL.
      if (isEnabledStatus(data)) {
        ImageUtils.loadImage(data.getIcon().getEnable(), this, R.drawable.mpay__payment_default_pic, R.drawable.mpay__payment_default_pic);
      } else {
        ImageUtils.loadImage(data.getIcon().getDisable(), this, R.drawable.mpay__payment_default_pic, R.drawable.mpay__payment_default_pic);
      }
    }
  }

  /**
   * True only for status 0 or 2; the label and name views repeat the same test, so a change here
   * should be matched there.
   */
  private boolean isEnabledStatus(IPaymentStatus iBankcardData) {
    if (PatchProxy.isSupport(new Object[]{iBankcardData}, this, changeQuickRedirect, false, "4e82f9b9707236b7d9290f9df50a8e9b", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{iBankcardData}, this, changeQuickRedirect, false, "4e82f9b9707236b7d9290f9df50a8e9b");
    }
    return iBankcardData.getStatus() == 0 || iBankcardData.getStatus() == 2;
  }
}
