/*
 * Builds the main list of menu entries (trips, security center, wallet, messages, customer
 * service, feedback and settings), each with an icon, a title, a red-point view and an
 * operation-tag view. Every constructor runs initView, which only turns off dividers and sets the
 * item height. init later creates the entries in that order, adds them directly into this view
 * through addItems and refreshes each one. Every click handler ends with reportClick, and some
 * first navigate or report status. The wallet entry alone is given a ChargeTagPresenter, and the
 * messages entry uses its own MessageEntranceItem type instead of createItem.
 */
package com.meituan.qcs.client.android.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.business.util.UserUtils;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.qcsc.util.DeviceUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.c.android.ui.menu.items.MessageEntranceItem;
import com.meituan.qcs.c.android.ui.menu.tags.ChargeTagPresenter;
import com.meituan.qcs.c.android.ui.msg.home.HomeMsgActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MenuItemContainerView extends CommonMenuItemContainerView {
    /**
     * 60 × 60 × 1000 = 3,600,000 milliseconds.
     */
    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;

    /**
     * When PatchProxy.isSupport finds a replacement for a method id, accessDispatch runs it in
     * place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MenuItemContainerView(@NonNull Context context) {
        super(context);
        // initView is skipped when a replacement is dispatched, so item height and divider
        // settings then depend on that replacement.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2973283)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2973283);
        } else {
            initView();
        }
    }

    public MenuItemContainerView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        if (PatchProxy.isSupport(new Object[]{context, set}, this, changeQuickRedirect, 7548236)) {
            PatchProxy.accessDispatch(new Object[]{context, set}, this, changeQuickRedirect, 7548236);
        } else {
            initView();
        }
    }

    public MenuItemContainerView(@NonNull Context context, @Nullable AttributeSet set, int i) {
        super(context, set, i);
        if (PatchProxy.isSupport(new Object[]{context, set, new Integer(i)}, this, changeQuickRedirect, 15209019)) {
            PatchProxy.accessDispatch(new Object[]{context, set, new Integer(i)}, this, changeQuickRedirect, 15209019);
        } else {
            initView();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MenuItemContainerView(@NonNull Context context, @Nullable AttributeSet set, int i, int i2) {
        super(context, set, i, i2);
        if (PatchProxy.isSupport(new Object[]{context, set, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, 2977542)) {
            PatchProxy.accessDispatch(new Object[]{context, set, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, 2977542);
        } else {
            initView();
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3774252)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3774252);
            return;
        }
        // No entries are built without a context or once the Activity is no longer alive, and the
        // cast requires an Activity context.
        if (getContext() == null || !IntentUtils.isActivityAlive((Activity) getContext())) {
            return;
        }
        List<MenuElement> itemList = new ArrayList<>();
        // This factory, unlike the bottom strip's, also resolves the icon and operation-tag views,
        // taking all four from the drawer item layout.
        MenuItemViewFactory factory = new MenuItemViewFactory() {
            @Override
            public ImageView findIcon(View view) {
                return (ImageView) view.findViewById(R.id.qcsc_menu_item_icon);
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
                return (TextView) view.findViewById(R.id.qcsc_menu_operation_tag);
            }

            @Override
            public int getLayoutId() {
                return R.layout.qcsc_widget_drawer_menu_item;
            }
        };
        // 行程
        MenuItem2.MenuItemData data = new MenuItem2.MenuItemData();
        data.iconRes = R.drawable.qcsc_ic_menu_my_journeys;
        data.text = getContext().getString(R.string.qcsc_menu_my_journeys_short);
        // This listener only records the click and starts no navigation itself.
        itemList.add(createItem(data, factory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(v);
            }
        }));
        // 安全中心
        MenuItem2.MenuItemData data1 = new MenuItem2.MenuItemData();
        data1.iconRes = R.drawable.qcsc_ic_menu_security_center;
        data1.text = getContext().getString(R.string.qcsc_menu_security_center_short);
        itemList.add(createItem(data1, factory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.jumpToWebNoTitlebar(getContext(), ServerUtils.ApiUrls.getSecurityCenterUrl());
                reportClick(v);
            }
        }));
        // 钱包
        MenuItem2.MenuItemData data2 = new MenuItem2.MenuItemData();
        // Only this entry gets a tag controller, so its operation-tag view is the only one given a
        // presenter here.
        data2.tagController = new ChargeTagPresenter();
        data2.iconRes = R.drawable.qcsc_ic_menu_my_wallet;
        data2.text = getContext().getString(R.string.qcsc_menu_my_wallet_short);
        itemList.add(createItem(data2, factory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(v);
            }
        }));
        // 消息
        MenuItem2.MenuItemData data3 = new MenuItem2.MenuItemData();
        data3.iconRes = R.drawable.qcsc_ic_menu_msg_center;
        data3.text = getContext().getString(R.string.qcsc_menu_msg_center_short);
        // Built as MessageEntranceItem rather than through createItem, which is why
        // setClickListener is called on the next statement.
        MenuItem2 messageItem = new MessageEntranceItem(getContext(), data3, factory);
        messageItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMsgActivity.start(getContext());
                reportClick(v);
            }
        });
        itemList.add(messageItem);
        // 客服
        MenuItem2.MenuItemData data4 = new MenuItem2.MenuItemData();
        data4.iconRes = R.drawable.qcsc_ic_menu_customer_services;
        data4.text = getContext().getString(R.string.qcsc_menu_customer_services_short);
        itemList.add(createItem(data4, factory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User status is reported before the click is recorded.
                UserUtils.reportUserStatus(getContext());
                reportClick(v);
            }
        }));
        // 问题反馈
        MenuItem2.MenuItemData data5 = new MenuItem2.MenuItemData();
        data5.iconRes = R.drawable.qcsc_ic_menu_feedback;
        data5.text = getContext().getString(R.string.qcsc_menu_feedback_short);
        itemList.add(createItem(data5, factory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenter userCenter = UserCenter.getInstance(getContext());
                // Stays 0 when there is no UserCenter or no logged-in user.
                long userId = 0;
                if (userCenter != null && userCenter.getUser() != null) {
                    userId = userCenter.getUser().id;
                }
                String phoneManufacturer = DeviceUtils.getOsVersion();
                String appVersion = AppUtils.getVersionName(getContext());
                // Null when CityHolder has no location city.
                String cityName = CityHolder.getInstance().getLocationCity() == null ? null : CityHolder.getInstance().getLocationCity().cityName;
                reportClick(v);
            }
        }));
        // 设置项
        MenuItem2.MenuItemData data6 = new MenuItem2.MenuItemData();
        data6.iconRes = R.drawable.qcsc_ic_menu_settings;
        data6.text = getContext().getString(R.string.qcsc_menu_settings);
        itemList.add(createItem(data6, factory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(v);
            }
        }));
        // Entries go straight into this view rather than into a child row, since initView inflates
        // no layout here.
        addItems(this, itemList);
        // Each element recorded by addItems is refreshed only after all views have been attached.
        for (MenuElement element : items) {
            element.refresh();
        }
    }

    public final void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2072756)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2072756);
            return;
        }
        setDivideEnable(false);
        // 48 dp becomes pixels for the current screen, for example 48 × 2.0 = 96 px at density
        // 2.0.
        setItemHeight(ScreenUtils.dp2px(getContext(), 48.0F));
    }
}
