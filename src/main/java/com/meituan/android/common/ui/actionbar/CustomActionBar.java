/*
 * Builds and controls an ActionBar whose custom area is one horizontal container. The container
 * holds up to two lazily inflated pieces: a location view, always inserted at the front, plus one
 * of an address view, a search box or a two-tab switcher. Those three exclude each other. Each
 * toggle method creates the container and its view on first use, adds or removes the view, and
 * records the result in a shown flag, so a repeated call does nothing. Text, colour, icon and
 * listener setters also inflate their target view on demand, so they work before or after it is
 * shown. A pre-draw listener on the container recentres the address view or the tab switcher on
 * the screen and narrows or hides it when it does not fit.
 */
package com.meituan.android.common.ui.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.base.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * All state lives in the public fields below. Within this class, the Context and ActionBar are
 * assigned only in the constructor and are used by every later call. Most methods first offer the
 * call to the Robust PatchProxy and return its result instead of running the body when a redirect
 * is present. Every builder method returns this for chaining.
 */
public class CustomActionBar implements ActionBarBuilder {
    /**
     * Robust hot-fix hook read by each PatchProxy.isSupport check below. When it holds a redirect
     * for a method's id, that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The container becomes the ActionBar custom view. The other four are inflated from layouts on
     * first use, and each is a child of the container only while its matching shown flag is true.
     */
    public LinearLayout customContainer, locationView, searchBoxView, addressView, doubleTabView;
    public Context context;
    public ActionBar actionBar;
    /**
     * Each flag mirrors whether its view is currently attached to customContainer. The toggles
     * compare against it first, because adding a view that already has a parent throws
     * IllegalStateException. At most one of addressShown, searchBoxShown and doubleTabShown is
     * true, since turning one on clears the other two.
     */
    public boolean locationShown, searchBoxShown, addressShown, doubleTabShown;
    /**
     * Built here in the constructor so that it already exists when initCustomContainer registers
     * it on the container's ViewTreeObserver.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Told the index of the newly selected tab, 0 or 1, by setTitleRes. It may be null, and every
     * call site checks for that.
     */
    public ActionBarBuilder.MenuActionListener tabSelectedListener;

    public CustomActionBar(Context context, ActionBar actionBar) {
        // When a Robust redirect exists, the patched constructor runs instead, and context,
        // actionBar and the listener are not set by this body.
        if (PatchProxy.isSupport(new Object[]{context, actionBar}, this, changeQuickRedirect, 5821356)) {
            PatchProxy.accessDispatch(new Object[]{context, actionBar}, this, changeQuickRedirect, 5821356);
            return;
        }
        // Runs before each draw of the container's view tree, so the positions and widths from the
        // last layout pass are available. Changing layout params here requests a new layout, after
        // which the listener runs again with the new sizes.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // getLocationShown returns addressShown, so this block positions the address view,
                // not the location view.
                if (getLocationShown()) {
                    int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                    int containerWidth = getCustomContainer().getWidth();
                    int containerRight = getCustomContainer().getLeft() + containerWidth;
                    // marginWidth is where the container would start if it were centred on the
                    // screen. Subtracting the container's real left turns that into an offset
                    // inside the container.
                    int marginWidth = (screenWidth - containerWidth) / 2;
                    // Example: screen 1080, container left 200 and width 880 give containerRight
                    // 1080 and marginWidth 100. A 400-wide address view gives paddingWidth 240, so
                    // the centred x is 100 - 200 + 240 = 140 in the container. That is 340 on
                    // screen, whose centre is 540, the middle of the screen.
                    int paddingWidth = (containerWidth - getAddressView().getWidth()) / 2;
                    // center on screen, but never left of the current position
                    ViewCompat.setX(getAddressView(), (marginWidth - getCustomContainer().getLeft()) + paddingWidth > getAddressView().getLeft() ?
                            marginWidth - getCustomContainer().getLeft() + paddingWidth
                            :
                            getAddressView().getLeft()
                    );

                    // The icon's layout params are cast to LinearLayout.LayoutParams, so its
                    // parent in the address layout must be a LinearLayout.
                    View imageView = getAddressView().findViewById(R.id.iv_address_icon);
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) imageView.getLayoutParams());
                    // This is the least width worth keeping: the icon with its margins plus 27
                    // density units. The density is cast to int before multiplying, so 2.75 counts
                    // as 2 and adds 54 px, while 3.0 adds 81 px.
                    int thresholdWidth = layoutParams.leftMargin + layoutParams.rightMargin + imageView.getWidth() + (int) (getContext().getResources().getDisplayMetrics().density) * 27;

                    // reset width
                    if (getAddressView().getWidth() > (containerRight - marginWidth - paddingWidth)) {
                        // containerRight - marginWidth - paddingWidth is the room from the centred
                        // start to the container's right edge; in the example it is 1080 - 100 -
                        // 240 = 740. A view wider than that is narrowed to the room when the room
                        // still beats the threshold. Otherwise the address view is removed through
                        // setDisplayHomeAsUp(false), which also clears addressShown.
                        if (containerRight - marginWidth - paddingWidth > thresholdWidth) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getAddressView().getLayoutParams();
                            params.width = containerRight - marginWidth - paddingWidth;
                            getAddressView().setLayoutParams(params);
                        } else {
                            setDisplayHomeAsUp(false);
                        }
                    }
                    // Second limit: a width that is symmetric about the screen centre, equal to
                    // the screen minus twice the container's left and twice the view's left. With
                    // container left 200 and view left 0 on a 1080 screen, this is 680. getLeft is
                    // the laid-out position and is not changed by setX, so this uses the position
                    // before centring.
                    if (getAddressView().getWidth() > (screenWidth - getCustomContainer().getLeft() * 2 - getAddressView().getLeft() * 2)) {
                        if (screenWidth - getCustomContainer().getLeft() * 2 - getAddressView().getLeft() * 2 > thresholdWidth) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getAddressView().getLayoutParams();
                            params.width = screenWidth - getCustomContainer().getLeft() * 2 - getAddressView().getLeft() * 2;
                            getAddressView().setLayoutParams(params);
                        } else {
                            setDisplayHomeAsUp(false);
                        }
                    }
                }
                // Same centring for the tab switcher, but it is never narrowed. When it does not
                // fit, it is removed through setHomeButtonVisible(false).
                if(isDoubleTabShown()){
                    int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                    int containerWidth = getCustomContainer().getWidth();
                    int containerRight = getCustomContainer().getLeft() + containerWidth;
                    int marginWidth = (screenWidth - containerWidth) / 2;
                    int paddingWidth = (containerWidth - getDoubleTabView().getWidth()) / 2;
                    // center on screen, but never left of the current position
                    ViewCompat.setX(getDoubleTabView(), (marginWidth - getCustomContainer().getLeft()) + paddingWidth > getDoubleTabView().getLeft() ?
                            marginWidth - getCustomContainer().getLeft() + paddingWidth
                            :
                            getDoubleTabView().getLeft()
                    );
                    // The room test against the container's right edge applies only when centring
                    // moved the view right of its laid-out spot. In every other case, the
                    // symmetric screen-width test decides.
                    if((marginWidth - getCustomContainer().getLeft()) + paddingWidth > getDoubleTabView().getLeft() && getDoubleTabView().getWidth() > containerRight - marginWidth - paddingWidth){
                        setHomeButtonVisible(false);
                    }
                    else if(getDoubleTabView().getWidth() > screenWidth - getCustomContainer().getLeft() * 2 - getDoubleTabView().getLeft() * 2){
                        setHomeButtonVisible(false);
                    }
                }
                // Returning true lets the current draw go ahead even after params were changed
                // above.
                return true;
            }
        };
        this.context = context;
        this.actionBar = actionBar;
    }

    @Override
    public ActionBarBuilder setBackButtonVisible(boolean isVisible) {
        // Booleans are boxed as the bytes 1 or 0 for the patch dispatcher, as in each boolean
        // setter below.
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 4253234)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 4253234);
        }
        // The flag goes to setHideOnContentScrollEnabled. True lets the bar scroll out of view
        // along with nested scrolling content; no button's visibility is changed.
        actionBar.setHideOnContentScrollEnabled(isVisible);
        return this;
    }

    @Override
    public ActionBarBuilder setDisplayShowLogo(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 5300855)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 5300855);
        }
        // setDisplayUseLogoEnabled makes the home area use the logo instead of the icon. It does
        // not by itself make the home area visible.
        actionBar.setDisplayUseLogoEnabled(isVisible);
        return this;
    }

    @Override
    public ActionBarBuilder setDisplayShowHome(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 883847)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 883847);
        }
        actionBar.setDisplayShowHomeEnabled(isVisible);
        return this;
    }

    @Override
    public ActionBarBuilder setActionBarIcon(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 13183894)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 13183894);
        }
        // Replaces the up-arrow drawable, exactly as setHomeAsUpIndicator further down does. A
        // null drawable falls back to the theme's default indicator.
        actionBar.setHomeAsUpIndicator(drawable);
        return this;
    }

    @Override
    public ActionBarBuilder setBackgroundDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 6761641)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 6761641);
        }
        actionBar.setBackgroundDrawable(drawable);
        return this;
    }

    @Override
    public ActionBarBuilder setHomeButtonEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{(byte) (enabled ? 1 : 0)}, this, changeQuickRedirect, 4861399)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{(byte) (enabled ? 1 : 0)}, this, changeQuickRedirect, 4861399);
        }
        // Only makes the home area clickable; whether it is shown is controlled by
        // setDisplayShowHome.
        actionBar.setHomeButtonEnabled(enabled);
        return this;
    }

    @Override
    public ActionBarBuilder setIcon(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 9887532)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 9887532);
        }
        actionBar.setIcon(drawable);
        return this;
    }

    @Override
    public ActionBarBuilder setOnMenuActionListener(MenuActionListener listener) {
        // Not routed through PatchProxy. The listener hears only later selections: initDoubleTab
        // selects tab 0 when the switcher is first inflated, so a listener set after that misses
        // the initial call.
        tabSelectedListener = listener;
        return this;
    }

    @Override
    public ActionBarBuilder setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 13437136)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 13437136);
        }
        actionBar.setTitle(title);
        return this;
    }

    @Override
    public ActionBarBuilder setHomeAsUpVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 2022557)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 2022557);
        }
        // An unchanged state returns at once. This also keeps locationView from being added a
        // second time, which would throw because it already has a parent.
        if (locationShown == isVisible) return this;
        // The container and the view are created lazily. Both must exist before the addView or
        // removeView below.
        if (customContainer == null) {
            initCustomContainer();
        }
        if (locationView == null) {
            initLocationView();
        }
        if (isVisible) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Index 0 keeps the location view ahead of whichever address view, search box or tab
            // switcher is shown. It removes none of them, so it can sit beside any of the three.
            customContainer.addView(locationView, 0, layoutParams);
            // Custom display is switched on whenever a view is added, but no toggle switches it
            // off on removal. setDisplayShowTitle(true) and setDisplayShowCustomEnabled(false) do
            // that.
            actionBar.setDisplayShowCustomEnabled(true);
        } else {
            customContainer.removeView(locationView);
        }
        locationShown = isVisible;
        return this;
    }

    @Override
    public ActionBarBuilder setShowCustomView(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 2816819)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 2816819);
        }
        // Same early return as the other toggles, so the search box is never added twice.
        if (searchBoxShown == isVisible) return this;
        if (customContainer == null) {
            initCustomContainer();
        }
        if (searchBoxView == null) {
            initSearchBox();
        }

        if (isVisible) {
            // The search box excludes the address view and the tabs. Those are detached and their
            // flags cleared before it is added.
            if (addressShown) {
                customContainer.removeView(addressView);
                addressShown = false;
            }
            if(doubleTabShown){
                customContainer.removeView(doubleTabView);
                doubleTabShown = false;
            }
            // Width 0 with weight 1 makes the search box fill the container's remaining width,
            // after the location view if that is shown. Its height comes from a dimension
            // resource, and it is centred vertically.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, context.getResources().getDimensionPixelOffset(R.dimen.commonui_action_bar_ll_search_box_h), 1);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            customContainer.addView(searchBoxView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        } else {
            customContainer.removeView(searchBoxView);
        }
        searchBoxShown = isVisible;
        return this;
    }

    @Override
    public ActionBarBuilder setHomeButtonVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 15730550)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 15730550);
        }
        // This toggle drives the two-tab switcher, which the pre-draw listener also turns off
        // through this method when the switcher does not fit.
        if(doubleTabShown == isVisible) return this;
        if(customContainer == null){
            initCustomContainer();
        }
        if(doubleTabView == null){
            initDoubleTab();
        }
        if(isVisible){
            // The tab switcher excludes the search box and the address view, so both are detached
            // and their flags cleared first.
            if(searchBoxShown){
                customContainer.removeView(searchBoxView);
                searchBoxShown = false;
            }
            if(addressShown){
                customContainer.removeView(addressView);
                addressShown = false;
            }
            // Wrap-content width lets the pre-draw listener measure the switcher's natural width
            // before centring it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            customContainer.addView(doubleTabView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }else{
            customContainer.removeView(doubleTabView);
        }
        doubleTabShown = isVisible;
        return this;
    }

    @Override
    public ActionBarBuilder setVisibleFlag(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 2942648)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 2942648);
        }
        // Turns the ActionBar's up arrow on or off through setDisplayHomeAsUpEnabled; the custom
        // container is untouched.
        actionBar.setDisplayHomeAsUpEnabled(isVisible);
        return this;
    }

    @Override
    public ActionBarBuilder setSplitBackground(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 4541931)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 4541931);
        }
        // Only inflates the address view when needed and never attaches it. The icon changes
        // whether or not the view is shown.
        if (addressView == null) {
            initAddressView();
        }
        ImageView addressIcon = (ImageView) addressView.findViewById(R.id.iv_address_icon);
        addressIcon.setImageDrawable(drawable);
        return this;
    }

    @Override
    public ActionBarBuilder setSearchBoxBackground(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 10021145)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 10021145);
        }
        if (searchBoxView == null) {
            initSearchBox();
        }
        searchBoxView.setBackground(drawable);
        return this;
    }

    @Override
    public ActionBarBuilder setIconRes(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, 7747951)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, 7747951);
        }

        if(addressView == null){
            initAddressView();
        }
        TextView tvAddress = (TextView) addressView.findViewById(R.id.tv_address_text);
        // setTextColor(int) takes an ARGB colour, so the argument is used as the colour itself and
        // is not looked up as a resource.
        tvAddress.setTextColor(resId);
        return this;
    }

    @Override
    public ActionBarBuilder setLogo(Drawable logo) {
        if (PatchProxy.isSupport(new Object[]{logo}, this, changeQuickRedirect, 1935802)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{logo}, this, changeQuickRedirect, 1935802);
        }
        if (locationView == null) {
            initLocationView();
        }
        // Sets the location view's icon; the view is inflated if needed but not attached.
        ImageView locationIcon = (ImageView) locationView.findViewById(R.id.iv_location);
        locationIcon.setImageDrawable(logo);
        return this;
    }

    @Override
    public ActionBarBuilder setLogoDrawable(Drawable logo) {
        if (PatchProxy.isSupport(new Object[]{logo}, this, changeQuickRedirect, 9735081)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{logo}, this, changeQuickRedirect, 9735081);
        }

        if (searchBoxView == null) {
            initSearchBox();
        }

        // Sets the search box icon and works before or after the box is shown.
        ImageView searchIcon = (ImageView) searchBoxView.findViewById(R.id.iv_search_icon);
        searchIcon.setImageDrawable(logo);

        return this;
    }

    @Override
    public ActionBarBuilder setTitleRes(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, 1577865)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, 1577865);
        }
        // The first call may come from initDoubleTab itself, after doubleTabView is assigned, so
        // this null check does not recurse there.
        if(doubleTabView == null){
            initDoubleTab();
        }
        View v1 = doubleTabView.findViewById(R.id.ll_tab1);
        View v2 = doubleTabView.findViewById(R.id.ll_tab2);
        // 0 selects the first tab and 1 the second, then notifies the listener. Reselecting the
        // current tab still notifies. Any other value changes nothing and notifies nobody.
        // View.setSelected passes the state down to child views, so the tab's text and underline
        // pick up the colours from setSize and setPadding.
        switch (resId) {
            case 0:
                v1.setSelected(true);
                v2.setSelected(false);
                if(tabSelectedListener != null){
                    tabSelectedListener.onMenuAction(0);
                }
                break;
            case 1:
                v1.setSelected(false);
                v2.setSelected(true);
                if(tabSelectedListener != null){
                    tabSelectedListener.onMenuAction(1);
                }
                break;
        }
        return this;
    }

    @Override
    public ActionBarBuilder setTitleText(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 11087015)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 11087015);
        }
        if (locationView == null) {
            initLocationView();
        }
        // Sets the location view's text. This works whether or not the view is currently shown.
        TextView tvLocation = (TextView) locationView.findViewById(R.id.tv_location);
        tvLocation.setText(title);
        return this;
    }

    @Override
    public ActionBarBuilder setDisplayShowTitle(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 11747863)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 11747863);
        }
        // Turning the title on also turns custom views off, so the two never share the bar.
        // Turning it off leaves the custom flag as it was.
        if (isVisible) {
            actionBar.setDisplayShowCustomEnabled(false);
        }
        actionBar.setDisplayShowTitleEnabled(isVisible);
        return this;
    }

    @Override
    public ActionBarBuilder setDisplayHomeAsUp(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 12311840)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, changeQuickRedirect, 12311840);
        }
        // The address toggle is also called with false by the pre-draw listener when the view
        // cannot fit.
        if (addressShown == isVisible) return this;
        if (customContainer == null) {
            initCustomContainer();
        }
        if (addressView == null) {
            initAddressView();
        }
        if (isVisible) {
            // The address view excludes the search box and the tabs, so both are detached and
            // their flags cleared first.
            if(searchBoxShown){
                customContainer.removeView(searchBoxView);
                searchBoxShown = false;
            }
            if(doubleTabShown){
                customContainer.removeView(doubleTabView);
                doubleTabShown = false;
            }
            // Fresh wrap-content params on each show discard any fixed width that the pre-draw
            // listener set while the view was last shown.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            customContainer.addView(addressView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        } else {
            customContainer.removeView(addressView);
        }
        addressShown = isVisible;
        return this;
    }

    @Override
    public ActionBarBuilder setTitleAndSubtitle(CharSequence title, CharSequence subtitle) {
        if (PatchProxy.isSupport(new Object[]{title, subtitle}, this, changeQuickRedirect, 188774)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{title, subtitle}, this, changeQuickRedirect, 188774);
        }
        if(doubleTabView == null){
            initDoubleTab();
        }
        // The two strings go to the first and second tab labels, whether or not the switcher is
        // currently shown.
        TextView v1 = (TextView) doubleTabView.findViewById(R.id.tv_tab1_text);
        TextView v2 = (TextView) doubleTabView.findViewById(R.id.tv_tab2_text);
        v1.setText(title);
        v2.setText(subtitle);
        return this;
    }

    @Override
    public ActionBarBuilder setDescription(CharSequence address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, 77962)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, 77962);
        }
        if (addressView == null) {
            initAddressView();
        }
        // Sets the address text. A longer text can make the next pre-draw pass narrow or remove
        // the view.
        TextView addressText = (TextView) addressView.findViewById(R.id.tv_address_text);
        addressText.setText(address);
        return this;
    }

    @Override
    public ActionBarBuilder setSubtitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 12309369)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 12309369);
        }
        if (searchBoxView == null) {
            initSearchBox();
        }
        // Sets the search box text; the box is inflated if needed but not attached.
        TextView searchText = (TextView) searchBoxView.findViewById(R.id.tv_search_text);
        searchText.setText(title);
        return this;
    }

    @Override
    public ActionBarBuilder setTitleTouchListener(View.OnTouchListener listener, int target) {
        if (PatchProxy.isSupport(new Object[]{listener, target}, this, changeQuickRedirect, 1989862)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{listener, target}, this, changeQuickRedirect, 1989862);
        }
        // Target 1 is the location view, 101 the search box and 102 the address view. Other
        // values, including any for the tab switcher, do nothing. The view is inflated if needed,
        // so a listener can be attached before it is shown.
        switch (target) {
            case 1: {
                if (locationView == null) {
                    initLocationView();
                }
                locationView.setOnTouchListener(listener);
                break;
            }
            case 101: {
                if (searchBoxView == null) {
                    initSearchBox();
                }
                searchBoxView.setOnTouchListener(listener);
                break;
            }
            case 102: {
                if (addressView == null) {
                    initAddressView();
                }
                addressView.setOnTouchListener(listener);
                break;
            }
        }
        return this;
    }

    @Override
    public ActionBarBuilder setTitleClickListener(View.OnClickListener listener, int target) {
        if (PatchProxy.isSupport(new Object[]{listener, target}, this, changeQuickRedirect, 1446260)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{listener, target}, this, changeQuickRedirect, 1446260);
        }
        // Same target mapping as setTitleTouchListener. Unknown targets are ignored.
        switch (target) {
            case 1: {
                if (locationView == null) {
                    initLocationView();
                }
                locationView.setOnClickListener(listener);
                break;
            }
            case 101: {
                if (searchBoxView == null) {
                    initSearchBox();
                }
                searchBoxView.setOnClickListener(listener);
                break;
            }
            case 102: {
                if (addressView == null) {
                    initAddressView();
                }
                addressView.setOnClickListener(listener);
                break;
            }
        }

        return this;
    }

    @Override
    public ActionBarBuilder setThemeRes(int colorId) {
        if (PatchProxy.isSupport(new Object[]{colorId}, this, changeQuickRedirect, 2651474)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{colorId}, this, changeQuickRedirect, 2651474);
        }
        if (locationView == null) {
            initLocationView();
        }
        TextView textView = (TextView) locationView.findViewById(R.id.tv_location);
        // As in setIconRes, the int is applied directly as an ARGB text colour, here to the
        // location text.
        textView.setTextColor(colorId);
        return this;
    }

    @Override
    public ActionBarBuilder setCustomViewRes(int colorId) {
        if (PatchProxy.isSupport(new Object[]{colorId}, this, changeQuickRedirect, 15802309)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{colorId}, this, changeQuickRedirect, 15802309);
        }
        if (searchBoxView == null) {
            initSearchBox();
        }
        TextView textView = (TextView) searchBoxView.findViewById(R.id.tv_search_text);
        // The int is applied directly as an ARGB colour to the search box text.
        textView.setTextColor(colorId);
        return this;
    }

    @Override
    public ActionBarBuilder setTitleLongClickListener(View.OnLongClickListener listener, int target) {
        if (PatchProxy.isSupport(new Object[]{listener, target}, this, changeQuickRedirect, 15541371)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{listener, target}, this, changeQuickRedirect, 15541371);
        }
        // Same target mapping as the touch and click variants. Unknown targets are ignored.
        switch (target) {
            case 1: {
                if (locationView == null) {
                    initLocationView();
                }
                locationView.setOnLongClickListener(listener);
                break;
            }
            case 101: {
                if (searchBoxView == null) {
                    initSearchBox();
                }
                searchBoxView.setOnLongClickListener(listener);
                break;
            }
            case 102: {
                if (addressView == null) {
                    initAddressView();
                }
                addressView.setOnLongClickListener(listener);
                break;
            }
        }
        return this;
    }

    @Override
    public ActionBarBuilder setSize(int textSize, int maxEms) {
        if (PatchProxy.isSupport(new Object[]{textSize, maxEms}, this, changeQuickRedirect, 14977898)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{textSize, maxEms}, this, changeQuickRedirect, 14977898);
        }
        if (doubleTabView == null) {
            initDoubleTab();
        }
        // ColorStateList picks the first matching state set, and the empty set matches every
        // state, so the selected entry must come first. A selected tab gets maxEms as its colour
        // and an unselected one gets textSize; both are used as ARGB values.
        int[] colors = new int[]{maxEms, textSize};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        TextView tab1 = (TextView) doubleTabView.findViewById(R.id.tv_tab1_text);
        TextView tab2 = (TextView) doubleTabView.findViewById(R.id.tv_tab2_text);
        // One list is shared by both tab texts; each TextView resolves it against its own selected
        // state.
        tab1.setTextColor(colorStateList);
        tab2.setTextColor(colorStateList);
        return this;
    }

    @Override
    public ActionBarBuilder setPadding(int noSelectedId, int selectedId) {
        if (PatchProxy.isSupport(new Object[]{noSelectedId, selectedId}, this, changeQuickRedirect, 8179869)) {
            return (ActionBarBuilder) PatchProxy.accessDispatch(new Object[]{noSelectedId, selectedId}, this, changeQuickRedirect, 8179869);
        }
        if(doubleTabView == null){
            initDoubleTab();
        }
        // Each underline gets its own StateListDrawable, because a drawable instance holds the
        // current state of a single view. The selected entry again precedes the catch-all empty
        // set. Both arguments are ARGB colours: selectedId when selected, noSelectedId otherwise.
        StateListDrawable drawable1 = new StateListDrawable();
        drawable1.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedId));
        drawable1.addState(new int[]{}, new ColorDrawable(noSelectedId));
        doubleTabView.findViewById(R.id.v_tab1_underline).setBackground(drawable1);
        StateListDrawable drawable2 = new StateListDrawable();
        drawable2.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedId));
        drawable2.addState(new int[]{}, new ColorDrawable(noSelectedId));
        doubleTabView.findViewById(R.id.v_tab2_underline).setBackground(drawable2);
        return this;
    }

    private boolean getLocationShown() {
        // Reports the address view's flag, which gates the first block of the pre-draw listener.
        return addressShown;
    }

    private Context getContext() {
        return context;
    }

    private LinearLayout getCustomContainer() {
        return customContainer;
    }

    private LinearLayout getAddressView() {
        return addressView;
    }

    private boolean isDoubleTabShown(){
        return doubleTabShown;
    }

    private LinearLayout getDoubleTabView(){
        return doubleTabView;
    }

    public final void initAddressView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7121958)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7121958);
            return;
        }
        // Inflated with a null root, so the layout root's own layout params are dropped. The
        // toggle methods supply params when they add the view to the container.
        addressView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_address_title, null);
    }

    public final void initLocationView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3193483)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3193483);
            return;
        }
        locationView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_location, null);
    }

    public final void initSearchBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10306001)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10306001);
            return;
        }
        searchBoxView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_search_box, null);
    }

    public final void initDoubleTab(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4597095)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4597095);
            return;
        }
        // Same null-root inflation as the other views. The toggle gives the switcher its params
        // when adding it.
        doubleTabView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_action_bar_double_tab, null);
        View v1 = doubleTabView.findViewById(R.id.ll_tab1);
        View v2 = doubleTabView.findViewById(R.id.ll_tab2);

        // doubleTabView is assigned above, before this call. Otherwise setTitleRes would call
        // initDoubleTab again without end. The call selects the first tab by default and notifies
        // a listener already set.
        setTitleRes(0);

        // Taps go through setTitleRes, so user taps and programmatic selection update state and
        // notify the listener the same way.
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTitleRes(0);
            }
        });
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTitleRes(1);
            }
        });
    }

    public final void initCustomContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15404724)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15404724);
            return;
        }
        // A horizontal LinearLayout that matches its parent both ways lays the views out left to
        // right across the whole custom area.
        customContainer = new LinearLayout(context);
        customContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        customContainer.setOrientation(LinearLayout.HORIZONTAL);

        // This only installs the container. Whether it is displayed depends on
        // setDisplayShowCustomEnabled, which the toggles turn on.
        actionBar.setCustomView(customContainer, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (customContainer != null) {
            // When the custom view ends up inside a Toolbar, its content insets are zeroed so the
            // container reaches the bar's edges. The pre-draw centring measures from the
            // container's left, which these insets would otherwise shift.
            Toolbar parent = (customContainer.getParent() != null && customContainer.getParent() instanceof Toolbar) ? (Toolbar) customContainer.getParent() : null;
            if (parent != null) {
                parent.setContentInsetsAbsolute(0, 0);
            }
        }
        // The container is created only once per instance, because every caller checks for null
        // first. The listener is therefore registered once.
        customContainer.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public ActionBarBuilder setHomeAsUpIndicator(Drawable drawable) {
        // Not routed through PatchProxy; otherwise identical to setActionBarIcon.
        actionBar.setHomeAsUpIndicator(drawable);
        return this;
    }

    /**
     * Shows the bar, or hides it when isShown is false.
     */
    @Override
    public ActionBarBuilder setCollapsible(boolean isShown) {
        // Only the ActionBar's own visibility changes. The custom views and the shown flags keep
        // their state for when it shows again.
        if (isShown) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
        return this;
    }

    @Override
    public ActionBarBuilder setDisplayShowHomeEnabled(boolean t) {
        // Same call as setDisplayShowHome, but without the patch hook.
        actionBar.setDisplayShowHomeEnabled(t);
        return this;
    }

    @Override
    public ActionBarBuilder setDisplayShowCustomEnabled(boolean bShow) {
        // Direct pass-through. Unlike the toggles, it neither adds nor removes views, so it hides
        // or reveals the container with its current children.
        actionBar.setDisplayShowCustomEnabled(bShow);
        return this;
    }
}
