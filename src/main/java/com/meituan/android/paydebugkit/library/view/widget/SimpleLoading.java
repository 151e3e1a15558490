/*
 * Loading overlay that inflates its own content, gives itself a background drawable from a color
 * resource and installs a touch listener built by SimpleLoadingTouchListener; handleTouch is the
 * static handler that consumes each touch. Each constructor and method first asks PatchProxy
 * whether an installed patch replaces it. When one does, the call is dispatched to the patch and
 * the local body is skipped.
 */
package com.meituan.android.paydebugkit.library.view.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.android.paydebugkit.DebugKitResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleLoading extends RelativeLayout {

    public SimpleLoading(Context context) {
        super(context);
        // When a patch handles this constructor, initView is not run here, so the inflated
        // content, background and touch listener come only from the patch.
        if (PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"057d097a5fb8c99f6530f984b360c1b6",4611686018427387904L)){PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"057d097a5fb8c99f6530f984b360c1b6");
        } else {
            initView();
        }
    }

    public SimpleLoading(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet},this,changeQuickRedirect,false,"4710b70e40d268390d2f9da8e253841e",4611686018427387904L)){PatchProxy.accessDispatch(new Object[]{context, attributeSet},this,changeQuickRedirect,false,"4710b70e40d268390d2f9da8e253841e");
        } else {
            initView();
        }
    }

    public SimpleLoading(Context context, AttributeSet attributeSet, int i) {
        super(context,attributeSet,i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "462ab38da5da11f7be421fdcec0b12d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "462ab38da5da11f7be421fdcec0b12d4");
        } else {
            initView();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"57adb260e175791becdf993a05c311a2",4611686018427387904L)){PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"57adb260e175791becdf993a05c311a2");
        } else {
            // Passing this as the root attaches the inflated views directly as children of this
            // RelativeLayout.
            LayoutInflater.from(getContext()).inflate(DebugKitResources.layout.debugkit__simple_loading,this);
            setBackground(ContextCompat.getDrawable(getContext(), DebugKitResources.color.white));
            setOnTouchListener(SimpleLoadingTouchListener.create(this));
        }
    }

    // Consumes every touch so that nothing underneath the loading view receives it.
    public static boolean handleTouch(SimpleLoading simpleLoading,View view,MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{simpleLoading,view,motionEvent}, (Object) null, changeQuickRedirect, true, "65aa8c271f76a28c4ff0f78e8c2526c4", 4611686018427387904L)){return ((Boolean) PatchProxy.accessDispatch(new Object[]{simpleLoading,view,motionEvent}, (Object) null, changeQuickRedirect, true, "65aa8c271f76a28c4ff0f78e8c2526c4")).booleanValue();
        }
        // Nothing here checks the event's action, so performClick fires the view's click handling
        // and accessibility click event for every touch event that reaches this handler.
        simpleLoading.performClick();
        return true;
    }

    /**
     * Shared by all instances; the PatchProxy checks read it to decide whether a patch replaces a
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
