/*
 * Shows a full-width dialog card, anchored to the bottom of the screen, after an order is
 * evaluated. It holds a title, a content line and an operation unit driven by OperationPresenter.
 * newInstance packs the texts, order id, order partner and driver id into arguments, and onCreate
 * reads them back and takes both callbacks from the host activity. onViewCreated binds the views,
 * configures the presenter and may hide its card by config, then onActivityCreated sizes the
 * window and drops the dialog when the host has no order detail. Closing by the close icon or the
 * back key is handed to the activity's onOverCardDismiss. Each method first asks PatchProxy
 * whether to forward the call, and skips its own body when it does.
 */
package com.meituan.android.qcsc.business.order.evaluate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.config.ConfigManager;
import com.meituan.android.qcsc.business.model.config.BlockConfigHolder;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.operation.unit.common.OperationPresenter;
import com.meituan.android.qcsc.business.operation.unit.common.OperationView;
import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;
import com.meituan.android.qcsc.business.transaction.model.DriverBlockConfig;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EvaluateOverCardFragment extends DialogFragment {
    /**
     * Static redirect passed to every PatchProxy check in this class; when a check succeeds,
     * accessDispatch does the method's work instead of the body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private String title;
    private String content;
    private String orderId;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeButton;
    /**
     * Set in onCreate from the host activity and used by both the close icon and the back key
     * handler.
     */
    private EvaluateCallback overCardListener;
    private OperationPresenter operationPresenter;
    private OrderInfo2 orderPartner;
    private long driverId;
    private View operationView;
    /**
     * The same host activity seen as EvaluateActions; it supplies the order detail read in
     * onViewCreated and onActivityCreated.
     */
    private EvaluateActions orderHost;

    /**
     * The framework needs this empty constructor to recreate the fragment; state travels in the
     * arguments set by newInstance.
     */
    public EvaluateOverCardFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e6d853f8155638a187ffbf8cb22e9a22", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e6d853f8155638a187ffbf8cb22e9a22", new Class[0], Void.TYPE);
        }
    }

    /**
     * Use this instead of the constructor so the values sit in the arguments and survive
     * recreation. The bundle keys must match those read in onCreate exactly, including the driver
     * id key as spelled.
     */
    public static EvaluateOverCardFragment newInstance(String str, String str2, String str3, OrderInfo2 orderInfo2, long j) {
        EvaluateOverCardFragment evaluateOverCardFragment;
        Class[] clsArr = {String.class, String.class, String.class, OrderInfo2.class, Long.TYPE};
        if (PatchProxy.isSupport(new Object[]{str, str2, str3, orderInfo2, new Long(j)}, null, patchRedirect, true, "7fe95d0e876f949e4d3f3361ceec4564", 4611686018427387904L, clsArr, EvaluateOverCardFragment.class)) {
            evaluateOverCardFragment = (EvaluateOverCardFragment) PatchProxy.accessDispatch(new Object[]{str, str2, str3, orderInfo2, new Long(j)}, null, patchRedirect, true, "7fe95d0e876f949e4d3f3361ceec4564", new Class[]{String.class, String.class, String.class, OrderInfo2.class, Long.TYPE}, EvaluateOverCardFragment.class);
            return evaluateOverCardFragment;
        }
        evaluateOverCardFragment = new EvaluateOverCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", str);
        bundle.putString("content", str2);
        bundle.putString("order_id", str3);
        bundle.putSerializable("order_partner", orderInfo2);
        bundle.putLong("dirver_id", j);
        evaluateOverCardFragment.setArguments(bundle);
        return evaluateOverCardFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (!PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "a9aa25cb075b28d50975f2331cf2c455", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onActivityCreated(bundle);
            // The dialog exists here because onCreateDialog runs before the view is inflated.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -1 is MATCH_PARENT for both sides and gravity 80 is Gravity.BOTTOM, so the window
            // fills the screen with content at the bottom, in line with the bottom dialog
            // animation set next.
            attributes.width = -1;
            attributes.height = -1;
            attributes.gravity = 80;
            window.setAttributes(attributes);
            window.setWindowAnimations(WidgetResources.StyleRes.QcscBottomDialogAnim);
            // This runs after onViewCreated, which has already handed this same possibly-null
            // detail to the presenter. dismissAllowingStateLoss avoids a crash if the state is
            // already saved.
            if (this.orderHost.getOrderDetail() == null) {
                dismissAllowingStateLoss();
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "a9aa25cb075b28d50975f2331cf2c455", new Class[]{Bundle.class}, Void.TYPE);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Class[] clsArr = {Bundle.class};
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "b5eee2f16c523f1fb4252d57e1d836b4", 4611686018427387904L, clsArr, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "b5eee2f16c523f1fb4252d57e1d836b4", new Class[]{Bundle.class}, Dialog.class);
        }
        // setStyle has to come before super.onCreateDialog, because the base class builds the
        // Dialog with the theme stored by setStyle; 0 is STYLE_NORMAL.
        setStyle(0, WidgetResources.StyleRes.QcscBottomDialog);
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Tapping outside cancels the dialog directly, without going through overCardListener as
        // the close icon and back key do.
        onCreateDialog.setCanceledOnTouchOutside(true);
        return onCreateDialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "4ae9bc827b49fd84a0fc77c377a160da", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(bundle);
            Bundle arguments = getArguments();
            // Without arguments the fields stay null and zero; onViewCreated then keeps the
            // layout's texts and hands those null and zero values to the presenter.
            if (arguments != null) {
                this.title = arguments.getString("title");
                this.content = arguments.getString("content");
                this.orderId = arguments.getString("order_id");
                this.orderPartner = (OrderInfo2) arguments.getSerializable("order_partner");
                this.driverId = arguments.getLong("dirver_id");
            }
            // Both casts require the host activity to implement EvaluateActions and
            // EvaluateCallback; any other host fails here with ClassCastException.
            this.orderHost = (EvaluateActions) getActivity();
            this.overCardListener = (EvaluateCallback) getActivity();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "4ae9bc827b49fd84a0fc77c377a160da", new Class[]{Bundle.class}, Void.TYPE);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Class[] clsArr = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "2899c5762d350e26afdc5be6d2f196b6", 4611686018427387904L, clsArr, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "2899c5762d350e26afdc5be6d2f196b6", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        int layoutId = AppResources.LayoutRes.qcsc_fragment_evaluating_over_card;
        return layoutInflater.inflate(layoutId, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (!PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "72951c2b02b1aaec4850871ebf5ef01e", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            super.onViewCreated(view, bundle);
            this.closeButton = (ImageView) view.findViewById(AppResources.IdRes.iv_close);
            this.operationView = view.findViewById(AppResources.IdRes.i_operation);
            this.titleView = (TextView) view.findViewById(AppResources.IdRes.tv_evaluate_title);
            this.contentView = (TextView) view.findViewById(AppResources.IdRes.tv_evaluate_content);
            // A null or empty text leaves the layout's own text in place instead of blanking the
            // view.
            if (!TextUtils.isEmpty(this.title)) {
                this.titleView.setText(this.title);
            }
            if (!TextUtils.isEmpty(this.content)) {
                this.contentView.setText(this.content);
            }
            // A new presenter is built each time the view is created and bound to the operation
            // layout; its constructor also requires the host to be a BaseActivity.
            OperationView operationUnitView = new OperationView(getContext(), this.operationView);
            this.operationPresenter = new OperationPresenter((BaseActivity) getActivity(), 1);
            this.operationPresenter.setOrderId(this.orderId);
            this.operationPresenter.setOrderPartner(this.orderPartner);
            this.operationPresenter.setPageCid("c_gftktizd");
            this.operationPresenter.setDriverId(this.driverId);
            this.operationPresenter.setView(operationUnitView);
            this.operationPresenter.setEnabled(false);
            this.operationPresenter.setOrderDetail(this.orderHost.getOrderDetail());
            // Any config level may be absent; a null at any level skips the hiding check and
            // leaves the card shown.
            BlockConfigHolder blockConfigHolder = ConfigManager.getInstance().config;
            if (blockConfigHolder != null) {
                DriverBlockConfig driverBlockConfig = blockConfigHolder.driverBlockConfig;
                if (driverBlockConfig != null) {
                    List<Integer> list = driverBlockConfig.partnerCarTypeShowBlackList;
                    int starThreshold = driverBlockConfig.starCardShowBlackList;
                    // Blacklisted car types hide the card when the star level is at or below the threshold
                    if (!(list == null || this.orderPartner == null || !list.contains(this.orderPartner.carType))) {
                        // Reaching this line also requires the host to be an
                        // EmergencyPresenterImpl. Example with a threshold of 3: star level 2 or 3
                        // hides the card, 4 keeps it, and a null evaluate order keeps it too.
                        EvaluateOrder evaluateOrder = ((EmergencyPresenterImpl) getActivity()).getEvaluateOrder();
                        if (!(evaluateOrder == null || evaluateOrder.starLevel > starThreshold)) {
                            this.operationPresenter.hideCard();
                        }
                    }
                }
            }
            // The static handlers receive the fragment explicitly. Neither dismisses the dialog,
            // so the activity's onOverCardDismiss decides how the card goes away.
            this.closeButton.setOnClickListener(clickedView -> onCloseClicked(this, clickedView));
            getDialog().setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(this, dialogInterface, keyCode, keyEvent));
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "72951c2b02b1aaec4850871ebf5ef01e", new Class[]{View.class, Bundle.class}, Void.TYPE);
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        // Once the fragment is past resume, the normal show could throw after state is saved. So
        // it is added through its own transaction, committed allowing state loss.
        if (!PatchProxy.isSupport(new Object[]{fragmentManager, str}, this, patchRedirect, false, "a87d3f9d84034e750771358cbf7dcec3", 4611686018427387904L, new Class[]{FragmentManager.class, String.class}, Void.TYPE)) {
            if (isResumed()) {
                super.show(fragmentManager, str);
                return;
            }
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(this, str);
            beginTransaction.commitAllowingStateLoss();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{fragmentManager, str}, this, patchRedirect, false, "a87d3f9d84034e750771358cbf7dcec3", new Class[]{FragmentManager.class, String.class}, Void.TYPE);
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "49b4c6ba4a140bf3ddeae2320ee14164", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Same split as show: a normal dismiss while resumed, otherwise
            // dismissAllowingStateLoss so a saved state does not cause an exception.
            if (isResumed()) {
                super.dismiss();
            } else {
                super.dismissAllowingStateLoss();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "49b4c6ba4a140bf3ddeae2320ee14164", new Class[0], Void.TYPE);
        }
    }

    public static void onCloseClicked(EvaluateOverCardFragment fragment, View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, fragment, patchRedirect, false, "ab1e4ff050629b1fd4cbf96f905b39ea", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            // Only notifies the host; the view argument is used for nothing but the PatchProxy
            // check.
            fragment.overCardListener.onOverCardDismiss();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view}, fragment, patchRedirect, false, "ab1e4ff050629b1fd4cbf96f905b39ea", new Class[]{View.class}, Void.TYPE);
    }

    public static boolean onDialogKey(EvaluateOverCardFragment fragment, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(keyCode), keyEvent}, fragment, patchRedirect, false, "81337e23f7bd4d986512720a2076c9d0", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(keyCode), keyEvent}, fragment, patchRedirect, false, "81337e23f7bd4d986512720a2076c9d0", new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }
        // Back key closes the card through the listener
        if (keyCode == 4) {
            // Both down and up events arrive here. Acting only on ACTION_UP gives one callback per
            // press, while returning true for both keeps the dialog's default back-cancel from
            // running.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                fragment.overCardListener.onOverCardDismiss();
            }
            return true;
        }
        // Keys other than back fall through to the dialog's normal handling.
        return false;
    }
}
