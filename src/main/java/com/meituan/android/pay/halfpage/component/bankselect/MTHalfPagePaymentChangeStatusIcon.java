/*
 * Picks the trailing icon for a payment row from two inputs: the selection flag and whether
 * PaymentStatusUtils.canAddCard allows adding a card. A selected payment that cannot add a card
 * shows the selected icon, and a selected one that can add a card shows nothing. An unselected
 * payment shows an icon only when its pay type is in PayTypeConstants.SUPPORTED_PAY_TYPES, using
 * the invalid icon when no card can be added and the add-card icon otherwise.
 */
package com.meituan.android.pay.halfpage.component.bankselect;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.data.PayTypeConstants;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.pay.common.payment.utils.PaymentStatusUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTHalfPagePaymentChangeStatusIcon extends AppCompatImageView {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Drawable ids for the three icons this view can show.
   */
  public final int invalidIcon = R.drawable.mpay__select_bank_dialog_add_card_invalid;
  public final int addCardIcon = R.drawable.mpay__select_bank_dialog_add_card;
  public final int selectedIcon = R.drawable.mpay__halfpage_bank_selected;

  public MTHalfPagePaymentChangeStatusIcon(Context context) {
    super(context);
  }

  public MTHalfPagePaymentChangeStatusIcon(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MTHalfPagePaymentChangeStatusIcon(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public final void updateIcon(Payment2 iBankcardData, boolean isSelected) {
    // The boolean is boxed as a Byte of 1 or 0 for the dispatch arguments.
    if (PatchProxy.isSupport(new Object[]{iBankcardData, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a3537dcdecafa56c6ff00c7998173764", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{iBankcardData, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a3537dcdecafa56c6ff00c7998173764");
      return;
    }
    if (isSelected) {
      if (!PaymentStatusUtils.canAddCard(iBankcardData)) {
        setImageResource(selectedIcon);
        setVisibility(VISIBLE);
      } else {
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not an
        // icon shows.
        setVisibility(INVISIBLE);
      }
    } else {
      if (isSupportedPayType(iBankcardData)) {
        setVisibility(VISIBLE);
        // For example, an unselected payment of a supported type for which canAddCard returns true
        // gets addCardIcon.
        if (!PaymentStatusUtils.canAddCard(iBankcardData)) {
          setImageResource(invalidIcon);
        } else {
          setImageResource(addCardIcon);
        }
      } else {
        setVisibility(INVISIBLE);
      }
    }
  }

  /**
   * Membership test of the payment's pay type string against the shared supported set; an
   * unselected payment whose type is not in it gets no icon.
   */
  private boolean isSupportedPayType(Payment2 iBankcardData) {
    if (PatchProxy.isSupport(new Object[]{iBankcardData}, this, changeQuickRedirect, false, "24bd9dc130033c071267b5e14f0a8f97", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{iBankcardData}, this, changeQuickRedirect, false, "24bd9dc130033c071267b5e14f0a8f97");
    }
    String payType = iBankcardData.getPayType();
    return PayTypeConstants.SUPPORTED_PAY_TYPES.contains(payType);
  }
}
