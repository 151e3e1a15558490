/*
 * Shows one folded car-package card on the ride preview screen. bindData takes a FoldPackageInfo
 * and passes it through a chain of private update steps that set the title, subtitle, car icons,
 * estimated price, selected count, label, discount tag, checkbox and background, then reports a
 * view event. The card keeps the last bound bubble id, recommend id, discount flag, estimate
 * status and label in fields, and the click handlers reuse them when they report clicks and decide
 * what to do. User actions leave through the OnFoldPackageListener, and the card registers itself
 * with PreviewCarRegistry at construction so it also receives estimate-failure changes.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.foldpackage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.PreviewCarRegistry;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.FoldPackageInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.Label;
import com.meituan.android.qcsc.business.config.BusinessConfig;
import com.meituan.android.qcsc.business.widget.iconfont.IconFontTextView;
import com.meituan.android.qcsc.util.DensityUtil;
import com.meituan.passport.UserCenter;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

/**
 * 折叠式套餐视图
 */

public class FoldPackageView extends LinearLayout implements View.OnClickListener, PreviewCarRegistry.PreviewCarListener {
    /**
     * 原价快车套餐
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * 特价快车套餐
     */
    public static final int TYPE_DISCOUNT = 1;

    /**
     * Lets lint check that an int marked with Type is TYPE_NORMAL or TYPE_DISCOUNT; with SOURCE
     * retention the annotation is dropped at compile time.
     */
    @IntDef({
            TYPE_NORMAL,
            TYPE_DISCOUNT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Copied from the last non-null bind and sent with every view and click report, together with
     * recommendId below.
     */
    public String bubbleId;

    public String recommendId;

    public LinearLayout lookMoreLayout;
    public LinearLayout titleContainer;
    public TextView titleView;
    public FoldPackageTitleView titleGradientView;
    public TextView subtitleView;
    public CarIconCoverView carIconCover;
    public TextView estimateView;
    public TextView estimateFailView;
    public TextView selectCarNumView;
    public ImageView lookMoreButton;
    public TextView discountView;
    public IconFontTextView checkBox;
    public TextView checkBoxTitle;
    public LinearLayout discountLayout;
    public TextView includeDiscountedView;
    public View divider;
    public ImageView labelImage;
    /**
     * Set by showLabel and cleared by hideLabel; reports send its labelId, or 0 while it is null.
     */
    public Label label;

    /**
     * May be null; every callback site checks it before use, so clicks still toggle and report
     * without a listener.
     */
    public OnFoldPackageListener listener;

    /**
     * Spans are built once in initViews and reused for every SpannableStringBuilder the card
     * creates.
     */
    public AbsoluteSizeSpan largeSizeSpan;
    public AbsoluteSizeSpan smallSizeSpan;
    public StyleSpan boldSpan;
    public ForegroundColorSpan numberColorSpan;
    public ForegroundColorSpan discountColorSpan;

    /**
     * Reported as type 1 when true and 2 when false, in both view and click events.
     */
    public boolean isDiscounted;
    /**
     * Estimate status from the last bind; only status 3 lets a tap on estimateFailView trigger a
     * retry.
     */
    public int status;

    public FoldPackageView(Context context) {
        this(context, null);
    }

    public FoldPackageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldPackageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With a root and attachToRoot true, inflate returns the root, so contentView is this card
        // and the background goes on the card itself.
        View contentView = LayoutInflater.from(context).inflate(ResourceIds.layout.qcsc_view_preview_fold_package, this, true);
        contentView.setBackgroundResource(ResourceIds.drawable.qcsc_bg_white_round_radius_13);
        titleContainer = (LinearLayout) contentView.findViewById(ResourceIds.id.preview_fold_package_title_container);
        lookMoreLayout = (LinearLayout) contentView.findViewById(ResourceIds.id.preview_fold_package_look_more);
        titleView = (TextView) contentView.findViewById(ResourceIds.id.fold_package_title);
        titleGradientView = (FoldPackageTitleView) contentView.findViewById(ResourceIds.id.fold_package_title_linear_gradient);
        subtitleView = (TextView) contentView.findViewById(ResourceIds.id.fold_package_subtitle);
        carIconCover = (CarIconCoverView) contentView.findViewById(ResourceIds.id.preview_fold_package_car_icon);
        estimateView = (TextView) contentView.findViewById(ResourceIds.id.preview_fold_package_estimate);
        estimateFailView = (TextView) contentView.findViewById(ResourceIds.id.preview_fold_package_estimate_fail);
        selectCarNumView = (TextView) contentView.findViewById(ResourceIds.id.preview_fold_package_select_car_num);
        lookMoreButton = (ImageView) contentView.findViewById(ResourceIds.id.preview_fold_package_btn_look_more);
        discountView = (TextView) contentView.findViewById(ResourceIds.id.preview_fold_package_discount);
        checkBox = (IconFontTextView) contentView.findViewById(ResourceIds.id.preview_fold_package_checkbox);
        checkBoxTitle = (TextView) contentView.findViewById(ResourceIds.id.fold_package_checkbox_title);
        labelImage = (ImageView) contentView.findViewById(ResourceIds.id.preview_fold_package_img_label);
        divider = contentView.findViewById(ResourceIds.id.divider);
        includeDiscountedView = (TextView) contentView.findViewById(ResourceIds.id.include_discounted_car_type);
        // Looked up on this rather than contentView, which finds the same child because both are
        // the same view.
        discountLayout = (LinearLayout) findViewById(ResourceIds.id.preview_fold_package_discount_layout);

        // A tap anywhere on the car icon list counts as "look more", with the same report and
        // callback as the look-more row.
        carIconCover.getCarIconRecyclerView().addOnItemTouchListener(new FoldIconRecyclerClickListener(getContext(), carIconCover.getCarIconRecyclerView(), new FoldIconRecyclerClickListener.IconClickListener() {
            @Override
            public void onClick(View view) {
                notifyLookMore();
            }
        }));

        // All three views share onClick, which tells them apart by view id.
        checkBox.setOnClickListener(this);
        estimateFailView.setOnClickListener(this);
        lookMoreLayout.setOnClickListener(this);

        // The true flag makes the sizes dip values, so 18 and 14 scale with screen density.
        largeSizeSpan = new AbsoluteSizeSpan(18, true);
        smallSizeSpan = new AbsoluteSizeSpan(14, true);
        boldSpan = new StyleSpan(Typeface.BOLD);
        numberColorSpan = new ForegroundColorSpan(Color.parseColor(""));
        discountColorSpan = new ForegroundColorSpan(Color.parseColor(""));

        // Registration lets the registry call onEstimateFailChanged on this card.
        PreviewCarRegistry.register(this);
    }

    public final void bindData(final FoldPackageInfo data) {
        // A null bind only hides the card; the fields keep the values of the previous bind, so
        // later clicks still report them.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        bubbleId = data.bubbleId;
        recommendId = data.recommendId;
        isDiscounted = data.discountPackage;
        status = data.estimateStatus;

        // Every part is rewritten on each bind because the views keep whatever the previous bind
        // left in them.
        updateIncludeDiscounted(data.includeDiscountedText, data.includesDiscountedCar);
        updateTitle(data.title, data.discountPackage, data.includesDiscountedCar);
        updateSubtitle(data.subtitle, data.discountPackage);
        updateCarIcons(data.carIconUrls);
        updateEstimatePrice(data.estimateStatus, data.estimatePrice);
        updateSelectCarNum(data.selectedCarCount);
        // Must run before the view report below, since the report reads the label field that this
        // call sets or clears.
        updateLabelState(data);
        // A missing estimatePriceInfo passes an empty tip, which turns the sale-tip mode off.
        updateDiscountTag(data.discountAmount, data.estimatePriceInfo != null ? data.estimatePriceInfo.estimatePriceSaleTip : "");
        setChecked(data.checked);
        updateCheckBoxTitle(data.showAllCarTitle);
        updateBackground(data.showTitleBackground, data.includesDiscountedCar);
        setVisibility(VISIBLE);

        HashMap<String, Object> params = new HashMap<>();
        params.put("bubble_id", bubbleId);
        params.put("recommend_id", recommendId);
        params.put("type", !isDiscounted ? 2 : 1);
        // partnerCarTypes must be non-null, because TextUtils.join iterates it; the types are
        // joined with underscores.
        params.put("partnercarType", TextUtils.join("_", data.partnerCarTypes));
        params.put("label", label != null ? label.labelId : 0);
        EventReporter.reportView("", "", params);
    }

    private void updateIncludeDiscounted(String includeDiscounted, boolean isValid) {
        // The divider and the text are shown or hidden together, and only when the flag is true
        // and the text is non-empty.
        if (isValid && !TextUtils.isEmpty(includeDiscounted)) {
            divider.setVisibility(VISIBLE);
            includeDiscountedView.setVisibility(VISIBLE);
            includeDiscountedView.setText(includeDiscounted);
        } else {
            divider.setVisibility(GONE);
            includeDiscountedView.setVisibility(GONE);
        }
    }

    private void updateBackground(boolean isValidServer, boolean isDiscount) {
        Drawable drawable = null;
        // When the flag is false the drawable stays null, and setBackground(null) clears any
        // background from an earlier bind.
        if (isValidServer) {
            drawable = isDiscount ? getResources().getDrawable(ResourceIds.drawable.qcsc_bg_fold_package_discounted) :
                    getResources().getDrawable(ResourceIds.drawable.qcsc_bg_fold_package_normal);
        }
        titleContainer.setBackground(drawable);
    }

    private void updateTitle(String title, boolean isDiscount, boolean isValidServer) {
        // bindData passes includesDiscountedCar as isValidServer, so a discount package uses
        // display type 1 when it includes discounted cars and 0 otherwise.
        if (isDiscount) {
            titleGradientView.setText(title);
            titleGradientView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
            titleGradientView.setDisplayType(isValidServer ? 1 : 0);
        } else {
            titleView.setText(title);
            titleGradientView.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
        }
    }

    private void updateSubtitle(String subtitle, boolean isDiscount) {
        subtitleView.setText(subtitle);
    }

    private void updateCarIcons(List<String> cars) {
        carIconCover.setIconUrlList(cars);
    }

    /**
     * Status 1 shows a small bold text, 2 and 4 show the price, 3 shows the failure text, and any
     * other value hides the estimate, failure and discount views; each branch also clears the
     * failure view's selected state from showEstimateFail.
     */
    private void updateEstimatePrice(int status, String price) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (status == 1) {
            ssb.append("");
            ssb.setSpan(smallSizeSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(boldSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            estimateView.setText(ssb);
            estimateFailView.setSelected(false);
            estimateFailView.setVisibility(GONE);
            estimateView.setVisibility(VISIBLE);
            discountLayout.setVisibility(VISIBLE);
        } else if (status == 3) {
            estimateView.setVisibility(GONE);
            discountLayout.setVisibility(GONE);
            estimateFailView.setSelected(false);
            estimateFailView.setText(ResourceIds.string.qcsc_preview_fold_package_estimate_fail);
            estimateFailView.setVisibility(VISIBLE);
        } else if (status == 2) {
            // The large bold span starts at fixed offset 3 and runs for the price length, e.g.
            // price "25" gives 3 to 5, so price must be non-null and the text before it must be
            // that long.
            ssb.append("").append(price).append("");
            ssb.setSpan(largeSizeSpan, 3, price.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(boldSpan, 3, price.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            estimateView.setText(ssb);
            estimateFailView.setSelected(false);
            estimateFailView.setVisibility(GONE);
            estimateView.setVisibility(VISIBLE);
            discountLayout.setVisibility(VISIBLE);
        } else if (status == 4) {
            // Same as status 2 but the span starts at offset 4, e.g. price "25" gives 4 to 6.
            ssb.append("").append(price).append("");
            ssb.setSpan(largeSizeSpan, 4, price.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(boldSpan, 4, price.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            estimateView.setText(ssb);
            estimateFailView.setSelected(false);
            estimateFailView.setVisibility(GONE);
            estimateView.setVisibility(VISIBLE);
            discountLayout.setVisibility(VISIBLE);
        } else {
            estimateFailView.setVisibility(GONE);
            estimateView.setVisibility(GONE);
            discountLayout.setVisibility(GONE);
        }
    }

    private void updateSelectCarNum(int selectCarNum) {
        // A count of 0 clears the text and skips the spans.
        if (selectCarNum == 0) {
            selectCarNumView.setText("");
            return;
        }
        String selectCarNumText = String.valueOf(selectCarNum);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("");
        ssb.append(selectCarNumText);
        ssb.append("");
        // The colored bold span covers the count digits from offset 3, e.g. a count of 12 gives 3
        // to 5.
        ssb.setSpan(numberColorSpan, 3, selectCarNumText.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(boldSpan, 3, selectCarNumText.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectCarNumView.setText(ssb);
    }

    /**
     * A sale tip is shown only when either config flag is on, the user is not logged in and the
     * tip is non-empty.
     */
    private boolean shouldShowSaleTip(String estimatePriceSaleTip) {
        return (BusinessConfig.isSaleTipEnabled() || BusinessConfig.isCityDiscountEnabled()) &&
                !UserCenter.getInstance(getContext()).isLogin() && !TextUtils.isEmpty(estimatePriceSaleTip);
    }

    /**
     * Runs in one of two modes: without a sale tip it shows the discount amount with spans, and
     * with a sale tip it shows the tip text as given.
     */
    private void updateDiscountTag(String discountPriority, String estimatePriceSaleTip) {
        if (!shouldShowSaleTip(estimatePriceSaleTip)) {
            discountView.setTextColor(Color.parseColor(""));
            if (!TextUtils.isEmpty(discountPriority)) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("");
                ssb.append(discountPriority);
                ssb.append("");
                // Spans start at fixed offset 6 and cover the discount amount, e.g. an amount of
                // length 4 gives 6 to 10.
                ssb.setSpan(discountColorSpan, 6, discountPriority.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(boldSpan, 6, discountPriority.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountView.setText(ssb);
                discountView.setVisibility(VISIBLE);
            } else {
                discountView.setVisibility(GONE);
            }
        } else {
            if (!TextUtils.isEmpty(estimatePriceSaleTip)) {
                discountView.setVisibility(VISIBLE);
                discountView.setText(estimatePriceSaleTip);
                discountView.setTextColor(Color.parseColor(""));
                // The background is made transparent so the label stroke drawn by showLabel does
                // not show behind the tip.
                Drawable drawable = discountView.getBackground();
                if (drawable == null) {
                    return;
                }
                drawable.setAlpha(0x00);
            } else {
                discountView.setVisibility(GONE);
            }
        }
    }

    private void setChecked(boolean checked) {
        checkBox.setSelected(checked);
    }

    /**
     * Picks one of two string resources for the checkbox title according to the flag.
     */
    private void updateCheckBoxTitle(boolean isValidServer) {
        if (isValidServer) {
            checkBoxTitle.setText(getResources().getString(ResourceIds.string.qcsc_preview_all_car));
        } else {
            checkBoxTitle.setText(getResources().getString(ResourceIds.string.qcsc_preview_already_car));
        }
    }

    private void updateLabelState(FoldPackageInfo data) {
        // Same sale-tip test as updateDiscountTag, so a label and a sale tip are never shown
        // together.
        if (!shouldShowSaleTip(data.estimatePriceInfo != null ? data.estimatePriceInfo.estimatePriceSaleTip : "")) {
            // A label needs both a non-empty discount amount and a non-null label object.
            if (!TextUtils.isEmpty(data.discountAmount) && data.label != null) {
                showLabel(data.label);
            } else {
                hideLabel();
            }
        } else {
            hideLabel();
        }

    }

    private void showLabel(Label label) {
        // Stored before anything else so later reports carry its labelId.
        this.label = label;
        labelImage.setVisibility(VISIBLE);
        Drawable drawable = discountView.getBackground();
        if (drawable == null) {
            return;
        }
        // Full alpha makes the discountView background visible again after hideLabel or the
        // sale-tip mode set it to 0.
        drawable.setAlpha(0xFF);
        Picasso.t(getContext()).d(label.iconUrl).a(labelImage);
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            // Draws a 0.5dp stroke in the label's color; label.color must be a color string that
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            gradientDrawable.setStroke(DensityUtil.dip2px(getContext(), 0.5f), Color.parseColor(label.color));
        }
    }

    private void hideLabel() {
        // Clearing the field makes the following reports send label 0.
        label = null;
        labelImage.setVisibility(GONE);
        Drawable drawable = discountView.getBackground();
        if (drawable == null) {
            return;
        }
        drawable.setAlpha(0x00);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the three views registered in initViews.
        int id = v.getId();
        if (id == ResourceIds.id.preview_fold_package_look_more) {
            notifyLookMore();
        } else if (id == ResourceIds.id.preview_fold_package_checkbox) {
            // The selection is toggled before reporting, so status is 1 for the new checked state
            // and 2 for unchecked, and the listener receives the new state.
            checkBox.setSelected(!checkBox.isSelected());
            HashMap<String, Object> params = new HashMap<>();
            params.put("bubble_id", bubbleId);
            params.put("recommend_id", recommendId);
            params.put("type", isDiscounted ? 1 : 2);
            params.put("status", checkBox.isSelected() ? 1 : 2);
            params.put("label", label != null ? label.labelId : 0);
            EventReporter.reportClick("", "", params);
            if (listener != null) {
                listener.onCheckedChanged(checkBox.isSelected());
            }
        } else if (id == ResourceIds.id.preview_fold_package_estimate_fail) {
            // 3: 预估失败
            if (status == 3) {
                // A retry needs a listener; the failure view is first switched to its selected
                // look, and a later bind resets it.
                if (listener != null) {
                    showEstimateFail();
                    listener.onRetryEstimate();
                }
            }
        }
    }

    /**
     * Called by PreviewCarRegistry; a false value is ignored and the current display stays as it
     * is.
     */
    @Override
    public final void onEstimateFailChanged(boolean isRequestFailure) {
        if (isRequestFailure) {
            showEstimateFail();
        }
    }

    /**
     * Same visibility as status 3, but estimateFailView is selected and its text replaced; the
     * next bindData clears the selected state.
     */
    private void showEstimateFail() {
        estimateFailView.setVisibility(VISIBLE);
        estimateView.setVisibility(GONE);
        discountLayout.setVisibility(GONE);
        estimateFailView.setSelected(true);
        estimateFailView.setText("");
    }

    /**
     * Shared by the look-more row and taps on the car icon list: it reports the click first, then
     * notifies the listener if one is set.
     */
    private void notifyLookMore() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bubble_id", bubbleId);
        params.put("recommend_id", recommendId);
        params.put("type", isDiscounted ? 1 : 2);
        params.put("label", label != null ? label.labelId : 0);
        EventReporter.reportClick("", "", params);
        if (listener != null) {
            listener.onLookMore();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks while clicks still report.
     */
    public void setOnFoldPackageListener(OnFoldPackageListener listener) {
        this.listener = listener;
    }

    /**
     * 折叠套餐的事件回调
     */
    public interface OnFoldPackageListener {
        /**
         * 查看更多
         */
        void onLookMore();

        /**
         * 勾选状态变化
         *
         * @param checked 是否勾选
         */
        void onCheckedChanged(boolean checked);

        /**
         * 预估价格失败，重新预估价格
         */
        void onRetryEstimate();
    }

    /**
     * Only asks the icon cover to remove its layout listener, and skips this when the field is
     * null.
     */
    public final void refreshCarIcons() {
        if (carIconCover != null) {
            carIconCover.removeLayoutListener();
        }
    }
}
