/*
 * Builds and updates the search-for-driver status panel: one inflated layout whose sections are
 * shown, hidden and filled as order dispatch moves between states. The layout has two pairs of
 * sections that swap. The fee line (dispatchStateContainer) alternates with the dispatching or
 * expanding banner. Inside the wait-time container, a plain text (normalWaitTime) alternates with
 * a formatted countdown (processingTimeInfoLayout). Each show method changes only the views it
 * names and leaves the others as the previous call set them, so what is on screen depends on the
 * order of calls. Every method first asks PatchProxy whether a redirect exists for it; if one
 * does, the call is dispatched there and the local body is skipped.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.a.statelayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.util.DialogFactory;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchDriverStateLayout extends BaseDispatchLayout {
  /**
   * Static patch hook checked by every PatchProxy.isSupport call in this class; the anonymous
   * ClickableSpan below has its own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Wraps dispatchState, the fee sentence; shown by showFee and hidden by showDispatching and
   * showExpanding.
   */
  private LinearLayout dispatchStateContainer;
  private TextView dispatchState;
  private TextView waitTime;
  private LinearLayout waitTimeContainer;
  /**
   * Banner whose text says dispatch or expansion is running; showFee hides it.
   */
  private ViewGroup dispatchingOrExpanding;
  private TextView dispatchingOrExpandingText;
  /**
   * Formatted countdown area; it is never visible at the same time as normalWaitTime, because the
   * two wait-time methods each hide the other one.
   */
  private ViewGroup processingTimeInfoLayout;
  private TextView normalWaitTime;

  /**
   * The constructors only chain to the matching super constructor; the PatchProxy check can
   * redirect them but adds no local work.
   */
  public SearchDriverStateLayout(Context context) {
    super(context);
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "be7d9ecdd00aff8148488e30bf195968", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "be7d9ecdd00aff8148488e30bf195968", new Class[]{Context.class}, void.class);
    }
  }

  public SearchDriverStateLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "eb1f42fd1405cecf7c98701842669732", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "eb1f42fd1405cecf7c98701842669732", new Class[]{Context.class, AttributeSet.class}, void.class);
    }
  }

  public SearchDriverStateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "32703f45791795c5b00ba8ed4554afa3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "32703f45791795c5b00ba8ed4554afa3", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
    }
  }

  @Override
  public final void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, false, "18342920b21fc05855f6b166e2cd1dac", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class, int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, false, "18342920b21fc05855f6b166e2cd1dac", new Class[]{Context.class, AttributeSet.class, int.class, int.class}, void.class);
      return;
    }
    // Vertical and full width, so the inflated sections stack under each other.
    setOrientation(LinearLayout.VERTICAL);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // Because the root is this, inflate attaches the layout here and returns this, so contentView
    // is this view itself.
    View contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.qcsc_remote_dispatch_container, this);

    dispatchStateContainer = (LinearLayout) contentView.findViewById(AppResources.IdRes.dispatch_state_container);
    dispatchState = (TextView) contentView.findViewById(AppResources.IdRes.dispatch_state);
    // dispatchImmediately, processingTitle, processingCancelLayout and cancelOrder are not
    // declared in this class, so they are BaseDispatchLayout fields; they are assigned here from
    // the same layout.
    dispatchImmediately = contentView.findViewById(AppResources.IdRes.dispatch_immediately);
    waitTimeContainer = (LinearLayout) contentView.findViewById(AppResources.IdRes.dispatch_wait_time_container);
    waitTime = (TextView) contentView.findViewById(AppResources.IdRes.dispatch_wait_time);

    dispatchingOrExpanding = (ViewGroup) contentView.findViewById(AppResources.IdRes.dispatching_or_expanding);
    dispatchingOrExpandingText = (TextView) contentView.findViewById(AppResources.IdRes.dispatching_or_expanding_tv);

    normalWaitTime = (TextView) contentView.findViewById(AppResources.IdRes.qcsc_search_driver_normal_wait_time);
    // Only the plain wait text gets the custom typeface; the countdown keeps the layout's font.
    Typeface typeface = FontUtils.getTypeface(getContext());
    normalWaitTime.setTypeface(typeface);
    processingTitle = (TextView) contentView.findViewById(AppResources.IdRes.qcsc_search_driver_processing_title);
    processingTimeInfoLayout = (ViewGroup) contentView.findViewById(AppResources.IdRes.qcsc_search_driver_processing_time_info_layout);
    processingCancelLayout = (ViewGroup) contentView.findViewById(AppResources.IdRes.qcsc_search_driver_processing_cancel_layout);
    cancelOrder = (TextView) contentView.findViewById(AppResources.IdRes.cancel_order);

  }

  @Override
  public final void showNormalWaitText(String value) {
    if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "23dd132625aeb6912bbdfb964f967056", 4611686018427387904L, new Class[]{String.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "23dd132625aeb6912bbdfb964f967056", new Class[]{String.class}, void.class);
      return;
    }
    // A null or empty value returns early, so whatever the wait area showed before stays on
    // screen.
    if (TextUtils.isEmpty(value)) {
      return;
    }
    // Hides the countdown so that only the plain text shows inside the wait container.
    processingTimeInfoLayout.setVisibility(GONE);
    normalWaitTime.setText(value);
    normalWaitTime.setVisibility(VISIBLE);
    waitTimeContainer.setVisibility(VISIBLE);
  }

  @Override
  public final void showWaitTime(int minutes) {
    if (PatchProxy.isSupport(new Object[]{minutes}, this, changeQuickRedirect, false, "9e03f9120d7275181ad456699c018109", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{minutes}, this, changeQuickRedirect, false, "9e03f9120d7275181ad456699c018109", new Class[]{Integer.TYPE}, Void.TYPE);
      return;
    }
    String prompt;
    // This is the reverse of showNormalWaitText: the countdown shows and the plain text hides. The
    // processing title is hidden too, which undoes showProcessing(true).
    processingTimeInfoLayout.setVisibility(VISIBLE);
    normalWaitTime.setVisibility(GONE);
    processingTitle.setVisibility(GONE);
    waitTimeContainer.setVisibility(VISIBLE);
    // Under an hour, the format gets an empty prefix, the minutes and the minute unit; for
    // example, 45 gives the number 45.
    if (minutes < 60) {
      prompt = String.format(getResources().getString(AppResources.StringRes.qcsc_remote_dispatch_wait_time), "", minutes, getResources().getText(AppResources.StringRes.qcsc_time_minute));
    } else {
      // Integer division drops the remainder, and the prefix marks the value as a lower bound; for
      // example, 135 minutes becomes 2 with the hour unit.
      minutes /= 60;
      prompt = String.format(getResources().getString(AppResources.StringRes.qcsc_remote_dispatch_wait_time), getResources().getText(AppResources.StringRes.qcsc_number_greater), minutes, getResources().getText(AppResources.StringRes.qcsc_time_hour));
    }
    // This is taken after the division, so for 135 minutes the value that gets enlarged is "2",
    // not "135".
    String value = String.valueOf(minutes);
    // enlarge the number inside the prompt
    SpannableString spannable;
    // The span build can itself be redirected by a patch; otherwise it is built locally in the
    // else branch.
    if (PatchProxy.isSupport(new Object[]{prompt, value}, this, changeQuickRedirect, false, "f817b89620b9abbda18e15797d9c7d53", 4611686018427387904L, new Class[]{String.class, String.class}, SpannableString.class)) {
      spannable = (SpannableString) PatchProxy.accessDispatch(new Object[]{prompt, value}, this, changeQuickRedirect, false, "f817b89620b9abbda18e15797d9c7d53", new Class[]{String.class, String.class}, SpannableString.class);
    } else {
      spannable = new SpannableString(prompt);
      int bigTextSize = (int) getResources().getDimension(AppResources.DimenRes.qcsc_remote_dispatch_wait_big_text_size);
      // indexOf takes the first occurrence, so the enlarged text is the first run of these digits
      // in the formatted prompt.
      int start = prompt.indexOf(value);
      // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The span covers [start, start + length); for
      // example, "2" found at index 3 gives the range 3 to 4.
      spannable.setSpan(new AbsoluteSizeSpan(bigTextSize), start, value.length() + start, 17);
    }
    waitTime.setText(spannable);
  }

  @Override
  public final void showFee(int type, String fee, final Activity activity) {
    if (PatchProxy.isSupport(new Object[]{type, fee, activity}, this, changeQuickRedirect, false, "db8ad1f08b417a56f940fb3f16f3821c", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, Activity.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{type, fee, activity}, this, changeQuickRedirect, false, "db8ad1f08b417a56f940fb3f16f3821c", new Class[]{Integer.TYPE, String.class, Activity.class}, void.class);
      return;
    }
    // Switches from the dispatching or expanding banner back to the fee line.
    dispatchingOrExpanding.setVisibility(GONE);
    dispatchStateContainer.setVisibility(VISIBLE);
    // The fee and the text for the fee type fill the resource format. getFeeTypeText comes from
    // the base class and maps the numeric type.
    String wholeString = String.format(getResources().getString(AppResources.StringRes.qcsc_remote_dispatch_fee), fee, getFeeTypeText(type));
    // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan set
    // below.
    dispatchState.setMovementMethod(LinkMovementMethod.getInstance());
    SpannableStringBuilder builder;
    if (PatchProxy.isSupport(new Object[]{wholeString, activity}, this, changeQuickRedirect, false, "b16243dd01c9043cf54e1a8d13411972", 4611686018427387904L, new Class[]{String.class, Activity.class}, SpannableStringBuilder.class)) {
      builder = (SpannableStringBuilder) PatchProxy.accessDispatch(new Object[]{wholeString, activity}, this, changeQuickRedirect, false, "b16243dd01c9043cf54e1a8d13411972", new Class[]{String.class, Activity.class}, SpannableStringBuilder.class);
    } else {
      builder = new SpannableStringBuilder(wholeString);
      // the clickable part lies between the two marker strings
      int start = wholeString.indexOf(getContext().getString(AppResources.StringRes.qcsc_remote_dispatch_fee_first_index)) + 1;
      // Both bounds are one past the index where each marker string begins. If the first marker
      // starts at 4 and the second at 9, the span covers 5 to 10, end exclusive. With
      // one-character markers, this leaves out the first marker and takes in the second.
      int end = wholeString.indexOf(getContext().getString(AppResources.StringRes.qcsc_remote_dispatch_fee_second_index)) + 1;
      // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The underline, click and colour spans share
      // the same range and flags, so they mark exactly the same characters.
      builder.setSpan(new UnderlineSpan(), start, end, 18);
      builder.setSpan(new ClickableSpan() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onClick(View widget) {
          if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "968deaeafeb76d1ff17a65f0345cd365", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "968deaeafeb76d1ff17a65f0345cd365", new Class[]{View.class}, Void.TYPE);
            return;
          }
          // The dialog opens only for an activity that exists and is not finishing; otherwise the
          // click does nothing.
          if (activity != null && !activity.isFinishing()) {
            String message = getResources().getString(AppResources.StringRes.qcsc_remote_dispatch_fee_dialog);
            Dialog dialog;
            if (PatchProxy.isSupport(new Object[]{activity, message}, null, DialogFactory.changeQuickRedirect, true, "e9d379ec2bcba127e24577cf32076f3a", 4611686018427387904L, new Class[]{Activity.class, String.class}, Dialog.class)) {
              dialog = (Dialog) PatchProxy.accessDispatch(new Object[]{activity, message}, null, DialogFactory.changeQuickRedirect, true, "e9d379ec2bcba127e24577cf32076f3a", new Class[]{Activity.class, String.class}, Dialog.class);
            } else {
              // The message comes from a fixed resource, not from the fee. The positive button has
              // no listener, so it only closes the dialog, and setCancelable(false) means back or
              // an outside touch won't close it.
              dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(AppResources.StringRes.qcsc_library_i_known, null).setCancelable(false).create();
            }
            dialog.show();
          }
        }
      }, start, end, 18);
      // The colour marks the same range as the underline, so the clickable part stands out from
      // the rest of the sentence.
      builder.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes2.qcsc_search_page_remote_dispatch_fee)), start, end, 18);
    }
    // The built text replaces the sentence on every call, so repeated calls do not stack spans.
    dispatchState.setText(builder);
  }

  @Override
  public final void showDispatching() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff8812447f1298700acfd2c031c9b292", 4611686018427387904L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff8812447f1298700acfd2c031c9b292", new Class[0], void.class);
      return;
    }
    // This is the reverse of showFee: the banner shows and the fee line hides. The wait-time
    // container is left untouched.
    dispatchStateContainer.setVisibility(GONE);
    dispatchingOrExpanding.setVisibility(VISIBLE);
    dispatchingOrExpandingText.setText(getResources().getString(AppResources.StringRes.qcsc_remote_dispatch_dispatching));
  }

  @Override
  public final void showExpanding(boolean expandTariff) {
    if (PatchProxy.isSupport(new Object[]{expandTariff ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "0285fd8594fa45b90f0f8d19e52b4d7b", 4611686018427387904L, new Class[]{Boolean.TYPE}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{expandTariff ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "0285fd8594fa45b90f0f8d19e52b4d7b", new Class[]{Boolean.TYPE}, void.class);
      return;
    }
    dispatchStateContainer.setVisibility(GONE);
    dispatchingOrExpanding.setVisibility(VISIBLE);
    // The banner text depends on the flag: one string when expandTariff is true, another for
    // expansion the user selected when it is false.
    dispatchingOrExpandingText.setText(expandTariff ? getResources().getString(AppResources.StringRes.qcsc_remote_dispatch_expanding) : getResources().getString(AppResources.StringRes.qcsc_remote_dispatch_expanding_user_select));
  }

  @Override
  public final void showProcessing(boolean isInit) {
    if (PatchProxy.isSupport(new Object[]{isInit ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "590085da9d77fa483e172c1beeb3fae7", 4611686018427387904L, new Class[]{Boolean.TYPE}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{isInit ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "590085da9d77fa483e172c1beeb3fae7", new Class[]{Boolean.TYPE}, void.class);
      return;
    }
    // Only the first call shows the processing title, hiding the countdown but keeping the
    // container visible. With isInit false the method changes nothing, and a later showWaitTime
    // hides the title again.
    if (isInit) {
      processingTimeInfoLayout.setVisibility(GONE);
      processingTitle.setVisibility(VISIBLE);
      waitTimeContainer.setVisibility(VISIBLE);
    }
  }
}
