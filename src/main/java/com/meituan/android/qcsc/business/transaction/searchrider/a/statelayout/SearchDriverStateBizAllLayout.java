/*
 * Builds a vertical card that shows a title, an HTML-formatted subtitle and a wait-time figure, as
 * one of the state layouts built on BaseDispatchLayout. The constructors only call the superclass
 * and the PatchProxy check; every child view is found in init, which inflates the layout into this
 * view and also fills the cancel views inherited from the base class. setViewData and
 * getSearchDriverStateViewData only store and return the data and never touch the views, so
 * setWaitTime is the only method here that changes shown text after init. Methods that begin with
 * a PatchProxy.isSupport check hand the call to accessDispatch and return when it reports a
 * redirect, skipping the rest of their body.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.a.statelayout;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchDriverStateBizAllLayout extends BaseDispatchLayout {
  
  /**
   * Static, so one value is shared by every instance of this class; each PatchProxy check in the
   * class receives it.
   */
  public static ChangeQuickRedirect patchRedirect;
  private TextView titleView;
  private TextView subtitleView;
  private TextView waitTimeView;
  private SearchDriverStateViewData viewData;

    public SearchDriverStateBizAllLayout(Context context) {
        super(context);
      // The superclass constructor has already run before this check, so a redirect here replaces
      // only the remainder of this constructor, which is empty.
      if(PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "591ad19d38f6208a1cbfef9eeb67e226", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)){
        PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "591ad19d38f6208a1cbfef9eeb67e226", new Class[]{Context.class}, Void.TYPE);
        return;
      }
    }

    public SearchDriverStateBizAllLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

      if(PatchProxy.isSupport(new Object[]{
          context,
          attrs,
      }, this, patchRedirect, false, "366de775413f6b57f1d37c567ad0edda", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)){
        PatchProxy.accessDispatch(new Object[]{
            context,
            attrs,
        }, this, patchRedirect, false, "366de775413f6b57f1d37c567ad0edda", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        return;
      }
    }

    public SearchDriverStateBizAllLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

      if(PatchProxy.isSupport(new Object[]{
          context,
          attrs,
          new Integer(defStyleAttr),
      }, this, patchRedirect, false, "007ed4c82d2c6b8b3bb49290f7c7209f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)){
        PatchProxy.accessDispatch(new Object[]{
            context,
            attrs,
            new Integer(defStyleAttr),
        }, this, patchRedirect, false, "007ed4c82d2c6b8b3bb49290f7c7209f", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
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
      }, this, patchRedirect, false, "3f919f5d8f1835326fa39a5c062fe553", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class, int.class}, Void.TYPE)){
        PatchProxy.accessDispatch(new Object[]{
            context,
            attrs,
            new Integer(defStyleAttr),
            new Integer(defStyleRes),
        }, this, patchRedirect, false, "3f919f5d8f1835326fa39a5c062fe553", new Class[]{Context.class, AttributeSet.class, int.class, int.class}, Void.TYPE);
        return;
      }
        // Orientation and layout params are set before inflating, so the inflated children stack
        // in one column that fills the parent's width and wraps their height.
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
      // Passing this as the root attaches the layout's children directly to this view and returns
      // this view, so the lookups below search this view's own tree.
      View view = LayoutInflater.from(context).inflate(R.layout.qcsc_search_driver_state_bizall,this);
      // cancelLayout and cancelOrderView are not declared in this class; they come from
      // BaseDispatchLayout and are assigned here along with this class's own views.
      cancelLayout = (ViewGroup) view.findViewById(R.id.qcsc_search_driver_processing_cancel_layout);
      titleView = (TextView) view.findViewById(R.id.tv_search_driver_bizall_title);
      TextPaint tp = titleView.getPaint();
      tp.setAntiAlias(true);
      // Filling and stroking each glyph outline with a 2-pixel stroke draws the title heavier than
      // a plain fill would, without changing its typeface.
      tp.setStyle(Paint.Style.FILL_AND_STROKE);
      tp.setStrokeWidth(2.0F);
      subtitleView = (TextView) view.findViewById(R.id.tv_search_driver_bizall_subtitle);
      // The string resource is parsed as HTML, so any markup in it is rendered as styling rather
      // than shown as literal text.
      subtitleView.setText(Html.fromHtml(getContext().getResources().getString(R.string.qcsc_search_driver_biztype_all_subtitle)));
      cancelOrderView = (TextView) view.findViewById(R.id.cancel_order);
      waitTimeView = (TextView) view.findViewById(R.id.qcsc_search_driver_bizall_wait_time);
      // The number typeface is applied once here; setWaitTime later changes only the text, not the
      // font.
      Typeface font = FontUtils.getNumberTypeface(getContext());
      waitTimeView.setTypeface(font);
    }

    @Override
    public final void setViewData(SearchDriverStateViewData viewData) {
        // Only stores the data; nothing on screen changes, unlike the queue layout, whose
        // setViewData also refreshes its views.
        this.viewData = viewData;
    }

    @Override
    public SearchDriverStateViewData getSearchDriverStateViewData() {
        // Returns whatever setViewData last stored, which is null if it was never called or was
        // last given null.
        return viewData;
    }

    @Override
    public final void setWaitTime(String waitTime) {
      if(PatchProxy.isSupport(new Object[]{waitTime}, this, patchRedirect, false, "0e0582c62fc48346b6481f37255da1e0", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)){
        PatchProxy.accessDispatch(new Object[]{waitTime}, this, patchRedirect, false, "0e0582c62fc48346b6481f37255da1e0", new Class[]{String.class}, Void.TYPE);
        return;
      }

      // Null or empty input is ignored, so the previously shown wait time stays in place instead
      // of being cleared.
      if(!TextUtils.isEmpty(waitTime)){
        waitTimeView.setText(waitTime);
      }
    }
}
