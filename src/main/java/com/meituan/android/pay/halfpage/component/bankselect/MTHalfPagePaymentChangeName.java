/*
 * Shows a payment's display name in the change list, in black when its status is 0 or 2 and in the
 * disabled text colour otherwise, with the card info's name suffix appended when one is present.
 */
package com.meituan.android.pay.halfpage.component.bankselect;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.pay.common.R;
import com.meituan.android.pay.common.payment.data.IPaymentStatus;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.robust.ChangeQuickRedirect;

public class MTHalfPagePaymentChangeName extends AppCompatTextView {
  public static ChangeQuickRedirect changeQuickRedirect;

  public MTHalfPagePaymentChangeName(Context context) {
    super(context);
  }

  public MTHalfPagePaymentChangeName(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MTHalfPagePaymentChangeName(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 展示对应支付方式的名称
   */
  public void setIBankcardData(Payment2 iBankcardData) {
    boolean isAvailable = isEnabledStatus(iBankcardData);
    if (isAvailable) {
      setTextColor(getResources().getColor(R.color.mpay__black0));
    } else {
      setTextColor(getResources().getColor(R.color.paycommon__text_disable));
    }
    // The name must not be null, since the StringBuilder constructor rejects a null string. The
    // suffix is added only when card info exists and its suffix is non-empty; for example a name
    // "Bank" with suffix "(1234)" reads "Bank(1234)".
    StringBuilder sb = new StringBuilder(iBankcardData.getName());
    if (iBankcardData.getCardInfo() != null && !TextUtils.isEmpty(iBankcardData.getCardInfo().getNameExt())) {
      sb.append(iBankcardData.getCardInfo().getNameExt());
    }
    setText(sb.toString());
  }

  private boolean isEnabledStatus(IPaymentStatus iBankcardData) {
    return iBankcardData.getStatus() == 0 || iBankcardData.getStatus() == 2;
  }
}
