/*
 * Renders one bill row: a title, an optional operation tip, a money amount and/or a description on
 * the right, and two small tips underneath. Construction inflates the row layout into this
 * vertical LinearLayout, caches its child views and reads the itemTitle and itemTitleHighlight XML
 * attributes. Callers fill the right side through setMoney, setMoneyWithDescription or
 * setDescriptionOnly, which share setMoneyText and setDescription for colour, font, arrow and
 * margin handling. setItemClickListener must be called before those setters, because they attach a
 * click handler to the right-hand area only when a listener is already present.
 */
package com.meituan.android.qcsc.business.order.bill.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BillInfoItemView extends LinearLayout {
  /**
   * Redirect slot that PatchProxy consults at the top of every method; the method's own body runs
   * only in the else branch, when PatchProxy.isSupport reports no redirect.
   */
  public static ChangeQuickRedirect changeRedirect;
  /**
   * Container whose taps are forwarded to itemClickListener; it is wired only by a setter called
   * with showArrow true.
   */
  private LinearLayout rightClickArea;
  /**
   * Font from FontUtils, applied to the money text each time setMoneyText runs.
   */
  private Typeface typeface;
  /**
   * Cached in init from the constructor's context; used for every colour lookup after
   * construction.
   */
  private Resources resources;
  private TextView titleView;
  private TextView operationTipView;
  private TextView moneyView;
  private TextView descriptionView;
  private TextView belowLeftTipView;
  private TextView belowRightTipView;
  /**
   * Kept for the dp-to-pixel conversion of the 12dp right margin.
   */
  private Context context;
  private ItemClickListener itemClickListener;

  /**
   * Constructor for use from code; null attributes mean init finds no itemTitle, so the title view
   * is shown with null text and keeps its layout colour.
   */
  public BillInfoItemView(Context context) {
    super(context);
    // When PatchProxy reports a redirect for this signature, accessDispatch takes the call and
    // init is not run here, so the cached view fields are not assigned by this constructor.
    if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "642bcb4ee378ae0c7f8488efdbd1c66c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "642bcb4ee378ae0c7f8488efdbd1c66c", new Class[]{Context.class}, Void.TYPE);
    } else {
      init(context, null);
    }
  }

  public BillInfoItemView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeRedirect, false, "3275212832171afc12f8e8c9d5a4e80d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeRedirect, false, "3275212832171afc12f8e8c9d5a4e80d", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
    } else {
      init(context, attrs);
    }
  }

  public BillInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeRedirect, false, "fd26341c730660e0d7652a606b68c074", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeRedirect, false, "fd26341c730660e0d7652a606b68c074", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
    } else {
      init(context, attrs);
    }
  }

  /**
   * Builds the row once per instance: inflate, style this container, cache views, then apply the
   * XML attributes. The view lookups must come before setTitle, which dereferences titleView.
   */
  private void init(Context context, AttributeSet attrs) {
    if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeRedirect, false, "0074c11d5db2ece651433abecd75115d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeRedirect, false, "0074c11d5db2ece651433abecd75115d", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
    } else {
      LayoutInflater inflater = LayoutInflater.from(context);
      // With a root and attachToRoot true, inflate adds the layout's views under this and returns
      // this, so the lookups below search the new children.
      View view =
          inflater.inflate(AppResources.LayoutRes.qcsc_widget_bill_info_item, this, true);
      setBackgroundColor(getResources().getColor(AppResources.ColorRes2.qcsc_white));
      // Full width and content height by default; LayoutParams resolves to
      // LinearLayout.LayoutParams because this class extends LinearLayout.
      setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      // 18dp of horizontal padding from a dimension resource; getDimension returns pixels as a
      // float, truncated here by the int cast.
      setPadding((int) getResources().getDimension(AppResources.DimenRes.qcsc_dp_18), 0, (int) getResources().getDimension(AppResources.DimenRes.qcsc_dp_18), 0);

      setOrientation(VERTICAL);
      this.typeface = FontUtils.getTypeface(getContext());
      this.resources = context.getResources();
      this.context = context;

      titleView = view.findViewById(AppResources.IdRes.tv_title);
      operationTipView = view.findViewById(AppResources.IdRes.tv_operation_tip);
      moneyView = view.findViewById(AppResources.IdRes.tv_money);
      descriptionView = view.findViewById(AppResources.IdRes.tv_description);
      belowLeftTipView = view.findViewById(AppResources.IdRes.tv_tip_below_left);
      belowRightTipView = view.findViewById(AppResources.IdRes.tv_tip_below_right);
      rightClickArea = view.findViewById(AppResources.IdRes.ll_right_click_area);

      boolean highlight = false;
      // When attrs is null the returned array holds no XML values, so getString yields null and
      // getBoolean falls back to false.
      TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.BillInfoItemView);
      if (typedArray != null) {
        // setTitle runs on every construction that reaches here, so the title view is made visible
        // even when no itemTitle attribute was given.
        setTitle(typedArray.getString(AppResources.StyleableRes.BillInfoItemView_itemTitle));
        highlight = typedArray.getBoolean(AppResources.StyleableRes.BillInfoItemView_itemTitleHighlight, false);
        // The array is returned to the system here and must not be read afterwards, which is why
        // highlight is copied into a local first.
        typedArray.recycle();
      }

      // Highlight only swaps the title colour; without it the colour from the inflated layout
      // stays.
      if (highlight) {
        titleView.setTextColor(resources.getColor(AppResources.ColorRes2.qcsc_taxi_coupon_info));
      }
    }
  }

  /**
   * Only stores the listener; it affects later setter calls with showArrow true, not handlers
   * already attached to rightClickArea.
   */
  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Always makes the title visible, even for null or empty text, unlike the tip setters, which
   * hide empty text.
   */
  public void setTitle(CharSequence title) {
    if (PatchProxy.isSupport(new Object[]{title}, this, changeRedirect, false, "71a64c3ee4c078ead49346229d2697a9", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{title}, this, changeRedirect, false, "71a64c3ee4c078ead49346229d2697a9", new Class[]{CharSequence.class}, Void.TYPE);
    } else {
      titleView.setVisibility(VISIBLE);
      titleView.setText(title);
    }
  }

  /**
   * Shown only when display is true and tip is non-empty; setOperationTip(true, "") still hides
   * it. GONE removes the tip from layout entirely.
   */
  public final void setOperationTip(boolean display, CharSequence tip) {
    // Boolean arguments are passed to PatchProxy as a Byte of 1 or 0.
    if (PatchProxy.isSupport(new Object[]{new Byte(display ? (byte) 1 : (byte) 0), tip}, this, changeRedirect, false, "5d35aec8a9cdad1b5b1438854894174a", 4611686018427387904L, new Class[]{Boolean.TYPE, CharSequence.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(display ? (byte) 1 : (byte) 0), tip}, this, changeRedirect, false, "5d35aec8a9cdad1b5b1438854894174a", new Class[]{Boolean.TYPE, CharSequence.class}, Void.TYPE);
    } else if (display && !TextUtils.isEmpty(tip)) {
      operationTipView.setVisibility(View.VISIBLE);
      operationTipView.setText(tip);
    } else {
      operationTipView.setVisibility(View.GONE);
    }
  }

  /**
   * Empty or null tip hides the left tip and keeps its space; see setTipText.
   */
  public void setBelowLeftTip(CharSequence tip) {
    if (PatchProxy.isSupport(new Object[]{tip}, this, changeRedirect, false, "37dea82d2e5a7ec7c2ebf8dc924d355e", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{tip}, this, changeRedirect, false, "37dea82d2e5a7ec7c2ebf8dc924d355e", new Class[]{CharSequence.class}, Void.TYPE);
    } else {
      setTipText(belowLeftTipView, tip);
    }
  }

  /**
   * Same as setBelowLeftTip for the right tip, but typed as String; a String is still a
   * CharSequence for setTipText.
   */
  public void setBelowRightTip(String tip) {
    if (PatchProxy.isSupport(new Object[]{tip}, this, changeRedirect, false, "d361c4cce78728b6efe342c8ce16c313", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{tip}, this, changeRedirect, false, "d361c4cce78728b6efe342c8ce16c313", new Class[]{String.class}, Void.TYPE);
    } else {
      setTipText(belowRightTipView, tip);
    }
  }

  /**
   * Shows the amount alone. With showArrow the amount gets a trailing arrow and, if a listener is
   * set, the right area becomes clickable; without it the money view gets a 12dp right margin in
   * place of the arrow.
   */
  public final void setMoney(CharSequence money, boolean highlight, boolean showArrow) {
    if (PatchProxy.isSupport(new Object[]{money, new Byte(highlight ? (byte) 1 : (byte) 0), new Byte(showArrow ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "6fb3430a419441c72ddfc45eb083c820", 4611686018427387904L, new Class[]{CharSequence.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{money, new Byte(highlight ? (byte) 1 : (byte) 0), new Byte(showArrow ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "6fb3430a419441c72ddfc45eb083c820", new Class[]{CharSequence.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
    } else {
      setMoneyText(money, highlight);
      // INVISIBLE rather than GONE keeps the description's space, so the amount stays in the same
      // place as in rows that show a description.
      descriptionView.setVisibility(INVISIBLE);
      if (showArrow) {
        // The arrow goes in the right compound slot; 0 in the other three slots means no drawable
        // there.
        moneyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes2.qcsc_ic_text_link_dark_orange, 0);
        if (itemClickListener != null) {
          rightClickArea.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public final void onClick(View view) {
              if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "8f22abae26386933f667eaaba11bfeb8", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "8f22abae26386933f667eaaba11bfeb8", new Class[]{View.class}, Void.TYPE);
              } else {
                itemClickListener.onItemClick();
              }
            }
          });
        }
      } else {
        // These new params replace whatever the money view had from the layout, with wrap_content
        // size and only a right margin.
        LayoutParams moneyViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moneyViewParams.setMargins(0, 0, DisplayUtils.dp2px(context, 12.0F), 0);
        moneyView.setLayoutParams(moneyViewParams);
      }
    }
  }

  /**
   * Shows amount and description together; the amount gets no arrow here, and the arrow, if
   * requested, is added to the description by setDescription.
   */
  public final void setMoneyWithDescription(CharSequence money, CharSequence description, boolean highlight, boolean showArrow) {
    if (PatchProxy.isSupport(new Object[]{money, description, new Byte(highlight ? (byte) 1 : (byte) 0), new Byte(showArrow ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "12adface4fad4bc67709b6ad62e2898e", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{money, description, new Byte(highlight ? (byte) 1 : (byte) 0), new Byte(showArrow ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "12adface4fad4bc67709b6ad62e2898e", new Class[]{CharSequence.class, CharSequence.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
    } else {
      setMoneyText(money, highlight);
      // A handler is attached only when showArrow is true and a listener exists; otherwise
      // rightClickArea keeps any handler attached by an earlier call.
      if (showArrow && itemClickListener != null) {
        rightClickArea.setOnClickListener(new OnClickListener() {
          public static ChangeQuickRedirect changeRedirect;

          @Override
          public final void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "ba7fdd9b2ddd371c5ded9a127eec06b3", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "ba7fdd9b2ddd371c5ded9a127eec06b3", new Class[]{View.class}, Void.TYPE);
            } else {
              itemClickListener.onItemClick();
            }
          }
        });
      }
      // Passing showArrow on lets setDescription attach the same kind of handler again, which
      // replaces the one just set on rightClickArea.
      setDescription(description, highlight, showArrow);
    }
  }

  /**
   * Hides the amount with INVISIBLE so its slot is kept, then shows only the description.
   */
  public final void setDescriptionOnly(CharSequence description, boolean highlight, boolean showArrow) {
    if (PatchProxy.isSupport(new Object[]{description, new Byte(highlight ? (byte) 1 : (byte) 0), new Byte(showArrow ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "6d739102581c2ecc20ef051b83dba37e", 4611686018427387904L, new Class[]{CharSequence.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{description, new Byte(highlight ? (byte) 1 : (byte) 0), new Byte(showArrow ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "6d739102581c2ecc20ef051b83dba37e", new Class[]{CharSequence.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
    } else {
      // Not restored by setDescription; a later setMoney or setMoneyWithDescription makes it
      // visible again through setMoneyText.
      moneyView.setVisibility(INVISIBLE);
      setDescription(description, highlight, showArrow);
    }
  }

  /**
   * Shared by both money setters: makes the amount visible, applies the cached font, then picks
   * the highlight or primary text colour.
   */
  private void setMoneyText(CharSequence text, boolean highlight) {
    if (PatchProxy.isSupport(new Object[]{text, new Byte(highlight ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "ec63885316d978c1057aadedb11ac1ae", 4611686018427387904L, new Class[]{CharSequence.class, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{text, new Byte(highlight ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "ec63885316d978c1057aadedb11ac1ae", new Class[]{CharSequence.class, Boolean.TYPE}, Void.TYPE);
    } else {
      moneyView.setVisibility(VISIBLE);
      moneyView.setTypeface(typeface);
      // Same two colour resources as setDescription, so amount and description highlight
      // consistently when given the same flag.
      moneyView.setTextColor(resources.getColor(highlight ? AppResources.ColorRes2.qcsc_taxi_coupon_info : AppResources.ColorRes2.qcsc_text_primary));
      moneyView.setText(text);
    }
  }

  /**
   * Shared by setMoneyWithDescription and setDescriptionOnly; mirrors setMoney's arrow and margin
   * rules but applies them to the description view.
   */
  private void setDescription(CharSequence description, boolean highlight, boolean showArrow) {
    if (PatchProxy.isSupport(new Object[]{description, new Byte(highlight ? (byte) 1 : (byte) 0), new Byte(showArrow ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "542e526b2521b72f93ac3c90b4665b90", 4611686018427387904L, new Class[]{CharSequence.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{description, new Byte(highlight ? (byte) 1 : (byte) 0), new Byte(showArrow ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "542e526b2521b72f93ac3c90b4665b90", new Class[]{CharSequence.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
    } else {
      descriptionView.setVisibility(VISIBLE);
      descriptionView.setText(description);
      // Colour is set after the text, which does not matter for TextView but keeps the same
      // flag-to-colour mapping as setMoneyText.
      descriptionView.setTextColor(resources.getColor(highlight ? AppResources.ColorRes2.qcsc_taxi_coupon_info : AppResources.ColorRes2.qcsc_text_primary));
      if (showArrow) {
        descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes2.qcsc_ic_text_link_dark_orange, 0);
        if (itemClickListener != null) {
          rightClickArea.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public final void onClick(View view) {
              if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "5b35b2afedb336c246c2adc87349991d", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "5b35b2afedb336c246c2adc87349991d", new Class[]{View.class}, Void.TYPE);
              } else {
                itemClickListener.onItemClick();
              }
            }
          });
        }
      } else {
        // Replaces the description's layout params with wrap_content and a 12dp right margin,
        // standing in for the arrow's width.
        LayoutParams descriptionViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descriptionViewParams.setMargins(0, 0, DisplayUtils.dp2px(context, 12.0F), 0);
        descriptionView.setLayoutParams(descriptionViewParams);
      }
    }
  }

  /**
   * Common path for both below tips: empty or null text hides the view with INVISIBLE so the row
   * keeps its height, and any previous text stays set but unseen.
   */
  private void setTipText(TextView v, CharSequence text) {
    if (PatchProxy.isSupport(new Object[]{v, text}, this, changeRedirect, false, "4df0456314d209a91bf43a136f9f7923", 4611686018427387904L, new Class[]{TextView.class, CharSequence.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{v, text}, this, changeRedirect, false, "4df0456314d209a91bf43a136f9f7923", new Class[]{TextView.class, CharSequence.class}, Void.TYPE);
    } else {
      if (TextUtils.isEmpty(text)) {
        v.setVisibility(INVISIBLE);
      } else {
        v.setVisibility(VISIBLE);
        v.setText(text);
      }
    }
  }

  /** Called when the right-hand click area of the item is tapped. */
  public interface ItemClickListener {
    /**
     * Called on the UI thread from the click handler attached to rightClickArea.
     */
    void onItemClick();
  }
}
