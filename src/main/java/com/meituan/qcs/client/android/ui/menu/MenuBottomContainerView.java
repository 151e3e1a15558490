/*
 * Builds the bottom strip of a menu as a row of text-only entries for enterprise services,
 * invitation prize and driver joining, each of whose clicks passes a server URL to an IntentUtils
 * call and then reports the click. Each constructor runs initView, which inflates the panel and
 * finds menuLayout. Later, init builds the entries with a factory that resolves only a title and a
 * red-point view, places them in menuLayout through addItems, and refreshes each one. The items
 * list that addItems fills is the same list destroy, onPause and onResume walk to forward
 * lifecycle calls, so they act on nothing until init has run.
 */
package com.meituan.qcs.client.android.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.HorizontalContainerView;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.c.android.ui.menu.items.CommonEnterpriseServiceItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MenuBottomContainerView extends CommonMenuItemContainerView {
    /**
     * Row that receives the entry views. It is null until initView has inflated the panel, so init
     * relies on a constructor having already run initView.
     */
    public HorizontalContainerView menuLayout;
    /**
     * Every PatchProxy call in this class checks this field. When isSupport reports a replacement
     * for a method's numeric id, accessDispatch runs that replacement instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MenuBottomContainerView(@NonNull Context context) {
        super(context);
        // initView runs only when nothing is dispatched, so a dispatched constructor leaves
        // menuLayout null unless its replacement sets it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5517617)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5517617);
        } else {
            initView();
        }
    }

    public MenuBottomContainerView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        if (PatchProxy.isSupport(new Object[]{context, set}, this, changeQuickRedirect, 8018877)) {
            PatchProxy.accessDispatch(new Object[]{context, set}, this, changeQuickRedirect, 8018877);
        } else {
            initView();
        }
    }

    public MenuBottomContainerView(@NonNull Context context, @Nullable AttributeSet set, int i) {
        super(context, set, i);
        if (PatchProxy.isSupport(new Object[]{context, set, new Integer(i)}, this, changeQuickRedirect, 15047811)) {
            PatchProxy.accessDispatch(new Object[]{context, set, new Integer(i)}, this, changeQuickRedirect, 15047811);
        } else {
            initView();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MenuBottomContainerView(@NonNull Context context, @Nullable AttributeSet set, int i, int i2) {
        super(context, set, i, i2);
        if (PatchProxy.isSupport(new Object[]{context, set, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, 13027194)) {
            PatchProxy.accessDispatch(new Object[]{context, set, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, 13027194);
        } else {
            initView();
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5240363)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5240363);
            return;
        }
        // Nothing is built when there is no context or its Activity is no longer alive. The cast
        // also means this view expects to be created with an Activity context.
        if (getContext() == null || !IntentUtils.isActivityAlive((Activity) getContext())) {
            return;
        }
        List<MenuElement> itemList = new ArrayList<>();
        // Because findIcon and findTagView return null, the entries here show no icon and no tag.
        // findDivider resolves to the red-point view in the bottom-item layout.
        MenuItemViewFactory factory = new MenuItemViewFactory() {
            @Override
            public ImageView findIcon(View view) {
                return null;
            }

            @Override
            public TextView findTitle(View view) {
                return (TextView) view.findViewById(R.id.qcsc_menu_item_title);
            }

            @Override
            public View findDivider(View view) {
                return view.findViewById(R.id.qcsc_menu_item_red_point);
            }

            @Override
            public TextView findTagView(View view) {
                return null;
            }

            @Override
            public int getLayoutId() {
                return R.layout.qcsc_widget_drawer_menu_bottom_item;
            }
        };
        MenuItem2.MenuItemData data = new MenuItem2.MenuItemData();
        data.text = getContext().getString(R.string.qcsc_menu_enterprise_services);
        // Built as its own item type rather than through createItem, so the click listener has to
        // be attached separately.
        MenuItem2 enterpriseService = new CommonEnterpriseServiceItem(getContext(), data, factory);
        enterpriseService.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.jumpToWebNoTitlebar(getContext(), ServerUtils.ApiUrls.getConfigUrl());
                reportClick(v);
            }
        });
        itemList.add(enterpriseService);
        // Hidden straight after creation, yet it stays in the list and is refreshed with the
        // others below, so it keeps its first slot in the row.
        enterpriseService.hide();
        MenuItem2.MenuItemData data1 = new MenuItem2.MenuItemData();
        data1.text = getContext().getString(R.string.qcsc_menu_invitation_prize);
        itemList.add(createItem(data1, factory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openWebUrlWithCommonParam(getContext(), ServerUtils.ApiUrls.getNoticeUrl());
                MenuBottomContainerView.this.reportClick(v);
            }
        }));
        MenuItem2.MenuItemData data2 = new MenuItem2.MenuItemData();
        data2.text = getContext().getString(R.string.qcsc_menu_driver_joining);
        itemList.add(createItem(data2, factory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openWebUrlWithCommonParam(getContext(), ServerUtils.ApiUrls.getFaqUrl());
                MenuBottomContainerView.this.reportClick(v);
            }
        }));
        // Views are added in list order: enterprise services, then invitation prize, then driver
        // joining.
        addItems(menuLayout, itemList);
        // Refresh runs only after every view is attached, and it walks items, which addItems has
        // just rebuilt from itemList.
        for (MenuElement element : items) {
            element.refresh();
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11537797)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11537797);
            return;
        }
        // Forwards teardown to each element that addItems recorded.
        for (MenuElement element : items) {
            element.onDestroy();
        }
    }

    @Override
    public void addItems(ViewGroup container, List<MenuElement> items) {
        if (PatchProxy.isSupport(new Object[]{container, items}, this, changeQuickRedirect, 4881863)) {
            PatchProxy.accessDispatch(new Object[]{container, items}, this, changeQuickRedirect, 4881863);
        } else if (items != null && items.size() != 0) {
            this.items.clear();
            for (MenuElement item : items) {
                if (item != null) {
                    container.addView(item.getView());
                }
                this.items.add(item);
            }
        }
    }

    public final void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14178927)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14178927);
            return;
        }
        // attachToRoot is true, so the panel's children become children of this view and the
        // findViewById on the next line can reach gl_menu_layout.
        LayoutInflater.from(getContext()).inflate(R.layout.qcsc_menu_bottom_panel, this, true);
        this.menuLayout = (HorizontalContainerView) findViewById(R.id.gl_menu_layout);
        setDivideEnable(false);
        // 66 dp becomes pixels for the current screen, for example 66 × 3.0 = 198 px at density
        // 3.0.
        setItemHeight(ScreenUtils.dp2px(getContext(), 66.0F));
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14136900)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14136900);
            return;
        }
        // Pause and resume are forwarded to the same items list that destroy walks.
        for (MenuElement element : items) {
            element.onPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2698295)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2698295);
            return;
        }
        for (MenuElement element : items) {
            element.onResume();
        }
    }
}
