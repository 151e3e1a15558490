/*
 * Shows ride-type choices for a route with their fare estimates, plus a loading or failure status
 * screen, a tolls line and a dispatch-cost picker. onViewCreated builds a BizTypeViewHolder, a
 * PreviewPresenter and a PreviewHelper around the same holder, creates the estimate presenter
 * once, and then applies the route from the arguments or from earlier setOrderParams calls. The
 * presenter reports back through the EstimateView methods (showOrder, onEstimateResult,
 * showDispatchCostPicker, onRouteChanged). These update the holder, the spinners, the tolls line
 * and the price helper, and notify the host through Callback. loadState is shared by setState,
 * setLoading, showLoadFailed and setPreviewVisible. The presenter refreshes on resume, stops on
 * stop and is released on detach, while the view helpers are released with the view.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.base.BaseFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.price.PreviewHelper;
import com.meituan.android.qcsc.business.model.config.ConfigModel;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.order.OrderInfo;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost every method starts with the same guard. PatchProxy.isSupport is asked, with the method's
 * arguments and the static redirect, whether to take over the call; if it answers yes, the result
 * of PatchProxy.accessDispatch is returned and the body is skipped. The Object and Class arrays in
 * each guard list the method's arguments and their types in order, so they follow any change to a
 * signature. setListener and onOptionSelected have no guard and always run their bodies.
 */
public class BizTypeFragment extends BaseFragment implements View.OnClickListener, EstimatePresenter.EstimateView<EstimatePresenter.EstimateData>, BizTypeViewHolder.ViewListener, DispatchCostDialog.OptionListener {
    /**
     * Static hook read by every guard in this class; the nested listener classes carry their own.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Values stored in loadState, alongside 0 for loaded, as read by setState and
     * setPreviewVisible.
     */
    private static final int LOAD_ING = 1;
    private static final int LOAD_FAILED = 2;
    /**
     * Created once in setupPresent as a BizTypeController and kept across view recreation until
     * onDetach releases it; route changes, type selection, cost choices and refreshes are
     * forwarded to it.
     */
    protected EstimatePresenter.EstimateData presenter;
    /**
     * Route values held only while no presenter exists; setOrderParams fills them and
     * onViewCreated passes them on when the fragment has no arguments.
     */
    private GeoLocation departure;
    private GeoLocation destination;
    private int reward;
    /**
     * Stored by setOrderParams and read in onViewCreated, where it is pushed to previewPresenter.
     */
    private int paymentType;
    private BizTypeViewHolder bizTypeViewHolder;
    /**
     * May be null; every use below checks for that first.
     */
    private BizTypeFragment.Callback listener;
    /**
     * Null until onViewCreated, which is why most methods test it before use.
     */
    private PreviewPresenter previewPresenter;
    private ViewGroup containerLayout;
    /**
     * Starts as LOAD_ING from the constructor, so the first onViewCreated shows the loading status
     * layout.
     */
    private int loadState;
    private TextView statusButton;
    private TextView statusTitle;
    private ViewGroup statusLayout;
    private ImageView statusLoading;
    /**
     * Stored by setOrderParams and read in onViewCreated, where it is pushed to bizTypeViewHolder.
     */
    private int bizType;
    /**
     * Created lazily on the first picker request and reused afterwards; dismissed in onDetach if
     * still showing.
     */
    private DispatchCostDialog dispatchCostDialog;
    private ViewGroup estimateFailedContainer;
    private TextView estimateFailedText;
    private TextView estimateRetryButton;
    private ImageView estimateLoading;
    /**
     * Non-null only if the estimate spinner's drawable is an AnimationDrawable; while it is null,
     * setEstimateLoading changes none of the estimate views.
     */
    private AnimationDrawable loadingDrawable;
    /**
     * Holds the text set by showTollsPrice; whether it is empty decides if showTollsPriceByCarType
     * may show it again.
     */
    private TextView tollsPriceText;
    private View tollsDivider;
    /**
     * Created in onViewCreated and released in onDestroyView; receives the route and price from
     * showOrder and the biz type from onBizTypeSelected.
     */
    private PreviewHelper priceHelper;

    public static BizTypeFragment newInstance() {
        // Returns a fragment without arguments, so onViewCreated falls back to whatever was given
        // to setOrderParams before the view existed.
        return PatchProxy.isSupport(new Object[0], (Object) null, redirect, true, "", 4611686018427387904L, new Class[0], BizTypeFragment.class) ? (BizTypeFragment) PatchProxy.accessDispatch(new Object[0], (Object) null, redirect, true, "", new Class[0], BizTypeFragment.class) : new BizTypeFragment();
    }

    public BizTypeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Void.TYPE);
        } else {
            this.loadState = LOAD_ING;
            // Unknown until setOrderParams or the arguments supply a type.
            this.bizType = BizType.BIZ_TYPE_UNKNOWN.getValue();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, "", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, "", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(AppResources.LayoutRes.qcsc_fragment_biz_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, redirect, false, "", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, redirect, false, "", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            this.containerLayout = (ViewGroup) view.findViewById(AppResources.IdRes.ll_biz_type_container);
            this.bizTypeViewHolder = new BizTypeViewHolder(this.containerLayout);
            this.bizTypeViewHolder.setListener(this);
            // PreviewPresenter gets the same view holder and this fragment, and bind attaches it
            // to the root view; PreviewHelper below shares the holder as well.
            this.previewPresenter = new PreviewPresenter(this.getContext(), this.bizTypeViewHolder, this);
            this.previewPresenter.bind(view);
            this.priceHelper = new PreviewHelper(this.getContext(), this.bizTypeViewHolder);
            this.statusLayout = (ViewGroup) view.findViewById(AppResources.IdRes.qcsc_biz_type_status_layout);
            this.statusTitle = (TextView) view.findViewById(AppResources.IdRes.qcsc_biz_type_status_title);
            this.statusButton = (TextView) view.findViewById(AppResources.IdRes.qcsc_biz_type_status_button);
            this.statusLoading = (ImageView) view.findViewById(AppResources.IdRes.qcsc_biz_type_status_loading);
            // The status button is made visible only by showLoadFailed; its click goes to the
            // Callback's back action.
            this.statusButton.setOnClickListener(BizTypeFragment.RetryClickListener.getInstance(this));
            this.estimateFailedContainer = (ViewGroup) view.findViewById(AppResources.IdRes.ll_estimate_faild_container);
            this.estimateFailedText = (TextView) view.findViewById(AppResources.IdRes.tv_estimate_faild);
            this.estimateRetryButton = (TextView) view.findViewById(AppResources.IdRes.tv_estimate_retry);
            this.estimateLoading = (ImageView) view.findViewById(AppResources.IdRes.iv_estimate_loading);
            // Only an AnimationDrawable can be started and stopped; any other drawable leaves
            // loadingDrawable null.
            Drawable image = this.estimateLoading.getDrawable();
            if (image instanceof AnimationDrawable) {
                this.loadingDrawable = (AnimationDrawable) image;
            }
            this.estimateRetryButton.setOnClickListener(BizTypeFragment.EstimateRetryClickListener.getInstance(this));
            this.tollsPriceText = (TextView) view.findViewById(AppResources.IdRes.tv_tolls_price);
            this.tollsDivider = view.findViewById(AppResources.IdRes.v_divider_tolls_between_dispatch);
            // The presenter must exist before setOrderParams runs below, so the route goes
            // straight to presenter.setRoute instead of into the pending fields.
            this.setupPresent();
            Bundle arguments = this.getArguments();
            // Arguments take precedence over values set earlier through setOrderParams; a missing
            // key reads as null for the locations and 0 for the ints, per Bundle's defaults.
            if (arguments != null) {
                this.setOrderParams((GeoLocation) arguments.getSerializable("extra_departure"), (GeoLocation) arguments.getSerializable("extra_destination"), arguments.getInt("extra_reward"), arguments.getInt("extra_payment_type"), arguments.getInt("extra_biz_type"));
            } else {
                // Re-sending the pending fields hands a route given before the view existed to the
                // presenter that was just created.
                this.setOrderParams(this.departure, this.destination, this.reward, this.paymentType, this.bizType);
            }

            // paymentType and bizType reach the preview and the view holder only here; later
            // setOrderParams calls only update the fields.
            this.previewPresenter.setPaymentType(this.paymentType);
            this.bizTypeViewHolder.setBizType(this.bizType);
            // Replays the stored state onto the new views; for example LOAD_ING from the
            // constructor shows the status spinner and hides the container.
            this.setState(this.loadState);
        }
    }

    /**
     * The null check keeps one presenter for the whole attachment, so a recreated view reuses the
     * presenter that was attached the first time.
     */
    private void setupPresent() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Void.TYPE);
        } else {
            if (this.presenter == null) {
                this.presenter = new BizTypeController();
                // attachView makes this fragment the EstimateView that receives showOrder,
                // onEstimateResult and the other callbacks.
                this.presenter.attachView(this);
            }
        }
    }

    // 0: loaded, 1: loading, 2: load failed
    private void setState(int state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, redirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, redirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Assigned before dispatching; setLoading and showLoadFailed then assign loadState
            // again themselves.
            this.loadState = state;
            switch (state) {
                case 0:
                    this.setLoading(false);
                    break;
                case LOAD_ING:
                    this.setLoading(true);
                    break;
                case LOAD_FAILED:
                    this.showLoadFailed();
                    break;
                // Any other value is stored but changes no views.
                default:
                    break;
            }
        }
    }

    /**
     * Route and reward go to the presenter when it exists, otherwise they wait in fields.
     * paymentType and bizType are only stored in either case.
     */
    public final void setOrderParams(GeoLocation departure, GeoLocation destination, int reward, int paymentType, int bizType) {
        if (PatchProxy.isSupport(new Object[]{departure, destination, reward, paymentType, bizType}, this, redirect, false, "", 4611686018427387904L, new Class[]{GeoLocation.class, GeoLocation.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{departure, destination, reward, paymentType, bizType}, this, redirect, false, "", new Class[]{GeoLocation.class, GeoLocation.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (this.presenter != null) {
                this.presenter.setRoute(departure, destination, reward);
            } else {
                this.departure = departure;
                this.destination = destination;
                this.reward = reward;
            }

            this.paymentType = paymentType;
            this.bizType = bizType;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // presenter is set in onViewCreated, which runs before onResume, so it is non-null
            // here. Each resume starts a new estimate and shows the estimate spinner.
            this.presenter.refresh();
            this.setEstimateLoading(true);
        }
    }

    /**
     * The flag always reaches the view holder, but the surrounding estimate views change only when
     * loadingDrawable exists. While loading, the failure container serves as the spinner's frame,
     * with its failure text, retry button and the tolls line hidden. When loading ends, the
     * container and spinner hide and the tolls line returns.
     */
    private void setEstimateLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{(byte) (loading ? 1 : 0)}, this, redirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (loading ? 1 : 0)}, this, redirect, false, "", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.bizTypeViewHolder.setLoading(loading);
            if (this.loadingDrawable != null) {
                if (loading) {
                    this.estimateFailedContainer.setVisibility(View.VISIBLE);
                    this.estimateFailedText.setVisibility(View.GONE);
                    this.estimateRetryButton.setVisibility(View.GONE);
                    this.tollsPriceText.setVisibility(View.GONE);
                } else {
                    this.estimateFailedContainer.setVisibility(View.GONE);
                    this.estimateLoading.setVisibility(View.GONE);
                    this.tollsPriceText.setVisibility(View.VISIBLE);
                }

                // The estimate spinner is shown and started only when loading is requested, its
                // animation is not already running and the status spinner is not visible; every
                // other case hides and stops it. setLoading makes the matching check the other way
                // round, so neither spinner starts while the other is shown.
                if (!loading || this.loadingDrawable.isRunning() || this.statusLoading.getVisibility() == View.VISIBLE) {
                    this.estimateLoading.setVisibility(View.GONE);
                    this.loadingDrawable.stop();
                } else {
                    this.estimateLoading.setVisibility(View.VISIBLE);
                    this.loadingDrawable.start();
                }
            }

        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Void.TYPE);
        } else {
            super.onStop();
            // Pauses the presenter; the next onResume refreshes it again.
            this.presenter.stop();
        }

    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Void.TYPE);
        } else {
            // Only the view-bound helpers are released here; the presenter outlives the view and
            // is released in onDetach.
            super.onDestroyView();
            if (this.previewPresenter != null) {
                this.previewPresenter.release();
            }

            if (this.priceHelper != null) {
                this.priceHelper.release();
            }
        }

    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Void.TYPE);
        } else {
            super.onDetach();
            // Releases the presenter created in setupPresent and closes an open cost dialog so it
            // is not left on screen after the fragment goes.
            this.presenter.release();
            if (this.dispatchCostDialog != null && this.dispatchCostDialog.isShowing()) {
                this.dispatchCostDialog.dismiss();
            }
        }

    }

    @Override
    public final void setPreviewEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{(byte) (enable ? 1 : 0)}, this, redirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (enable ? 1 : 0)}, this, redirect, false, "", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (this.previewPresenter != null) {
                this.previewPresenter.setEnabled(enable);
            }

        }
    }

    /**
     * Selection can be turned on only when loadState is 0 (loaded). In the loading or failed
     * states the preview is always deselected, whatever isVisible says. setLoading relies on this
     * by assigning loadState before calling here.
     */
    public final void setPreviewVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isVisible ? 1 : 0)}, this, redirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isVisible ? 1 : 0)}, this, redirect, false, "", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (this.previewPresenter != null) {
                if (this.loadState == 0) {
                    this.previewPresenter.setSelected(isVisible);
                } else {
                    this.previewPresenter.setSelected(false);
                }
            }

        }
    }

    @Override
    public final void showDispatchCostPicker(int maxDispatchCost, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{maxDispatchCost, defaultValue}, this, redirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{maxDispatchCost, defaultValue}, this, redirect, false, "", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.isAdded()) {
            if (this.dispatchCostDialog == null) {
                this.dispatchCostDialog = new DispatchCostDialog(this.getContext(), this, null);
            }

            this.dispatchCostDialog.show(defaultValue, this.buildDispatchCostOptions(maxDispatchCost));
        }

    }

    /**
     * Entry 0 is the no-cost label and entry i is the formatted cost i, so the index the dialog
     * reports equals the cost. For maxValue 3 the list has four entries: none, 1, 2, 3. For 0 or
     * less only the no-cost entry remains.
     */
    private List<String> buildDispatchCostOptions(int maxValue) {
        if (PatchProxy.isSupport(new Object[]{maxValue}, this, redirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{maxValue}, this, redirect, false, "", new Class[]{Integer.TYPE}, List.class);
        } else {
            List<String> options = new ArrayList();
            options.add(this.getContext().getResources().getString(AppResources.StringRes.qcsc_call_driver_no_dispatch_cost));

            for (int i = 1; i <= maxValue; ++i) {
                options.add(this.getContext().getString(AppResources.StringRes.qcsc_call_driver_fast_dispatch_cost_value, i));
            }

            return options;
        }
    }

    @Override
    public final void onBizTypeChanged(int bizType) {
        if (PatchProxy.isSupport(new Object[]{bizType}, this, redirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bizType}, this, redirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (this.previewPresenter != null) {
                this.previewPresenter.setBizType(bizType);
            }

        }
    }

    @Override
    public final void onEstimateResult(boolean estimating, String message) {
        if (PatchProxy.isSupport(new Object[]{(byte) (estimating ? 1 : 0), message}, this, redirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (estimating ? 1 : 0), message}, this, redirect, false, "", new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else {
            if (this.previewPresenter != null) {
                this.previewPresenter.setEstimating(estimating);
            }

            if (this.listener != null && estimating) {
                this.listener.onMessageCallback(message);
            }

        }
    }

    /**
     * Refreshes only the preview; the fare estimate is refreshed by refreshEstimate.
     */
    public final void refreshPreview() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Void.TYPE);
        } else {
            if (this.previewPresenter != null) {
                this.previewPresenter.refresh();
            }

        }
    }

    /**
     * Returns 0 while the preview presenter reports a selected biz type, and otherwise the
     * estimate presenter's selected type.
     */
    public final int getBizType() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Integer.TYPE) : this.previewPresenter != null && this.previewPresenter.isBizTypeSelected() ? 0 : this.presenter.getSelectedType();
    }

    /**
     * Yields the enterprise name from EnterpriseManager only when the preview has a selected biz
     * type and both enterpriseInfo and its enterprise are present; otherwise it yields an empty
     * string.
     */
    public final String getBizTypeName() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], String.class) : this.previewPresenter != null && this.previewPresenter.isBizTypeSelected() && EnterpriseManager.getInstance().enterpriseInfo != null && EnterpriseManager.getInstance().enterpriseInfo.enterprise != null ? EnterpriseManager.getInstance().enterpriseInfo.enterprise.entName : "";
    }

    /**
     * Same conditions as getBizTypeName, giving the enterprise id, or -1 when any check fails.
     */
    public final int getBizTypeId() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Integer.TYPE) : this.previewPresenter != null && this.previewPresenter.isBizTypeSelected() && EnterpriseManager.getInstance().enterpriseInfo != null && EnterpriseManager.getInstance().enterpriseInfo.enterprise != null ? EnterpriseManager.getInstance().enterpriseInfo.enterprise.entId : -1;
    }

    /**
     * Starts a new estimate without touching the spinner; onEstimateRetryClick shows the spinner
     * before calling this.
     */
    public final void refreshEstimate() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Void.TYPE);
        } else {
            this.presenter.refresh();
        }

    }

    /**
     * Every use of the listener checks for null, so passing null turns all callbacks off.
     */
    public final void setListener(BizTypeFragment.Callback listener) {
        this.listener = listener;
    }

    @Override
    public final void showOrder(OrderInfo order, int bizType) {
        if (PatchProxy.isSupport(new Object[]{order, bizType}, this, redirect, false, "", 4611686018427387904L, new Class[]{OrderInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{order, bizType}, this, redirect, false, "", new Class[]{OrderInfo.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.setEstimateLoading(false);
            if (bizType == BizType.BIZ_TYPE_ALL.getValue()) {
                if (order != null && order.estimate != null) {
                    // Only clears the holder's error flag; the container was already hidden by
                    // setEstimateLoading(false) when the spinner drawable exists.
                    this.setEstimateFailed(false);
                    this.setOrder(order);
                    this.showOrder(order);
                    this.hideOrder(order);
                } else {
                    this.setEstimateFailed(true);
                }
            } else if (bizType == BizType.BIZ_TYPE_FAST.getValue()) {
                if (order != null && order.estimate != null) {
                    this.setEstimateFailed(false);
                    this.hideOrder(order);
                } else {
                    this.setEstimateFailed(true);
                }
            } else if (bizType == BizType.BIZ_TYPE_TAXI.getValue()) {
                if (order == null) {
                    this.setEstimateFailed(true);
                } else {
                    this.showOrder(order);
                }
            }

            // The tolls line, the listener and the price helper all skip a null order, including
            // for types where no failure was shown for it.
            if (order != null) {
                this.showTollsPrice(order.tolls);
            }

            if (this.listener != null && order != null) {
                this.listener.onOrderCallback(order);
            }

            if (this.priceHelper != null && order != null) {
                this.priceHelper.setRoute(order.route);
                this.priceHelper.setPrice(order.id, order.extra);
                this.priceHelper.update();
            }

        }
    }

    /**
     * Failure shows the container with its text and retry button and hides the estimate spinner
     * and tolls line. False only resets the holder's error flag and leaves the container's
     * visibility to setEstimateLoading.
     */
    private void setEstimateFailed(boolean failed) {
        if (PatchProxy.isSupport(new Object[]{(byte) (failed ? 1 : 0)}, this, redirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (failed ? 1 : 0)}, this, redirect, false, "", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.bizTypeViewHolder.setError(failed);
            if (failed) {
                this.estimateFailedContainer.setVisibility(View.VISIBLE);
                this.estimateFailedText.setVisibility(View.VISIBLE);
                this.estimateRetryButton.setVisibility(View.VISIBLE);
                this.estimateLoading.setVisibility(View.GONE);
                this.tollsPriceText.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public final boolean isPreviewShown() {
        return PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Boolean.TYPE) : this.previewPresenter != null && this.previewPresenter.isBizTypeSelected();
    }

    /**
     * Passes the full order to the holder; only the ALL branch of showOrder calls this.
     */
    private void setOrder(OrderInfo order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, redirect, false, "", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, redirect, false, "", new Class[]{OrderInfo.class}, Void.TYPE);
        } else {
            this.bizTypeViewHolder.setOrder(order);
        }

    }

    /**
     * Single-argument overload, distinct from the two-argument EstimateView callback above; it
     * only hands the order to the holder.
     */
    public final void showOrder(OrderInfo order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, redirect, false, "", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, redirect, false, "", new Class[]{OrderInfo.class}, Void.TYPE);
        } else {
            this.bizTypeViewHolder.showOrder(order);
        }

    }

    /**
     * Used by the ALL and FAST branches of showOrder; it only hands the order to the holder.
     */
    public final void hideOrder(OrderInfo order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, redirect, false, "", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, redirect, false, "", new Class[]{OrderInfo.class}, Void.TYPE);
        } else {
            this.bizTypeViewHolder.hideOrder(order);
        }

    }

    @Override
    public final void onBizTypeClicked(ConfigModel.ConfigItem config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, redirect, false, "", 4611686018427387904L, new Class[]{ConfigModel.ConfigItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, redirect, false, "", new Class[]{ConfigModel.ConfigItem.class}, Void.TYPE);
        } else {
            if (config != null && (config.type == BizType.BIZ_TYPE_FAST.getValue() || config.type == BizType.BIZ_TYPE_ALL.getValue())) {
                String text = this.presenter.getFeeText(config.type);
                if (!TextUtils.isEmpty(text)) {
                    ActivityUtils.showMessage((Context) this.getActivity(), text);
                }

                this.presenter.setSelectedType(config.type);
            }

        }
    }

    @Override
    public final void onBizTypeSelected(ConfigModel.ConfigItem config, boolean byUser) {
        if (PatchProxy.isSupport(new Object[]{config, (byte) (byUser ? 1 : 0)}, this, redirect, false, "", 4611686018427387904L, new Class[]{ConfigModel.ConfigItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config, (byte) (byUser ? 1 : 0)}, this, redirect, false, "", new Class[]{ConfigModel.ConfigItem.class, Boolean.TYPE}, Void.TYPE);
        } else {
            if (config != null) {
                // ALL sets only the all-types flag and leaves OrderManager's previous single type
                // in place. FAST and TAXI replace the type and clear the flag. Any other type only
                // clears the flag.
                if (config.type == BizType.BIZ_TYPE_ALL.getValue()) {
                    OrderManager.getInstance().setAllBizType(true);
                } else {
                    if (config.type == BizType.BIZ_TYPE_FAST.getValue()) {
                        OrderManager.getInstance().setBizType(BizType.BIZ_TYPE_FAST);
                    } else if (config.type == BizType.BIZ_TYPE_TAXI.getValue()) {
                        OrderManager.getInstance().setBizType(BizType.BIZ_TYPE_TAXI);
                    }

                    OrderManager.getInstance().setAllBizType(false);
                }
            }

            if (config != null) {
                this.showTollsPriceByCarType(config);
            }
            if (this.previewPresenter != null && config != null) {
                this.previewPresenter.selectBizType(config.type);
            }

            if (this.priceHelper != null && config != null) {
                this.priceHelper.setBizType(config.type);
            }

            if (this.listener != null && config != null) {
                this.listener.onBizTypeSelectedCallback(BizType.fromValue(config.type));
            }

            if (config != null) {
                this.logSelectCarType(config.type, byUser);
            }

        }
    }

    /**
     * TAXI always hides the tolls line and shows the divider. Other types show the line only if
     * showTollsPrice left text in it, and leave visibility unchanged when it is empty.
     */
    private void showTollsPriceByCarType(ConfigModel.ConfigItem configItem) {
        if (PatchProxy.isSupport(new Object[]{configItem}, this, redirect, false, "", 4611686018427387904L, new Class[]{ConfigModel.ConfigItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{configItem}, this, redirect, false, "", new Class[]{ConfigModel.ConfigItem.class}, Void.TYPE);
        } else if (configItem.type == BizType.BIZ_TYPE_TAXI.getValue()) {
            this.tollsPriceText.setVisibility(View.GONE);
            this.tollsDivider.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(this.tollsPriceText.getText())) {
            this.tollsPriceText.setVisibility(View.VISIBLE);
            this.tollsDivider.setVisibility(View.GONE);
        }

    }

    /**
     * Shows tolls only for a non-empty text and an amount of at least 100. Integer division drops
     * the remainder: an amount of 1550 gives 15, while 99 fails the check and clears and hides the
     * line. Even with text set, the line stays hidden while previewPresenter is missing or on
     * TAXI; the kept text lets showTollsPriceByCarType bring it back on a later type switch.
     */
    private void showTollsPrice(OrderInfo.TollsInfo tollsInfo) {
        if (PatchProxy.isSupport(new Object[]{tollsInfo}, this, redirect, false, "", 4611686018427387904L, new Class[]{OrderInfo.TollsInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tollsInfo}, this, redirect, false, "", new Class[]{OrderInfo.TollsInfo.class}, Void.TYPE);
        } else {
            if (tollsInfo != null && !TextUtils.isEmpty(tollsInfo.text) && tollsInfo.amount >= 100) {
                // "#" in the text is a placeholder for the amount divided by 100
                String tollsPriceText = tollsInfo.text.replace("#", tollsInfo.amount / 100 + "");
                this.tollsPriceText.setText(tollsPriceText);
                if (this.previewPresenter == null || this.previewPresenter.getBizType() == BizType.BIZ_TYPE_TAXI.getValue()) {
                    this.tollsPriceText.setVisibility(View.GONE);
                    this.tollsDivider.setVisibility(View.VISIBLE);
                } else {
                    this.tollsPriceText.setVisibility(View.VISIBLE);
                    this.tollsDivider.setVisibility(View.GONE);
                }
            } else {
                this.tollsPriceText.setVisibility(View.GONE);
                // Clearing the text makes showTollsPriceByCarType keep the line hidden on later
                // type switches.
                this.tollsPriceText.setText((CharSequence) null);
                this.tollsDivider.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds the analytics properties: the type in a one-element list, a null partnercarType, and
     * a custom JSON object whose type is 1 for a user's choice and 2 otherwise.
     */
    private void logSelectCarType(int type, boolean byUser) {
        if (PatchProxy.isSupport(new Object[]{type, (byte) (byUser ? 1 : 0)}, this, redirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, (byte) (byUser ? 1 : 0)}, this, redirect, false, "", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            HashMap<String, Object> props = new HashMap();
            // the combined type is reported as 3
            if (BizType.fromValue(type) == BizType.BIZ_TYPE_ALL) {
                type = 3;
            }

            List<Integer> types = new ArrayList();
            types.add(type);
            props.put("", types);
            props.put("partnercarType", null);
            JSONObject extra = new JSONObject();

            try {
                extra.put("type", byUser ? 1 : 2);
                props.put("custom", extra);
            } catch (JSONException e) {
                ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz.BizTypeFragment", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz.BizTypeFragment.logSelectCarType(int,boolean)");
                e.printStackTrace();
            }

            Analytics.log(this, "", props);
        }
    }

    @Override
    public final void onOptionSelected(int index) {
        this.presenter.setDispatchCost(index);
    }

    /**
     * Goes straight to the presenter, so onViewCreated must have run; before that, setOrderParams
     * stores the route instead.
     */
    public final void setDeparture(GeoLocation departure) {
        if (PatchProxy.isSupport(new Object[]{departure}, this, redirect, false, "", 4611686018427387904L, new Class[]{GeoLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{departure}, this, redirect, false, "", new Class[]{GeoLocation.class}, Void.TYPE);
        } else {
            this.presenter.setDeparture(departure);
        }

    }

    /**
     * Same precondition as setDeparture: the presenter must already exist.
     */
    public final void setDestination(GeoLocation destination) {
        if (PatchProxy.isSupport(new Object[]{destination}, this, redirect, false, "", 4611686018427387904L, new Class[]{GeoLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{destination}, this, redirect, false, "", new Class[]{GeoLocation.class}, Void.TYPE);
        } else {
            this.presenter.setDestination(destination);
        }

    }

    @Override
    public final void onRouteChanged(int version, GeoLocation departure, GeoLocation destination) {
        if (PatchProxy.isSupport(new Object[]{version, departure, destination}, this, redirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, GeoLocation.class, GeoLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{version, departure, destination}, this, redirect, false, "", new Class[]{Integer.TYPE, GeoLocation.class, GeoLocation.class}, Void.TYPE);
        } else {
            this.presenter.setBizType(version);
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, "", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == AppResources.IdRes.qcsc_biz_type_bottom_cost_item) {
            this.presenter.onCostClicked();
            Analytics.log(this, "");
        }
    }

    /**
     * On selection, the presenter state and holder rows are cleared before the presenter is
     * activated and refreshed, so results of an earlier estimate are not shown during the new one,
     * and the estimate spinner covers the wait. Deselection deactivates and stops the presenter.
     */
    public final void setBizTypeSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{(byte) (selected ? 1 : 0)}, this, redirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (selected ? 1 : 0)}, this, redirect, false, "", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (selected) {
            this.presenter.reset();
            this.bizTypeViewHolder.clear();
            this.presenter.setActive(true);
            this.presenter.refresh();
            this.setEstimateLoading(true);
        } else {
            this.presenter.setActive(false);
            this.presenter.stop();
        }

    }

    /**
     * loadState is set even when the fragment is not added, so setState in onViewCreated can
     * replay it later; the views change only when added.
     */
    public final void setLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{(byte) (loading ? 1 : 0)}, this, redirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (loading ? 1 : 0)}, this, redirect, false, "", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.loadState = loading ? LOAD_ING : 0;
            if (this.isAdded()) {
                if (loading) {
                    this.setPreviewVisible(false);
                    // The status spinner appears only while the estimate spinner is hidden, and
                    // its animation is started only if not already running.
                    if (this.estimateLoading.getVisibility() != View.VISIBLE) {
                        this.statusLoading.setVisibility(View.VISIBLE);
                        Drawable image = this.statusLoading.getDrawable();
                        if (image instanceof AnimationDrawable) {
                            AnimationDrawable anim = (AnimationDrawable) image;
                            if (!anim.isRunning()) {
                                anim.start();
                            }
                        }
                    }
                } else {
                    this.statusLoading.setVisibility(View.GONE);
                    // loadState is already 0 at this point, so setPreviewVisible lets the preview
                    // become selected.
                    this.setPreviewVisible(true);
                    if (this.presenter != null) {
                        this.presenter.reset();
                    }
                }

                // 0 is View.VISIBLE and the 8 below is View.GONE. The title is always reset to the
                // loading text and the button hidden; showLoadFailed overrides both right after
                // its call here.
                this.containerLayout.setVisibility(loading ? View.GONE : 0);
                this.statusLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
                this.statusTitle.setText(AppResources.StringRes.qcsc_biz_type_loading);
                this.statusButton.setVisibility(8);
            }

        }
    }

    /**
     * Reuses setLoading(true) to swap the container for the status layout, then turns that layout
     * into the failure screen with the failure title, a visible button and no spinner. The views
     * change only when the fragment is added.
     */
    public final void showLoadFailed() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "", new Class[0], Void.TYPE);
        } else {
            this.loadState = LOAD_FAILED;
            if (this.isAdded()) {
                this.setLoading(true);
                this.statusTitle.setText(AppResources.StringRes.qcsc_biz_type_load_failed);
                this.statusButton.setVisibility(View.VISIBLE);
                this.statusLoading.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The status button is visible only on the failure screen, and its click asks the listener to
     * go back; without a listener nothing happens.
     */
    public static void onStatusButtonClick(BizTypeFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, redirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, redirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else if (fragment.listener != null) {
            fragment.listener.onBackCallback();
        }
    }

    /**
     * Shows the estimate spinner before starting the new estimate, so it stays up until showOrder
     * hides it through setEstimateLoading(false).
     */
    public static void onEstimateRetryClick(BizTypeFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, redirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, redirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else {
            fragment.setEstimateLoading(true);
            fragment.refreshEstimate();
        }
    }

    /**
     * Binds the estimate retry button to one fragment. Each getInstance call creates a new
     * listener, and its clicks go to onEstimateRetryClick.
     */
    static final class EstimateRetryClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect redirect;
        private final BizTypeFragment fragment;

        private EstimateRetryClickListener(BizTypeFragment fragment) {
            this.fragment = fragment;
        }

        private static View.OnClickListener getInstance(BizTypeFragment fragment) {
            return PatchProxy.isSupport(new Object[]{fragment}, (Object) null, redirect, true, "", 4611686018427387904L, new Class[]{BizTypeFragment.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, (Object) null, redirect, true, "", new Class[]{BizTypeFragment.class}, View.OnClickListener.class) : new BizTypeFragment.EstimateRetryClickListener(fragment);
        }

        public final void onClick(View view) {
            BizTypeFragment.onEstimateRetryClick(this.fragment, view);
        }
    }

    /**
     * Same pattern for the status button, routing clicks to onStatusButtonClick.
     */
    static final class RetryClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect redirect;
        private final BizTypeFragment fragment;

        private RetryClickListener(BizTypeFragment fragment) {
            this.fragment = fragment;
        }

        private static View.OnClickListener getInstance(BizTypeFragment fragment) {
            return PatchProxy.isSupport(new Object[]{fragment}, (Object) null, redirect, true, "", 4611686018427387904L, new Class[]{BizTypeFragment.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, (Object) null, redirect, true, "", new Class[]{BizTypeFragment.class}, View.OnClickListener.class) : new BizTypeFragment.RetryClickListener(fragment);
        }

        public final void onClick(View view) {
            BizTypeFragment.onStatusButtonClick(this.fragment, view);
        }
    }

    /**
     * Implemented by the host. It receives type selections from onBizTypeSelected, non-null orders
     * from showOrder, messages from onEstimateResult while estimating, and back requests from the
     * status button.
     */
    public interface Callback {
        void onBizTypeSelectedCallback(BizType type);

        void onOrderCallback(OrderInfo estimateInfo);

        void onMessageCallback(String message);

        void onBackCallback();
    }
}
