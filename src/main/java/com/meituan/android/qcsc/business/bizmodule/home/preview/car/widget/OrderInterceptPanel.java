/*
 * Shows a bottom dialog, which the user cannot cancel, listing the user's unfinished orders when
 * order submission is intercepted, and lets the user pick one to resume. showInterceptDialog picks
 * the dialog texts, reports a view event and splits the orders with filterItems into a pending-pay
 * list and an other list. On first use it builds the content through buildDialogView, which fills
 * rows via addItemViews and the title via setTitleText. Row views call back onCheckChanged, which
 * keeps selectedOrderId current; onClick then dismisses the dialog and hands selectedOrderId to
 * OrderReinstateController. Each method first asks PatchProxy whether a replacement is registered
 * and, if so, dispatches to it instead of running its own body.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.Reporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.mainprocess.MainProcessView;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderPayStatus;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.network.error.ErrorBody;
import com.meituan.android.qcsc.network.error.PopUp;
import com.meituan.android.qcsc.network.error.UnfinishedOrder2;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.android.qcsc.widget.typeface.CustomTypefaceSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderInterceptPanel implements View.OnClickListener, OrderSubmitDetailView.OnCheckListener {

    /**
     * Marker in the tip text that setTitleText replaces with the row count.
     */
    public static final String PLACEHOLDER = "#";
    public static ChangeQuickRedirect changeQuickRedirect;
    public BottomPanelDialog panelDialog;
    public TextView titleView;
    public Button confirmButton;
    public LinearLayout container;
    public MainProcessView mainProcess;
    public FragmentActivity activity;
    /**
     * Both lists are filled by showInterceptDialog through filterItems: reservedItems holds orders
     * not waiting for payment, pendingPayItems those waiting.
     */
    public List<InterceptItem> reservedItems;
    public List<InterceptItem> pendingPayItems;
    /**
     * One view per displayed row, each told about selection changes; replaced with a fresh list
     * before the dialog content is built.
     */
    public List<OrderSubmitDetailView> itemViews;
    /**
     * Order id of the chosen row; addItemViews seeds it with the first row's id, and onClick does
     * nothing while it is empty.
     */
    public String selectedOrderId;
    public View contentView;
    /**
     * 0: 未支付, 1: 已预约
     */
    public int listType;

    /**
     * itemViews starts empty so release and onCheckChanged work before any dialog is shown.
     */
    public OrderInterceptPanel(MainProcessView mainProcess, FragmentActivity activity) {
        Object[] objArr = {mainProcess, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2984461)) {
            this.itemViews = new ArrayList<>();
            this.mainProcess = mainProcess;
            this.activity = activity;
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2984461);
    }

    @Override
    public void onCheckChanged(String orderId, boolean isChecked) {
        Object[] objArr = {orderId, new Byte(isChecked ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8166422)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8166422);
        } else if (isChecked && !orderId.equals(this.selectedOrderId)) {
            for (OrderSubmitDetailView orderSubmitDetailView : this.itemViews) {
                orderSubmitDetailView.onOtherOrderSelected(orderId);
            }
            this.selectedOrderId = orderId;
        }
    }

    /**
     * Replaces every "#" in the tip with itemCount and sets the first occurrence of the count text
     * in the given typeface; e.g. "You have # orders" with 2 gives "You have 2 orders" with the
     * span over index 9 to 10. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. A tip without "#" is
     * shown as is, with no span.
     */
    public final void setTitleText(Typeface typeface, String tipFormatStr, int itemCount) {
        Object[] objArr = {typeface, tipFormatStr, new Integer(itemCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14212065)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14212065);
        } else if (tipFormatStr.contains(PLACEHOLDER)) {
            String itemCountStr = String.valueOf(itemCount);
            String tip = tipFormatStr.replace(PLACEHOLDER, itemCountStr);
            SpannableString tipSpannable = new SpannableString(tip);
            int indexOf = tip.indexOf(itemCountStr);
            tipSpannable.setSpan(new CustomTypefaceSpan("", typeface), indexOf, itemCountStr.length() + indexOf, 33);
            this.titleView.setText(tipSpannable);
        } else {
            this.titleView.setText(tipFormatStr);
        }
    }

    /**
     * Appends one OrderSubmitDetailView per item to both container and itemViews, registering this
     * panel as its check listener; items still TYPE_UNSET are skipped. The row at index 0 gets
     * true as its second constructor argument and its order id becomes selectedOrderId, and every
     * row is told whether the list holds more than one item. container must already be bound by
     * buildDialogView.
     */
    public final void addItemViews(Context context, List<InterceptItem> models) {
        Object[] objArr = {context, models};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7244635)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7244635);
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            InterceptItem interceptModule = models.get(i);
            if (interceptModule.type != InterceptItem.TYPE_UNSET) {
                if (i <= 0) {
                    this.selectedOrderId = interceptModule.error.orderId;
                }
                OrderSubmitDetailView orderSubmitDetailView = new OrderSubmitDetailView(context, i <= 0, models.size() > 1, interceptModule);
                orderSubmitDetailView.setOnCheckListener(this);
                this.itemViews.add(orderSubmitDetailView);
                this.container.addView(orderSubmitDetailView);
            }
        }
    }

    /**
     * Inflates the layout and binds titleView, confirmButton and container, then fills rows from
     * pendingPayItems if it has any, otherwise from reservedItems, setting listType to 0 or 1 to
     * match. So when both lists are non-empty only the pending-pay orders appear. If both are
     * empty no rows are added and the title keeps the layout's text. Must run after both lists are
     * assigned.
     */
    public final void buildDialogView(String interceptorTip, String continueText) {
        Object[] objArr = {interceptorTip, continueText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11929403)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11929403);
            return;
        }
        View contentView2 = LayoutInflater.from(this.activity).inflate(AppResources.LayoutRes.qcsc_dialog_order_submit_interceptor, null);
        Typeface boldTypeface = FontUtils.getBoldTypeface(activity.getApplicationContext());
        this.contentView = contentView2;
        this.titleView = (TextView) contentView2.findViewById(AppResources.IdRes.tv_order_submit_title_tip);
        this.confirmButton = (Button) this.contentView.findViewById(AppResources.IdRes.confirm);
        this.container = (LinearLayout) this.contentView.findViewById(AppResources.IdRes.qcsc_order_submit_container);
        List<InterceptItem> list = this.pendingPayItems;
        if (list != null && list.size() > 0) {
            this.listType = 0;
            addItemViews(this.activity, this.pendingPayItems);
            setTitleText(boldTypeface, interceptorTip, this.pendingPayItems.size());
            this.confirmButton.setText(continueText);
        } else {
            List<InterceptItem> list2 = this.reservedItems;
            if (list2 != null && list2.size() > 0) {
                this.listType = 1;
                addItemViews(this.activity, this.reservedItems);
                if (this.reservedItems.size() == 1) {
                    InterceptItem module = this.reservedItems.get(0);
                    // the looked-up text is not used further
                    if (module.error.isImmediate()) {
                        this.activity.getResources().getString(AppResources.StringRes.qcsc_txt_realtime);
                    } else if (module.error.isReserved()) {
                        this.activity.getResources().getString(AppResources.StringRes.qcsc_txt_reserved);
                    }
                }
                setTitleText(boldTypeface, interceptorTip, this.reservedItems.size());
                this.confirmButton.setText(continueText);
            }
        }
        this.confirmButton.setOnClickListener(this);
    }

    /**
     * Returns without effect when the activity is not alive, the dialog is already added, or
     * errorData is null or empty. Title, tip and button text come from popUp when present and
     * non-empty, otherwise from string resources. The dialog and its rows are built only while
     * panelDialog is null; later calls show that same dialog as built, even though the item lists
     * are recomputed each time.
     */
    public void showInterceptDialog(PopUp popUp, List<UnfinishedOrder2> errorData, ErrorBody errorBody) {
        String title;
        String interceptorTip;
        String buttonTxt;
        Object[] objArr = {popUp, errorData, errorBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8078714)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8078714);
        } else if (!IntentUtils.isActivityAlive(this.activity) || (this.panelDialog != null && this.panelDialog.isAdded()) || errorData == null || errorData.isEmpty()) {
        } else {
            if (popUp.title == null || TextUtils.isEmpty(popUp.title.text)) {
                title = this.activity.getString(AppResources.StringRes.qcsc_reinstate_order_dialog_title);
            } else {
                title = popUp.title.text;
            }
            if (popUp.content == null || TextUtils.isEmpty(popUp.content.text)) {
                interceptorTip = this.activity.getString(AppResources.StringRes.qcsc_reinstate_preview_order_dialog_info);
            } else {
                interceptorTip = popUp.content.text;
            }
            if (popUp.button == null || TextUtils.isEmpty(popUp.button.text)) {
                buttonTxt = this.activity.getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_btn);
            } else {
                buttonTxt = popUp.button.text;
            }
            // Report parameters: clientType 1 and 2 each map to a fixed app name, 3 or any other
            // value adds no app key, and a null errorBody sends a single space.
            HashMap hashMap = new HashMap();
            if (errorBody != null) {
                String appName = "";
                if (errorBody.clientType == 1) {
                    appName = "group";
                } else if (errorBody.clientType == 3) {
                    appName = "";
                } else if (errorBody.clientType == 2) {
                    appName = "dianping_nova";
                }
                if (!TextUtils.isEmpty(appName)) {
                    hashMap.put("app", appName);
                }
            } else {
                hashMap.put("app", " ");
            }
            Reporter.reportView(this.activity, "", hashMap);
            // By isWaitingPay, each order lands in exactly one of the two lists.
            this.reservedItems = filterItems(errorData, 1);
            this.pendingPayItems = filterItems(errorData, 0);
            if (this.panelDialog == null) {
                // itemViews must be fresh before buildDialogView adds rows to it.
                this.itemViews = new ArrayList();
                buildDialogView(interceptorTip, buttonTxt);
                this.panelDialog = new QcscBottomPanelDialog.Builder().setDialogHeight(-2).setContentView(this.contentView).setTitle(title).setLifecycleListener(new BottomPanelDialog.LifecycleListener() {

                    @Override // com.meituan.android.qcsc.widget.dialog.BottomPanelDialog.LifecycleListener
                    public void onViewCreated2() {
                    }

                    @Override // com.meituan.android.qcsc.widget.dialog.BottomPanelDialog.LifecycleListener
                    public void onDestroyView() {
                    }
                }).build();
                // Not cancelable, so in this class the dialog is closed by onClick's dismiss.
                this.panelDialog.setCancelable(false);
            }
            this.panelDialog.show(this.activity.getSupportFragmentManager(), "OrderInterceptPannel");
        }
    }

    /**
     * Clears the row list and drops the activity reference; panelDialog and the item lists are
     * left as they are.
     */
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9738293)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9738293);
            return;
        }
        this.itemViews.clear();
        this.activity = null;
    }

    /**
     * Wraps each order in an InterceptItem and keeps those matching listType2: 0 keeps orders
     * waiting for payment with type 0, 1 keeps the rest with type 1. Any other listType2 yields an
     * empty list, as does a null input. A null entry counts as not waiting, so it lands in the
     * type 1 list.
     */
    public final List<InterceptItem> filterItems(List<UnfinishedOrder2> errors, int listType2) {
        Object[] objArr = {errors, new Integer(listType2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5265113)) {
            List<InterceptItem> filterErrors = new ArrayList<>();
            if (errors == null) {
                return filterErrors;
            }
            for (UnfinishedOrder2 error : errors) {
                InterceptItem item = new InterceptItem();
                item.error = error;
                if (listType2 == 0 && isWaitingPay(error)) {
                    item.type = 0;
                    filterErrors.add(item);
                } else if (listType2 == 1 && !isWaitingPay(error)) {
                    item.type = 1;
                    filterErrors.add(item);
                }
            }
            return filterErrors;
        }
        return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5265113);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 28639)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 28639);
        } else if (!TextUtils.isEmpty(this.selectedOrderId)) {
            if (this.listType == 0) {
                Reporter.reportClick(this.activity, "");
            }
            this.panelDialog.dismiss();
            OrderReinstateController.getInstance().reinstateOrderAndShow(this.mainProcess, 16, this.selectedOrderId);
        }
    }

    /**
     * Compares numerically, so any payStatus at or above WAIT_PAY's value counts as waiting, not
     * just WAIT_PAY itself; a null order returns false.
     */
    public final boolean isWaitingPay(UnfinishedOrder2 error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15975316)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15975316)).booleanValue();
        }
        return error != null && error.payStatus >= ApiOrderPayStatus.WAIT_PAY.getValue();
    }

    /**
     * Pairs an unfinished order with the list it was sorted into; type stays TYPE_UNSET until
     * filterItems sets 0 or 1, the same codes as listType.
     */
    public static class InterceptItem {
        public static final int TYPE_PAY_LATER = 1;
        public static final int TYPE_PAY_NOW = 0;
        public static final int TYPE_UNSET = -1;
        public static ChangeQuickRedirect changeQuickRedirect;
        public UnfinishedOrder2 error;
        public int type;

        public InterceptItem() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10979270)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10979270);
                return;
            }
            this.type = TYPE_UNSET;
        }
    }
}
