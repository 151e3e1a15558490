/*
 * Hosts the driver card shown during an order: a DriverInfoView with the driver's details and a
 * DriverOperateGroupView row of actions, both filled from data that a DriverInfoContract presenter
 * pushes in through updateDriverInfo. The lifecycle sets things up in order: onCreateView restores
 * saved fields, onViewCreated finds the views and sizes the avatar, and onActivityCreated creates
 * and starts the presenter, then loads the order into the action row and applies shadow
 * dimensions. Taps on actions come back through onItemClick and go to listeners registered per op
 * with setClickListener, and getBundle hands each op a reusable Bundle. Height changes are passed
 * on to an optional CountListener.
 */
package com.meituan.android.qcsc.business.transaction.driverinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseFragment;
import com.meituan.android.qcsc.business.basebizmodule.security.reportnumber.ReportNumberPanel;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.transaction.driverinfo.operate.group.DriverOperateGroupView;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.RouteConstants;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.android.qcsc.widget.ShadowViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DriverInfoFragment extends BaseFragment implements View.OnClickListener, DriverInfoView.DriverViewListener,
        DriverInfoContract.ContractView, DriverOperateGroupView.OperateItemListener {
    /**
     * Checked by PatchProxy.isSupport at the top of every method body; when that check is true,
     * the call goes through PatchProxy.accessDispatch instead of the code that follows it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout innerGroup;
    private int orderStatus;
    /**
     * Click handlers keyed by operation id; filled by setClickListener and read by onItemClick.
     */
    private SparseArray<View.OnClickListener> clickListeners;
    private ShadowViewGroup containerView;
    private DriverInfoContract.Presenter presenter;
    private String orderId;
    private String sourcePage;
    private TextView reportTip;
    private DriverOperateGroupView operateGroup;
    private DriverInfoView driverInfoView;
    private LinearLayout reportLayout;
    private int avatarSize;
    /**
     * True only after state was restored in onCreateView; it lets the next updateDriverInfo bind
     * once even if the order status is unchanged, and that call clears it.
     */
    private boolean restored;
    private ReportNumberPanel reportNumberPanel;
    private CountListener listener;
    private String hostPage;
    /**
     * One Bundle per operation id, created lazily by getBundle and then reused for later calls
     * with the same id.
     */
    private SparseArray<Bundle> bundles;
    private boolean useShadow;
    /**
     * Saved and restored with the instance state under "isLoadReport".
     */
    private boolean reportLoaded;
    /**
     * Latest driver data bound to the views; it is also saved as a Parcelable and supplies the ids
     * for analytics events.
     */
    private DriverInfo driverInfo;

    private boolean ready;

    public final void setSourcePage(@Nullable String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public final void setOrderId(@Nullable String orderId) {
        this.orderId = orderId;
    }

    public final void setHostPage(String hostPage) {
        this.hostPage = hostPage;
    }

    /**
     * The field is set to true whatever value is passed.
     */
    public final void setReportLoaded(boolean reportLoaded) {
        this.reportLoaded = true;
    }

    public final void setListener(CountListener listener) {
        this.listener = listener;
    }

    /**
     * Status starts as OrderStatus2.UNKNOWN, so the first updateDriverInfo with a real status
     * differs from it and gets bound.
     */
    public DriverInfoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            this.orderStatus = OrderStatus2.UNKNOWN.getValue();
            this.ready = true;
            this.clickListeners = new SparseArray<>();
            this.bundles = new SparseArray<>();
        }
    }

    /**
     * String fields are written only when non-null, while status and the report flag are always
     * written; onCreateView reads the same keys back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onSaveInstanceState(outState);
            if (this.sourcePage != null) {
                outState.putString("", this.sourcePage);
            }

            if (this.orderId != null) {
                outState.putString("orderid", this.orderId);
            }

            if (this.driverInfo != null) {
                outState.putParcelable("driverInfo", this.driverInfo);
            }

            outState.putInt("orderStatus", this.orderStatus);
            outState.putBoolean("isLoadReport", this.reportLoaded);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // A non-null bundle means the fragment is being recreated. Keys that were never
            // written read back as null, false or 0, and restored is set so the next update is not
            // skipped.
            if (savedInstanceState != null) {
                this.sourcePage = savedInstanceState.getString("");
                this.orderId = savedInstanceState.getString("orderid");
                this.driverInfo = savedInstanceState.getParcelable("driverInfo");
                this.reportLoaded = savedInstanceState.getBoolean("isLoadReport");
                this.orderStatus = savedInstanceState.getInt("orderStatus");
                this.restored = true;
            }

            View rootView = inflater.inflate(AppResources.LayoutRes.qcsc_fragment_driver_info_without_chat, container, false);
            return rootView;
        }
    }

    /**
     * Runs before onActivityCreated, so every view field is set before the presenter starts
     * pushing data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            this.driverInfoView = (DriverInfoView)view.findViewById(AppResources.IdRes.qcsc_widget_driver_info);
            this.driverInfoView.setDriverViewClickListener(this);
            this.innerGroup = (LinearLayout)view.findViewById(AppResources.IdRes.ll_driver_info_inner_group);
            this.containerView = (ShadowViewGroup)view.findViewById(AppResources.IdRes.rl_driver_info_container);
            this.reportLayout = (LinearLayout)view.findViewById(AppResources.IdRes.ll_driver_info_report);
            this.reportTip = (TextView)view.findViewById(AppResources.IdRes.tv_driver_info_report_tip);
            this.operateGroup = (DriverOperateGroupView)view.findViewById(AppResources.IdRes.qcsc_widget_driver_operate);
            // The listener must be set before initView so the action row can report clicks and ask
            // for bundles from its first item.
            this.operateGroup.setOpItemWithFragmentListener(this);
            this.operateGroup.initView();
            // Zero means no size was chosen yet. It defaults to 39dp converted to pixels, or stays
            // 0 if there is no context.
            if (this.avatarSize == 0) {
                Context context = this.getContext();
                if (context != null) {
                    this.avatarSize = DisplayUtils.dp2px(context, 39.0F);
                }
            }

            this.setAvatarSize(this.avatarSize);
        }
    }

    /**
     * Presenter creation, its start, loading the order into the action row and the shadow setup
     * happen here, after the views exist, in this order.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            this.initPresenter();
            this.presenter.start();
            this.initOperateGroup();
            this.setDimens();
        }
    }

    /**
     * Each call builds a new presenter and attaches this fragment as its view; updateDriverInfo
     * calls it again if the presenter is missing.
     */
    private void initPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            this.presenter = new DriverInfoPresenterImpl();
            this.presenter.attachView(this);
        }
    }

    /**
     * Passes the current orderId, possibly null, to the action row. It runs at start-up and again
     * on every accepted updateDriverInfo.
     */
    private void initOperateGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            this.operateGroup.loadOrder(orderId);
        }
    }

    /**
     * Runs only while attached and when useShadow is set. It draws a 9dp shadow with 10dp rounded
     * corners around a white content area.
     */
    private void setDimens() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            if (this.isAdded() && this.useShadow) {
                byte shadowSize = 9;
                byte corner = 10;
                int margin = DisplayUtils.dp2px(this.getContext(), (float)shadowSize);
                int cornerRadius = DisplayUtils.dp2px(this.getContext(), (float)corner);
                this.containerView.setBgRadius(cornerRadius);
                this.containerView.setShadowRadius(margin);
                this.containerView.setContentBackgroundColor(AppResources.ColorRes2.qcsc_white);

                FrameLayout.LayoutParams params;
                params = (FrameLayout.LayoutParams)this.innerGroup.getLayoutParams();
                // The inner group gets the shadow width as margin on all four sides so its content
                // clears the shadow. The container is then pulled up by the same amount so the top
                // shadow band does not push the card down.
                params.setMargins(margin, margin, margin, margin);
                params = (FrameLayout.LayoutParams)this.containerView.getLayoutParams();
                params.setMargins(0, -margin, 0, 0);
            }

        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            this.operateGroup.onShow();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }

    /**
     * Stores the size first so it is kept even if the view is not inflated yet, then forwards it
     * to the driver view when one exists.
     */
    private void setAvatarSize(int avatarSize) {
        if (PatchProxy.isSupport(new Object[]{avatarSize}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{avatarSize}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.avatarSize = avatarSize;
            if (this.driverInfoView != null) {
                this.driverInfoView.setAvatarSize(avatarSize);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        }
    }

    /**
     * Dismisses any open report-number panel and drops the reference so it cannot outlive the
     * view, then tells the action row its view is gone.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
            if (this.reportNumberPanel != null) {
                this.reportNumberPanel.dismiss();
                this.reportNumberPanel = null;
            }
            this.operateGroup.onViewDestroy();
        }
    }

    /**
     * Detaches the presenter so it stops calling back into a fragment that is no longer attached.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            super.onDetach();
            if (this.presenter != null) {
                this.presenter.detachView();
            }
            this.operateGroup.onShow();
        }
    }

    /**
     * Dismisses the panel if one exists but keeps the reference, unlike onDestroyView, which also
     * clears it; status is not read here.
     */
    public final void dismissReportPanel(int status) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(status)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(status)}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (this.reportNumberPanel != null) {
                this.reportNumberPanel.dismiss();
            }

        }
    }

    /**
     * Nothing happens unless orderId is set and driverInfo is non-null. After that an update is
     * applied only when it is for the same order and the status changed, or once after a restore.
     * Example: orderId "A", stored status 1; a call with order "A" and status 2 binds and stores
     * 2, and a second call with status 2 returns early unless restored is set.
     */
    @Override
    public final void updateDriverInfo(DriverInfo driverInfo, OrderInfo2 orderInfo, int orderStatus) {
        if (PatchProxy.isSupport(new Object[]{driverInfo, orderInfo, Integer.valueOf(orderStatus)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{DriverInfo.class, OrderInfo2.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverInfo, orderInfo, Integer.valueOf(orderStatus)}, this, changeQuickRedirect, false, "", new Class[]{DriverInfo.class, OrderInfo2.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(this.orderId) && driverInfo != null) {
                if (!this.orderId.equals(driverInfo.orderId) || this.orderStatus == orderStatus) {
                    if (!this.restored) {
                        return;
                    }

                    // Clearing the flag makes the restore bypass work only once; later calls with
                    // an unchanged status return again.
                    this.restored = false;
                }

                // If data arrives before onActivityCreated has built the presenter, one is created
                // here.
                if (this.presenter == null) {
                    this.initPresenter();
                }

                // The new status is stored before binding, so getEventName and the next duplicate
                // check both see it.
                this.orderStatus = orderStatus;
                this.initOperateGroup();
                this.driverInfo = driverInfo;
                this.driverInfoView.bindDriverInfo(driverInfo, orderInfo, orderStatus);
                this.operateGroup.bindOrder(driverInfo, orderInfo, orderStatus);
            }

        }
    }

    @Override
    public final Fragment getFragment2() {
        return this;
    }

    /**
     * Sends a tap on an action item to the listener registered for that op. Ops with no listener
     * are ignored.
     */
    @Override
    public final void onItemClick(int op, View view) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(op), view}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(op), view}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, View.class}, Void.TYPE);
        } else {
            if (this.clickListeners != null) {
                View.OnClickListener listener = (View.OnClickListener)this.clickListeners.get(op);
                if (listener != null) {
                    listener.onClick(view);
                }
            }

        }
    }

    /**
     * The same Bundle object comes back for a given op, so extras that callers put into it stay
     * there between calls. The source page and "host_page" entries are overwritten each time with
     * the current field values.
     */
    @Override
    public final Bundle getBundle(int op) {
        Bundle bundle;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(op)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, Bundle.class)) {
            bundle = (Bundle)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(op)}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE}, Bundle.class);
        } else {
            bundle = this.bundles.get(op);
            if (bundle == null) {
                bundle = new Bundle();
                this.bundles.put(op, bundle);
            }

            bundle.putString("", this.sourcePage);
            bundle.putString("host_page", this.hostPage);
        }

        return bundle;
    }

    /**
     * A null listener is ignored, so it cannot remove a mapping that already exists. Returns this
     * so several registrations can be chained.
     */
    public final DriverInfoFragment setClickListener(int op, View.OnClickListener listener) {
        DriverInfoFragment obj;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(op), listener}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, View.OnClickListener.class}, DriverInfoFragment.class)) {
            obj = (DriverInfoFragment)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(op), listener}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, View.OnClickListener.class}, DriverInfoFragment.class);
        } else {
            if (listener != null) {
                this.clickListeners.put(op, listener);
            }

            obj = this;
        }

        return obj;
    }

    /**
     * Forwards the heights unchanged to the CountListener when one is set; otherwise they are
     * dropped.
     */
    @Override
    public final void onHeightChanged(int containerHeight, int reportHeight) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(containerHeight), Integer.valueOf(reportHeight)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(containerHeight), Integer.valueOf(reportHeight)}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (this.listener != null) {
                this.listener.onCountChanged(containerHeight, reportHeight);
            }

        }
    }

    /**
     * Opens the driver certificate page on the API host for the current orderId, then logs a click
     * event. The order and driver ids are added only when driver data is present, and the event is
     * sent only if getEventName gives a non-empty name.
     */
    @Override
    public final void onInfoClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            ActivityUtils.openUrl(this.getContext(), RouteConstants.ApiHost.getHost(this.getContext()) + "/driverCertificate?orderId=" + this.orderId);
            Map<String, Object> args = new HashMap();
            if (this.driverInfo != null) {
                args.put("order_id", this.driverInfo.orderId);
                args.put("driver_id", this.driverInfo.driverId);
            }

            if (!TextUtils.isEmpty(this.getEventName())) {
                Analytics.logClick(this.getEventName(), "", args);
            }

        }
    }

    /**
     * Logs a view event with the same arguments and the same non-empty name check as onInfoClick,
     * and also writes the event name to the log.
     */
    @Override
    public final void onCertificateShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            Map<String, Object> args = new HashMap();
            if (this.driverInfo != null) {
                args.put("order_id", this.driverInfo.orderId);
                args.put("driver_id", this.driverInfo.driverId);
            }

            if (!TextUtils.isEmpty(this.getEventName())) {
                Logger.log("" + this.getEventName());
                Analytics.logView(this.getEventName(), "", args);
            }

        }
    }

    /**
     * Chooses the event name from the stored order status: FINISH, DRIVING, CONFIRM and ARRIVE
     * each have their own branch, and any other status keeps the default set first. Callers skip
     * logging when the result is empty.
     */
    private String getEventName() {
        String eventName;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], String.class)) {
            eventName = (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], String.class);
        } else {
            OrderStatus2 status = OrderStatus2.fromValue(this.orderStatus);
            eventName = "";
            if (status == OrderStatus2.FINISH) {
                eventName = "";
            } else if (status == OrderStatus2.DRIVING) {
                eventName = "";
            } else if (status == OrderStatus2.CONFIRM) {
                eventName = "";
            } else if (status == OrderStatus2.ARRIVE) {
                eventName = "";
            }
        }

        return eventName;
    }

    /**
     * Set through setListener by the screen that hosts this fragment; onHeightChanged passes it
     * the card's container height and report height.
     */
    public interface CountListener {
        void onCountChanged(int containerHeight, int reportHeight);
    }
}
