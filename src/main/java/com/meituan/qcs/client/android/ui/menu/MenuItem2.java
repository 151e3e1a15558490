/*
 * A single menu entry that inflates its layout through a MenuItemViewFactory, fills the title and
 * icon from a MenuItemData, and can bind a ChargeTagView to a tag text view. Construction runs
 * initViews, which creates the views, sets the click handler and stores the data as the root
 * view's tag before calling updateContent. Clicks go to an optional external listener. On resume
 * the tag controller's requestTag is called, destroy calls its cancelRequest, and becoming visible
 * refreshes the content. View operations check for missing views first, so an item built without a
 * factory has no view and changes nothing.
 */
package com.meituan.qcs.client.android.ui.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.util.DebouncedClickListener;
import com.meituan.qcs.c.android.ui.menu.tags.ChargeTagView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MenuItem2 implements MenuElement, View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MenuItemViewFactory factory;
    public MenuItemViews views;
    public MenuItemData config;
    /**
     * Set only when the data supplies a controller and the layout has a tag view; while null,
     * resume and destroy do nothing.
     */
    public ChargeTagView tagController;
    /**
     * Optional; onClick does nothing while it is null.
     */
    public View.OnClickListener clickListener;
    public Context context;

    /**
     * Runs initViews at once, so the factory and context must be usable at construction time.
     */
    public MenuItem2(@NonNull Context context, @NonNull MenuItemData config, MenuItemViewFactory factory) {
        Object[] args = {context, config, factory};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12491386)) {
            PatchProxy.accessDispatch(args, this, redirect, 12491386);
            return;
        }
        this.config = config;
        this.factory = factory;
        this.context = context;
        initViews();
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuElement
    public void hide() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4448150)) {
            PatchProxy.accessDispatch(args, this, redirect, 4448150);
        } else if (this.views != null && this.views.rootView != null && this.views.rootView.getVisibility() == 0) {
            this.views.rootView.setVisibility(8);
        }
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuElement
    public void show() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12951009)) {
            PatchProxy.accessDispatch(args, this, redirect, 12951009);
        } else if (this.views != null && this.views.rootView != null && this.views.rootView.getVisibility() != 0) {
            this.views.rootView.setVisibility(0);
        }
    }

    /**
     * Acts on the divider the factory finds inside this item's own layout, not on the lines
     * CommonMenuItemContainerView inserts between items.
     */
    public void hideDivider() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5642384)) {
            PatchProxy.accessDispatch(args, this, redirect, 5642384);
        } else if (this.views != null && this.views.dividerView != null && this.views.dividerView.getVisibility() == 0) {
            this.views.dividerView.setVisibility(8);
        }
    }

    public void showDivider() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1803490)) {
            PatchProxy.accessDispatch(args, this, redirect, 1803490);
        } else if (this.views != null && this.views.dividerView != null && this.views.dividerView.getVisibility() != 0) {
            this.views.dividerView.setVisibility(0);
        }
    }

    public void initViews() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4341821)) {
            PatchProxy.accessDispatch(args, this, redirect, 4341821);
            return;
        }
        this.views = createViews();
        if (this.views == null || this.views.rootView == null) {
            return;
        }
        // Clicks reach onClick through a DebouncedClickListener wrapped around this item.
        this.views.rootView.setOnClickListener(new DebouncedClickListener(this));
        // CommonMenuItemContainerView.reportClick reads this tag to find the item text.
        this.views.rootView.setTag(this.config);
        if (this.config != null) {
            // The controller is adopted only when the layout has a tag view to bind it to.
            if (this.views.tagView != null && this.config.tagController != null) {
                this.tagController = this.config.tagController;
                this.tagController.bindTextView(this.views.tagView);
            }
            updateContent();
        }
    }

    /**
     * Inflates the factory's layout with no parent, so layout parameters from the XML root are
     * dropped and the container supplies its own. It then looks up each part through the factory.
     * Without a factory it returns a holder whose fields are all null, which initViews treats as
     * having no view.
     */
    public final MenuItemViews createViews() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14370786)) {
            return (MenuItemViews) PatchProxy.accessDispatch(args, this, redirect, 14370786);
        }
        MenuItemViews menuItemViews = new MenuItemViews();
        if (this.factory == null) {
            return menuItemViews;
        }
        menuItemViews.rootView = LayoutInflater.from(this.context).inflate(this.factory.getLayoutId(), null);
        menuItemViews.titleView = this.factory.findTitle(menuItemViews.rootView);
        menuItemViews.iconView = this.factory.findIcon(menuItemViews.rootView);
        menuItemViews.dividerView = this.factory.findDivider(menuItemViews.rootView);
        menuItemViews.tagView = this.factory.findTagView(menuItemViews.rootView);
        return menuItemViews;
    }

    /**
     * Shows the title only for non-empty text and the icon only for a positive resource id, hiding
     * each otherwise; e.g. text "" and iconRes 0 leave both GONE. A missing title or icon view is
     * skipped.
     */
    public void updateContent() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13926736)) {
            PatchProxy.accessDispatch(args, this, redirect, 13926736);
        } else if (this.config == null || this.views == null) {
        } else {
            if (this.views.titleView != null) {
                if (!TextUtils.isEmpty(this.config.text)) {
                    this.views.titleView.setText(this.config.text);
                    this.views.titleView.setVisibility(0);
                } else {
                    this.views.titleView.setVisibility(8);
                }
            }
            if (this.views.iconView != null) {
                if (this.config.iconRes > 0) {
                    this.views.iconView.setImageResource(this.config.iconRes);
                    this.views.iconView.setVisibility(0);
                    return;
                }
                this.views.iconView.setVisibility(8);
            }
        }
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuElement
    public View getView() {
        // Null when no views exist or the factory gave no root.
        return this.views != null ? this.views.rootView : null;
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuElement
    public void refresh() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1199651)) {
            PatchProxy.accessDispatch(args, this, redirect, 1199651);
        } else {
            updateContent();
        }
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuElement
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13941529)) {
            PatchProxy.accessDispatch(args, this, redirect, 13941529);
        } else if (this.tagController != null) {
            // Called from CommonMenuItemContainerView.destroy for each recorded element.
            this.tagController.cancelRequest();
        }
    }

    /**
     * Nothing is done on pause; only destroy calls cancelRequest.
     */
    @Override // com.meituan.qcs.client.android.ui.menu.MenuElement
    public void onPause() {
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuElement
    public void onResume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 48345)) {
            PatchProxy.accessDispatch(args, this, redirect, 48345);
        } else if (this.tagController != null) {
            // Runs each time the container resumes, so the tag is requested again on every resume.
            this.tagController.requestTag();
        }
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuElement
    public void onVisibleChanged(boolean visible) {
        // The boolean is boxed as a Byte of 1 or 0 for the redirect arguments.
        Object[] args = {new Byte(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1387034)) {
            PatchProxy.accessDispatch(args, this, redirect, 1387034);
        } else if (visible) {
            refresh();
        }
    }

    public void setClickListener(@Nullable View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2316929)) {
            PatchProxy.accessDispatch(args, this, redirect, 2316929);
        } else if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }

    /**
     * Holder for the views found in one inflated layout; fields stay null when no factory is set,
     * and users check each field before touching it.
     */
    public class MenuItemViews {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView titleView;
        public ImageView iconView;
        public View dividerView;
        public TextView tagView;
        public View rootView;
    }

    /**
     * Plain data for one item: text is shown and reported on click, iconRes must be positive to
     * show an icon, and tagController is adopted only if the layout has a tag view.
     */
    public static class MenuItemData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int sortOrder;
        public int textRes;
        public int iconRes;
        public String text;
        public ChargeTagView tagController;
    }
}
