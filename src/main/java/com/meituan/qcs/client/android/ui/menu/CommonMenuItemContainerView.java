/*
 * An abstract LinearLayout that fills a target ViewGroup with menu elements and can separate them
 * with one-pixel divider lines. It keeps its own list of the added elements so that it can forward
 * pause, resume and destroy calls to each one. addItems rebuilds the content, while addItem and
 * addDivider do the per-entry work using the itemHeight and divideEnable settings. Those setters
 * must therefore run before addItems to take effect. createItem builds a MenuItem2 wired to a
 * click listener, reportClick sends an analytics click event carrying the tapped item's text, and
 * subclasses supply init().
 */
package com.meituan.qcs.client.android.ui.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.client.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonMenuItemContainerView extends LinearLayout implements MenuContainer {
    /**
     * Shared redirect hook: in the methods that consult it, when PatchProxy.isSupport accepts the
     * call's arguments and key, the work is handed to accessDispatch and the local body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, addItems places a divider between consecutive elements; it is read at addItems
     * time and defaults to false.
     */
    public boolean divideEnable;
    //容器中的菜单项
    public List<MenuElement> items;
    //容器中的菜单项主体高度
    public int itemHeight;

    /**
     * Only usable on API 21 and above, as the four-argument LinearLayout constructor requires it;
     * every constructor forwards to its LinearLayout counterpart and then sets the same defaults
     * unless redirected.
     */
    @RequiresApi(api = 21)
    public CommonMenuItemContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Object[] args = {context, attributeSet, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11758777)) {
            PatchProxy.accessDispatch(args, this, redirect, 11758777);
            return;
        }
        this.items = new ArrayList<>();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so items take their natural height until
        // setItemHeight is called.
        this.itemHeight = -2;
    }

    public CommonMenuItemContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] args = {context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5271567)) {
            PatchProxy.accessDispatch(args, this, redirect, 5271567);
            return;
        }
        this.items = new ArrayList<>();
        this.itemHeight = -2;
    }

    public CommonMenuItemContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9441416)) {
            PatchProxy.accessDispatch(args, this, redirect, 9441416);
            return;
        }
        this.items = new ArrayList<>();
        this.itemHeight = -2;
    }

    public CommonMenuItemContainerView(@NonNull Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8376469)) {
            PatchProxy.accessDispatch(args, this, redirect, 8376469);
            return;
        }
        this.items = new ArrayList<>();
        this.itemHeight = -2;
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuContainer
    public abstract void init();

    public void setDivideEnable(boolean enable) {
        this.divideEnable = enable;
    }

    /**
     * The value becomes the LayoutParams height for later addItem calls; views already added keep
     * the height they were given.
     */
    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    /**
     * Removes this container's own children, then, for a non-empty list, clears items and adds
     * each non-null element to viewGroup in list order. A divider follows an element only when
     * divideEnable is set and its index is not the last, e.g. three elements give item, divider,
     * item, divider, item. A null or empty list returns right after the removal, leaving items as
     * it was.
     */
    public void addItems(ViewGroup viewGroup, List<MenuElement> list) {
        Object[] args = {viewGroup, list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1468099)) {
            PatchProxy.accessDispatch(args, this, redirect, 1468099);
            return;
        }
        removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        this.items.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MenuElement menuElement = list.get(i);
            if (menuElement != null) {
                addItem(viewGroup, menuElement);
                if (i < size - 1 && this.divideEnable) {
                    addDivider(viewGroup);
                }
            }
        }
    }

    /**
     * Builds a MenuItem2 with this view's Context; the item inflates its views in its own
     * constructor, so the result can go straight to addItem, and the listener is called from the
     * item's onClick.
     */
    public MenuItem2 createItem(MenuItem2.MenuItemData menuItemData, MenuItemViewFactory menuItemViewFactory, View.OnClickListener onClickListener) {
        Object[] args = {menuItemData, menuItemViewFactory, onClickListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12561005)) {
            return (MenuItem2) PatchProxy.accessDispatch(args, this, redirect, 12561005);
        }
        MenuItem2 menuItem2 = new MenuItem2(getContext(), menuItemData, menuItemViewFactory);
        menuItem2.setClickListener(onClickListener);
        return menuItem2;
    }

    /**
     * Adds a view of full width (MATCH_PARENT, -1) and one pixel high, colored from the border
     * color resource; it is not recorded in items, so lifecycle calls skip it.
     */
    public final void addDivider(ViewGroup viewGroup) {
        Object[] args = {viewGroup};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2049812)) {
            PatchProxy.accessDispatch(args, this, redirect, 2049812);
            return;
        }
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.qcsc_border_im_general_msg));
        viewGroup.addView(view, new ViewGroup.LayoutParams(-1, 1));
    }

    /**
     * Records the element in items and attaches its view with full width and itemHeight as height;
     * with no Context it does nothing, so the element is neither shown nor sent lifecycle calls.
     */
    public final void addItem(ViewGroup viewGroup, MenuElement menuElement) {
        Object[] args = {viewGroup, menuElement};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7850953)) {
            PatchProxy.accessDispatch(args, this, redirect, 7850953);
        } else if (getContext() == null) {
        } else {
            this.items.add(menuElement);
            viewGroup.addView(menuElement.getView(), new ViewGroup.LayoutParams(-1, this.itemHeight));
        }
    }

    /**
     * Sends a click event through LxReporter. When the view's tag is a MenuItemData, the item's
     * text goes under the sider_button key of a JSON object placed in the custom entry. Any other
     * view is reported with an empty map.
     */
    public void reportClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13222462)) {
            PatchProxy.accessDispatch(args, this, redirect, 13222462);
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        // The item's data is stored as the tag of its root view
        if (view.getTag() != null && (view.getTag() instanceof MenuItem2.MenuItemData)) {
            JSONObject json = new JSONObject();
            try {
                json.put("sider_button", ((MenuItem2.MenuItemData) view.getTag()).text);
            } catch (JSONException e) {
                // Failures are logged through ErrorLogger and printed, and the JSON object is
                // still attached and the event still sent.
                ErrorLogger.Instance.reportException(
                        e,
                        "com.meituan.qcs.c.android.ui.menu.CommonMenuItemContainerView",
                        "com.meituan.qcs.c.android.ui.menu.CommonMenuItemContainerView.report(android.view.View)");
                e.printStackTrace();
            } catch (Exception e) {
                ErrorLogger.Instance.reportException(
                        e,
                        "com.meituan.qcs.c.android.ui.menu.CommonMenuItemContainerView",
                        "com.meituan.qcs.c.android.ui.menu.CommonMenuItemContainerView.report(android.view.View)");
                e.printStackTrace();
            }
            hashMap.put("custom", json);
        }
        LxReporter.trackClickWithPageId("c_suu3h1so", "b_1d1l9ba0", hashMap);
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuContainer
    public void destroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5976310)) {
            PatchProxy.accessDispatch(args, this, redirect, 5976310);
            return;
        }
        // Forwards destroy to each recorded element in insertion order; divider views are not in
        // items and get nothing.
        for (MenuElement menuElement : this.items) {
            menuElement.onDestroy();
        }
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuContainer
    public void onPause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9934854)) {
            PatchProxy.accessDispatch(args, this, redirect, 9934854);
            return;
        }
        // Same forwarding as destroy, for pause.
        for (MenuElement menuElement : this.items) {
            menuElement.onPause();
        }
    }

    @Override // com.meituan.qcs.client.android.ui.menu.MenuContainer
    public void onResume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 754824)) {
            PatchProxy.accessDispatch(args, this, redirect, 754824);
            return;
        }
        // Same forwarding as destroy, for resume.
        for (MenuElement menuElement : this.items) {
            menuElement.onResume();
        }
    }
}
