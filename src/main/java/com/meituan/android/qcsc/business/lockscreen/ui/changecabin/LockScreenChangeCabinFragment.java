/*
 * Shows a lock-screen card offering a switch to a partner car type, built from JSON passed in the
 * fragment arguments, with a countdown to the offer's end time. On activity creation it parses the
 * arguments into cabinInfo, looks up its views, fills them, starts a main-thread loop that
 * advances the progress bar and button seconds, and registers with the host LockScreenActivity.
 * When the end time passes, or there is no data, it asks that activity to finish with a cause
 * string. Swipes pause or resume the loop, and onDestroyView unregisters and removes both pending
 * runnables.
 */
package com.meituan.android.qcsc.business.lockscreen.ui.changecabin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.lockscreen.LockScreenManager;
import com.meituan.android.qcsc.business.lockscreen.ui.LockScreenActivity;
import com.meituan.android.qcsc.business.lockscreen.ui.ReportParamsProvider;
import com.meituan.android.qcsc.business.lockscreen.widget.LockScreenSwipeLayout;
import com.meituan.android.qcsc.business.ws.LockScreenChangeCabinInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class LockScreenChangeCabinFragment extends Fragment implements LockScreenSwipeLayout.OnSwipeListener, ReportParamsProvider {
    public static final int ONE_SECOND_MILLIS = 1000;
    /**
     * Progress is measured against a fixed 15,000 ms window, whatever the offer's real total
     * duration.
     */
    public static final int COUNTDOWN_MILLIS = 15 * ONE_SECOND_MILLIS;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper so both runnables can touch views directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public LockScreenChangeCabinInfo cabinInfo;
    /**
     * Set by bindCabinInfo only when the button text has a '#' split, and read by progressRunnable
     * to decide whether the seconds label is refreshed.
     */
    public boolean showCountdown;

    public TextView titleView;
    public TextView subtitleView;

    public ImageView cartypeIcon;
    public ImageView partnerIcon;
    public TextView cartypeNameView;

    public ViewGroup priceContainer;
    public TextView priceTips1;
    public TextView priceView;
    public TextView priceTips2;
    public TextView noPriceView;

    public ViewGroup distanceContainer;
    public TextView distanceTips1;
    public TextView distanceView;
    public TextView distanceTips2;
    public View divider;

    public ViewGroup timeContainer;
    public TextView timeTips1;
    public TextView timeView;
    public TextView timeTips2;

    public TextView btnTips1;
    public TextView btnCountdown;
    public TextView btnTips2;

    public ProgressBar progressBar;
    public View carBox;

    /**
     * Reposts itself with no delay, so it runs again each time the main queue reaches it until
     * pushEndTime (compared as epoch millis against currentTimeMillis) is reached.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() >= cabinInfo.pushEndTime) {
                onCountdownEnd();
            } else {
                int progress = getCountdownProgress();
                // Values are written only when they change, since the loop runs far more often
                // than the displayed numbers move.
                if (progressBar.getProgress() != progress) {
                    progressBar.setProgress(progress);
                }
                String shortPresentedTime = String.valueOf(getRemainingSeconds());
                if (showCountdown && !TextUtils.equals(shortPresentedTime, btnCountdown.getText())) {
                    btnCountdown.setText(shortPresentedTime);
                }
                handler.post(this);
            }
        }
    };

    /**
     * Posted after binding so it runs once the view has been measured; a width of 200 gives a
     * start margin of -100, shifting carBox left by half its own width.
     */
    public Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Null before bindViews has run.
            if (carBox != null) {
                int width = carBox.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) carBox.getLayoutParams();
                layoutParams.setMarginStart(-(width / 2));
                carBox.setLayoutParams(layoutParams);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be parsed before binding, because bindCabinInfo and startCountdown both
        // read cabinInfo.
        readArguments();
        // Non-null here because onCreateView always returns an inflated layout.
        View contentView = Objects.requireNonNull(getView());

        // bind views
        bindViews(contentView);

        // bind data to views
        bindCabinInfo();

        // Runs even after bindCabinInfo has requested a finish; startCountdown itself skips the
        // loop when cabinInfo is null.
        startCountdown();

        attachToActivity();
    }

    /**
     * Each lookup assumes the layout from onCreateView contains that id; a missing id leaves the
     * field null and fails later when bindCabinInfo uses it.
     */
    public final void bindViews(View view) {
        titleView = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_title);
        subtitleView = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_subtitle);

        cartypeIcon = (ImageView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_partner_cartype_icon);
        partnerIcon = (ImageView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_partner_icon);
        cartypeNameView = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_partner_cartype_name);
        priceContainer = (ViewGroup) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_price_container);
        priceTips1 = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_price_tips_1);
        priceView = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_price);
        priceTips2 = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_price_tips_2);
        noPriceView = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_noprice);
        distanceContainer = (ViewGroup) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_distance_container);
        distanceTips1 = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_distance_tips_1);
        distanceView = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_distance);
        distanceTips2 = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_distance_tips_2);

        divider = view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_divider);

        timeContainer = (ViewGroup) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_time_container);
        timeTips1 = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_time_tips_1);
        timeView = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_time);
        timeTips2 = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_time_tips_2);

        btnTips1 = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_btn_tips_1);
        btnCountdown = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_btn_1);
        btnTips2 = (TextView) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_btn_tips_2);

        progressBar = (ProgressBar) view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_progress_bar);
        carBox = view.findViewById(AppResources.IdRes.qcsc_lock_screen_changecabin_car_box);

        // progress is tracked in 1000 steps over the whole countdown
        progressBar.setMax(ONE_SECOND_MILLIS);

    }

    /**
     * Leaves cabinInfo null when there are no arguments or the "extra_change_cabin_info" string is
     * empty.
     */
    public final void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String argCabinInfo = arguments.getString("extra_change_cabin_info");
            if (!TextUtils.isEmpty(argCabinInfo)) {
                cabinInfo = GsonHelper.getGson().fromJson(argCabinInfo, LockScreenChangeCabinInfo.class);
            }
        }
    }

    // bind cabin info to views
    public final void bindCabinInfo() {
        // Without data the card cannot be shown, so the host is asked to finish and no view is
        // filled.
        if (getContext() == null || cabinInfo == null) {
            finishWithReason("LockScreenChangeCabinFragment", "finish_cause_change_cabin_no_data");
            return;
        }

        titleView.setText(cabinInfo.mainTitle);
        subtitleView.setText(cabinInfo.subTitle);

        // bind partner info
        Picasso.with(getContext()).load(cabinInfo.partnerCarTypeIcon).into(cartypeIcon);
        Picasso.with(getContext()).load(cabinInfo.partnerIcon).into(partnerIcon);
        cartypeNameView.setText(cabinInfo.partnerCarTypeName);

        // bind price or no price tips
        if (cabinInfo.showPrice && !TextUtils.isEmpty(cabinInfo.estimatePriceTips)) {
            // Tips text is a template whose '#' marks where the price goes: "A#B" becomes
            // ["A","B"], shown as A, price, B. Java's split drops trailing empty strings, so "A#"
            // yields one element and takes the no-price branch.
            String[] priceTipList = cabinInfo.estimatePriceTips.split("#");
            if (!TextUtils.isEmpty(cabinInfo.estimatePrice) && priceTipList.length > 1) {
                priceContainer.setVisibility(View.VISIBLE);
                noPriceView.setVisibility(View.GONE);
                priceTips1.setText(priceTipList[0]);
                priceView.setText(cabinInfo.estimatePrice);
                priceTips2.setText(priceTipList[1]);
            } else {
                // The whole tips string is shown as-is in the single no-price label.
                noPriceView.setVisibility(View.VISIBLE);
                priceContainer.setVisibility(View.GONE);
                noPriceView.setText(cabinInfo.estimatePriceTips);
            }
        } else {
            priceContainer.setVisibility(View.GONE);
            noPriceView.setVisibility(View.GONE);
        }

        // the divider shows only when both distance and time are shown
        boolean showBeforeSplitLine = false;

        // bind distance
        if (!TextUtils.isEmpty(cabinInfo.pickupDistanceTips)) {
            // Same '#' template as the price; without a distance value or a second part, the full
            // tips string goes into the first label and the other two labels keep whatever text
            // they had.
            String[] distanceTipList = cabinInfo.pickupDistanceTips.split("#");
            if (!TextUtils.isEmpty(cabinInfo.pickupDistance) && distanceTipList.length > 1) {
                distanceTips1.setText(distanceTipList[0]);
                distanceView.setText(cabinInfo.pickupDistance);
                distanceTips2.setText(distanceTipList[1]);
            } else {
                distanceTips1.setText(cabinInfo.pickupDistanceTips);
            }
            distanceContainer.setVisibility(View.VISIBLE);
            showBeforeSplitLine = true;
        } else {
            distanceContainer.setVisibility(View.GONE);
        }

        // bind time
        if (!TextUtils.isEmpty(cabinInfo.pickupTimeTips)) {
            String[] timeTipList = cabinInfo.pickupTimeTips.split("#");
            if (!TextUtils.isEmpty(cabinInfo.pickupTime) && timeTipList.length > 1) {
                timeTips1.setText(timeTipList[0]);
                timeView.setText(cabinInfo.pickupTime);
                timeTips2.setText(timeTipList[1]);
            } else {
                timeTips1.setText(cabinInfo.pickupTimeTips);
            }
            timeContainer.setVisibility(View.VISIBLE);
        } else {
            timeContainer.setVisibility(View.GONE);
            // Hiding time also clears the flag set by the distance branch.
            showBeforeSplitLine = false;
        }

        divider.setVisibility(showBeforeSplitLine ? View.VISIBLE : View.GONE);

        //bind button
        showCountdown = false;
        if (!TextUtils.isEmpty(cabinInfo.button)) {
            // "Go#s" splits into a prefix, a live seconds label and a suffix; text without '#' is
            // shown whole and the seconds label is never updated.
            String[] buttonTipList = cabinInfo.button.split("#");
            if (buttonTipList.length > 1) {
                btnTips1.setText(buttonTipList[0]);
                btnCountdown.setText(String.valueOf(getRemainingSeconds()));
                btnTips2.setText(buttonTipList[1]);
                showCountdown = true;

            } else {
                btnTips1.setText(cabinInfo.button);
            }
        }

        // Set once here so the bar is correct before the first loop pass.
        progressBar.setProgress(getCountdownProgress());

        handler.post(layoutRunnable);


    }

    public final void onCountdownEnd() {
        finishWithReason("LockScreenChangeCabinFragment", "finish_cause_change_cabin_timeout");
    }

    /**
     * Remaining time is clamped to 0..15000 ms and inverted, so the bar fills as time runs out:
     * 6,000 ms left gives (1 - 0.4) * 1000 = 600; more than 15 s left gives 0; past the end gives
     * 1000.
     */
    public final int getCountdownProgress() {
        long currentTime = System.currentTimeMillis();
        long leftTime = cabinInfo.pushEndTime - currentTime;
        return (int) ((1.0 - Math.max(0, Math.min(COUNTDOWN_MILLIS, leftTime)) / (double) COUNTDOWN_MILLIS) * ONE_SECOND_MILLIS);
    }

    /**
     * Integer division truncates, so 14,600 ms left shows 14, and negative time clamps to 0.
     */
    public final int getRemainingSeconds() {
        long currentTime = System.currentTimeMillis();
        long leftTime = cabinInfo.pushEndTime - currentTime;
        return (int) (Math.max(0, leftTime) / ONE_SECOND_MILLIS);
    }

    public final void startCountdown() {
        // Removing any pending copy first keeps a second loop from running when a left swipe calls
        // this again.
        stopCountdown();
        if (cabinInfo == null) {
            return;
        }
        handler.post(progressRunnable);
    }

    public final void stopCountdown() {
        if (handler.hasCallbacks(progressRunnable)) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onSwipeLeft() {
        startCountdown();
    }

    @Override
    public void onSwipeRight() {
        stopCountdown();
    }

    @Override
    public Map<String, Object> getReportParams() {
        // A new map on each call, filled from cabinInfo by LockScreenManager, plus the manager's
        // current status.
        Map<String, Object> map = new HashMap<>();
        LockScreenManager.fillReportParams(map, cabinInfo);
        map.put("status", LockScreenManager.getInstance().getStatus());
        return map;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.qcsc_lock_screen_changecabin_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before the views go away, and both runnables are removed so none runs
        // against a destroyed view.
        detachFromActivity();
        stopCountdown();
        if (handler.hasCallbacks(layoutRunnable)) {
            handler.removeCallbacks(layoutRunnable);
        }
    }

    public final void attachToActivity() {
        // instanceof is false when detached, so with no activity or another host nothing is
        // registered; detachFromActivity undoes this.
        if (getActivity() instanceof LockScreenActivity) {
            ((LockScreenActivity) getActivity()).addStateListener(this);
        }
    }

    public final void detachFromActivity() {
        if (getActivity() instanceof LockScreenActivity) {
            ((LockScreenActivity) getActivity()).removeStateListener(this);
        }
    }

    /**
     * With no LockScreenActivity host the request is dropped, so a timeout then just ends the
     * countdown loop without closing anything.
     */
    public void finishWithReason(String editor, String cause) {
        if (getActivity() instanceof LockScreenActivity) {
            ((LockScreenActivity) getActivity()).finishWithCause(editor, cause);
        }
    }
}
