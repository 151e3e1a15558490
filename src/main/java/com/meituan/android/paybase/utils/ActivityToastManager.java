/*
 * Shows snackbar-style prompts on an Activity and carries the latest prompt over to another
 * Activity that resumes shortly afterwards. A lazily created single instance registers lifecycle
 * callbacks on the Application of the first Activity passed to getInstance. showToast and
 * scheduleToast store the prompt in currentInfo with its start time, and displayToast records
 * which Activity it appeared on. onActivityResumed compares that record and the elapsed time to
 * decide whether to show the prompt again. ToastInfo is the builder-style holder whose show and
 * showAfter methods start this flow.
 */
package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.ui.MainThreadHandler;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.ref.WeakReference;

public final class ActivityToastManager {

    /**
     * Window, in milliseconds, around a prompt's start time in which an immediate prompt (duration
     * 0) is repeated on a newly resumed Activity.
     */
    public static final long DELAY_MS = 1000L;

    public static volatile ActivityToastManager INSTANCE;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * The latest prompt from showToast or scheduleToast; each call replaces it, and
     * onActivityResumed clears it once an immediate prompt's window has passed.
     */
    public ToastInfo currentInfo;

    public ActivityToastManager(Activity ac) {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (currentInfo == null) {
                    return;
                }
                // A positive duration comes from showAfter, which stores the delay there, and the
                // prompt repeats while now is before shownTime + duration. For example, shown at 0
                // with duration 2000 and resumed at 1500 gives -500, so it shows again. Until the
                // delayed post runs, the Activity reference is still null, so any Activity resumed
                // in that time shows it.
                if (currentInfo.getDuration() > 0) {
                    // 仍在指定时长内且切换到了其他页面时，在新页面重新展示
                    long duration = System.currentTimeMillis() - currentInfo.getShownTime() - currentInfo.getDuration();
                    // Comparing against the recorded Activity stops the prompt from being shown
                    // again on the Activity it already appears on.
                    if (duration < 0 && (currentInfo.getActivityRef() == null || currentInfo.getActivityRef().get() != activity)) {
                        displayToast(activity, currentInfo);
                    }
                } else {
                    // 允许误差
                    long deltaTime = Math.abs(System.currentTimeMillis() - currentInfo.getShownTime());
                    // Immediate prompts get the DELAY_MS window in either direction. Started at
                    // 10000 and resumed at 10800 gives 800, so the prompt repeats on a different
                    // Activity; resumed at 11500 gives 1500, and the prompt is dropped.
                    if (deltaTime <= DELAY_MS) {
                        if (currentInfo.getActivityRef() == null || currentInfo.getActivityRef().get() != activity) {
                            displayToast(activity, currentInfo);
                        }
                    } else {
                        currentInfo = null;
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        // Registration happens only here in the constructor, so the callbacks cover every Activity
        // of this Application; nothing here unregisters them.
        ac.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Double-checked locking on the volatile INSTANCE creates the manager once. The Activity
     * argument matters only on that first call, because later calls return the existing instance.
     */
    public static ActivityToastManager getInstance(Activity ac) {
        if (INSTANCE == null) {
            synchronized (ActivityToastManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivityToastManager(ac);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 展示提示
     */
    public void showToast(Activity ac, ToastInfo toastInfo) {
        currentInfo = toastInfo;
        // The start time is set before displaying, so the resume check measures its window from
        // this moment.
        currentInfo.setShownTime(System.currentTimeMillis());
        displayToast(ac, toastInfo);
    }

    /**
     * 延时展示提示，期间切换页面时在新页面展示
     */
    public void scheduleToast(final Activity ac, final ToastInfo toastInfo, long delay) {
        currentInfo = toastInfo;
        // The timestamp is taken when scheduling, not when the delayed post runs. With showAfter,
        // the repeat window therefore ends at about the moment the prompt first appears.
        currentInfo.setShownTime(System.currentTimeMillis());
        MainThreadHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        displayToast(ac, toastInfo);
                    }
                },
                delay);
    }

    public void displayToast(Activity ac, ToastInfo toastInfo) {
        // A WeakReference records the Activity for the resume comparison without keeping it alive;
        // once it is collected, get returns null and any resumed Activity counts as different.
        toastInfo.setActivityRef(new WeakReference<>(ac));
        SnackbarBuilder snackbar = createToast(ac, toastInfo);
        snackbar.show();
    }

    public SnackbarBuilder createToast(Activity ac, ToastInfo toastInfo) {
        String text = toastInfo.getText();
        // shortDuration true passes 0 as the snackbar length, otherwise -1.
        SnackbarBuilder snackbar = new SnackbarBuilder(ac, text, toastInfo.isShortDuration() ? 0 : -1);
        snackbar.setBackgroundColor(ac.getResources().getColor(R.color.paybase__toast_background_color))
                .setCornerRadius(ac.getResources().getDimensionPixelSize(R.dimen.paybase__toast_radius));
        View snackView = snackbar.getView();
        // Text size, highlight and icon are applied only when the snackbar view is a LinearLayout;
        // otherwise the prompt keeps the builder's default look.
        if (snackView instanceof LinearLayout) {
            TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
            if (textView != null) {
                textView.setTextSize(16);
                // When highlightText is non-empty, the plain text is replaced by the result of
                // DialogUtils.buildHighlightText, given the full text, the highlight and a colour.
                if (!TextUtils.isEmpty(toastInfo.getHighlightText())) {
                    textView.setText(DialogUtils.buildHighlightText(text, toastInfo.getHighlightText(),
                                    ac.getResources().getColor(R.color.paybase__black3)));
                }
            }
            View icon = null;
            // Only the success and exception types get an icon placed above the text; any other
            // type, including null, shows text alone.
            if (DialogUtils.ToastType.TOAST_TYPE_SUCCESS == toastInfo.getType()) {
                icon = View.inflate(ac, R.layout.paybase__toast_icon_right, null);
            } else if (DialogUtils.ToastType.TOAST_TYPE_EXCEPTION == toastInfo.getType()) {
                icon = View.inflate(ac, R.layout.paybase__toast_icon_error, null);
            }
            if (icon != null) {
                snackbar.addIconAtTop(icon);
            }
        }
        return snackbar;
    }

    /**
     * Prompt state passed to the manager. Text, highlight, type and length are set by chained
     * setters, while activityRef and shownTime are written by the manager.
     */
    public static class ToastInfo {

        public WeakReference<Activity> activityRef;
        public String text;
        public String highlightText;
        public DialogUtils.ToastType type;
        public boolean shortDuration;
        public long shownTime;
        public long duration;

        public ToastInfo setText(String text) {
            this.text = text;
            return this;
        }

        public ToastInfo setHighlightText(String highlightText) {
            this.highlightText = highlightText;
            return this;
        }

        public ToastInfo setShortDuration(boolean shortDuration) {
            this.shortDuration = shortDuration;
            return this;
        }

        public ToastInfo setType(DialogUtils.ToastType type) {
            this.type = type;
            return this;
        }

        public void setActivityRef(WeakReference<Activity> reference) {
            this.activityRef = reference;
        }

        public void setShownTime(long time) {
            shownTime = time;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }

        public WeakReference<Activity> getActivityRef() {
            return activityRef;
        }

        public String getText() {
            return text;
        }

        public long getShownTime() {
            return shownTime;
        }

        public String getHighlightText() {
            return highlightText;
        }

        public DialogUtils.ToastType getType() {
            return type;
        }

        public boolean isShortDuration() {
            return shortDuration;
        }

        public void show(Activity ac) {
            // With duration left at its default 0, the resume check repeats this prompt only
            // within DELAY_MS of now.
            ActivityToastManager.getInstance(ac).showToast(ac, this);
        }

        public void showAfter(Activity ac, long delay) {
            // Storing the delay as duration switches onActivityResumed to its timed branch, so the
            // prompt follows page changes until it is due to appear.
            this.duration = delay;
            ActivityToastManager.getInstance(ac).scheduleToast(ac, this, delay);
        }
    }
}
