/*
 * Shows an ad card with a title and two image slots, filled from operation entries that
 * OperationPresenter fetches, and reports impressions and clicks to Analytics. Calling loadAdList
 * starts the fetch. A non-empty result binds the first two entries, records their ids and shows
 * the card. An empty result or a failure hides the card, and both outcomes go to overListener with
 * the placeId. Call setTrackingInfo before reportExposure and before any click, because both read
 * the tracking fields. A share-type ad requests a link for orderId, and release cancels the
 * pending presenter work and share request.
 */
package com.meituan.android.qcsc.business.operation.card;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.constant.CarType;
import com.meituan.android.qcsc.business.basebizmodule.constant.PartnerId;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.CouponViewData;
import com.meituan.android.qcsc.business.operation.QcscImageView;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.business.operation.model.PromptInfo;
import com.meituan.android.qcsc.business.operation.presenter.OperationPresenter;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.RouteConstants;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.qcsc.share.ShareListener;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.sankuai.android.share.bean.ShareBaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文本+双图（活动广告）组件
 */
public class TextAndImages extends LinearLayout {
    /**
     * Receives the first entry of a successful load, and imageView2 receives the second.
     */
    private QcscImageView imageView1;
    private QcscImageView imageView2;
    private TextView titleView;
    private OperationPresenter operationPresenter;
    private String orderId;
    private String category;//埋点类别
    private String source;//曝光埋点标签
    private String sourceTag;//点击埋点标签
    /**
     * Ids of the bound ads, in slot order. Successful loads only append to this list, so a second
     * load adds more ids after the first ones.
     */
    private ArrayList<Integer> adIds;
    /**
     * Set on the first qualifying exposure and never reset, so each card instance reports exposure
     * at most once.
     */
    private boolean hasReported;
    /**
     * Read once when the view is built, and compared against the card's on-screen top in
     * reportExposure.
     */
    private int screenHeight;
    /**
     * Each bindAdView call overwrites its ad id and image URL, so after two ads are bound it holds
     * the second ad's values.
     */
    private CouponViewData operationTracker;
    private Subscription shareSubscription;
    private CardOperationListener overListener; // 数据填充结束回调

    public TextAndImages(Context context) {
        super(context);
        adIds = new ArrayList<>();
        initView();
    }

    public TextAndImages(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adIds = new ArrayList<>();
        initView();
    }

    public TextAndImages(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adIds = new ArrayList<>();
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // The layout must be inflated into this view before the findViewById lookups below can
        // find the title and image views.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.qcsc_operation_text_and_images, this, true);
        titleView = (TextView) findViewById(AppResources.IdRes.titleTv);
        imageView1 = (QcscImageView) findViewById(AppResources.IdRes.iv1);
        imageView2 = (QcscImageView) findViewById(AppResources.IdRes.iv2);
        screenHeight = DisplayUtils.getScreenHeight(getContext());
        operationTracker = new CouponViewData();
        operationPresenter = new OperationPresenter();
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 卡片完整出现在屏幕内时，上报一次广告曝光
     */
    public final void reportExposure() {

        // Nothing is bound yet, either because loading has not finished or because it returned no
        // ads. hasReported stays false here, so a later call can still report.
        if (adIds.size() == 0) {
            return;
        }

        int viewHeight = getHeight();
        final int[] viewLocationOnScreen = new int[2];
        getLocationOnScreen(viewLocationOnScreen);

        // The card is fully on screen when its top is above screenHeight minus its height. For
        // example, with a 1920 screen and a 400-tall card, a top of 1500 reports, while a top of
        // 1520 or more does not.
        if (!hasReported && viewLocationOnScreen[1] < screenHeight - viewHeight) {
            hasReported = true;
            // Sends one view event per bound ad, each keyed by ad_id.
            for (Integer id : adIds) {
                HashMap<String, Object> val = new HashMap<>();
                val.put("ad_id", id);
                Analytics.trackView(category, source, val);
            }
        }
    }

    /**
     * 设置埋点信息
     */
    public final void setTrackingInfo(String category, String source, String sourceTag) {
        this.category = category;
        this.source = source;
        this.sourceTag = sourceTag;
    }

    public void setOverListener(CardOperationListener overListener) {
        this.overListener = overListener;
    }

    /**
     * 填充广告数据
     */
    public final void loadAdList(int placeId, int bizTag, OrderInfo2 orderInfo2, String cityName) {
        // 如果订单信息存在，从订单生成;否则从默认生成；
        int partnerId = orderInfo2 != null ? orderInfo2.partnerId : PartnerId.PARTER_ID_MT.getValue();
        // Without an order, the MT partner and the MT_FAST car type are used as defaults.
        int carTypeId = orderInfo2 != null ? orderInfo2.carType : CarType.MT_FAST.getValue();

        // 业务标识固定传 2
        operationPresenter.loadOperations(placeId, 2, partnerId, carTypeId, cityName, new OperationPresenter.Callback() {
            @Override
            public void onSuccess(List<OperationModel> result) {
                // A null or empty result is treated like a failure: listeners hear false and the
                // card is hidden.
                if (result == null || result.size() <= 0) {
                    if (overListener != null) {
                        overListener.onLoadFinished(false, placeId);
                    }
                    hide();
                    return;
                }
                // Only entries at index 0 and 1 are bound, and any later ones are ignored. With a
                // single entry, imageView2 gets no image or click handler.
                for (int i = 0; i < result.size(); i++) {
                    OperationModel operationModel = result.get(i);
                    if (i == 0) {
                        adIds.add(operationModel.operationId);
                        bindAdView(imageView1, operationModel.imageUrl, operationModel.jumpUrl, operationModel.operationId, operationModel.type);
                    } else if (i == 1) {
                        adIds.add(operationModel.operationId);
                        bindAdView(imageView2, operationModel.imageUrl, operationModel.jumpUrl, operationModel.operationId, operationModel.type);
                    }
                }
                // The card becomes visible only after at least one ad was bound.
                setVisibility(View.VISIBLE);
                if (overListener != null) {
                    overListener.onLoadFinished(true, placeId);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (overListener != null) {
                    overListener.onLoadFinished(false, placeId);
                }
                hide();
            }
        });
    }

    /**
     * 绑定单张广告图片及其点击事件
     */
    private void bindAdView(@NonNull QcscImageView imageView, @Nullable String imageUrl, @Nullable final String clickUrl, final int id, final int adtype) {
        // The ad id is recorded even when imageUrl is empty. In that case the slot is still made
        // visible but no image is requested.
        operationTracker.setAdId(id);
        imageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            operationTracker.setImageUrl(imageUrl);
            QcscImageView.ImageOptions options = new QcscImageView.ImageOptions();
            options.url = imageUrl;
            options.placeholder = getResources().getDrawable(AppResources.DrawableRes2.qcsc_bg_operation_placeholder);
            // Uses the slot width measured at bind time.
            options.width = imageView.getMeasuredWidth();
            imageView.setImage(options);
        }

        // This map is captured by the click lambda below and reused on every click of this slot.
        HashMap<String, Object> val = new HashMap<>();
        val.put("ad_id", id);

        // Type 6 ads open a share flow instead of navigating to jumpUrl.
        if (adtype == 6) {//分享
            imageView.setOnClickListener(v -> loadShareLink(id, v));
        } else {
            imageView.setOnClickListener(v -> onAdClick(val, clickUrl, v));
        }
    }

    public final void release() {
        if (operationPresenter != null) {
            operationPresenter.release();
        }

        // Cancels a share request that is still in flight, so its callback cannot reach a detached
        // view.
        if (shareSubscription != null && !shareSubscription.isUnsubscribed()) {
            shareSubscription.unsubscribe();
        }
    }

    /**
     * 请求分享信息
     */
    private void loadShareLink(final int adId, final View confirmButton) {
        // Each share click cancels the previous request before replacing shareSubscription, so
        // release covers the only pending one. orderId must be set through setOrderId before a
        // share ad is clicked.
        if (shareSubscription != null && !shareSubscription.isUnsubscribed()) {
            shareSubscription.unsubscribe();
        }
        // The request runs on the IO scheduler and its callbacks arrive on the main thread, where
        // the share UI is started.
        shareSubscription = ApiManager.getInstance().getApi(IOperationService.class).getOrderShareLink(orderId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<PromptInfo>() {
                    @Override
                    public void onSuccess(PromptInfo data) {
                        // A null response is ignored, and so is an API error, since onApiError is
                        // empty: the user sees nothing in either case.
                        if (data != null) {
                            ShareBaseBean shareBaseBean = new ShareBaseBean(data.title, data.content);
                            // The share URL is built from the server param together with the same
                            // orderId that was used for the request.
                            shareBaseBean.m1(RouteConstants.OrderRules.buildShareUrl(data.param, orderId));
                            shareBaseBean.D0(data.imgUrl);
                            // Casts the view's context to Activity, so the card must be hosted
                            // directly in an Activity context. The clicked ad id and the tracking
                            // category go along with the share.
                            ShareManager.getInstance().setListener((ShareListener) null).share((Activity) getContext(), 384, adId, shareBaseBean, category);
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException error) {

                    }
                });
    }

    /**
     * 广告卡片点击埋点以及路由跳转
     */
    private void onAdClick(HashMap<String, Object> val, @Nullable String clickUrl, View confirmButton) {
        // The click is tracked before navigation, using sourceTag rather than the exposure label.
        // clickUrl is passed on unchanged even when it is null.
        Analytics.trackClick(category, sourceTag, val);
        ActivityUtils.openUrl(getContext(), clickUrl);
    }
}
