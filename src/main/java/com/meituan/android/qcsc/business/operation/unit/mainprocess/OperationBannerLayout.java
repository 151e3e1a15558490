/*
 * Shows a swipeable banner strip during a ride, with an order-status tip and clickable ad and
 * questionnaire entries that open links and log click analytics. The tip comes from arrival,
 * reservation, partner and cancellation-responsibility data. Callers push status through
 * updateStatus or renderStatus, which pick a string resource, fill in a minutes or time value and
 * a dispatch fee, and reveal the banner through showBanner. A switch button toggles the content:
 * hiding slides the content and the button away together and then collapses the button; showing
 * moves the button out first and then slides the content back in. Layout passes keep contentHeight
 * and slideDistance current for these animations, and switchDirection, read from XML, decides
 * whether the motion goes up or down.
 */
package com.meituan.android.qcsc.business.operation.unit.mainprocess;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.constant.PartnerId;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerEvent;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.transaction.model.CancelResponsibility;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.widget.SwipeFrameLayout;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.NumberUtils;
import com.meituan.android.qcsc.util.TimeUtils;
import com.meituan.android.savior.downgrade.report.DowngradeReporter;
import com.meituan.qcs.c.android.app.monitor.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

public class OperationBannerLayout extends SwipeFrameLayout implements View.OnClickListener, OperationBannerContract {
    private View contentView;
    private View bannerView;
    private ImageView bannerImage;
    private TextView bannerText;
    private TextView orderTipText;
    private LinearLayout orderTipLayout;
    private ImageView orderTipImage;
    private View questionnaireLayout;
    private ImageView questionnaireImage;
    private TextView questionnaireText;
    private ImageView switchButton;
    /**
     * Preferred target of a questionnaire click; fallbackAd is used only when this is null.
     */
    private OperationModel primaryAd;
    private OperationModel fallbackAd;
    private OperationModel bannerAd;
    /**
     * Height of contentView, refreshed on every layout; the hide and show slide animations move by
     * exactly this amount.
     */
    private int contentHeight;
    /**
     * Bounce animator built lazily by initSlideAnimator and reused by later updateStatus calls, so
     * its distance is fixed when first built.
     */
    private AnimatorSet slideAnimator;
    private float slideDistance;
    /**
     * While true, updateStatus renders at once instead of playing the bounce animation first.
     */
    private boolean ready = true;
    /**
     * Read from the qcsc_switchDirection XML attribute; 0 means the content slides up (negative
     * translationY) and the switch sits at the bottom, and any other value mirrors both.
     */
    private int switchDirection;
    @PageId
    private int pageId;
    private String pageName;
    private int horizontalPadding;
    private int bottomPadding;
    private int marginOffset;
    private int displayType;
    private String orderId;
    /**
     * Cancellation-responsibility standard last rendered; -1 means none yet, so the first non-null
     * responsibility is always shown.
     */
    private int lastResponsibilityType = -1;

    /**
     * Marker annotation for pageId values; the analytics code checks page ids 1 and 2.
     */
    public @interface PageId {
    }

    public final void setPageInfo(@PageId int pageId, String pageName) {
        this.pageId = pageId;
        this.pageName = pageName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OperationBannerLayout(Context context) {
        this(context, null);
    }

    public OperationBannerLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Without both a context and attributes the constructor returns early, leaving switchDirection
     * at 0 and all three paddings at 0 pixels.
     */
    public OperationBannerLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (context == null || attributeSet == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.QcscOperationBannerLayout);
        if (ta != null) {
            switchDirection = ta.getInt(R.styleable.QcscOperationBannerLayout_qcsc_switchDirection, 0);
            ta.recycle();
        }
        // dp2px turns density-independent units into pixels, so at a density of 2.0, 13dp gives
        // 26px for both paddings and 7.5dp gives 15px for the switch margin.
        horizontalPadding = DisplayUtils.dp2px(getContext(), 13.0f);
        bottomPadding = horizontalPadding;
        marginOffset = DisplayUtils.dp2px(getContext(), 7.5f);
    }

    @Override
    public void onFinishInflate() {
        // The layout is inflated into this view itself, so every findViewById below depends on
        // this call running first.
        LayoutInflater.from(getContext()).inflate(R.layout.qcsc_view_main_process_banner, this, true);

        contentView = findViewById(R.id.ll_content);
        bannerView = findViewById(R.id.ll_banner);
        bannerImage = (ImageView) findViewById(R.id.iv_banner_img);
        bannerImage.setOnClickListener(this);
        bannerText = (TextView) findViewById(R.id.tv_banner_txt);
        bannerText.setOnClickListener(this);
        orderTipText = (TextView) findViewById(R.id.tv_order_tip);
        orderTipLayout = (LinearLayout) findViewById(R.id.ll_order_tip);
        orderTipImage = (ImageView) findViewById(R.id.iv_order_tip);
        questionnaireLayout = findViewById(R.id.ll_questionnaire);
        questionnaireImage = (ImageView) findViewById(R.id.iv_questionnaire);
        questionnaireImage.setOnClickListener(this);
        questionnaireText = (TextView) findViewById(R.id.tv_questionnaire);
        questionnaireText.setOnClickListener(this);
        switchButton = (ImageView) findViewById(R.id.iv_switch);
        switchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        switchButton.setOnClickListener(this);
        // Swiping stays off from the start; only the switch button moves the content.
        setIsSwipeable(false);

        // The switch starts hidden and not clickable; collapse animations make it clickable later.
        switchButton.setClickable(false);
        switchButton.setVisibility(View.GONE);
        // Direction 0 pins the switch to the bottom with a bottom margin and gives the banner its
        // normal bottom padding; the other direction pins it to the top and puts the bottom
        // padding value at the top instead.
        if (switchDirection == 0) {
            FrameLayout.LayoutParams switchParams = (FrameLayout.LayoutParams) switchButton.getLayoutParams();
            switchParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            switchParams.setMargins(0, 0, 0, marginOffset);
            switchButton.setLayoutParams(switchParams);
            bannerView.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, bottomPadding);
            setDragOrientation(0);
        } else {
            FrameLayout.LayoutParams switchParams = (FrameLayout.LayoutParams) switchButton.getLayoutParams();
            switchParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            switchParams.setMargins(0, marginOffset, 0, 0);
            switchButton.setLayoutParams(switchParams);
            bannerView.setPadding(horizontalPadding, bottomPadding, horizontalPadding, horizontalPadding);
            setDragOrientation(1);
        }
        // Called only after the children are found and configured, so the superclass sees the
        // final child setup.
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With the questionnaire shown, the bounce travels the full banner height; otherwise it
        // subtracts bottomPadding, e.g. 100px minus 26px gives 74px.
        if (questionnaireLayout.getVisibility() == View.VISIBLE) {
            slideDistance = bannerView.getHeight();
        } else {
            slideDistance = bannerView.getHeight() - bottomPadding;
        }
        contentHeight = contentView.getHeight();
        // The drag distance follows the whole view height and is recalculated on every layout
        // pass.
        setDragDistance(getHeight());
    }

    @Override
    public void onClick(View view) {
        if (view == switchButton) {
            switchBanner();
        } else if (view == bannerImage || view == bannerText) {
            openBannerAd();
        } else if (view == questionnaireImage || view == questionnaireText) {
            openQuestionnaireAd();
        }
    }

    /**
     * A visible content area means the click collapses it; a hidden one means the click brings it
     * back.
     */
    private void switchBanner() {
        if (contentView.getVisibility() == View.VISIBLE) {
            hideContent();
        } else {
            showSwitchButton();
        }
    }

    private void hideContent() {
        // Slides content and switch from 0 to minus contentHeight (direction 0) or plus
        // contentHeight, over 300ms.
        AnimatorSet animatorSet = createSlideAnimator(0, switchDirection == 0 ? -contentHeight : contentHeight);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clicks are disabled as soon as the slide begins, so taps cannot land on views
                // that are moving out.
                OperationBannerLayout.disableLayoutClicks(OperationBannerLayout.this);
                setIsSwipeable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the slide, the view is marked swipe-closed and the switch collapse
                // animation runs, which hides the content and re-enables only the switch.
                setIsSwipeClosed(true);
                OperationBannerLayout.collapseSwitch(OperationBannerLayout.this);
            }
        });
        animatorSet.start();
    }

    private void showSwitchButton() {
        // Moves the switch out by its own height in 100ms, then chains into startSwitchAnimation,
        // which slides the content back; the switch stays non-clickable through this first step.
        Animator animator = createSwitchAnimator(0, switchDirection == 0 ? -switchButton.getHeight() : switchButton.getHeight());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                OperationBannerLayout.getSwitchButton(OperationBannerLayout.this).setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                OperationBannerLayout.startSwitchAnimation(OperationBannerLayout.this);
            }
        });
        animator.start();
    }

    private void openBannerAd() {
        // A null ad or an empty link makes this a no-op, but the analytics call still runs and
        // does its own null check.
        openBannerLink(bannerAd, getContext());
        onBannerAnalytics();
    }

    private void onBannerAnalytics() {
        // Clicks are reported only on page 2 and only when a banner ad is set.
        if(pageId != 2 || bannerAd == null) {
            return;
        }
        Map<String, Object> labels = new HashMap<>();
        labels.put("ad_id", bannerAd.operationId);
        labels.put("order_id", orderId);
        Analytics.click(pageName,"b_13is0bjn", labels);
    }

    /**
     * The primary ad wins when present. Only the fallback branch logs analytics, and only when
     * displayType is 1.
     */
    private void openQuestionnaireAd() {
        if (primaryAd != null) {
            openBannerLink(primaryAd, getContext());
        } else if (fallbackAd != null) {
            openBannerLink(fallbackAd, getContext());
            onQuestionnaireAnalytics();
        }
    }

    private void onQuestionnaireAnalytics() {
        if (displayType != 1) {
            return;
        }
        if (fallbackAd == null) {
            return;
        }
        Map<String, Object> labels = new HashMap<>();
        labels.put("order_id", orderId);
        labels.put("ad_id", fallbackAd.operationId);
        // The event id depends on the page: page 1 and page 2 each log their own event, and any
        // other page logs nothing.
        if(pageId == 1){
            Analytics.click(pageName, "b_aikdrebe", labels);
        }else if(pageId == 2){
            Analytics.click(pageName,  "b_6m9wh6il", labels);
        }
    }

    private void openBannerLink(OperationModel creative, Context context) {
        if (creative == null || TextUtils.isEmpty(creative.link)) {
            return;
        }
        ActivityUtils.openLink(context, creative.link);
    }

    /**
     * An arrived driver or a ready layout renders at once. Otherwise the bounce animator plays
     * first and the status is rendered when it ends, with the switch disabled while it runs.
     */
    public final void updateStatus(boolean driverArrived, boolean reservation, boolean late, CancelResponsibility cancelResponsibility, BeforeTripInfo.OrderDispatchInfo cancelInfo, OrderInfo2 orderDetail, OrderBaseInfo reserveInfo) {
        if (driverArrived) {
            renderStatus(driverArrived, reservation, late, cancelResponsibility, cancelInfo, orderDetail, reserveInfo);
            return;
        }
        if (ready) {
            renderStatus(driverArrived, reservation, late, cancelResponsibility, cancelInfo, orderDetail, reserveInfo);
            return;
        }
        if (slideAnimator == null) {
            initSlideAnimator();
        }
        // Listeners from an earlier call are removed, so only the most recent status is rendered
        // when the reused animator finishes.
        slideAnimator.removeAllListeners();
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                OperationBannerLayout.getSwitchButton(OperationBannerLayout.this).setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                renderStatus(driverArrived, reservation, late, cancelResponsibility, cancelInfo, orderDetail, reserveInfo);
                OperationBannerLayout.getSwitchButton(OperationBannerLayout.this).setEnabled(true);
            }
        });
        slideAnimator.start();
    }

    /**
     * Moves content and switch up by slideDistance and back to 0 in one 600ms decelerating run;
     * slideDistance is captured now, so later layout changes do not affect this cached animator.
     */
    private void initSlideAnimator() {
        ObjectAnimator contentAnimator =
                ObjectAnimator.ofFloat(contentView, "translationY", 0f, -slideDistance, 0f);
        ObjectAnimator switchAnimator =
                ObjectAnimator.ofFloat(switchButton, "translationY", 0f, -slideDistance, 0f);
        slideAnimator = new AnimatorSet();
        slideAnimator.playTogether(contentAnimator, switchAnimator);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(600);
    }

    /**
     * Only the order id is kept; the layer event argument is not used here.
     */
    public final void bindOrder(@Nullable String orderId, @NonNull LayerEvent layerEvent) {
        this.orderId = orderId;
    }

    /**
     * Picks a tip for one of several cases and writes it to orderTipText. Reservation,
     * Shenzhou-partner and third-party cases set their text directly and return. Arrival and
     * cancellation-responsibility cases choose a resource id and fall through to the shared
     * formatting at the end.
     */
    public final void renderStatus(boolean driverArrived, boolean reservation, boolean late, CancelResponsibility cancelResponsibility, BeforeTripInfo.OrderDispatchInfo cancelInfo, OrderInfo2 orderDetail, OrderBaseInfo reserveInfo) {
        // -1 means no message was chosen, and the final formatting block is skipped.
        int messageResType = -1;
        String min = null;
        long currentTimeMillis = System.currentTimeMillis();
        if (driverArrived) {
            // A late arrival uses the passenger-waiting-late text; otherwise the plain
            // driver-arrived text is used. In both cases min stays null, so the text is set
            // without formatting.
            messageResType = late ? R.string.qcsc_passenger_waiting_late : R.string.qcsc_tips_driver_arrived;
            showBanner(false, true, -1);
        } else {
            if (reservation) {
                if (late) {
                    orderTipText.setText(getContext().getString(R.string.qcsc_tips_reserve_service_late));
                    showBanner(false, true, -1);
                    return;
                }
                // A reservation that is not late and has no reserve info changes nothing and still
                // returns.
                if (reserveInfo != null) {
                    String time = reserveInfo.formatReserveTime(getContext());
                    orderTipText.setText(getContext().getString(R.string.qcsc_tips_reserve_service, time, reserveInfo.serviceDesc));
                    showBanner(false, true, -1);
                }
                return;
            }
            if (orderDetail != null && orderDetail.partnerId == PartnerId.PARTER_ID_SZ.getValue()) {
                orderTipText.setText(Html.fromHtml(getResources().getString(R.string.qcsc_tips_wait_driver_shen_zhou)));
                showBanner(false, true, -1);
                return;
            }
            // Any order that is null or whose partner id is not the MT partner value gets the
            // generic third-party waiting tip.
            if (orderDetail == null || orderDetail.partnerId == PartnerId.UNKNOWN.getValue() || orderDetail.partnerId != PartnerId.PARTER_ID_MT.getValue()) {
                orderTipText.setText(R.string.qcsc_tips_wait_driver_third_party);
                showBanner(false, true, -1);
                return;
            }
            // A null responsibility, or the same standard as the last render, leaves the current
            // tip untouched; this stops repeated updates from rewriting the same message.
            if (cancelResponsibility == null || lastResponsibilityType == cancelResponsibility.standard) {
                return;
            }
            switch (cancelResponsibility.standard) {
                // At most one of the four dispatch predicates is true for a given cancelInfo, so
                // each case keeps at most one resource. If cancelInfo is non-null but none of them
                // match, messageResType can stay -1.
                case 3:
                    if (isFreeCancel(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_driver_time_out;
                    }
                    if (isRemoteDispatchOrderMatch(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_driver_time_out_remote_dispatch_fee_is_order_match;
                    }
                    if (isRemoteDispatchFeeZero(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_driver_time_out_remote_dispatch_fee_is_0;
                    }
                    if (isRemoteDispatchFeeNotZero(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_driver_time_out_remote_dispatch_fee_is_not_0;
                    }
                    // Remaining arrival time is rounded to whole minutes with a floor of 1: 90000
                    // ms gives 1.5, which rounds to 2, and 20000 ms gives 0.33, which rounds to 0
                    // and is raised to "1".
                    min = String.valueOf(Math.max(Math.round(((float) cancelResponsibility.arrivingResidueMSec) / 60000.0f), 1));
                    break;
                case 0:
                    if (isFreeCancel(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_free_cancel;
                    }
                    if (isRemoteDispatchOrderMatch(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_free_cancel_remote_dispatch_is_order_match;
                    }
                    if (isRemoteDispatchFeeZero(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_free_cancel_remote_dispatch_fee_is_0;
                    }
                    if (isRemoteDispatchFeeNotZero(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_free_cancel_remote_dispatch_fee_is_not_0;
                    }
                    // For free cancellation, the placeholder is the formatted free-cancel time
                    // rather than a minute count.
                    min = TimeUtils.formatTime(cancelResponsibility.freeCancelTime);
                    break;
                case 1:
                    if (isFreeCancel(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_no_responsibility_cancel;
                    } else if (isRemoteDispatchOrderMatch(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_no_responsibility_cancel_remote_dispatch_is_order_match;
                    } else if (isRemoteDispatchFeeZero(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_no_responsibility_cancel_remote_dispatch_fee_is_0;
                    } else if (isRemoteDispatchFeeNotZero(cancelInfo)) {
                        messageResType = R.string.qcsc_tips_no_responsibility_cancel_remote_dispatch_fee_is_not_0;
                    }
                    // Only non-free dispatch gets a time, formatted from now plus the remaining
                    // charge milliseconds; free cancellation keeps min null and its text is set
                    // without arguments.
                    if (!isFreeCancel(cancelInfo)) {
                        min = TimeUtils.formatRoundedTime(currentTimeMillis + cancelResponsibility.chargeResidueMSec);
                        break;
                    }
                    break;
                case 2:
                    messageResType = R.string.qcsc_tips_driver_arrived;
                    break;
            }
            // The standard is recorded before showing the banner, so the next call with the same
            // standard returns early.
            lastResponsibilityType = cancelResponsibility.standard;
            showBanner(false, true, -1);
        }
        if (messageResType != -1) {
            // An empty min means the resource has no arguments to fill. Otherwise the resource is
            // formatted with min and the remote dispatch fee (0 when cancelInfo is null) and
            // parsed as HTML.
            if (TextUtils.isEmpty(min)) {
                orderTipText.setText(messageResType);
                checkDynamicString(messageResType);
            } else {
                orderTipText.setText(Html.fromHtml(getContext().getString(messageResType, min, NumberUtils.formatFee(cancelInfo == null ? 0 : cancelInfo.remoteDispatchFee))));
                checkDynamicString(messageResType);
            }
        }
    }

    /**
     * Runs only for the driver-arrived resource. It compares the displayed text with two fixed
     * literals and reports a downgrade value: one read from a stored setting, or the constant
     * 1200.
     */
    private void checkDynamicString(int messageResType) {

        try {
            if (messageResType == R.string.qcsc_tips_driver_arrived) {
                if ("司机已到达，建议您尽快前往上车点。".equals(orderTipText.getText().toString())) {
                    // The stored value is parsed as an int; a missing or non-numeric value throws,
                    // and the catch block reports it instead of crashing.
                    DowngradeReporter.report("string_activity", Integer.parseInt(CIPStorageCenter.instance(getContext(),
                            "stringStateSpName", 1).getString("qcsc_tips_driver_arrived", "")));
                } else if ("司机已到达，建议您尽快前往上车点".equals(orderTipText.getText().toString())) {
                    DowngradeReporter.report("string_activity", 1200);
                }
            }
        } catch (Exception e) {
            ErrorReporter.Instance.report(e,
                    "com.meituan.android.qcsc.business.operation.unit.mainprocess.OperationBannerLayout",
                    "com.meituan.android.qcsc.business.operation.unit.mainprocess.OperationBannerLayout.dynamicStringTest(int)");
        }
    }

    /**
     * A null cancelInfo counts as free cancellation, and the three remote-dispatch checks below
     * treat it as not matching.
     */
    private boolean isFreeCancel(BeforeTripInfo.OrderDispatchInfo cancelInfo) {
        if (cancelInfo == null) {
            return true;
        }
        return cancelInfo.dispatchType == 0;
    }

    private boolean isRemoteDispatchOrderMatch(BeforeTripInfo.OrderDispatchInfo cancelInfo) {
        if (isFreeCancel(cancelInfo)) {
            return false;
        }
        // Order-matched remote dispatch with no positive fee; a fee of 0 or less is required.
        return cancelInfo.orderMatch == 1 && cancelInfo.remoteDispatchFee <= 0;
    }

    private boolean isRemoteDispatchFeeZero(BeforeTripInfo.OrderDispatchInfo cancelInfo) {
        if (isFreeCancel(cancelInfo)) {
            return false;
        }
        // Remote dispatch that is not order-matched and has no positive fee.
        return cancelInfo.orderMatch == 0 && cancelInfo.remoteDispatchFee <= 0;
    }

    private boolean isRemoteDispatchFeeNotZero(BeforeTripInfo.OrderDispatchInfo cancelInfo) {
        if (isFreeCancel(cancelInfo)) {
            return false;
        }
        // Any positive remote dispatch fee matches, whatever orderMatch is.
        return cancelInfo.remoteDispatchFee > 0;
    }

    /**
     * Makes the whole banner and tip row visible and limits the tip to two lines aligned top-left.
     * The image background changes only when messageRes is positive, so passing -1 keeps whatever
     * drawable was set before.
     */
    private void showBanner(boolean showIcon, boolean showText, int messageRes) {
        setVisibility(VISIBLE);
        showContent();
        bannerView.setVisibility(View.VISIBLE);
        orderTipLayout.setVisibility(VISIBLE);

        // Clearing the fixed line count before setting a maximum lets the text take one or two
        // lines.
        orderTipText.setLines(0);
        orderTipText.setMaxLines(2);
        orderTipText.setGravity(Gravity.LEFT | Gravity.TOP);
        orderTipImage.setVisibility(View.VISIBLE);

        if (messageRes > 0) {
            orderTipImage.setBackgroundResource(messageRes);
        }
    }

    public final void hideBannerImageAndText() {
        bannerImage.setVisibility(View.GONE);
        bannerText.setVisibility(View.GONE);
    }

    public final void hideQuestionnaire() {
        questionnaireLayout.setVisibility(View.GONE);
    }

    /**
     * Null or empty text is ignored; otherwise the banner is shown with the alarm drawable before
     * the text is set.
     */
    public final void showStatusText(String statusText) {
        if (!TextUtils.isEmpty(statusText)) {
            showBanner(false, true, R.drawable.qcsc_ic_alarm);
            orderTipText.setText(statusText);
        }
    }

    @Override
    public final void resetSwipeOffset(boolean animated) {
        super.resetSwipeOffset(animated);
        if (animated) {
            disableChildClicks();
            setIsSwipeable(false);
            animateSwitchCollapse();
        }
    }

    private void disableChildClicks() {
        bannerImage.setClickable(false);
        bannerText.setClickable(false);
        questionnaireImage.setClickable(false);
        questionnaireText.setClickable(false);
        switchButton.setClickable(false);
    }

    /**
     * Returns the switch from its offset position to 0 over 100ms. The content is hidden and the
     * edge background for this direction is set at the start, and the switch becomes clickable
     * only at the end.
     */
    private void animateSwitchCollapse() {
        Animator animator = createSwitchAnimator(switchDirection == 0 ? -switchButton.getHeight() : switchButton.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                contentView.setVisibility(View.GONE);
                if (switchDirection == 0) {
                    switchButton.setBackgroundResource(R.drawable.qcsc_bg_switch_top);
                } else {
                    switchButton.setBackgroundResource(R.drawable.qcsc_bg_switch_bottom);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switchButton.setClickable(true);
            }
        });
        animator.start();
    }

    /**
     * Integer pixel offsets are widened to float translationY values; every switch-only move takes
     * 100ms.
     */
    private Animator createSwitchAnimator(int from, int to) {
        ObjectAnimator switchAnimator = ObjectAnimator.ofFloat(switchButton, "translationY", from, to);
        switchAnimator.setDuration(100);
        return switchAnimator;
    }

    /**
     * Content and switch share one 300ms decelerating translation, so they move as a unit.
     */
    private AnimatorSet createSlideAnimator(int from, int to) {
        ObjectAnimator contentAnimator =
                ObjectAnimator.ofFloat(contentView, "translationY", from, to);
        ObjectAnimator switchAnimator =
                ObjectAnimator.ofFloat(switchButton, "translationY", from, to);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(contentAnimator, switchAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        return animatorSet;
    }

    /**
     * The transparent background replaces the edge background that animateSwitchCollapse set on
     * the switch.
     */
    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        switchButton.setBackgroundResource(R.color.qcsc_transparent);
    }

    /**
     * These static helpers give the animation listeners access to this layout's private views and
     * steps.
     */
    static ImageView getSwitchButton(OperationBannerLayout layout) {
        return layout.switchButton;
    }

    static void disableLayoutClicks(OperationBannerLayout layout) {
        layout.disableChildClicks();
    }

    static void collapseSwitch(OperationBannerLayout layout) {
        layout.animateSwitchCollapse();
    }

    static void showContentOf(OperationBannerLayout layout) {
        layout.showContent();
    }

    static void startSwitchAnimation(OperationBannerLayout layout) {
        // Starts from the hidden offset (minus or plus contentHeight) and slides back to 0, the
        // reverse of hideContent.
        AnimatorSet animatorSet = layout.createSlideAnimator(layout.switchDirection == 0 ? -layout.contentHeight : layout.contentHeight, 0);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                OperationBannerLayout.showContentOf(layout);
                // While the content is shown, the switch gets 9dp vertical padding on top and
                // bottom.
                int padding = DisplayUtils.dp2px(layout.getContext(), 9f);
                OperationBannerLayout.getSwitchButton(layout).setPadding(0, padding, 0, padding);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // All child clicks come back only after the slide-in ends; swipe stays off and the
                // view is no longer marked swipe-closed.
                OperationBannerLayout.enableChildClicks(layout);
                layout.setIsSwipeable(false);
                layout.setIsSwipeClosed(false);
            }
        });
        animatorSet.start();
    }

    static void enableChildClicks(OperationBannerLayout layout) {
        layout.bannerImage.setClickable(true);
        layout.bannerText.setClickable(true);
        layout.questionnaireImage.setClickable(true);
        layout.questionnaireText.setClickable(true);
        layout.switchButton.setClickable(true);
    }
}
