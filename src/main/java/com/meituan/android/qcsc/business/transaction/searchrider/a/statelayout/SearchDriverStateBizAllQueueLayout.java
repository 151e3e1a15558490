/*
 * Builds a vertical card for a queued search that shows either an animated loading image or, once
 * a positive estimated time arrives, an estimate line and optionally the queue position and queue
 * total. init inflates the layout into this view and finds every child, including the cancel views
 * inherited from BaseDispatchLayout; it has to run before setViewData, because refreshViews writes
 * into those children. setViewData stores the data and, for non-null input, calls refreshViews,
 * which picks visibilities from estimatedTime and then formats the time through tvEstimatedTime
 * and the total through tvQueueTotal. Methods that begin with a PatchProxy.isSupport check hand
 * the call to accessDispatch and return when it reports a redirect.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.a.statelayout;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.widget.typeface.CustomTypefaceSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchDriverStateBizAllQueueLayout extends BaseDispatchLayout {
  private ImageView loadingView;

  /**
   * Groups the prefix, number and unit views below; refreshViews shows it only while estimatedTime
   * is positive.
   */
  private View timeInfoLayout;
  private TextView estimateTimeView;
  private TextView timePrefixView;
  private TextView timeUnitView;
  /**
   * Holds queueIndexView and queueTotalView; refreshViews shows it only when estimatedTime is
   * positive and hasQueueInfo() returns true.
   */
  private View queueInfoLayout;
  private TextView queueIndexView;
  private TextView queueTotalView;
  private TextView titleView;
  private TextView subtitleView;
  private SearchDriverStateViewData viewData;
  /**
   * Static, so one value is shared by every instance; each PatchProxy check in the class receives
   * it.
   */
  public static ChangeQuickRedirect patchRedirect;

  public SearchDriverStateBizAllQueueLayout(Context context) {
    super(context);
    // The superclass constructor has already run before this check, so a redirect replaces only
    // the remainder of this constructor, which is empty.
    if(PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "d4877a3433f6d2103cdd9c2baf256efe", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "d4877a3433f6d2103cdd9c2baf256efe", new Class[]{Context.class}, Void.TYPE);
      return;
    }

  }

  public SearchDriverStateBizAllQueueLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    if(PatchProxy.isSupport(new Object[]{
        context,
        attrs,
    }, this, patchRedirect, false, "080575cef9e6b56e154d0c1c224bf140", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{
          context,
          attrs,
      }, this, patchRedirect, false, "080575cef9e6b56e154d0c1c224bf140", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
      return;
    }
  }

  public SearchDriverStateBizAllQueueLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    if(PatchProxy.isSupport(new Object[]{
        context,
        attrs,
        new Integer(defStyleAttr),
    }, this, patchRedirect, false, "a223b12a15ec0458efd1a3278b02509e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{
          context,
          attrs,
          new Integer(defStyleAttr),
      }, this, patchRedirect, false, "a223b12a15ec0458efd1a3278b02509e", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
      return;
    }
  }

  @Override
  public final void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    if(PatchProxy.isSupport(new Object[]{
        context,
        attrs,
        new Integer(defStyleAttr),
        new Integer(defStyleRes),
    }, this, patchRedirect, false, "dd8c10a768e76b590a7068b144485a07", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class, int.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{
          context,
          attrs,
          new Integer(defStyleAttr),
          new Integer(defStyleRes),
      }, this, patchRedirect, false, "dd8c10a768e76b590a7068b144485a07", new Class[]{Context.class, AttributeSet.class, int.class, int.class}, Void.TYPE);
      return;
    }
    // Orientation and layout params are set before inflating, so the inflated children stack in
    // one column that fills the parent's width.
    setOrientation(LinearLayout.VERTICAL);
    setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    // Passing this as the root attaches the inflated children directly to this view and returns
    // this view, so every findViewById below searches this view's own tree.
    View view = LayoutInflater.from(context).inflate(R.layout.qcsc_search_driver_state_bizall_queue,this);
    // cancelLayout and cancelOrderView are inherited from BaseDispatchLayout and are filled here
    // together with this class's own views.
    cancelLayout = (ViewGroup) view.findViewById(R.id.qcsc_search_driver_processing_cancel_layout);
    loadingView = (ImageView) view.findViewById(R.id.iv_time_loading) ;
    titleView = (TextView) view.findViewById(R.id.tv_search_driver_bizall_queue_title);
    TextPaint tp = titleView.getPaint();
    tp.setAntiAlias(true);
    // Filling and stroking the glyph outline with a 2-pixel stroke draws the title heavier than a
    // plain fill, with the typeface unchanged.
    tp.setStyle(Paint.Style.FILL_AND_STROKE);
    tp.setStrokeWidth(2.0F);
    subtitleView = (TextView) view.findViewById(R.id.tv_search_driver_bizall_queue_subtitle);
    // The subtitle resource is parsed as HTML, so its markup becomes styling rather than literal
    // text.
    subtitleView.setText(Html.fromHtml(getContext().getResources().getString(R.string.qcsc_search_driver_biztype_all_subtitle)));
    timeInfoLayout = view.findViewById(R.id.qcsc_card_time_info_layout);
    estimateTimeView = (TextView) view.findViewById(R.id.qcsc_card_estimate_time_info);
    // Both numeric views, the estimate and the queue index, get the FontUtils number typeface once
    // here; later refreshes change only their text.
    estimateTimeView.setTypeface(FontUtils.getNumberTypeface(context));
    timePrefixView = (TextView) view.findViewById(R.id.qcsc_card_time_info_pre);
    timeUnitView = (TextView) view.findViewById(R.id.qcsc_card_time_info_unit);
    queueInfoLayout = view.findViewById(R.id.qcsc_card_queue_info_layout);
    queueIndexView = (TextView) view.findViewById(R.id.qcsc_card_queue_index);
    queueIndexView.setTypeface(FontUtils.getNumberTypeface(context));
    queueTotalView = (TextView) view.findViewById(R.id.qcsc_card_queue_total_size);
    loadingView = (ImageView) view.findViewById(R.id.iv_time_loading);
    cancelOrderView = (TextView) view.findViewById(R.id.cancel_order);
  }

  @Override
  public final void invalidateContent(int state) {

  }

  /**
   * Combined with a positive estimatedTime, this decides whether queueInfoLayout is shown; it is
   * public and not final, so a subclass can override it, and here it returns false.
   */
  public boolean hasQueueInfo() {
    return false;
  }

  @Override
  public final void setViewData(final SearchDriverStateViewData viewData) {

    if(PatchProxy.isSupport(new Object[]{viewData}, this, patchRedirect, false, "aeee72e10c986c68b6d34be0482165c8", 4611686018427387904L, new Class[]{SearchDriverStateViewData.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{viewData}, this, patchRedirect, false, "aeee72e10c986c68b6d34be0482165c8", new Class[]{SearchDriverStateViewData.class}, Void.TYPE);
      return;
    }
    this.viewData = viewData;
    // A null value is still stored, so the getter returns null afterwards, but no refresh runs and
    // the views keep what the previous refresh drew.
    if(viewData == null) {
      return;
    }
    refreshViews(viewData);
  }

  private void refreshViews(final SearchDriverStateViewData viewData) {

    if(PatchProxy.isSupport(new Object[]{viewData}, this, patchRedirect, false, "ada8f76523ce9bc7a069695424328b36", 4611686018427387904L, new Class[]{SearchDriverStateViewData.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{viewData}, this, patchRedirect, false, "ada8f76523ce9bc7a069695424328b36", new Class[]{SearchDriverStateViewData.class}, Void.TYPE);
      return;
    }
    // A positive estimatedTime counts as having a queue: with 0 or less the loading image shows
    // and both info layouts are hidden; with 12 the loading image is hidden, timeInfoLayout shows
    // and the estimate is filled in.
    boolean hasQueue = viewData.estimatedTime > 0;
    boolean hasQueueInfo = this.hasQueueInfo();
    loadingView.setVisibility(hasQueue ? View.GONE : View.VISIBLE);
    queueInfoLayout.setVisibility(hasQueue && hasQueueInfo ? View.VISIBLE : View.GONE);
    timeInfoLayout.setVisibility(hasQueue ? View.VISIBLE : View.GONE);
    // Index and total are written whenever the estimate is positive, even while queueInfoLayout
    // stays hidden because hasQueueInfo() is false.
    if(hasQueue) {
      tvEstimatedTime(viewData.estimatedTime);
      queueIndexView.setText(String.valueOf(viewData.queueIndex));
      tvQueueTotal(viewData);
    } else {
      // The loading image is animated only if its drawable is an AnimationDrawable; any other
      // drawable is shown without animation.
      Drawable icon = loadingView.getDrawable();
      if(icon instanceof AnimationDrawable){
        ((AnimationDrawable) icon).start();
      }
    }
  }

  private void tvQueueTotal(final SearchDriverStateViewData data) {

    if(PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "50046e886afc49c4499dc45d86bade56", 4611686018427387904L, new Class[]{SearchDriverStateViewData.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "50046e886afc49c4499dc45d86bade56", new Class[]{SearchDriverStateViewData.class}, Void.TYPE);
      return;
    }
    // The total is formatted into the string resource first, so the template already holds the
    // final text, including the number, before any styling is applied.
    String template = getResources().getString(R.string.qcsc_search_driver_biztype_all_queue_fast_last, data.queueTotalSize);
    // A total of zero or less is shown as plain formatted text with no special typeface on the
    // number.
    if(data.queueTotalSize <= 0){
      queueTotalView.setText(template);
    }else{
      SpannableString span = new SpannableString(template);
      String valueStr = String.valueOf(data.queueTotalSize);
      // The span starts at the first occurrence of the total's decimal digits in the formatted
      // text; with a total of 15, valueStr is "15" and the span covers the two characters starting
      // at its first match.
      int startIndex = template.indexOf(valueStr);
      // Applies the FontUtils span typeface to just those digits; SPAN_EXCLUSIVE_EXCLUSIVE keeps
      // the style from extending onto text inserted at either edge of the span.
      span.setSpan(new CustomTypefaceSpan("",FontUtils.getSpanTypeface(getContext())),
          startIndex,  startIndex + valueStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      queueTotalView.setText(span);
    }
  }

  // Estimated time is in minutes; from 60 on it is shown in whole hours.
  private void tvEstimatedTime(final int estimatedTime){

    if(PatchProxy.isSupport(new Object[]{new Integer(estimatedTime)}, this, patchRedirect, false, "63542f13b6207df3f8b950a83952c303", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{new Integer(estimatedTime)}, this, patchRedirect, false, "63542f13b6207df3f8b950a83952c303", new Class[]{int.class}, Void.TYPE);
      return;
    }
    // Below 60 the minute count is shown as given, with the qcsc_search_driver_tip_need prefix and
    // the minute unit; for example, 45 shows as 45 minutes.
    if(estimatedTime < 60) {
      // The prefix is made visible in both branches, so it is visible after every update, whatever
      // its state in the inflated layout.
      timePrefixView.setVisibility(View.VISIBLE);
      timePrefixView.setText(getResources().getText(R.string.qcsc_search_driver_tip_need));
      timeUnitView.setText(getResources().getText(R.string.qcsc_time_minute));
      estimateTimeView.setText(String.valueOf(estimatedTime));
    } else {
      // From 60 up, the hours come from integer division, which drops the remainder: 60 and 119
      // both show 1 and 125 shows 2, each with the qcsc_number_greater prefix and the hour unit.
      timePrefixView.setVisibility(View.VISIBLE);
      timePrefixView.setText(getResources().getText(R.string.qcsc_number_greater));
      timeUnitView.setText(getResources().getText(R.string.qcsc_time_hour));
      estimateTimeView.setText(String.valueOf(estimatedTime / 60));
    }
  }

  @Override
  public SearchDriverStateViewData getSearchDriverStateViewData() {
    // Returns whatever setViewData last stored, including null when it was given null or never
    // called.
    return viewData;
  }
}
