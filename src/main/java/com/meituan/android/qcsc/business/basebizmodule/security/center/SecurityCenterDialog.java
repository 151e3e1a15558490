/*
 * Shows a bottom-sheet dialog that lists safety functions and sends taps on its rows and header
 * buttons to web pages, sharing, emergency help or login. The constructor attaches a
 * SecurityCenterPresenter to this view. show() builds and displays the dialog, then asks the
 * presenter to load data; that data arrives through the view callback bindData(), which fills the
 * RecyclerView through the inner SecurityAdapter. moreView and adapter exist only after show() has
 * inflated the content, so bindData() must not run before show(). Each button and row handler
 * closes the dialog, whose dismiss listener detaches the presenter, and the share, emergency,
 * more-entry and row handlers also log an analytics event under the eventName given at
 * construction.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.center;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.analytics.login.LoginManager;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.security.emergency.EmergencyHelpUtils;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterFunctionEntity;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Acts as the view side of SecurityCenterContract. It owns the Dialog and its list, and the
 * presenter owns the loading and the order-based sharing.
 */
public class SecurityCenterDialog implements SecurityCenterContract.SecurityCenterView {
    /**
     * Static hook read by every PatchProxy guard in this class and its inner classes. When
     * PatchProxy.isSupport reports a redirect for a call, the call is handed to accessDispatch and
     * the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "SecurityCenterDialog";
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    /**
     * Created in getDialogContentView, so it is null until show() has run.
     */
    private SecurityAdapter adapter;
    /**
     * A new Dialog is built on each show(), so this always refers to the most recent one.
     */
    private Dialog dialog;
    /**
     * Target of the non-order share path. It stays "" until bindData receives shareInfo, and it
     * keeps its last value when later data has none.
     */
    private String destination;
    private String orderId;
    /**
     * Created and attached in the constructor and detached when the dialog is dismissed or
     * release() runs.
     */
    private SecurityCenterPresenter presenter;
    private boolean fromOrder;//是否是订单内打开
    /**
     * The "more" entry view. It is found during inflation and shown or hidden by bindData
     * depending on the moreEntry it receives.
     */
    private View moreView;
    /**
     * Used as the event name for every analytics log sent from this dialog, whatever button
     * triggered it.
     */
    private String eventName;

    /**
     * Attaches the presenter right away, before any dialog exists. bindOrder can therefore hand it
     * order data before show() is called.
     */
    public SecurityCenterDialog(FragmentActivity activity, String orderId, boolean fromOrder, String eventName) {
        if (PatchProxy.isSupport(new Object[]{activity, orderId, new Byte(fromOrder ? (byte) 1 : (byte) 0), eventName}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{FragmentActivity.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, orderId, new Byte(fromOrder ? (byte) 1 : (byte) 0), eventName}, this, changeQuickRedirect, false, "", new Class[]{FragmentActivity.class, String.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        this.destination = "";
        this.activity = activity;
        presenter = new SecurityCenterPresenter();
        presenter.attachView(this);
        this.eventName = eventName;
        this.fromOrder = fromOrder;
        this.orderId = orderId;
    }

    /**
     * Builds a fresh dialog on each call, fills it with the inflated content, shows it, and only
     * then starts loading data, so bindData finds moreView and adapter ready.
     */
    public void show(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "", new Class[]{String.class}, Void.TYPE);
            return;
        }
        dialog = new Dialog(activity, AppResources.StyleRes.securityCenterDialog);
        // Bottom gravity combined with the exit animation style makes the dialog behave as a sheet
        // anchored to the bottom of the screen.
        dialog.getWindow().setWindowAnimations(AppResources.StyleRes.QcscExitDialogAnim);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        View contentView = getDialogContentView(title);
        dialog.setContentView(contentView);
        // Width and height are written into the window attributes after setContentView and before
        // show(). For example, on a 1080-pixel-wide screen the sheet is 1080 pixels wide and 509
        // dp tall.
        dialog.getWindow().getAttributes().width = DisplayUtils.getScreenWidth(activity);
        dialog.getWindow().getAttributes().height = DisplayUtils.dp2px(activity, 509.0F);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Every close path here ends in dialog.dismiss(), so this listener is where the presenter
        // gets detached after the user leaves the sheet.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "", new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                // The static accessor is used because this anonymous listener sits inside a
                // PatchProxy-guarded body and reaches the outer field through it.
                if (getPresenter(SecurityCenterDialog.this) != null) {
                    getPresenter(SecurityCenterDialog.this).detachView();
                }
            }
        });
        // Called after show(), so any result delivered to bindData can bind to views that already
        // exist.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    /**
     * Static accessor for the presenter, used from the anonymous dismiss listener.
     */
    public static SecurityCenterPresenter getPresenter(SecurityCenterDialog securityCenterDialog) {
        return securityCenterDialog.presenter;
    }


    /**
     * Does nothing if show() was never called or the dialog is already closed, so callers may
     * invoke it freely.
     */
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The host page is going away: the sheet closes and its presenter lets go of it. */
    public void release() {
        dismiss();
        // If the dialog was never shown or is already closed, dismiss() fires no listener, and
        // this line is what detaches the presenter.
        presenter.detachView();
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Receives loaded content. It toggles the "more" entry, merges the two function lists into one
     * row list, and records the share URL.
     */
    @Override
    public void bindData(SecurityCenterData securityCenterData) {
        if (PatchProxy.isSupport(new Object[]{securityCenterData}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{SecurityCenterData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{securityCenterData}, this, changeQuickRedirect, false, "", new Class[]{SecurityCenterData.class}, Void.TYPE);
            return;
        }
        // The entry is shown only when moreEntry exists and both its title and its url are
        // non-empty. Otherwise it is hidden, including when it was visible from an earlier bind.
        if (securityCenterData.moreEntry != null && !TextUtils.isEmpty(securityCenterData.moreEntry.title) && !TextUtils.isEmpty(securityCenterData.moreEntry.url)) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(v -> jumpToWeb(this, securityCenterData, v));
        } else {
            moreView.setVisibility(View.GONE);
        }
        // Main functions come first and are tagged TYPE_NORMAL, then extra functions are tagged
        // TYPE_SPECIAL. With 3 main and 2 extra entries there are 5 rows, and the first 3 are
        // normal. The tag later decides whether a tap needs login.
        List<SecurityCenterFunctionEntity> data = new ArrayList<>();
        for (SecurityCenterFunctionEntity entity : securityCenterData.mainFunctions) {
            entity.functionType = SecurityCenterFunctionEntity.TYPE_NORMAL;
            data.add(entity);
        }
        for (SecurityCenterFunctionEntity entity : securityCenterData.extraFunctions) {
            entity.functionType = SecurityCenterFunctionEntity.TYPE_SPECIAL;
            data.add(entity);
        }
        if (securityCenterData.shareInfo != null) {
            this.destination = securityCenterData.shareInfo.url;
        }
        // The adapter keeps this freshly built list and redraws all rows.
        adapter.setItems(data);
    }

    /**
     * Passes the orderId given at construction, not one taken from orderInfo, together with the
     * driver info and eventName. It must run after the constructor, which is where the presenter
     * is created.
     */
    public void bindOrder(DriverInfo driverInfo, OrderInfo2 orderInfo) {
        if (PatchProxy.isSupport(new Object[]{driverInfo, orderInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{DriverInfo.class, OrderInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverInfo, orderInfo}, this, changeQuickRedirect, false, "", new Class[]{DriverInfo.class, OrderInfo2.class}, Void.TYPE);
            return;
        }
        presenter.initData(driverInfo, orderId, eventName, "");
        presenter.setOrderInfo(orderInfo);
    }

    /**
     * Load failures are only logged, and the list keeps whatever rows it already shows.
     */
    @Override
    public void onError(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Logger.log(TAG, "code = " + code + " ;message = " + message);
    }

    /**
     * Inflates the sheet layout, sets the title, wires the close, share and help buttons, and
     * schedules the slide-in animation for after the first layout pass.
     */
    private View getDialogContentView(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "", new Class[]{String.class}, View.class);
        }
        View contentView = View.inflate(activity, AppResources.LayoutRes.qcsc_dialog_securitycenter, null);
        ImageView ivClose = (ImageView) contentView.findViewById(AppResources.IdRes.iv_close);
        TextView tvTitle = (TextView) contentView.findViewById(AppResources.IdRes.title);
        tvTitle.setText(title);
        moreView = contentView.findViewById(AppResources.IdRes.tv_more);
        ImageView ivShare = (ImageView) contentView.findViewById(AppResources.IdRes.iv_share);
        ImageView ivHelp = (ImageView) contentView.findViewById(AppResources.IdRes.iv_help);
        // Creating the adapter here is what makes bindData depend on show() having run first.
        adapter = new SecurityAdapter();
        recyclerView = (RecyclerView) contentView.findViewById(AppResources.IdRes.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        ivClose.setOnClickListener(v -> dismissDialog(this, v));
        ivShare.setOnClickListener(v -> share(this, v));
        ivHelp.setOnClickListener(v -> emergency(this, v));
        final View finalContentView = contentView;
        // A tap on the outer container closes the dialog. The inner container below swallows its
        // own taps, so only taps outside the content close the sheet.
        contentView.findViewById(AppResources.IdRes.ll_container).setOnClickListener(v -> close(this, v));
        contentView.findViewById(AppResources.IdRes.sv_container).setOnClickListener(v -> onEmptyClick(v));
        // Height is known only after layout, so the animation starts from the first global layout
        // callback.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
                    return;
                }
                // The listener removes itself before animating. Without this, every later
                // relayout, for example when rows bind, would restart the slide-in.
                finalContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                animContainer(finalContentView);
            }
        });
        return contentView;
    }

    // Slides the content up from below its own height once it has been laid out.
    private void animContainer(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Moves from a translation equal to the view's full height down to 0 over 500 ms. For
        // example, a 1500-pixel-tall view starts 1500 pixels lower than its resting place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0.0F);
        animator.setDuration(500L);
        animator.start();
    }

    /**
     * Static accessor used by the inner adapter and holder to reach the host activity.
     */
    public static FragmentActivity getActivity(SecurityCenterDialog securityCenterDialog) {
        return securityCenterDialog.activity;
    }

    /**
     * Close-button handler. Unlike dismiss() and close(), it calls dialog.dismiss() without
     * checking whether the dialog is showing.
     */
    public static void dismissDialog(SecurityCenterDialog securityCenterDialog, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, securityCenterDialog, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, securityCenterDialog, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else {
            securityCenterDialog.dialog.dismiss();
        }
    }

    // Consumes clicks on the content so they don't reach the outer container.
    public static void onEmptyClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, "", new Class[]{View.class}, Void.TYPE);
        }
    }

    /**
     * Closes the sheet, then shares. Inside an order the presenter handles sharing; otherwise the
     * destination URL is opened through a view intent started for a result, and that URL is ""
     * when bindData never received shareInfo. An analytics event with an empty button_des and a
     * custom source object is logged either way.
     */
    public static void share(SecurityCenterDialog securityCenterDialog, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, securityCenterDialog, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, securityCenterDialog, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], securityCenterDialog, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], securityCenterDialog, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            securityCenterDialog.dismiss();
            if (securityCenterDialog.fromOrder) {
                securityCenterDialog.presenter.share();
            } else {
                if (securityCenterDialog.activity != null) {
                    Intent intent = IntentUtils.getViewIntent(securityCenterDialog.destination);
                    securityCenterDialog.activity.startActivityForResult(intent, 5001);
                }
            }
            // Logged regardless of which share branch ran, and even when activity was null.
            Map<String, Object> map = new HashMap<>();
            map.put("button_des", "");
            JSONObject customObj = new JSONObject();
            try {
                customObj.put("source", "securityCenter");
            } catch (JSONException e) {
                ErrorReporter.Instance.report(e,
                        "com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog",
                        "com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog.share()");
                e.printStackTrace();
            }
            map.put("custom", customObj);
            Analytics.logEvent(securityCenterDialog.eventName, "", map);
        }
    }

    /**
     * Closes the sheet and opens emergency help for this dialog's orderId. The analytics event,
     * which also carries order_id, is sent only when an activity is present.
     */
    public static void emergency(SecurityCenterDialog securityCenterDialog, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, securityCenterDialog, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, securityCenterDialog, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], securityCenterDialog, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], securityCenterDialog, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            securityCenterDialog.dismiss();
            if (securityCenterDialog.activity != null) {
                EmergencyHelpUtils.openEmergencyHelp(securityCenterDialog.activity, securityCenterDialog.orderId);
                Map<String, Object> map = new HashMap<>();
                map.put("button_des", "");
                map.put("order_id", securityCenterDialog.orderId);
                JSONObject customObj = new JSONObject();
                try {
                    customObj.put("source", "securityCenter");
                } catch (JSONException e) {
                    ErrorReporter.Instance.report(e,
                            "com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog",
                            "com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog.emergency()");
                    e.printStackTrace();
                }
                map.put("custom", customObj);
                Analytics.logEvent(securityCenterDialog.eventName, "", map);
            }
        }
    }

    /**
     * Logs a row tap, with the tapped row's title as button_des.
     */
    public static void reportButtonClick(SecurityCenterDialog securityCenterDialog, String buttonDes) {
        if (PatchProxy.isSupport(new Object[]{buttonDes}, securityCenterDialog, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buttonDes}, securityCenterDialog, changeQuickRedirect, false, "", new Class[]{String.class}, Void.TYPE);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("button_des", buttonDes);
        Analytics.logEvent(securityCenterDialog.eventName, "", map);
    }

    /**
     * Outer-container handler. It only dismisses when a dialog exists and is showing, so a tap
     * during teardown does nothing.
     */
    public static void close(SecurityCenterDialog securityCenterDialog, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, securityCenterDialog, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, securityCenterDialog, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else if (securityCenterDialog.dialog != null && securityCenterDialog.dialog.isShowing()) {
            securityCenterDialog.dialog.dismiss();
        }
    }

    /**
     * Handler for the "more" entry. It logs an event with no parameters, closes the sheet, then
     * opens the entry's url in a web page if the url is non-empty and an activity is present.
     */
    public static void jumpToWeb(SecurityCenterDialog securityCenterDialog, SecurityCenterData securityCenterData, View v) {
        if (PatchProxy.isSupport(new Object[]{securityCenterData, v}, securityCenterDialog, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{SecurityCenterData.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{securityCenterData, v}, securityCenterDialog, changeQuickRedirect, false, "", new Class[]{SecurityCenterData.class, View.class}, Void.TYPE);
        } else {
            // Read at click time from the data captured when bindData ran. bindData attached this
            // listener only after checking that moreEntry and its url were present.
            String url = securityCenterData.moreEntry.url;
            if (PatchProxy.isSupport(new Object[]{url}, securityCenterDialog, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, securityCenterDialog, changeQuickRedirect, false, "", new Class[]{String.class}, Void.TYPE);
            } else {
                Analytics.logEvent(securityCenterDialog.eventName, "", null);
                securityCenterDialog.dismiss();
                if (!TextUtils.isEmpty(url) && securityCenterDialog.activity != null) {
                    IntentUtils.jumpToWeb(securityCenterDialog.activity, url);
                }
            }
        }
    }

    /**
     * Holds the merged function rows. setItems replaces the list by reference rather than copying
     * it.
     */
    class SecurityAdapter extends RecyclerView.Adapter {
        private List<SecurityCenterFunctionEntity> items;

        /**
         * Starts with an empty list, so getItemCount returns 0 until bindData calls setItems.
         */
        public SecurityAdapter() {
            if (PatchProxy.isSupport(new Object[]{SecurityCenterDialog.this}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{SecurityCenterDialog.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SecurityCenterDialog.this}, this, changeQuickRedirect, false, "", new Class[]{SecurityCenterDialog.class}, Void.TYPE);
                return;
            }
            items = new ArrayList<>();
        }

        public void setItems(List<SecurityCenterFunctionEntity> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "", new Class[]{List.class}, Void.TYPE);
                return;
            }
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A single row layout is used, whatever the viewType.
            return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, SecurityHolder.class) ? (SecurityHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "", new Class[]{ViewGroup.class, Integer.TYPE}, SecurityHolder.class) : new SecurityHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.qcsc_item_securitycenter, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SecurityHolder securityHolder = (SecurityHolder) holder;
            if (PatchProxy.isSupport(new Object[]{securityHolder, new Integer(position)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{SecurityHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{securityHolder, new Integer(position)}, this, changeQuickRedirect, false, "", new Class[]{SecurityHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                // Null entries are skipped, and their holder is not bound.
                final SecurityCenterFunctionEntity data = items.get(position);
                if (data != null) {
                    securityHolder.bind(data);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Integer.TYPE)).intValue();
            }
            return items.size();
        }

        /**
         * Caches the title, status and description views of one row so bind can fill them without
         * looking them up again.
         */
        class SecurityHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private TextView titleView;
            private TextView descView;
            private TextView statusView;

            public SecurityHolder(View view) {
                super(view);
                if (PatchProxy.isSupport(new Object[]{SecurityAdapter.this, view}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{SecurityAdapter.class, View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{SecurityAdapter.this, view}, this, changeQuickRedirect, false, "", new Class[]{SecurityAdapter.class, View.class}, Void.TYPE);
                    return;
                }
                itemView = view;
                titleView = (TextView) view.findViewById(AppResources.IdRes.title);
                statusView = (TextView) view.findViewById(AppResources.IdRes.status);
                descView = (TextView) view.findViewById(AppResources.IdRes.desc);
            }

            /**
             * Runs each time a holder is reused for another row. It rebinds the click listener to
             * the current entity and shows the status badge only when statusText is non-empty.
             */
            public void bind(final SecurityCenterFunctionEntity data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{SecurityCenterFunctionEntity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "", new Class[]{SecurityCenterFunctionEntity.class}, Void.TYPE);
                    return;
                }
                // Color.parseColor throws on a null or malformed color. The catch reports and logs
                // the error, and the title and description set after it are then left as they
                // were.
                try {
                    itemView.setOnClickListener(v -> onItemClick(this, data, v));
                    if (TextUtils.isEmpty(data.statusText)) {
                        statusView.setVisibility(View.GONE);
                    } else {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(data.statusText);
                        // The text uses the full color, while getStatusDrawable uses a translucent
                        // version of it for the border, on a white fill.
                        statusView.setTextColor(Color.parseColor(data.color));
                        statusView.setBackground(getStatusDrawable(data.color));
                    }
                    titleView.setText(data.title);
                    descView.setText(data.description);
                } catch (Exception e) {
                    ErrorReporter.Instance.report(e,
                            "com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog$SecurityAdapter$SecurityHolder",
                            "com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog$SecurityAdapter$SecurityHolder.onBind(com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterFunctionEntity)");
                    Logger.log("onBind ->" + e.getMessage());
                }
            }


            /**
             * Builds the status badge background: a white rectangle with a 2 dp corner radius and,
             * when a color is given, a 1 dp border.
             */
            private Drawable getStatusDrawable(String color) {
                if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Drawable.class)) {
                    return (Drawable) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "", new Class[]{String.class}, Drawable.class);
                }
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                if (color != null) {
                    try {
                        // "#RRGGBB" becomes "#66RRGGBB": the same color, partly transparent, for the border
                        StringBuilder sb = new StringBuilder(color);
                        // Inserting at index 1 assumes the leading '#' form. A value already in
                        // "#AARRGGBB" form would become ten hex digits and fail to parse; the
                        // catch then reports it and the badge is left without a border.
                        sb.insert(1, "66");
                        drawable.setStroke(DisplayUtils.dp2px(getActivity(SecurityCenterDialog.this), 1.0F), Color.parseColor(sb.toString()));
                    } catch (Exception e) {
                        ErrorReporter.Instance.report(e,
                                "com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog$SecurityAdapter$SecurityHolder",
                                "com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog$SecurityAdapter$SecurityHolder.getStatusDrawable(java.lang.String)");
                    }
                }
                drawable.setCornerRadius(DisplayUtils.dp2px(getActivity(SecurityCenterDialog.this), 2.0F));
                drawable.setColor(getActivity(SecurityCenterDialog.this).getResources().getColor(AppResources.ColorRes2.white));
                return drawable;
            }

            /**
             * Bridge from a row's click listener to the adapter-level handler below.
             */
            public void onItemClick(SecurityHolder securityHolder, SecurityCenterFunctionEntity securityCenterFunctionEntity, View v) {
                if (PatchProxy.isSupport(new Object[]{securityCenterFunctionEntity, v}, securityHolder, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{SecurityCenterFunctionEntity.class, View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{securityCenterFunctionEntity, v}, securityHolder, changeQuickRedirect, false, "", new Class[]{SecurityCenterFunctionEntity.class, View.class}, Void.TYPE);
                } else {
                    SecurityAdapter.this.onItemClick(securityCenterFunctionEntity);
                }
            }
        }

        /**
         * Closes the sheet and logs the tapped title. A normal function tapped while logged out
         * starts the login flow instead of opening the function. Special functions, and any
         * function for a logged-in user, open their url through a view intent when that url is
         * non-empty.
         */
        private void onItemClick(final SecurityCenterFunctionEntity securityCenterFunctionEntity) {
            if (PatchProxy.isSupport(new Object[]{securityCenterFunctionEntity}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{SecurityCenterFunctionEntity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{securityCenterFunctionEntity}, this, changeQuickRedirect, false, "", new Class[]{SecurityCenterFunctionEntity.class}, Void.TYPE);
                return;
            }
            dismiss();
            if (getActivity(SecurityCenterDialog.this) != null) {
                reportButtonClick(SecurityCenterDialog.this, securityCenterFunctionEntity.title);
                //登录跳转
                if (!UserCenter.getInstance(getActivity(SecurityCenterDialog.this)).isLogin() && SecurityCenterFunctionEntity.TYPE_NORMAL == securityCenterFunctionEntity.functionType) {
                    // The subscriber ignores every result, so after login no page is opened from
                    // this tap.
                    LoginManager.login(getActivity(SecurityCenterDialog.this)).subscribe(new Subscriber<User>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(User user) {

                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(securityCenterFunctionEntity.url) && getActivity(SecurityCenterDialog.this) != null) {
                        Intent intent = IntentUtils.getViewIntent(securityCenterFunctionEntity.url);
                        getActivity(SecurityCenterDialog.this).startActivityForResult(intent, 5001);
                    }
                }
            }
        }
    }
}
