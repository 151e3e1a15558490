/*
 * Shows a one-line status note for a payment, chosen by its status code. Status 1 shows the status
 * info in the disabled colour, status 2 shows it in the serious error colour, and status 4 shows
 * the exceed description in the disabled colour; any other status hides the view. Visibility is
 * decided once at the end from a flag, except for status 2 with labels, which hides the view and
 * returns early.
 */
package com.meituan.android.pay.halfpage.component.bankselect;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.pay.common.R;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;

public class MTHalfPagePaymentChangeStatus extends AppCompatTextView {
  public static ChangeQuickRedirect changeQuickRedirect;

  public MTHalfPagePaymentChangeStatus(Context context) {
    super(context);
  }

  public MTHalfPagePaymentChangeStatus(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MTHalfPagePaymentChangeStatus(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setIBankcardData(Payment2 iBankcardData) {
    // Stays false unless a case sets text, so a status without a usable message ends hidden.
    boolean textVisibility = false;
    int status = iBankcardData.getStatus();
    switch (status) {
      case 1:
        // setText is skipped for empty input, so earlier text may remain in the view while it is
        // hidden.
        if (!TextUtils.isEmpty(iBankcardData.getStatusInfo())) {
          setText(iBankcardData.getStatusInfo());
          textVisibility = true;
          setTextColor(getResources().getColor(R.color.paycommon__text_disable));
        }
        break;
      case 2:
        // With status 2 and labels present this text is dropped, and the label view, which shows
        // labels for status 2, takes its place.
        if (!CollectionUtils.isEmpty(iBankcardData.getLabels())) {
          setVisibility(GONE);
          return;
        } else if (!TextUtils.isEmpty(iBankcardData.getStatusInfo())) {
          setText(iBankcardData.getStatusInfo());
          textVisibility = true;
          setTextColor(getResources().getColor(R.color.paybase__serious_error_text_color));
        }
        break;
      case 4:
        // Status 4 takes its text from getExceedDesc instead of getStatusInfo.
        if (!TextUtils.isEmpty(iBankcardData.getExceedDesc())) {
          setText(iBankcardData.getExceedDesc());
          textVisibility = true;
          setTextColor(getResources().getColor(R.color.paycommon__text_disable));
        }
        break;
      default:
    }

    if (textVisibility) {
      setVisibility(VISIBLE);
    } else {
      setVisibility(GONE);
    }
  }
}
