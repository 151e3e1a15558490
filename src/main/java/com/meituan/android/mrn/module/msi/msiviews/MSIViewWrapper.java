/*
 * Hosts a single MSI native view inside a React view group and keeps it sized to the wrapper.
 * setMsiView attaches and shows the child, and measuring, layout changes and layout requests each
 * push the wrapper's size down to it. The lifecycle listener registered at construction ties host
 * destruction to the child, while stopMsiView only hides it. hasRegisteredChild reports whether a
 * view group has a child known to the UI manager.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.msi.view.ViewLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSIViewWrapper extends ReactViewGroup implements MsiLayoutHost, LifecycleEventListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public View msiView;

    public MSIViewWrapper(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16482040)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16482040);
            return;
        }
        // With any other context no listener is added, so host destruction does not reach the
        // child through this wrapper.
        if (context instanceof ReactContext) {
            ((ReactContext) context).addLifecycleEventListener(this);
        }
    }

    /**
     * A 300 by 200 wrapper lays the child out at 0,0,300,200 through the listener added here; each
     * call adds a further listener.
     */
    public void setMsiView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 16050187)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 16050187);
            return;
        }
        msiView = view;

        addView(view);
        if (view instanceof ViewLifecycle) {
            ((ViewLifecycle) view).onShow();
        }

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                view.layout(0, 0, v.getWidth(), v.getHeight());
            }
        });
    }

    /**
     * True only when the view is a ViewGroup with children, the context is a ThemedReactContext,
     * UIManagerModule is available, and the lookup chained from getUIImplementation is non-null
     * for a child's id.
     */
    public final boolean hasRegisteredChild(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 10978267)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 10978267);
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            if (!(getContext() instanceof ThemedReactContext)) {
                return false;
            }
            ThemedReactContext context = (ThemedReactContext) getContext();
            UIManagerModule universalModule = context.getNativeModule(UIManagerModule.class);
            if (universalModule == null) {
                return false;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (universalModule.getUIImplementation().v().g0().I(viewGroup.getChildAt(i).getId()) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The child stays attached and the lifecycle listener stays registered; only onHide is called.
     */
    public void stopMsiView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6833207)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6833207);
            return;
        }
        if (msiView instanceof ViewLifecycle) {
            ((ViewLifecycle) msiView).onHide();
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3584907)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3584907);
            return;
        }
        // Unregisters first, then destroys the child if it implements ViewLifecycle.
        Context context = getContext();
        if (context instanceof ReactContext) {
            ((ReactContext) context).removeLifecycleEventListener(this);
        }
        if (msiView instanceof ViewLifecycle) {
            ((ViewLifecycle) msiView).onDestroy();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 11196253)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 11196253);
            return;
        }
        // The child is forced to exactly the sizes in the incoming specs whatever their mode, e.g.
        // an AT_MOST 300 width spec measures it at exactly 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (msiView != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            msiView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void requestLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8216384)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8216384);
            return;
        }
        // Every layout request on the wrapper also schedules a re-measure of the child.
        super.requestLayout();
        if (msiView != null) {
            layoutMsiView(msiView, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void layoutMsiView(final View view, final int nativeWidth, final int nativeHeight) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(nativeWidth), new Integer(nativeHeight)}, this, changeQuickRedirect, 1329261)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(nativeWidth), new Integer(nativeHeight)}, this, changeQuickRedirect, 1329261);
            return;
        }
        // Posting defers the work to a later turn of the UI thread, when the runnable reads the
        // wrapper's current width and height, measures the child exactly to them and lays it out
        // again at its current bounds.
        view.post(new Runnable() {
            @Override
            public void run() {
                int width = getWidth();
                int height = getHeight();
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
        });
    }

    public View getMsiView() {
        return msiView;
    }
}
