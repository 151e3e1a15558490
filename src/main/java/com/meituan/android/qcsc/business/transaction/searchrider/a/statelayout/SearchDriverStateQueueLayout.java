/*
 * Renders the queueing stage of a driver search as a vertical card: an estimated wait, the rider's
 * place in the queue with the queue length, and an optional remote-dispatch section. initViews
 * inflates the content and caches its child views. bindListeners attaches the fee-tip click.
 * setViewData writes into the cached views, so it depends on initViews having run. It stores the
 * latest data for getSearchDriverStateViewData, then chooses between loading animations and real
 * numbers, and between the dispatching, available and unavailable forms of the remote-dispatch
 * section.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.a.statelayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.transaction.searchrider.a.SearchDriverStateView;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.QcscButton;
import com.meituan.android.qcsc.widget.typeface.CustomTypefaceSpan;
import com.meituan.android.qcsc.widget.tips.TipView;

public class SearchDriverStateQueueLayout extends BaseDispatchLayout implements SearchDriverStateView {

    // 排队状态 时间预估 排队信息
    // 时间
    private TextView estimateTimeText;
    private TextView timeInfoPrefixText;
    private TextView timeInfoUnitText;
    private ViewGroup timeInfoLayout;
    private ImageView timeLoadingIcon;
    // 排队
    private TextView queueIndexText;
    private ViewGroup queueInfoLayout;
    private ImageView queueLoadingIcon;
    private TextView queueTotalSizeText;
    // 远调文案
    private ViewGroup remoteDispatchLayout;
    private ViewGroup remoteDispatchInfoLayout;
    private TextView remoteDispatchInfoText;
    private ViewGroup remoteDispatchInfoContentLayout;
    private View remoteDispatchInfoQuestion;
    private ViewGroup remoteDispatchingLayout;
    private TextView dispatchingTipsText;
    private QcscButton dispatchButton;

    /**
     * Last value passed to setViewData, null included; getSearchDriverStateViewData returns it
     * unchanged.
     */
    private SearchDriverStateViewData viewData;

    public SearchDriverStateQueueLayout(Context context) {
        super(context);
    }

    public SearchDriverStateQueueLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchDriverStateQueueLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.initViews(context, attrs, defStyleAttr, defStyleRes);
        // Inflates with this layout as parent, so every child found below sits inside this view.
        // titleText, cancelLayout, dispatchLayout and cancelOrderText are inherited fields that
        // are assigned here.
        View contentView = inflate(context, AppResources.LayoutRes.qcsc_layout_search_driver_state_queue_content, this);
        titleText = contentView.findViewById(AppResources.IdRes.qcsc_card_title);
        cancelLayout = contentView.findViewById(AppResources.IdRes.qcsc_search_driver_processing_cancel_layout);
        dispatchLayout = contentView.findViewById(AppResources.IdRes.qcsc_card_btn_dispatch_layout);
        // Looked up inside dispatchLayout rather than contentView, so dispatchLayout has to be
        // found first.
        dispatchButton = dispatchLayout.findViewById(AppResources.IdRes.qcsc_card_btn_dispatch);
        // 远调
        remoteDispatchLayout = contentView.findViewById(AppResources.IdRes.qcsc_card_remote_dispatch_layout);
        remoteDispatchInfoLayout = contentView.findViewById(AppResources.IdRes.qcsc_card_remote_dispatch_info_layout);
        remoteDispatchInfoContentLayout = contentView.findViewById(AppResources.IdRes.qcsc_card_remote_dispatch_info_content_layout);
        remoteDispatchInfoQuestion = contentView.findViewById(AppResources.IdRes.qcsc_card_remote_dispatch_info_question);
        remoteDispatchInfoText = contentView.findViewById(AppResources.IdRes.qcsc_card_remote_dispatch_info);
        remoteDispatchingLayout = contentView.findViewById(AppResources.IdRes.qcsc_card_remote_dispatching_layout);
        dispatchingTipsText = contentView.findViewById(AppResources.IdRes.qcsc_card_tips_dispatching);
        // 排队
        queueInfoLayout = contentView.findViewById(AppResources.IdRes.qcsc_card_queue_info_layout);
        queueLoadingIcon = contentView.findViewById(AppResources.IdRes.iv_queue_info_loading);
        queueIndexText = contentView.findViewById(AppResources.IdRes.qcsc_card_queue_index);
        // Queue index digits use the custom typeface from FontUtils; the estimate number below
        // gets the same treatment.
        queueIndexText.setTypeface(FontUtils.getTypeface(context));
        queueTotalSizeText = contentView.findViewById(AppResources.IdRes.qcsc_card_queue_total_size);
        // 时间
        timeInfoLayout = contentView.findViewById(AppResources.IdRes.qcsc_card_time_info_layout);
        estimateTimeText = contentView.findViewById(AppResources.IdRes.qcsc_card_estimate_time_info);
        estimateTimeText.setTypeface(FontUtils.getTypeface(context));
        timeInfoPrefixText = contentView.findViewById(AppResources.IdRes.qcsc_card_time_info_pre);
        timeInfoUnitText = contentView.findViewById(AppResources.IdRes.qcsc_card_time_info_unit);
        timeLoadingIcon = contentView.findViewById(AppResources.IdRes.iv_time_loading);

        setOrientation(LinearLayout.VERTICAL);
        cancelOrderText = contentView.findViewById(AppResources.IdRes.cancel_order);
    }

    @Override
    public final void bindListeners() {
        super.bindListeners();
        // setViewData disables this layout unless remoteDispatchStatus is 1, and a disabled view
        // does not fire its click listener, so the fee tip only opens in that state.
        remoteDispatchInfoContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                showRemoteDispatchFeeTips();
            }
        });
    }

    /**
     * Builds a tip anchored to the question icon with the fee explanation string, centred
     * vertically and capped in width.
     */
    public final void showRemoteDispatchFeeTips() {
        Context context = getContext();
        TipView.TipViewBuilder builder = new TipView.TipViewBuilder(remoteDispatchInfoQuestion, getResources().getString(AppResources.StringRes.qcsc_remote_dispatch_fee_dialog));
        builder.setGravity(Gravity.CENTER_VERTICAL);
        builder.setDirection(4);
        // 188 dp is converted to pixels for the current screen density.
        builder.setMaxWidth(DisplayUtils.dp2px(context, 188f));
        TipView tipView = builder.build();
        // The tip is shown only when the view's context is an Activity; from any other context it
        // is built but never displayed.
        if (context instanceof Activity) {
            tipView.show((Activity) context);
        }
    }

    @Override
    public final void setViewData(SearchDriverStateViewData viewData) {
        this.viewData = viewData;
        // A null value is stored, but every view keeps whatever the previous call set.
        if (viewData != null) {
            // A zero or negative estimate counts as not yet known: the numbers are hidden and both
            // loading icons are shown and animated instead.
            if (viewData.estimateMinutes <= 0) {
                queueInfoLayout.setVisibility(GONE);
                timeInfoLayout.setVisibility(GONE);
                timeLoadingIcon.setVisibility(VISIBLE);
                queueLoadingIcon.setVisibility(VISIBLE);
                // The animation starts only if the icon's drawable is an AnimationDrawable; any
                // other drawable is shown static.
                Drawable drawable = timeLoadingIcon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
                drawable = queueLoadingIcon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            } else {
                queueInfoLayout.setVisibility(VISIBLE);
                timeInfoLayout.setVisibility(VISIBLE);
                timeLoadingIcon.setVisibility(GONE);
                queueLoadingIcon.setVisibility(GONE);
                // A positive estimate hides the loading icons and fills the time, queue index and
                // queue size from the same data.
                setTimeInfo(viewData.estimateMinutes);
                queueIndexText.setText(String.valueOf(viewData.queueIndex));
                setQueueSizeText(viewData);
            }

            // The remote-dispatch section is shown or hidden as a whole; the code inside runs only
            // when it is shown.
            remoteDispatchLayout.setVisibility(viewData.showRemoteDispatch ? VISIBLE : GONE);
            if (viewData.showRemoteDispatch) {
                // While dispatching, only the in-progress tip is visible, and the enabled states
                // of the button and tip trigger keep whatever the last non-dispatching call set.
                if (viewData.dispatching) {
                    remoteDispatchInfoLayout.setVisibility(GONE);
                    remoteDispatchingLayout.setVisibility(VISIBLE);
                    dispatchingTipsText.setText(AppResources.StringRes.qcsc_remote_dispatch_dispatching);
                } else {
                    // Status 1 enables the button, its layout and the tip trigger; any other value
                    // disables all three.
                    dispatchButton.setEnabled(viewData.remoteDispatchStatus == 1);
                    dispatchLayout.setEnabled(viewData.remoteDispatchStatus == 1);
                    remoteDispatchInfoContentLayout.setEnabled(viewData.remoteDispatchStatus == 1);
                    remoteDispatchInfoLayout.setVisibility(VISIBLE);
                    remoteDispatchingLayout.setVisibility(GONE);
                    if (viewData.remoteDispatchStatus == 1) {
                        // Fills the info string with remoteDispatchDesc and the formatted driver
                        // info; other statuses show the no-car text and hide the question icon.
                        remoteDispatchInfoText.setText(getResources().getString(AppResources.StringRes.qcsc_call_driver_remote_dispatch_info, viewData.remoteDispatchDesc, formatDriverInfo(viewData.driverInfo)));
                        remoteDispatchInfoQuestion.setVisibility(VISIBLE);
                    } else {
                        remoteDispatchInfoText.setText(getResources().getString(AppResources.StringRes.qcsc_call_driver_remote_dispatch_info_nocar));
                        remoteDispatchInfoQuestion.setVisibility(GONE);
                    }
                }
            }
        }
    }

    @Override
    public SearchDriverStateViewData getSearchDriverStateViewData() {
        return viewData;
    }

    /**
     * Bolds the queue count inside the formatted queue-size string; a count of zero or less is
     * shown as plain text.
     */
    private void setQueueSizeText(SearchDriverStateViewData viewData) {
        String text = getResources().getString(AppResources.StringRes.qcsc_call_driver_queue_size, viewData.queueSize);
        if (viewData.queueSize <= 0) {
            queueTotalSizeText.setText(text);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        String queSize = String.valueOf(viewData.queueSize);
        // The span covers the first match of the number in the formatted text. For example, with a
        // queueSize of 12, the first "12" in the string is set in bold.
        int pos = text.indexOf(queSize);
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the range take the bold typeface,
        // but text inserted after its end does not.
        spannableString.setSpan(new CustomTypefaceSpan("", FontUtils.getBoldTypeface(getContext())), pos, pos + queSize.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        queueTotalSizeText.setText(spannableString);
    }

    /**
     * Under 60 minutes shows the minutes with the minute unit and no prefix, so 45 shows "45". At
     * 60 or more it shows whole hours with the prefix and hour unit, so 125 shows 2.
     */
    private void setTimeInfo(int timeInfo) {
        if (timeInfo < 60) {
            timeInfoPrefixText.setVisibility(GONE);
            timeInfoUnitText.setText(getResources().getText(AppResources.StringRes.qcsc_time_minute));
            estimateTimeText.setText(String.valueOf(timeInfo));
        } else {
            // Integer division truncates, so the hour count never rounds up; 119 minutes gives 1.
            int hour = timeInfo / 60;
            timeInfoPrefixText.setVisibility(VISIBLE);
            timeInfoPrefixText.setText(getResources().getText(AppResources.StringRes.qcsc_number_greater));
            timeInfoUnitText.setText(getResources().getText(AppResources.StringRes.qcsc_time_hour));
            estimateTimeText.setText(String.valueOf(hour));
        }
    }
}
