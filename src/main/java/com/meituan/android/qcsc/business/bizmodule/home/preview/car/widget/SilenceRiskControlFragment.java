/*
 * Shows a full-screen dialog, anchored to the bottom, that counts down to a release time and
 * closes itself when the count ends or the button is tapped. newInstance packs three texts and two
 * millisecond timestamps into the arguments bundle. onCreate reads them back, and onViewCreated
 * binds the views and starts a one-second RxJava interval whose ticks drive updateTimerText on the
 * main thread. The countdown length comes only from endTime minus serverTime, so the device clock
 * is never read. The timer subscription is the shared state that dismiss, onDestroy and
 * unsubscribeTimer tear down.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.business.widget.dialog.QcscDialogFragment;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 风控静默倒计时弹窗
 */
public class SilenceRiskControlFragment extends QcscDialogFragment {
    /**
     * Every method first asks PatchProxy.isSupport with this field; when that is true, it returns
     * the result of PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them; renaming one side alone leaves the fields null or zero.
     */
    public static final String KEY_BUTTON_TEXT = "buttonText";
    public static final String KEY_CONTENT_TEXT = "contentText";
    public static final String KEY_TITLE = "title";
    public static final String KEY_END_TIME = "endTime";
    public static final String KEY_SERVER_TIME = "serverTime";
    public TextView timerView;
    public ImageView driverIconView;

    public String buttonText;
    public String contentText;
    public String title;

    /**
     * Both values are in milliseconds; only their difference matters, so the two must come from
     * the same clock.
     */
    public long endTime;
    public long serverTime;

    /**
     * Set in onViewCreated and nulled by unsubscribeTimer; a null value means no countdown is
     * running.
     */
    public Subscription timerSubscription;

    /**
     * @param endTime 解禁时间，毫秒
     * @param serverTime 服务器当前时间，毫秒
     */
    public static SilenceRiskControlFragment newInstance(String buttonText, String contentText, String title, long endTime, long serverTime) {
        if (PatchProxy.isSupport(new Object[]{buttonText, contentText, title, new Long(endTime), new Long(serverTime)}, null, changeQuickRedirect, 8116777)) {
            return (SilenceRiskControlFragment) PatchProxy.accessDispatch(new Object[]{buttonText, contentText, title, new Long(endTime), new Long(serverTime)}, null, changeQuickRedirect, 8116777);
        }

        // Values go through arguments rather than fields so the framework can restore them when it
        // recreates the fragment.
        SilenceRiskControlFragment fragment = new SilenceRiskControlFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUTTON_TEXT, buttonText);
        bundle.putString(KEY_CONTENT_TEXT, contentText);
        bundle.putString(KEY_TITLE, title);
        bundle.putLong(KEY_END_TIME, endTime);
        bundle.putLong(KEY_SERVER_TIME, serverTime);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16495650)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16495650);
        }

        // The layout must contain tv_title, tv_tips, im_driver_ic, tv_timer and tv_known, because
        // onViewCreated looks up each of them.
        return inflater.inflate(AppResources.LayoutRes2.qcsc_fragment_silence_risk_control, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11434994)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11434994);
            return;
        }

        super.onCreate(savedInstanceState);

        // Without arguments, the texts stay null and both times stay 0, so the countdown length is
        // 0 and the dialog shows 00:00:00 before closing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            buttonText = bundle.getString(KEY_BUTTON_TEXT);
            contentText = bundle.getString(KEY_CONTENT_TEXT);
            title = bundle.getString(KEY_TITLE);
            endTime = bundle.getLong(KEY_END_TIME);
            serverTime = bundle.getLong(KEY_SERVER_TIME);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 1986075)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 1986075);
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        TextView titleView = view.findViewById(AppResources.IdRes2.tv_title);
        titleView.setText(title);

        TextView contentView = view.findViewById(AppResources.IdRes2.tv_tips);
        contentView.setText(contentText);

        // The icon is a fixed local drawable, loaded through Picasso into the image view.
        driverIconView = view.findViewById(AppResources.IdRes2.im_driver_ic);
        Picasso.with(getContext())
                .load(AppResources.DrawableRes2.qcsc_ic_cancel_reason_user_tip)
                .into(driverIconView);

        // Kept in a field because updateTimerText writes to it on every tick.
        timerView = view.findViewById(AppResources.IdRes2.tv_timer);
        timerView.setTypeface(FontUtils.getBoldTypeface(getContext()));

        // 每秒刷新剩余时间，计时结束后关闭弹窗
        timerSubscription =
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take((int) ((endTime - serverTime) / 1000) + 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            // take limits the stream to n+1 ticks, where n is the whole seconds
                            // between serverTime and endTime. For a gap of 90,500 ms, n is 90, so
                            // ticks 0 to 90 show 00:01:30 down to 00:00:00, and then this callback
                            // closes the dialog.
                            @Override
                            public void onCompleted() {
                                dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            @SuppressLint("PrimitiveParseDetector")
                            public void onNext(Long time) {
                                // The tick value counts elapsed seconds from 0;
                                // observeOn(mainThread) is why this view update runs on the UI
                                // thread.
                                updateTimerText(Integer.parseInt(time.toString()));
                            }
                        });

        TextView okTv = (TextView) view.findViewById(AppResources.IdRes2.tv_known);
        okTv.setText(buttonText);
        // The button reports a click and closes the dialog through the same dismiss used when the
        // timer completes.
        okTv.setOnClickListener(v -> {
            onKnownClicked(v);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5169624)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5169624);
            return;
        }

        super.onActivityCreated(savedInstanceState);

        // getDialog() is already set here because onCreateDialog runs before this callback.
        Window window = getDialog().getWindow();

        if (window == null) {
            return;
        }

        // The window fills the screen, sits at the bottom and uses the bottom-sheet animation.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(WidgetResources.Style.QcscBottomDialogAnim);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13917351)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13917351);
        }

        // setStyle has to come before super.onCreateDialog, because the dialog takes its theme
        // when it is built.
        setStyle(STYLE_NORMAL, WidgetResources.Style.QcscBottomDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the content do not close the dialog, so only the timer or the button
        // closes it from inside this class.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14167679)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14167679);
            return;
        }

        super.onDestroy();
        // Stops the interval so no tick reaches updateTimerText after the fragment is destroyed.
        unsubscribeTimer();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, changeQuickRedirect, 717988)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, changeQuickRedirect, 717988);
            return;
        }

        // When not resumed, the fragment is added with commitAllowingStateLoss, which does not
        // throw if the host's state has already been saved.
        if (isResumed()) {
            super.show(manager, tag);
        } else {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }

        // An exposure event is reported on every call, whichever branch added the fragment.
        LxReporter.trackViewWithCidDefault(this, "b_qcs_6uwzpgev_mv", "c_1tie6dx");
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15292708)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15292708);
            return;
        }

        // The timer is cancelled first, so no tick can arrive during or after dismissal; calling
        // dismiss from onCompleted is harmless because unsubscribeTimer skips an already finished
        // subscription.
        unsubscribeTimer();

        // When not resumed, dismissAllowingStateLoss is used, so a countdown that ends in the
        // background does not throw on saved state.
        if (isResumed()) {
            super.dismiss();
        } else {
            super.dismissAllowingStateLoss();
        }
    }

    public final void unsubscribeTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4987759)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4987759);
            return;
        }

        // Can be called repeatedly; dismiss and onDestroy both call it, and the second call finds
        // null and does nothing.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    /**
     * totalTime is the number of seconds elapsed since the timer started, not a remaining time.
     */
    public final void updateTimerText(int totalTime) {
        if (PatchProxy.isSupport(new Object[]{totalTime}, this, changeQuickRedirect, 8068131)) {
            PatchProxy.accessDispatch(new Object[]{totalTime}, this, changeQuickRedirect, 8068131);
            return;
        }

        // The total length is recomputed from the fields on every call, so both fields must keep
        // the values the timer was started with.
        int t = (int) ((endTime - serverTime) / 1000);
        int remainTime = t - totalTime;

        // The remaining seconds split into h:m:s; 3725 gives hours 1, minutes (3725-3600)/60 = 2,
        // seconds 125 % 60 = 5, which displays as 01:02:05.
        int hours = remainTime / 3600;
        int minutes = (remainTime - hours * 3600) / 60;
        int seconds = (remainTime - hours * 3600) % 60;

        StringBuilder builder = new StringBuilder();

        // Each part below 10 gets a leading zero; hours of 100 or more print with all their
        // digits.
        if (hours < 10) {
            builder.append("0").append(hours).append(":");

        } else {
            builder.append(hours).append(":");
        }

        if (minutes < 10) {
            builder.append("0").append(minutes).append(":");
        } else {
            builder.append(minutes).append(":");
        }

        if (seconds < 10) {
            builder.append("0").append(seconds);
        } else {
            builder.append(seconds);
        }

        timerView.setText(builder.toString());
    }

    /**
     * Reports the click event before closing, so the report goes out even though dismiss removes
     * the view.
     */
    private void onKnownClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 7260953)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 7260953);
            return;
        }

        LxReporter.trackClickWithPageIdDefault("c_1tie6dx", "b_qcs_6uwzpgev_mc");
        dismiss();
    }
}
