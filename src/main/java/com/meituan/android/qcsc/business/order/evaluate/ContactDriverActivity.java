/*
 * Shows one order's contact-with-driver screen. It reads an order id from the launching URI, asks
 * a presenter to load that order, and fills in business type, status, creation time and both
 * addresses when bindOrder receives the order. Two image buttons drive the actions: one opens a
 * confirmation dialog whose positive button asks the presenter to unbind, and the other either
 * calls through SecurityCaller or opens a prompt whose positive button shares the order.
 * onUnbindResult rewrites the cached order's contact fields, and the click handlers read those
 * fields later. Every method first asks PatchProxy whether a redirect is supported; when it is,
 * the call is dispatched there, and all but the constructors return without running their own
 * body.
 */
package com.meituan.android.qcsc.business.order.evaluate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.OperateCache;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BarConfig;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.basebizmodule.security.call.SecurityCaller;
import com.meituan.android.qcsc.business.order.util.OrderTimeFormatter;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.util.OrderShareHelper;
import com.meituan.android.qcsc.business.widget.LoadingView;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.TimeUtils;
import com.meituan.android.qcsc.widget.dialog.QcsDialog;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.common.android.app.report.ErrorReporter;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;

public class ContactDriverActivity extends BaseActivity implements View.OnClickListener, ContactContract.View {
    /**
     * Static hook handed to PatchProxy by every method of this class; the same name is declared
     * separately in each inner listener class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built lazily on the first break-button click and reused afterwards.
     */
    private Dialog closeDialog;
    /**
     * Built lazily on the first callup click that cannot call directly, then reused.
     */
    private Dialog callDialog;
    private TextView bizTypeTv;
    private TextView statusTv;
    private TextView createTimeTv;
    private TextView originTv;
    private TextView destinationTv;
    private ImageView breakIv;
    private ImageView callupIv;
    private LoadingView loadingView;
    /**
     * Taken from the launching URI in onCreate. It stays null when the intent carries no data, and
     * is then passed as-is to loadOrder, unbind, bindSecurity and shareOrder.
     */
    private String orderId;

    private CloseDialogListener closeDialogListener;
    private CallDialogListener callDialogListener;

    private ContactContract.Presenter presenter;

    /**
     * Tip view that bindOrder adds to the decor view. It is null when the tip was not shown, which
     * is why onClick checks it before hiding it.
     */
    private View popView;

    /**
     * Copied from driverInfo in bindOrder. It keeps 0 when no driver info has arrived, and is
     * passed to shareOrder.
     */
    private int driverId;

    private SecurityCaller securityCaller;

    /**
     * Last order given to bindOrder. onUnbindResult mutates its contact fields, and the click
     * handlers and CallDialogListener read them.
     */
    private OrderSnapshot order;

    private ImageView closeIv;


    /**
     * The body is empty, so the PatchProxy check only forwards construction when a redirect is
     * supported.
     */
    public ContactDriverActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
                        4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "",
                            new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void configureBar(BarConfig barConfig) {
        if (PatchProxy.isSupport(new Object[] {barConfig}, this, changeQuickRedirect, false, "",
                        4611686018427387904L, new Class[] {BarConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {barConfig}, this, changeQuickRedirect, false, "",
                            new Class[] {BarConfig.class}, Void.TYPE);
            return;
        }
        // Super runs first, so the title and toolbar values set below overwrite anything the base
        // class assigned.
        super.configureBar(barConfig);
        barConfig.titleRes = AppResources.StringRes.qcsc_contact_driver;
        barConfig.hasToolbar = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect, false,
                        "", 4611686018427387904L, new Class[] {Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect,
                            false, "", new Class[] {Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById lookups below, or they would find
        // nothing.
        this.setContentView(AppResources.LayoutRes.qcsc_activity_contact_driver);
        // This inner check guards only the view lookups and listener creation. If it dispatches,
        // those fields are not assigned here, but the rest of onCreate still runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
                        4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "",
                            new Class[0], Void.TYPE);
        } else {
            bizTypeTv = (TextView) findViewById(AppResources.IdRes.biz_type_tv);
            statusTv = (TextView) findViewById(AppResources.IdRes.status_tv);
            createTimeTv = (TextView) findViewById(AppResources.IdRes.create_time_tv);
            originTv = (TextView) findViewById(AppResources.IdRes.origin_tv);
            destinationTv = (TextView) findViewById(AppResources.IdRes.destination_tv);
            breakIv = (ImageView) findViewById(AppResources.IdRes.break_iv);
            callupIv = (ImageView) findViewById(AppResources.IdRes.callup_iv);
            loadingView = (LoadingView) findViewById(AppResources.IdRes.widget_loading_view);
            breakIv.setOnClickListener(this);
            callupIv.setOnClickListener(this);
            closeDialogListener = new CloseDialogListener();
            callDialogListener = new CallDialogListener();
        }

        Uri uri = getIntent().getData();
        if (uri != null) {
            orderId = uri.getQueryParameter("");
        }

        // The caller is created before the order loads, because bindOrder binds the contact
        // details onto it. onDestroy releases it.
        securityCaller = new SecurityCaller(this);
        securityCaller.setSecurityId(null);
        securityCaller.setSecurityId("");

        // attachView comes before loadOrder, so any view callback that the load triggers finds a
        // view attached.
        presenter = new ChangeDestinationPresenterImpl();
        presenter.attachView(this);
        presenter.loadOrder(orderId);

    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
                        4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0],
                            Void.TYPE);
            return;
        }
        super.onStart();
        // Tracked on every start, so returning to the screen is counted again.
        Analytics.trackPage(this, "");
    }

    @Override
    public final void bindOrder(OrderSnapshot order) {
        if (PatchProxy.isSupport(new Object[] {order}, this, changeQuickRedirect, false, "",
                        4611686018427387904L, new Class[] {OrderSnapshot.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {order}, this, changeQuickRedirect, false, "",
                            new Class[] {OrderSnapshot.class}, Void.TYPE);
            return;
        }
        // order and order.contact are dereferenced here before the null check below, so both must
        // be non-null. Binding first means a later securityCaller.call uses this order's numbers.
        securityCaller.bindSecurity(order.contact.callStatus, order.contact.securityKey,
                        order.contact.callerPhone, orderId, order.contact.calleePhone);
        this.order = order;
        // Only driverInfo is treated as optional: without it, driverId and the business type text
        // keep their previous values.
        if (order != null && order.driverInfo != null) {
            driverId = order.driverInfo.driverId;
            bizTypeTv.setText(order.driverInfo.bizTypeName);
        }
        originTv.setText(this.order.orderInfo.startAddress);
        destinationTv.setText(this.order.orderInfo.endAddress);
        // If OrderTimeFormatter throws ParseException, the failure is reported and the raw
        // createTime is formatted instead, so the field still gets a value.
        try {
            createTimeTv.setText(
                            OrderTimeFormatter.format(this, this.order.orderInfo.departureTime,
                                            this.order.orderInfo.createTime));
        } catch (ParseException e) {
            ErrorReporter.Instance.report(e, "", "");
            createTimeTv.setText(TimeUtils.formatTimestamp(this.order.orderInfo.createTime));
        }
        // Contact status 1 or 2 hides the break button and skips the tip. onUnbindResult sets
        // status 1, which matches this state.
        if (this.order.contact.status == 1 || this.order.contact.status == 2) {
            breakIv.setVisibility(View.INVISIBLE);
        } else {
            // A separate redirect check guards only the tip block. When it dispatches, the counter
            // and the popup below are skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
                            4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "",
                                new Class[0], Void.TYPE);
            } else {
                UserCenter userCenter = UserCenter.getInstance(this);
                // Without a logged-in user there is no key to count under, so no tip is shown.
                if (userCenter.getUser() != null) {
                    // The counter lives in OperateCache, keyed by the user id as a string, and
                    // defaults to 0.
                    String userId = userCenter.getUser().id + "";
                    long contactTimes =
                                    OperateCache.getInstance(this).getLong(userId, 0L);
                    // The tip next to the close button is shown at most three times per user
                    if (contactTimes <= 2) {
                        // The count is written before the tip is built, so every bindOrder on this
                        // path counts, including reloads. Reading 2 stores 3 and shows the tip;
                        // the next read of 3 skips it.
                        OperateCache.getInstance(this).putLong(userId, contactTimes + 1);
                        LayoutInflater inflater = LayoutInflater.from(this);
                        popView = inflater.inflate(AppResources.LayoutRes.qcsc_pop_contact, null);
                        // Width, height and margin are given in dp and converted to pixels for the
                        // current screen.
                        int width = DisplayUtils.dpToPx(this, 343.0f);
                        int height = DisplayUtils.dpToPx(this, 58.0f);
                        int margin = DisplayUtils.dpToPx(this, 18.0f);
                        int[] breakIvLocation = new int[2];
                        // The break button's window coordinates anchor the tip.
                        breakIv.getLocationInWindow(breakIvLocation);
                        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                        FrameLayout.LayoutParams params =
                                        new FrameLayout.LayoutParams(width, height);
                        // Added straight to the decor view, so the tip sits above the content
                        // layout and is placed with setX and setY rather than by a parent layout.
                        decorView.addView(popView, params);
                        // Shifts the tip left by 70% of its width, so 30% of it extends past the
                        // button's left edge. At density 2 the width is 686px, giving x = buttonX
                        // - 480.2. It then drops 18dp below the button's top edge.
                        popView.setX(breakIvLocation[0] - width * 0.7f);
                        popView.setY(breakIvLocation[1] + margin);
                        closeIv = (ImageView) popView.findViewById(AppResources.IdRes.close);
                        // The close icon gets a ConfirmClickFactory built around this activity,
                        // unless PatchProxy returns a listener instead.
                        closeIv.setOnClickListener(PatchProxy.isSupport(new Object[] {this}, null,
                                        ConfirmClickFactory.changeQuickRedirect, true, "",
                                        4611686018427387904L, new Class[] {ContactDriverActivity.class},
                                        View.OnClickListener.class)
                                        ? (View.OnClickListener) PatchProxy.accessDispatch(
                                                        new Object[] {this}, null,
                                                        ConfirmClickFactory.changeQuickRedirect, true, "",
                                                        new Class[] {ContactDriverActivity.class},
                                                        View.OnClickListener.class)
                                        : new ConfirmClickFactory(this));
                    }
                }
            }
        }
        // The status text is set on every path, including when the break button is hidden.
        statusTv.setText(this.order.orderInfo.statusText);
    }

    @Override
    public final void showLoading(boolean loading) {
        // The boolean is passed to PatchProxy as a Byte 1 or 0, while the declared parameter type
        // stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[] {Byte.valueOf(loading ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "", 4611686018427387904L, new Class[] {Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {Byte.valueOf(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", new Class[] {Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (loading) {
            loadingView.showLoading();
        } else {
            loadingView.hideLoading();
        }
    }

    @Override
    public final void showLoadError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
                        4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0],
                            Void.TYPE);
            return;
        }
        // Shows the failed state with a CancelClickFactory listener built around this activity,
        // unless PatchProxy returns one instead.
        loadingView.showFailed(null, PatchProxy.isSupport(new Object[] {this}, null,
                        CancelClickFactory.changeQuickRedirect, true, "", 4611686018427387904L,
                        new Class[] {ContactDriverActivity.class}, View.OnClickListener.class)
                        ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[] {this}, null,
                                        CancelClickFactory.changeQuickRedirect, true, "",
                                        new Class[] {ContactDriverActivity.class}, View.OnClickListener.class)
                        : new CancelClickFactory(this));
    }

    @Override
    public final void onUnbindResult(boolean success) {
        if (PatchProxy.isSupport(new Object[] {Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, "", 4611686018427387904L, new Class[] {Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", new Class[] {Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Success sets callStatus to 0 and status to 1 on the cached order, so a later callup
        // click skips the direct call. It also hides the break button, as bindOrder does for
        // status 1.
        if (success) {
            order.contact.callStatus = 0;
            order.contact.status = 1;
            breakIv.setVisibility(View.INVISIBLE);
        } else {
            // On failure the cached order is left unchanged and only a toast is shown.
            QcsToaster.show(this, AppResources.StringRes.qcsc_unbind_fail);
        }
    }

    /**
     * Listener for the close-contact confirmation dialog. It uses the enclosing activity's
     * presenter and orderId.
     */
    public final class CloseDialogListener implements DialogInterface.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CloseDialogListener() {
            if (PatchProxy.isSupport(new Object[] {ContactDriverActivity.this}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] {ContactDriverActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] {ContactDriverActivity.this}, this, changeQuickRedirect, false, "", new Class[] {ContactDriverActivity.class}, Void.TYPE);
            }
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.isSupport(new Object[] {dialog, Integer.valueOf(which)}, this,
                            changeQuickRedirect, false, "", 4611686018427387904L, new Class[] {DialogInterface.class, Integer.TYPE},
                            Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] {dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "", new Class[] {DialogInterface.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Positive asks the presenter to unbind and does not dismiss the dialog here. Negative
            // dismisses it, and any other button does nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                presenter.unbind(orderId);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Listener for the prompt shown when a direct call is not available. It reads the enclosing
     * activity's order, orderId and driverId.
     */
    public final class CallDialogListener implements DialogInterface.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        public CallDialogListener() {
            if (PatchProxy.isSupport(new Object[] {ContactDriverActivity.this}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] {ContactDriverActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] {ContactDriverActivity.this}, this, changeQuickRedirect, false, "", new Class[] {ContactDriverActivity.class}, Void.TYPE);
            }
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.isSupport(new Object[] {dialog, Integer.valueOf(which)}, this,
                            changeQuickRedirect, false, "", 4611686018427387904L, new Class[] {DialogInterface.class, Integer.TYPE},
                            Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] {dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "", new Class[] {DialogInterface.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Negative dismisses the prompt. Positive tracks one of two events depending on
            // whether contact status is 1, then shares the order.
            if (which != DialogInterface.BUTTON_POSITIVE) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    dialog.dismiss();
                }
            } else {
                if (order.contact.status == 1) {
                    Analytics.track(ContactDriverActivity.this, "");
                } else {
                    Analytics.track(ContactDriverActivity.this, "");
                }
                // driverId is 0 here if no driver info was ever bound.
                OrderShareHelper.shareOrder(ContactDriverActivity.this, orderId, driverId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, "",
                        4611686018427387906L, new Class[] {View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, "",
                            new Class[] {View.class}, Void.TYPE);
            return;
        }
        // Hides the tip if it was shown; it stays attached to the decor view as GONE.
        if (v.getId() == AppResources.IdRes.break_iv) {
            if (popView != null) {
                popView.setVisibility(View.GONE);
            }
            // The dialog is built once, and both buttons share closeDialogListener. The isShowing
            // check keeps a second tap from showing it again.
            if (closeDialog == null) {
                QcsDialog.Builder builder = new QcsDialog.Builder(this);
                builder.setTitle(getString(AppResources.StringRes.qcsc_contact_close));
                builder.setMessage(getString(AppResources.StringRes.qcsc_contact_close_tip));
                builder.setNegativeButton(getString(AppResources.StringRes.qcsc_cancel),
                                closeDialogListener);
                builder.setPositiveButton(getString(AppResources.StringRes.qcsc_confirm_close),
                                closeDialogListener);
                closeDialog = builder.build();
            }
            if (!closeDialog.isShowing()) {
                closeDialog.show();
            }
        } else if (v.getId() == AppResources.IdRes.callup_iv && order != null
                        && order.contact != null) {
            // The callup branch runs only once an order with contact data is bound. callStatus 1
            // calls directly through the SecurityCaller bound in bindOrder; any other value opens
            // the prompt.
            if (order.contact.callStatus == 1) {
                securityCaller.call();
            } else {
                // The message is chosen from contact.status when the dialog is first built: 1
                // gives the number-protection text and any other value gives the timeout text.
                // Later clicks reuse that dialog as built.
                if (callDialog == null) {
                    QcsDialog.Builder builder = new QcsDialog.Builder(this);
                    builder.setTitle(getString(AppResources.StringRes.qcsc_prompt));
                    if (order.contact.status == 1) {
                        builder.setMessage(getString(
                                        AppResources.StringRes.qcsc_number_protect_close_tip));
                    } else {
                        builder.setMessage(getString(AppResources.StringRes.qcsc_order_timeout));
                    }
                    builder.setNegativeButton(getString(AppResources.StringRes.qcsc_cancel),
                                    callDialogListener);
                    // The positive button, labelled customer service, leads to CallDialogListener
                    // sharing the order.
                    builder.setPositiveButton(
                                    getString(AppResources.StringRes.qcsc_menu_customer_service),
                                    callDialogListener);
                    callDialog = builder.build();
                }
                if (!callDialog.isShowing()) {
                    callDialog.show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
                        4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0],
                            Void.TYPE);
            return;
        }
        super.onDestroy();
        // Detaches the view from the presenter and releases the caller created in onCreate. Each
        // step is null-checked first.
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        if (securityCaller != null) {
            securityCaller.release();
        }
    }

    /**
     * Static entry point that takes the activity explicitly. It asks that activity's presenter to
     * load its stored orderId again; view is only passed to PatchProxy.
     */
    public static void reloadOrder(ContactDriverActivity contactDriverActivity, View view) {
        if (PatchProxy.isSupport(new Object[] {view}, contactDriverActivity, changeQuickRedirect,
                        false, "", 4611686018427387904L, new Class[] {View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {view}, contactDriverActivity,
                            changeQuickRedirect, false, "", new Class[] {View.class}, Void.TYPE);
            return;
        }
        contactDriverActivity.presenter.loadOrder(contactDriverActivity.orderId);
    }

    /**
     * Hides the tip without a null check, unlike onClick, so it must only run after bindOrder has
     * shown the tip.
     */
    public static void closePopView(ContactDriverActivity contactDriverActivity, View view) {
        if (PatchProxy.isSupport(new Object[] {view}, contactDriverActivity, changeQuickRedirect,
                        false, "", 4611686018427387904L, new Class[] {View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {view}, contactDriverActivity,
                            changeQuickRedirect, false, "", new Class[] {View.class}, Void.TYPE);
            return;
        }
        contactDriverActivity.popView.setVisibility(View.GONE);
    }
}
