/*
 * Text view used as a button that dims itself to 80% opacity while a finger is down and returns to
 * full opacity when the touch ends or is cancelled. Both constructors register the view as its own
 * touch listener, and onTouch never consumes the event, so normal pressed-state and click handling
 * still run.
 */
package com.dianping.pioneer.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GCChangeAlphaButton extends AppCompatTextView implements View.OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public GCChangeAlphaButton(Context context) {
        super(context);
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = GCChangeAlphaButton.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "22ba59663825aaaed200162ef83a2c5e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "22ba59663825aaaed200162ef83a2c5e");
            return;
        }
        // Registering itself is what drives the dimming; a later setOnTouchListener call replaces
        // this listener and the alpha then no longer changes. When a patch takes over the
        // constructor, it returns before this line.
        setOnTouchListener(this);
    }

    public GCChangeAlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] os = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = GCChangeAlphaButton.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f481bf3990757e4ff1caec88c8ed7ef4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f481bf3990757e4ff1caec88c8ed7ef4");
            return;
        }
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Object[] os = {v, event};
        ChangeQuickRedirect changeQuickRedirect = GCChangeAlphaButton.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "fa447256cd01ca7af47ae7ebda81f491",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "fa447256cd01ca7af47ae7ebda81f491");
        }
        // dim the button while it is pressed
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setAlpha((float) 0.8);
        }
        // CANCEL also restores the alpha, so a touch taken over by a scrolling parent does not
        // leave the button dimmed.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setAlpha((float) 1);
        }
        // Returning false leaves the event unconsumed, so onTouchEvent still runs and click
        // listeners fire.
        return false;
    }

}
