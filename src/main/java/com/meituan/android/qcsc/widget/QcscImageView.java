/*
 * An AppCompatImageView that, once constructed, builds a StyledImageDrawable from the same
 * context, attributes and default style, and keeps it in a field. The one- and two-argument
 * constructors chain to the three-argument one with null attributes and defStyleAttr 0. That
 * constructor calls initDrawable with defStyleRes 0.
 */
package com.meituan.android.qcsc.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.android.qcsc.widget.drawable.StyledImageDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created by initDrawable, which passes this view to the drawable's constructor.
     */
    public StyledImageDrawable drawable;

    public QcscImageView(Context context) {
      this(context, null);
      if( PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8463288)){
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8463288);
      }
    }

    public QcscImageView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
      if( PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 9953362)){
        PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 9953362);
      }
    }

    public QcscImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      if( PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 9372208)){
        PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 9372208);
        return;
      }
      initDrawable(context, attrs, defStyleAttr, 0);
    }

    /**
     * Public and not final, so other defStyleRes values can be supplied; each call replaces the
     * previous drawable.
     */
    public void initDrawable(Context context, AttributeSet attrs, @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
      if( PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 9013548)){
        PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 9013548);
        return;
    }
        drawable = new StyledImageDrawable(context, attrs, this, defStyleAttr, defStyleRes);
    }
}
