/*
 * Shows a full-width, bottom-anchored dialog with a title, a message, a confirm button and an
 * HH:MM:SS countdown. The factory stores the texts and two millisecond timestamps in the
 * arguments, and onCreate reads them back. onViewCreated binds the views and starts a one-second
 * RxJava interval whose length comes from the gap between the end time and the server time. Each
 * tick redraws the remaining time. When the interval completes or the button is clicked, dismiss
 * cancels the subscription and then closes the dialog, while onDestroy also cancels the
 * subscription for any other teardown path.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.common.analytics.Analytics;
import com.meituan.android.qcsc.widget.WidgetResources;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SilenceRiskControlFragment extends DialogFragment {
    private String buttonText;
    private String contentText;
    private Subscription timerSubscription;
    private long endTime;
    private TextView timerView;
    private String title;
    private long serverTime;

    public SilenceRiskControlFragment() {
        // Required empty public constructor
    }


    /**
     * Remaining seconds are the whole-second gap minus the ticks already elapsed. For example, a
     * gap of 3,725,000 ms with delta 5 gives s=3720, h=1, m=2, l=0, shown as "01:02:00". Hours are
     * not wrapped at 24.
     */
    public static void updateTimerText(SilenceRiskControlFragment thiz, int delta) {
        // Integer division drops any partial second in the gap.
        int s = (int) ((thiz.endTime - thiz.serverTime) / 1000) - delta;
        int h = s / (60 * 60);
        s -= h * 60 * 60;
        int m = s / 60;
        int l = s % 60;
        StringBuilder builder = new StringBuilder();
        if (h < 10) {
            builder.append("0").append(h).append(":");
        } else {
            builder.append(h).append(":");
        }
        if (m < 10) {
            builder.append("0").append(m).append(":");
        } else {
            builder.append(m).append(":");
        }
        if (l < 10) {
            builder.append("0").append(l);
        } else {
            builder.append(l);
        }
        thiz.timerView.setText(builder.toString());
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SilenceRiskControlFragment.
     */
    public static SilenceRiskControlFragment newInstance(String buttonText, String contentText, String title, long endTime, long serverTime) {
        SilenceRiskControlFragment fragment = new SilenceRiskControlFragment();
        Bundle args = new Bundle();
        args.putString("buttonText", buttonText);
        args.putString("contentText", contentText);
        args.putString("title", title);
        args.putLong("endTime", endTime);
        args.putLong("serverTime", serverTime);
        // Keeping the values in the arguments bundle lets the fragment rebuild them in onCreate
        // after it is recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            // The window is adjusted here, once the dialog exists: it fills the parent, sits at
            // the bottom and uses the bottom-sheet animation.
            window.setWindowAnimations(WidgetResources.StyleRes.QcscBottomDialogAnim);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must run before super.onCreateDialog so that the theme applies to the dialog it
        // builds.
        setStyle(DialogFragment.STYLE_NORMAL, WidgetResources.StyleRes.QcscBottomDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside no longer close the dialog, but its cancelable flag is not changed here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, both times stay 0, so the countdown makes a single 00:00:00 tick and
        // then dismisses.
        if (args != null) {
            buttonText = args.getString("buttonText");
            contentText = args.getString("contentText");
            title = args.getString("title");
            endTime = args.getLong("endTime");
            serverTime = args.getLong("serverTime");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(AppResources.LayoutRes.qcsc_fragment_silence_risk_control, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(AppResources.IdRes.tv_title)).setText(title);
        ((TextView) view.findViewById(AppResources.IdRes.tv_tips)).setText(contentText);
        // timerView is assigned before the interval is subscribed, because every tick writes to
        // it.
        timerView = (TextView) view.findViewById(AppResources.IdRes.tv_timer);
        timerView.setTypeface(FontUtils.getTypeface(getContext()));
        // Ticks once a second until the remaining time is used up, then closes the dialog
        timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take((int) ((endTime - serverTime) / 1000) + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    // Ticks arrive as Long values 0, 1, 2 and so on. The take count is the whole
                    // seconds plus one, so a 3 s gap renders 00:00:03 down to 00:00:00 before
                    // onCompleted.
                    @Override
                    @SuppressLint("PrimitiveParseDetector")
                    public final void onNext(Object tick) {
                        SilenceRiskControlFragment.updateTimerText(SilenceRiskControlFragment.this, Integer.parseInt(((Long) tick).toString()));
                    }

                    @Override
                    public final void onCompleted() {
                        // Dismissing here also cancels the finished subscription through
                        // cancelTimer.
                        SilenceRiskControlFragment.this.dismiss();
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                    }
                });
        TextView tvConfirm = (TextView) view.findViewById(AppResources.IdRes.tv_known);
        tvConfirm.setText(buttonText);
        tvConfirm.setOnClickListener(this::onConfirmClick);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // When the fragment is not resumed, the fragment is added with commitAllowingStateLoss, so
        // showing it after the state is saved does not throw.
        if (isResumed()) {
            super.show(manager, tag);
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
        // The event is tracked on both show paths.
        Analytics.trackEvent(this, "", "");
    }

    @Override
    public void dismiss() {
        // The timer is cancelled first so that no further tick updates the view after the dialog
        // closes.
        cancelTimer();
        if (isResumed()) {
            super.dismiss();
        } else {
            // dismissAllowingStateLoss avoids an exception when dismiss happens after the host's
            // state is saved.
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This covers teardown that bypasses dismiss, such as the host being destroyed.
        cancelTimer();
    }


    private void cancelTimer() {
        // Clearing the field after unsubscribing makes repeated calls from dismiss and onDestroy
        // do nothing.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    /**
     * The click is tracked before dismiss, which stops the countdown and closes the dialog.
     */
    private void onConfirmClick(View view) {
        Analytics.trackEvent("", "");
        this.dismiss();
    }
}
