/*
 * Hosts a hybrid page as an ordinary Android view by driving a CompatDelegate through its
 * lifecycle callbacks from the view's own callbacks. create builds the delegate from a Bundle and
 * the constructor calls onCreate. The first attach to a window inflates the content and runs
 * onViewCreated, onActivityCreated, onStart and onResume in that order. Focus changes then toggle
 * onResume and onPause, and a detach from a destroyed Activity ends the delegate with onStop and
 * onDestroy2. State restored through the view's saved-state cycle is kept in savedBundle and
 * handed to onActivityCreated.
 */
package com.meituan.android.neohybrid.framework.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.framework.compat.CompatDelegate;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.android.neohybrid.protocol.utils.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint("ViewConstructor")
public class NeoContainerView extends FrameLayout {
    /**
     * Each method first asks PatchProxy whether a replacement is registered under the method's own
     * numeric id; if so the call is forwarded there and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key looked up in the JsonObject found in the service registry on detach; when true, the next
     * attach runs the full start sequence again.
     */
    public static final String ATTACH_SECOND_TIME_KEY = "enable_attach_to_window_second_time";
    /**
     * Set once by inflateContent; while it is null, onMeasure in component mode reports the last
     * cached size.
     */
    public View contentView;
    /**
     * Written only by onRestoreInstanceState, so onCreate in the constructor gets null, and
     * onActivityCreated gets whatever was restored before the attach that runs the start sequence.
     */
    public Bundle savedBundle;
    public CompatDelegate neoCompat;
    /**
     * Guards the start sequence in onAttachedToWindow so it runs once per view unless
     * onDetachedFromWindow clears it.
     */
    public boolean hasAttached = false;
    /**
     * Cached from the content view in onMeasure; volatile so reads on other threads see the latest
     * value.
     */
    public volatile int measuredWidth = 0;
    public volatile int measuredHeight = 0;

    /**
     * Fills in page_type as "component" only when the caller's Bundle has none, which changes the
     * caller's Bundle, then builds the delegate from it. A Bundle that already names another page
     * type keeps it, and onMeasure then measures like a plain FrameLayout. A null args throws on
     * containsKey.
     */
    public static NeoContainerView create(Context base, Bundle args) {
        Object[] objArr = {base, args};
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3049896)) {
            return (NeoContainerView) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3049896);
        }
        if (!args.containsKey("page_type")) {
            args.putString("page_type", "component");
        }
        CompatDelegate compatDelegate = CompatDelegate.newInstance(base, args);
        return new NeoContainerView(base, compatDelegate);
    }

    /**
     * The delegate is stored before onCreate so that every later callback can reach it;
     * savedBundle is still null at this point because nothing has restored it yet.
     */
    public NeoContainerView(Context base, CompatDelegate compatDelegate) {
        super(base);
        Object[] objArr = {base, compatDelegate};
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3816923)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3816923);
        } else {
            this.neoCompat = compatDelegate;
            compatDelegate.onCreate(this.savedBundle);
        }
    }

    /**
     * Creates the content at most once: the delegate inflates it with this view as parent, and it
     * is added as the child. A second call finds contentView set and does nothing.
     */
    public void inflateContent() {
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 420132)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 420132);
        } else if (this.contentView == null) {
            this.contentView = this.neoCompat.onCreateView(LayoutInflater.from(getContext()), this);
            addView(this.contentView);
        }
    }

    /**
     * Peels ContextWrapper layers recursively until an Activity turns up; an application context
     * or any other non-wrapper ends the walk with null. Because setBaseContext can swap the base
     * of a MutableContextWrapper, the result can change over the view's life.
     */
    public final Activity findActivity(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12676894)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12676894);
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Tells the delegate a preloaded instance is now in use, but only when the container config
     * marks it as preloaded; otherwise nothing happens.
     */
    public void preloadIfNeeded() {
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1379519)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1379519);
        } else if (this.neoCompat.getContainerContext().getConfigHost().getConfig().isPreload()) {
            this.neoCompat.onPreloadUsed();
        }
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11384952)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11384952);
            return;
        }
        super.onAttachedToWindow();
        // The first-screen flag is computed and sent over the bridge on every attach, before the
        // hasAttached guard, so a reattached view reports its new position. Example: a top edge at
        // y=500 on a 2000-pixel-tall screen gives true; a top at y=0 or y=2400 gives false.
        boolean isFirstScreen = false;
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        int deviceHeight = ScreenUtils.getScreenHeight(getContext());
        if (loc[1] > 0 && loc[1] <= deviceHeight) {
            isFirstScreen = true;
        }
        NeoContext context = NeoSdk.getContext();
        context.getServiceManager().getBridgeService().dispatchMessage(getContainerContext(), "is_first_screen", isFirstScreen);
        if (this.hasAttached) {
            return;
        }
        this.hasAttached = true;
        // Attach can come before anyone calls inflateContent, so the content is created here on
        // demand.
        if (this.contentView == null) {
            inflateContent();
        }
        // The delegate sees view creation, then activity creation with any restored bundle, then
        // start and resume, in this fixed order.
        this.neoCompat.onViewCreated(this.contentView);
        this.neoCompat.onActivityCreated(this.savedBundle);
        this.neoCompat.onStart();
        this.neoCompat.onResume();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4197907)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4197907);
            return;
        }
        // Resolved before the cleanup decision; when no Activity sits behind the context this is
        // null and the delegate is not stopped or destroyed here.
        Activity activity = findActivity(getContext());
        try {
            // With no JsonObject registered, hasAttached stays set; a missing key makes get return
            // null, the call on it throws, and the catch prints the error, again leaving
            // hasAttached set.
            JsonObject demoteInfo = NeoSdk.getContext().getServiceManager().getServiceRegistry().get(JsonObject.class);
            if (demoteInfo != null && demoteInfo.get(ATTACH_SECOND_TIME_KEY).getAsBoolean()) {
                this.hasAttached = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Detaching from a live Activity keeps the delegate running; only a destroyed Activity
        // ends it, with onStop before onDestroy2.
        if (activity != null && activity.isDestroyed()) {
            this.neoCompat.onStop();
            this.neoCompat.onDestroy2();
        }
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public void onMeasure(int w, int h) {
        Object[] objArr = {Integer.valueOf(w), Integer.valueOf(h)};
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13851362)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13851362);
            return;
        }
        CompatDelegate compatDelegate = this.neoCompat;
        // Component pages take their height from the content: the parent's width spec is passed
        // through and the height spec has mode 0 (UNSPECIFIED), so the content reports its natural
        // height. Example: content measuring 1080 by 640 makes the container 1080 by 640 whatever
        // height the parent offered.
        if (compatDelegate != null && "component".equals(compatDelegate.getContainerContext().getConfigHost().getConfig().getPageType())) {
            if (this.contentView != null) {
                this.contentView.measure(w, View.MeasureSpec.makeMeasureSpec(0, 0));
                this.measuredWidth = this.contentView.getMeasuredWidth();
                this.measuredHeight = this.contentView.getMeasuredHeight();
            }
            // Without content yet the cached size is reused, which is 0 by 0 before the first
            // content measure.
            setMeasuredDimension(this.measuredWidth, this.measuredHeight);
            return;
        }
        super.onMeasure(w, h);
    }

    @Override // android.view.View
    public void onRestoreInstanceState(Parcelable state) {
        Object[] objArr = {state};
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2008567)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2008567);
            return;
        }
        // The cast assumes the state was produced by onSaveInstanceState in this class; the bundle
        // is only stored here and used on the next attach that runs the start sequence.
        NeoSavedState savedState = (NeoSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.savedBundle = savedState.state;
        requestLayout();
    }

    @Override // android.view.View
    @Nullable
    public Parcelable onSaveInstanceState() {
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 83207)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 83207);
        }
        Parcelable superState = super.onSaveInstanceState();
        NeoSavedState savedState = new NeoSavedState(superState);
        // A new Bundle on every save, into which the delegate writes its own state.
        savedState.state = new Bundle();
        this.neoCompat.onSaveInstanceState(savedState.state);
        return savedState;
    }

    @Override // android.view.View
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Object[] objArr = {Byte.valueOf(hasWindowFocus ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1486600)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1486600);
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        // onResume can therefore run both from the attach sequence and from each gain of window
        // focus.
        if (hasWindowFocus) {
            this.neoCompat.onResume();
        } else {
            this.neoCompat.onPause();
        }
    }

    /**
     * Swaps the base of this view's context and of the container context's context, each only when
     * it is a MutableContextWrapper; a context of any other type is left as it is.
     */
    public void setBaseContext(Context context) {
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4979394)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4979394);
            return;
        }
        if (getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) getContext()).setBaseContext(context);
        }
        if (this.neoCompat.getContainerContext().getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) this.neoCompat.getContainerContext().getContext()).setBaseContext(context);
        }
    }

    /**
     * Returns whatever the delegate's onBackPressed reports, and calling it runs that back-press
     * handling.
     */
    public boolean isReady() {
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4878759) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4878759)).booleanValue() : this.neoCompat.onBackPressed();
    }

    /**
     * Hands the Bundle to the delegate's restoreConfig; unlike onRestoreInstanceState it leaves
     * savedBundle untouched.
     */
    public void restoreState(Bundle bundle) {
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 6868095)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 6868095);
        } else {
            this.neoCompat.restoreConfig(bundle);
        }
    }

    /**
     * Read through the delegate on each call rather than cached in this view.
     */
    public ContainerContext getContainerContext() {
        ChangeQuickRedirect changeQuickRedirect = NeoContainerView.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15287084)) {
            return (ContainerContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15287084);
        }
        return this.neoCompat.getContainerContext();
    }

    public CompatDelegate getNeoCompat() {
        return this.neoCompat;
    }
}
