/*
 * Builds and manages the driver card's action buttons: a primary row, plus overflow rows that stay
 * hidden until the "more" button (type 256) is clicked. loadOrder lazily creates a presenter,
 * attaches this view as its GroupContract callback and asks it to load; the presenter answers
 * through showLoading, showLoadFail and showItems, and showItems stores the menu list. bindOrder
 * supplies the driver, order and status, and applyOrderStatus rebuilds the rows whenever the
 * status changes, or when menus first arrive after a positive status was bound. Each rebuild fills
 * itemMap with OperateItemView instances keyed by type, and onShow, onHide, onStatusChanged and
 * dispatchOperateData all fan out over that map. The host fragment is reached through
 * OperateItemListener for the activity, per-type bundles, forwarded clicks and height changes, and
 * onViewDestroy detaches the presenter and releases the phone tip.
 */
package com.meituan.android.qcsc.business.transaction.driverinfo.operate.group;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.OperateCache;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus;
import com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoOperateManager;
import com.meituan.android.qcsc.business.transaction.driverinfo.operate.OperateItemView;
import com.meituan.android.qcsc.business.transaction.model.DriverCardMenu;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.tips.TipView;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支持对功能项处理的逻辑
 */

public class DriverOperateGroupView extends FrameLayout implements
        View.OnClickListener, OperateItemView.OperateCallback, GroupContract.GroupCallback {

    /**
     * Every method here first asks PatchProxy.isSupport with this static field; when that returns
     * true the call goes to PatchProxy.accessDispatch and the local body below it is skipped, so
     * the behaviour described in the other comments applies only on the false branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Menu list delivered by showItems and handed to DriverInfoOperateManager.buildOpGroup on each
     * rebuild; while it is null or empty, loadOrder keeps asking the presenter to load.
     */
    private List<DriverCardMenu> operateModels;
    /**
     * True while the overflow rows are visible; toggleMore sets it, and a rebuild resets it to
     * false and reports the collapsed height before removing the old rows.
     */
    private boolean moreExpanded;
    /**
     * Starts at the UNKNOWN value so that the first bindOrder with a real status differs from it
     * and triggers a build; showItems only forces a rebuild once this is above 0.
     */
    private int orderStatus = OrderStatus.UNKNOWN.getValue();
    private LinearLayout containerLayout;
    private TextView loadFailView;
    private View loadingView;
    private GroupContract.GroupPresenter presenter;
    /**
     * Host callbacks; while it is null, clicks are not forwarded, getFragment and getActivity
     * return null and getOpItemBundle falls back to an empty Bundle.
     */
    private OperateItemListener listener;

    /**
     * Holds every button built by the last rebuild, keyed by its item type, so a second item with
     * the same type replaces the first in the map; it is cleared at the start of each rebuild.
     */
    private SparseArray<OperateItemView> itemMap = new SparseArray<>();
    //外部绑定数据
    private OrderInfo2 order;
    private String orderId;
    // 存放itemView宽度
    private int itemWidth = 0;
    private DriverInfo driverInfo;
    /**
     * Phone tip anchored on the confirm button; it is released and set to null on hide, on any
     * item click, or through clearTipView when the tip reports it closed.
     */
    protected TipView tipView;
    /**
     * Set during a rebuild to the primary button of type 2 and its item, and read by
     * applyOrderStatus to anchor the phone tip and take the phone number.
     */
    private OperateItemView confirmItem;
    private DriverInfoOperateManager.DriverInfoOpItem confirmInfo;

    /**
     * Delegates through the two-argument constructor to the three-argument one, so the layout is
     * inflated there before this constructor's own PatchProxy check runs.
     */
    public DriverOperateGroupView(@NonNull Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "847e70e64a6b00f21bc0fadad07f0adc", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "847e70e64a6b00f21bc0fadad07f0adc", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public DriverOperateGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "d78c00afc53c01c76a4694d17886f394", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                    "d78c00afc53c01c76a4694d17886f394", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Inflates the container layout into this FrameLayout and looks up the button container,
     * loading view and failure text; if either PatchProxy branch dispatches, none of these views
     * is set and later calls that touch them would fail.
     */
    public DriverOperateGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs,
                        new Integer(defStyleAttr)}, this,
                changeQuickRedirect, false, "653a57405601e4b7a9297d64862f83ec",
                4611686018427387904L, new Class[]{Context.class, AttributeSet.class,
                        Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect,
                    false, "653a57405601e4b7a9297d64862f83ec", new Class[]{Context.class, AttributeSet.class,
                            Integer.TYPE}, Void.TYPE);
        } else {
            if (!PatchProxy.isSupport(new Object[]{context},
                    this, changeQuickRedirect, false, "6847d0c50c4228127f4c8bfc8dade491",
                    4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                this.context = context;
                LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.qcsc_layout_driver_operate_container, this, true);
                containerLayout = (LinearLayout) findViewById(AppResources.IdRes.ly_driver_info_item_container);
                loadFailView = (TextView) findViewById(AppResources.IdRes.tv_driver_oper_load_fail);
                loadingView = findViewById(AppResources.IdRes.ll_driver_oper_loading);
                // The failure message is read as HTML so markup in the string resource is
                // rendered; clicks on it go to onClick, which retries the load.
                loadFailView.setText(Html.fromHtml(getResources().getString(AppResources.StringRes.qcsc_driver_card_operate_load_fail)));
                loadFailView.setOnClickListener(this);
            } else {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                        "6847d0c50c4228127f4c8bfc8dade491",
                        new Class[]{Context.class}, Void.TYPE);
            }
        }
    }

    /**
     * Stores the host callbacks; set it before buttons are built, since OperateItemView.create
     * receives getActivity(), which resolves through this listener.
     */
    public void setOpItemWithFragmentListener(OperateItemListener listener) {
        this.listener = listener;
    }

    /**
     * A new view of the card: it shows the loading state until the buttons come.
     */
    public final void initView() {
        showLoading();
    }

    /**
     * The card's view is gone: the request stops and the buttons and the tip are let go.
     */
    public final void onViewDestroy() {
        // Hiding first stops every item and releases the tip; dropping the presenter afterwards
        // means a later loadOrder creates and attaches a new one.
        onHide();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    /**
     * Records the order id, creates and attaches the presenter on the first call, then requests
     * menus only when none are stored yet, so calling it again after a successful load does not
     * fetch again.
     */
    public final void loadOrder(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect,
                false, "8a1d9d27deb54072fdf5699494b392f8", 4611686018427387904L,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false,
                    "8a1d9d27deb54072fdf5699494b392f8", new Class[]{String.class}, Void.TYPE);
        } else {
            this.orderId = orderId;
            if (presenter == null) {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                        "b6fa0fa886a799947e245299113bb154", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "b6fa0fa886a799947e245299113bb154", new Class[0], Void.TYPE);
                } else {
                    presenter = new CancelClickFactory();
                    presenter.attach(this);
                }
            }
            if (operateModels == null || operateModels.isEmpty()) {
                presenter.loadOrder(this.orderId);
            }
        }
    }

    /**
     * Resumes the presenter before telling each current button it is shown; with no presenter yet
     * only the buttons are notified.
     */
    public final void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "6babeb57cec8fce53fcdcda63ab27039", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "6babeb57cec8fce53fcdcda63ab27039", new Class[0], Void.TYPE);
            return;
        }
        if (presenter != null) {
            presenter.resume();
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "f0e92f84719d34979d8fa6b454053693", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "f0e92f84719d34979d8fa6b454053693", new Class[0], Void.TYPE);
        } else {
            for (int i = 0; i < itemMap.size(); i++) {
                OperateItemView operateItemView = itemMap.valueAt(i);
                operateItemView.onShow();
            }
        }
    }

    /**
     * Tells each button it is hidden, then hides and releases the tip and drops it, so the next
     * confirm-status rebuild has to create a new TipView.
     */
    public final void onHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7f9a059387b663f46699571e50b71d96", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7f9a059387b663f46699571e50b71d96", new Class[0], Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "ac1afb4a80c9f5c955c0a1a81972fe9f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "ac1afb4a80c9f5c955c0a1a81972fe9f", new Class[0], Void.TYPE);
        } else {
            for (int i = 0; i < itemMap.size(); i++) {
                OperateItemView operateItemView = itemMap.valueAt(i);
                operateItemView.onHide();
            }
        }

        if (tipView != null) {
            tipView.hide();
            tipView.release();
            tipView = null;
        }
    }

    /**
     * Keeps the driver and order for a later forced rebuild from showItems; the call itself
     * rebuilds only when the status differs from the stored one, but it always pushes the new data
     * to the existing buttons.
     */
    public final void bindOrder(DriverInfo driver, OrderInfo2 order, int orderStatus) {
        if (PatchProxy.isSupport(new Object[]{driver, order, new Integer(orderStatus)}, this, changeQuickRedirect,
                false, "df1108d7922bc257c91a21b71c6cf293", 4611686018427387904L, new Class[]{DriverInfo.class, OrderInfo2.class, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driver, order, new Integer(orderStatus)}, this, changeQuickRedirect, false,
                    "df1108d7922bc257c91a21b71c6cf293", new Class[]{DriverInfo.class, OrderInfo2.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.driverInfo = driver;
        this.order = order;
        applyOrderStatus(driver, order, orderStatus, false);
    }

    /**
     * Presenter callback: shows the spinner and hides the retry text; the button container is left
     * as it is.
     */
    @Override
    public final void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "f236a0428af3a1b721611c38b2c9cc06", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f236a0428af3a1b721611c38b2c9cc06",
                    new Class[0], Void.TYPE);
        } else {
            loadingView.setVisibility(VISIBLE);
            loadFailView.setVisibility(GONE);
        }
    }

    /**
     * Presenter callback: swaps the spinner for the retry text, whose click in onClick asks the
     * presenter to load again.
     */
    @Override
    public final void showLoadFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "83353335a00b905db3431418f992cf80", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83353335a00b905db3431418f992cf80",
                    new Class[0], Void.TYPE);
        } else {
            loadingView.setVisibility(GONE);
            loadFailView.setVisibility(VISIBLE);
        }
    }

    /**
     * Presenter callback with the fetched menus; a null or empty list counts as a failure and
     * shows the retry text.
     */
    @Override
    public final void showItems(List<DriverCardMenu> models) {
        if (PatchProxy.isSupport(new Object[]{models},
                this, changeQuickRedirect, false, "c13eceb1891b7dcb6ba7a255ef5836d0",
                4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{models}, this, changeQuickRedirect, false,
                    "c13eceb1891b7dcb6ba7a255ef5836d0", new Class[]{List.class}, Void.TYPE);
        } else {
            loadingView.setVisibility(GONE);
            if (models != null && models.size() > 0) {
                // A rebuild is forced only for the first non-empty menus after bindOrder stored a
                // positive status; if the status is still unknown, the menus are just kept and
                // bindOrder builds with them later; when menus were already present, the new list
                // replaces them without rebuilding the rows.
                if ((operateModels == null || operateModels.size() <= 0) && orderStatus > 0) {
                    operateModels = models;
                    applyOrderStatus(driverInfo, order, orderStatus, true);
                } else {
                    operateModels = models;
                }
            } else {
                loadFailView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the rows only when the status changes or force is set, may show the phone tip for
     * the confirm status, and in every case then sends the driver and order to each button in
     * itemMap.
     */
    private void applyOrderStatus(DriverInfo driver, OrderInfo2 order, int orderStatus, boolean force) {
        if (PatchProxy.isSupport(new Object[]{driver, order, new Integer(orderStatus),
                new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "0f427ed8b97676b994b2c3fd2f571397", 4611686018427387904L, new Class[]{DriverInfo.class, OrderInfo2.class,
                        Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driver, order, new Integer(orderStatus), new Byte(force ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, "0f427ed8b97676b994b2c3fd2f571397", new Class[]{DriverInfo.class,
                            OrderInfo2.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (orderStatus != this.orderStatus || force) {
            this.orderStatus = orderStatus;
            // The manager turns the status, order and stored menus into primary and overflow item
            // lists; the rows are rebuilt from that group.
            DriverInfoOperateManager.DriverInfoOpGroup operateGroup = DriverInfoOperateManager.getInstance().buildOpGroup(this.orderStatus, order, operateModels);
            buildCardOperateView(operateGroup);
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                    false, "b6f7d28ed0b80f115d2ecf227fb5467c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                // The tip needs the confirm status, a confirm button with a view, and a non-empty
                // phone on its item; if any of these is missing, no tip is shown.
                if (this.orderStatus == OrderStatus.CONFIRM.getValue()
                        && confirmItem != null && confirmItem.view != null
                        && confirmInfo != null && confirmInfo.data != null && !TextUtils.isEmpty(confirmInfo.data.phone)) {
                    // The key embeds the logged-in user id (0 when logged out), so each account
                    // has its own entry in OperateCache.
                    String key = "driver_view_phone_" + getUserId(this.getContext());
                    if (OperateCache.getInstance(context).allow(key, true)) {
                        String phone = confirmInfo.data.phone;
                        // An existing tip is reused instead of built again; offsets 16 and 4 and
                        // the arrow place it against the confirm button, and its close listener
                        // only clears the field.
                        if (null == tipView) {
                            tipView = new TipView.TipViewBuilder(confirmItem.view, phone)
                                    .setOffsetY(16)
                                    .setOffsetX(4)
                                    .setArrowVisible(true)
                                    .setOnCloseListener(new TipView.OnCloseListener() {
                                        @Override
                                        public void onClose() {
                                            clearTipView(DriverOperateGroupView.this);
                                        }
                                    }).build();
                        }
                        // The tip is shown only from an Activity context and only if not already
                        // showing; saving false under the key right after showing changes what the
                        // cache stores for this user.
                        if (!tipView.isShowing() && context instanceof Activity) {
                            tipView.show((Activity) context);
                            OperateCache.getInstance(context).save(key, false);
                        }
                    }
                }
            }
            else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6f7d28ed0b80f115d2ecf227fb5467c", new Class[0], Void.TYPE);
            }
        }
        // Runs after any rebuild, so new buttons get the current driver and order; with no rebuild
        // it refreshes the existing buttons.
        dispatchOperateData(driver, order);
    }

    /**
     * 当前登录用户的 id,未登录时为 0
     */
    private long getUserId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "71f10fe4444206a56ba16e61e96c5495", 4611686018427387904L, new Class[]{Context.class}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "71f10fe4444206a56ba16e61e96c5495", new Class[]{Context.class}, Long.TYPE);
        }
        // Returns 0 unless UserCenter reports a login and a non-null user, so logged-out users
        // share the key ending in 0.
        long userId = 0L;
        if (UserCenter.getInstance(context).isLogin() && UserCenter.getInstance(context).getUser() != null) {
            userId = UserCenter.getInstance(context).getUser().id;
        }
        return userId;
    }

    /**
     * Replaces the container's rows with one visible primary row plus overflow rows of up to three
     * buttons each, all hidden; any exception during the build is reported and swallowed.
     */
    private void buildCardOperateView(DriverInfoOperateManager.DriverInfoOpGroup operateGroup) {
        if (PatchProxy.isSupport(new Object[]{operateGroup}, this, changeQuickRedirect, false,
                        "b1e123f439d697c3ec9892bb3ab2d1a9",
                        4611686018427387904L,
                        new Class[]{DriverInfoOperateManager.DriverInfoOpGroup.class},
                        Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{operateGroup}, this, changeQuickRedirect, false,
                    "b1e123f439d697c3ec9892bb3ab2d1a9",
                    new Class[]{DriverInfoOperateManager.DriverInfoOpGroup.class}, Void.TYPE);
        } else {
            try {
                OperateItemView operateItemView;
                // With no primary items the method returns before touching anything, so the old
                // rows and itemMap stay in place.
                if (operateGroup == null || operateGroup.primaryItems == null || operateGroup.primaryItems.size() <= 0) {
                    return;
                }
                if (containerLayout.getChildCount() > 0) {
                    // Removing expanded rows changes the card height, so the host gets the same
                    // collapse report as toggleMore gives: one row height, then the child count
                    // times the row height.
                    if (moreExpanded) {
                        moreExpanded = false;
                        if (listener != null) {
                            listener.onHeightChanged(getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_driver_operation_height),
                                    containerLayout.getChildCount() *
                                            getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_driver_operation_height));
                        }
                    }
                    containerLayout.removeAllViews();
                }
                itemMap.clear();
                List<OperateItemView> primaryItem = new ArrayList<>();
                List<OperateItemView> moreItem = new ArrayList<>();
                // Overflow buttons are created and entered into itemMap before the primary ones,
                // so for a type present in both lists the primary button is the one kept in the
                // map.
                for (DriverInfoOperateManager.DriverInfoOpItem opItem : operateGroup.moreItems) {
                    operateItemView = OperateItemView.create(getActivity(), opItem, this);
                    operateItemView.initView();
                    itemMap.put(opItem.type, operateItemView);
                    moreItem.add(operateItemView);
                }
                DriverInfoOperateManager.DriverInfoOpItem opItem;
                // Primary buttons keep the order of the group; the type-256 button is tagged
                // "more" so createRowLayout gives it the fixed narrow width instead of itemWidth.
                for (int i = 0; i < operateGroup.primaryItems.size(); i++) {
                    opItem = operateGroup.primaryItems.get(i);
                    operateItemView = OperateItemView.create(getActivity(), opItem, this);
                    operateItemView.initView();
                    // 256 为"更多"功能项
                    if (opItem.type == 256) {
                        operateItemView.view.setTag("more");
                    }
                    itemMap.put(opItem.type, operateItemView);
                    primaryItem.add(operateItemView);
                    // 2 为需要展示电话提示的功能项
                    if (opItem.type == 2) {
                        confirmItem = operateItemView;
                        confirmInfo = opItem;
                    }
                }
                // Passing 0 makes the primary row VISIBLE, since that constant is 0, and it always
                // sits at child index 0, which toggleMore skips.
                LinearLayout primary = createRowLayout(primaryItem, 0, false);
                containerLayout.addView(primary);
                // Overflow rows are appended after the primary row and start GONE; null comes back
                // when there are no overflow items, so only the primary row is added.
                List<List<OperateItemView>> lists = partitionList(moreItem, 3);
                if (lists != null) {
                    for (int i = 0; i < lists.size(); i++) {
                        LinearLayout temp = createRowLayout(lists.get(i), GONE, true);
                        containerLayout.addView(temp, containerLayout.getChildCount());
                    }
                }
            } catch (Exception e) {
                // The exception is reported and then swallowed, so a failed build leaves whatever
                // rows and map entries were made before it.
                ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.transaction.driverinfo.operate.group.DriverOperateGroupView", "com.meituan.android.qcsc.business.transaction.driverinfo.operate.group.DriverOperateGroupView.cardOperateBuildView(com.meituan.android.qcsc.business.transaction.driverinfo.DriverInfoOperateManager$DriverInfoOpGroup)");
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits a list into consecutive groups of three, dropping any empty group; e.g. 7 items give
     * [0..2], [3..5], [6], and null or empty input returns null.
     */
    public static <T> List<List<T>> partitionList(List<T> list, int subItemSize) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(3)}, null, changeQuickRedirect, true,
                "616f69fcc3bcce174fe97eb7f6bc72d6",
                4611686018427387904L, new Class[]{List.class, Integer.TYPE},
                List.class)) {
            return (List<List<T>>) PatchProxy.accessDispatch(new Object[]{list, new Integer(3)}, null,
                    changeQuickRedirect, true, "616f69fcc3bcce174fe97eb7f6bc72d6",
                    new Class[]{List.class, Integer.TYPE}, List.class);
        }
        if (list == null || list.size() == 0) {
            return null;
        }
        List<List<T>> result = new ArrayList<>();
        // 每组固定 3 个
        int eleSize = 3;
        int count = list.size();
        // One group more than size/3 is always tried; e.g. 6 items give 3 passes, and the third is
        // empty and dropped by the size check below.
        int remain = list.size() / eleSize + 1;
        for (int i = 0; i < remain; i++) {
            List<T> subList = new ArrayList<>();
            for (int j = i * eleSize; j < (i + 1) * eleSize; j++) {
                if (j < count) {
                    subList.add(list.get(j));
                }
            }
            if (subList.size() > 0) {
                result.add(subList);
            }
        }
        return result;
    }

    /**
     * Builds one horizontal row the width of the screen minus the card padding on both sides, sets
     * the shared itemWidth for its buttons, and returns it with the given visibility.
     */
    private LinearLayout createRowLayout(List<OperateItemView> list, int visibility, boolean isLast) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(visibility),
                        Byte.valueOf(isLast ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "9003723c64558b221b3217a16750fecf",
                        4611686018427387904L, new Class[]{List.class, Integer.TYPE, Boolean.TYPE},
                        LinearLayout.class)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[]{list, new Integer(visibility), Byte.valueOf(isLast ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "9003723c64558b221b3217a16750fecf",
                    new Class[]{List.class, Integer.TYPE, Boolean.TYPE}, LinearLayout.class);
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Example: a 1080px screen with 30px padding gives width 1020; with 20px spacing, three
        // primary buttons get (1020 - 40) / 3 = 326px each.
        int width = DisplayUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_card_content_padding) * 2;
        // Primary rows share the width among 1 to 3 buttons, with one spacing between each pair; a
        // row of four or more leaves room for the more button and three spacings.
        if (!isLast) {
            if (list.size() == 1) {
                itemWidth = width;
            } else if (list.size() == 2) {
                itemWidth = (width - getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_card_spacing)) / 2;
            } else if (list.size() == 3) {
                itemWidth = (width - 2 * getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_card_spacing)) / 3;
            } else {
                itemWidth = (width - getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_card_more_width) -
                        3 * getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_card_spacing)) / 3;
            }
        } else {
            // Overflow rows always use the four-slot formula, so their buttons match the width of
            // primary buttons in a full row with a more button; e.g. 1020 width, 120 more width,
            // 20 spacing gives (1020 - 120 - 60) / 3 = 280.
            itemWidth = (width - getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_card_more_width) -
                    3 * getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_card_spacing)) / 3;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            OperateItemView view = (OperateItemView) it.next();
            // The button is added before its params are read, since LinearLayout.addView gives the
            // child LinearLayout.LayoutParams, which makes the cast below valid.
            linearLayout.addView(view.view);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.view.getLayoutParams();
            // Normal buttons take the computed width and a right margin of one spacing; the tagged
            // more button takes the fixed more width and no margin is set.
            if (!"more".equals(view.view.getTag())) {
                layoutParams1.rightMargin = getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_card_spacing);
                layoutParams1.width = itemWidth;
            } else {
                layoutParams1.width = getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_card_more_width);
            }

            view.view.setLayoutParams(layoutParams1);
        }
        linearLayout.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_card_driver__operation_item_bottom));
        linearLayout.setVisibility(visibility);
        return linearLayout;
    }

    /**
     * Gives each button in itemMap the driver, the order and the bundle the host supplies for its
     * type.
     */
    private void dispatchOperateData(DriverInfo driver, OrderInfo2 order) {
        if (PatchProxy.isSupport(new Object[]{driver,
                order}, this, changeQuickRedirect, false, "cb1c78bcece82dc9bea00877e056d617",
                4611686018427387904L, new Class[]{DriverInfo.class, OrderInfo2.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driver, order}, this, changeQuickRedirect,
                    false, "cb1c78bcece82dc9bea00877e056d617", new Class[]{DriverInfo.class, OrderInfo2.class}, Void.TYPE);
        } else {
            OperateItemView operateView;
            for (int i = 0; i < itemMap.size(); i++) {
                operateView = itemMap.valueAt(i);
                int type = operateView.item.type;
                Bundle bundle = getOpItemBundle(type);
                operateView.onDataChanged(driver, order, bundle);
            }
        }
    }

    /**
     * 获取功能项需要的额外数据
     *
     * @param type 功能项类型
     * @return Bundle
     */
    private Bundle getOpItemBundle(int type) {
        if (PatchProxy.isSupport(new Object[]{
                        new Integer(type)}, this, changeQuickRedirect, false, "b2c48ee070617164c3925d320ae0210c",
                4611686018427387904L,
                new Class[]{Integer.TYPE}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this,
                    changeQuickRedirect, false, "b2c48ee070617164c3925d320ae0210c",
                    new Class[]{Integer.TYPE}, Bundle.class);
        }
        // Without a listener each button still gets a non-null, empty Bundle.
        return listener != null ? listener.getBundle(type) : new Bundle();
    }

    /**
     * Resolves the activity through the host fragment, so it is null when no listener is set or
     * the fragment returns null or is not attached.
     */
    @Override
    public FragmentActivity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "7b35e45d8af9fa99fad336936fc6200a",
                4611686018427387904L, new Class[0],
                FragmentActivity.class)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7b35e45d8af9fa99fad336936fc6200a", new Class[0], FragmentActivity.class);
        }
        Fragment fragment = getFragment();
        return fragment != null ? fragment.getActivity() : null;
    }

    @Override
    public Fragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "fbe44198597916cb800c79e6a425d581",
                4611686018427387904L, new Class[0],
                Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "fbe44198597916cb800c79e6a425d581", new Class[0], Fragment.class);
        }
        return (listener != null) ? listener.getFragment2() : null;
    }

    @Override
    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    /**
     * Collects the buttons from itemMap whose item is missing or not marked collapsed, in map
     * order.
     */
    public List<OperateItemView> getMoreOpItemView() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "1c6159991019c382002049af71145a0a",
                4611686018427387904L,
                new Class[0], List.class)) {
            return (List<OperateItemView>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "1c6159991019c382002049af71145a0a", new Class[0], List.class);
        } else {
            List<OperateItemView> opItems = new ArrayList<>();
            if (itemMap != null) {
                for (int i = 0; i < itemMap.size(); i++) {
                    OperateItemView operateItemView = itemMap.valueAt(i);
                    if (operateItemView.item != null ? !operateItemView.item.collapsed : true) {
                        opItems.add(operateItemView);
                    }
                }
            }
            return opItems;
        }
    }

    /**
     * @param type  区分是哪个功能项点击
     * @param model 被点击的控件
     */
    @Override
    public final void onItemClick(int type, View model) {
        if (PatchProxy.isSupport(new Object[]{
                        new Integer(type), model}, this, changeQuickRedirect,
                false, "f050584469b7fa974e30ca2e5420d3e7", 4611686018427387904L,
                new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), model},
                    this, changeQuickRedirect, false, "f050584469b7fa974e30ca2e5420d3e7",
                    new Class[]{Integer.TYPE, View.class}, Void.TYPE);
        } else {
            // Clicks are handled only when a host listener is set; this null check also protects
            // the listener calls inside toggleMore.
            if (listener != null) {
                // 256 为"更多"功能项,点击时展开或收起
                if (256 == type) {
                    toggleMore(model);
                } else {
                    listener.onItemClick(type, model);
                }
            }
            // Any click, even with no listener, dismisses and releases the phone tip so it does
            // not stay over the buttons.
            if (tipView != null) {
                tipView.hide();
                tipView.release();
                tipView = null;
            }
        }
    }

    /**
     * Tracks expansion in the clicked view's tag, where "1" means expanded and any other tag means
     * collapsed, swaps the arrow image, reports the height change, and shows or hides every row
     * after the first.
     */
    private void toggleMore(View view) {
        if (PatchProxy.isSupport(new Object[]{
                        view}, this, changeQuickRedirect, false, "e7ff05fed0b2c33934ecebc30177bcfe",
                4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "e7ff05fed0b2c33934ecebc30177bcfe", new Class[]{View.class}, Void.TYPE);
        } else {
            int visibility;
            if ("1".equals(view.getTag())) {
                moreExpanded = false;
                visibility = GONE;
                view.setTag("0");
                if (view.findViewById(AppResources.IdRes.ic_driver_oper_item_tip) instanceof ImageView) {
                    ((ImageView) view.findViewById(AppResources.IdRes.ic_driver_oper_item_tip))
                            .setImageResource(AppResources.DrawableRes2.qcsc_bg_driver_card_more);
                }
                // Collapse reports one row height first and the full height second; e.g. 3 rows of
                // 50px gives onHeightChanged(50, 150).
                listener.onHeightChanged(getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_driver_operation_height),
                        containerLayout.getChildCount() *
                                getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_driver_operation_height));
            } else {
                moreExpanded = true;
                view.setTag("1");
                if (view.findViewById(AppResources.IdRes.ic_driver_oper_item_tip) instanceof ImageView) {
                    ((ImageView) view.findViewById(AppResources.IdRes.ic_driver_oper_item_tip))
                            .setImageResource(AppResources.DrawableRes2.qcsc_bg_driver_card_more_up);
                }
                visibility = VISIBLE;
                // Expand reports the two heights in the opposite order; e.g. 3 rows of 50px gives
                // onHeightChanged(150, 50).
                listener.onHeightChanged(containerLayout.getChildCount() *
                                getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_driver_operation_height),
                        getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_driver_operation_height));
            }
            if (containerLayout != null) {
                // Starting at index 1 keeps the primary row visible; only the overflow rows follow
                // the toggle.
                for (int i = 1; i < containerLayout.getChildCount(); i++) {
                    containerLayout.getChildAt(i).setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Forwards a status change to every current button without rebuilding the rows; a rebuild
     * happens only through bindOrder or showItems.
     */
    @Override
    public final void onStatusChanged(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)},
                this, changeQuickRedirect, false, "7c79634d04cc347a49650e4d6709b711",
                4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this,
                    changeQuickRedirect, false, "7c79634d04cc347a49650e4d6709b711",
                    new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (itemMap != null) {
            for (int i = 0; i < itemMap.size(); i++) {
                OperateItemView operateItemView = itemMap.valueAt(i);
                operateItemView.onStatusChanged(status);
            }
        }
    }

    /**
     * Only the retry text is registered here; a click asks the presenter to load again, and it is
     * ignored while no presenter exists.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this,
                changeQuickRedirect, false, "db8deb34819e639cb1b4c7f9a724ed23",
                4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                    "db8deb34819e639cb1b4c7f9a724ed23", new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == AppResources.IdRes.tv_driver_oper_load_fail && presenter != null) {
            presenter.loadOrder(orderId);
        }
    }

    /**
     * Static entry used by the tip's close listener; it only drops the reference, without hide or
     * release.
     */
    public static void clearTipView(DriverOperateGroupView view) {
        if (!PatchProxy.isSupport(new Object[0],
                view, changeQuickRedirect, false, "346b3f3d855555a60f5ef6a43932b434",
                4611686018427387904L, new Class[0],
                Void.TYPE)) {
            view.tipView = null;
        } else {
            PatchProxy.accessDispatch(new Object[0], view, changeQuickRedirect,
                    false, "346b3f3d855555a60f5ef6a43932b434", new Class[0],
                    Void.TYPE);
        }
    }

    /**
     * Callbacks the host fragment provides: its fragment, forwarded item clicks, extra data per
     * item type, and card height changes when overflow rows are shown or hidden.
     */
    public interface OperateItemListener {

        Fragment getFragment2();

        void onItemClick(int type, View model);

        Bundle getBundle(int opType);

        void onHeightChanged(int top, int expand);
    }
}
