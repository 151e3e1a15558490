/*
 * A QcscTextView variant that differs only in its default style. Its init override passes on every
 * argument except defStyleRes, which it replaces with the button style resource. When the parent's
 * setup calls init, it therefore runs with button defaults.
 */
package com.meituan.android.qcsc.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscButton extends QcscTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructors only delegate to QcscTextView's; the redirect check runs after the parent
     * constructor has returned, and nothing follows it.
     */
    public QcscButton(Context context) {
      super(context);
      if( PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3729910)){
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3729910);
      }
    }

    public QcscButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if( PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 3358450)){
          PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 3358450);
        }
    }

    public QcscButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if( PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 16449226)){
          PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 16449226);
        }
    }

    /**
     * Whatever defStyleRes the caller passes is ignored in favour of the button style.
     */
    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      if( PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 7245606)){
        PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 7245606);
        return ;
    }
        super.init(context, attrs, defStyleAttr, WidgetResources.Style.QcscWidget_Button);
    }
}
