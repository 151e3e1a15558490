/*
 * Shows a draggable "JsMock" label over resumed activities while mocking is enabled, and opens a
 * log dialog when it is tapped. install registers for activity lifecycle callbacks;
 * onActivityResumed stores the current activity and adds or removes the label to match
 * mockEnabled, while enable and disable update only that stored activity. A keyed tag on the
 * window's decor view records the label, keeping at most one per window. The dialog's buttons
 * clear the log, stop mocking, pull data and toggle recording through JsBridgeMock.
 */
package com.meituan.android.paydebugkit.library.widget.jsmock;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.paydebugkit.R;
import com.meituan.android.paydebugkit.library.widget.message.DebugMessage;

public final class MockKit implements Application.ActivityLifecycleCallbacks {
    /**
     * Non-null exactly while install has registered the callbacks and uninstall has not removed
     * them.
     */
    public static MockKit instance;

    /**
     * Addition binds tighter than the shift, so the key is (generateViewId() + 2) << 24; a
     * generated id of 1 gives 3 << 24 = 50331648.
     */
    public static final int floatViewTagId = View.generateViewId() + 2 << 24;
    public static boolean mockEnabled;

    //如果要关闭，调用uninstall
    public static void install() {
        // The null check keeps a second install from registering twice; NeoInit's context must be
        // the Application or the cast throws.
        if (instance == null) {
            instance = new MockKit();
            ((Application) NeoInit.getContext())
                    .registerActivityLifecycleCallbacks(instance);
        }
    }

    public static synchronized void enable() {
        mockEnabled = true;
        // Other activities pick up the label on their next resume.
        if (currentActivity != null) {
            addFloatView(currentActivity);
        }
    }

    public static synchronized void disable() {
        mockEnabled = false;
        JsBridgeMock.clearLog();
        if (currentActivity != null) {
            removeFloatView(currentActivity);
        }
    }

    public static synchronized void uninstall(Application app) {
        if (instance != null) {
            app.unregisterActivityLifecycleCallbacks(instance);
            instance = null;
        }
        mockEnabled = false;
    }


    //*********************************************弹层&commands
    public static Activity currentActivity;

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed, so enable and disable skip the label until some
        // activity resumes again.
        currentActivity = null;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // Every resume re-syncs the label with mockEnabled, which is how windows not current
        // during enable or disable catch up.
        if (mockEnabled) {
            addFloatView(activity);
        } else {
            removeFloatView(activity);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    private static void removeFloatView(Activity activity) {
        // The decor view's keyed tag points at the label added by addFloatView; clearing it after
        // removal lets a later add create a fresh label.
        View floatView = (View) activity.getWindow().getDecorView().getTag(floatViewTagId);
        if (floatView != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(floatView);
            activity.getWindow().getDecorView().setTag(floatViewTagId, null);
        }
    }

    private static void addFloatView(Activity activity) {
        // A label already tagged on this window means resuming or enabling again adds no
        // duplicate.
        if (((View) activity.getWindow().getDecorView().getTag(floatViewTagId)) != null) {
            return;
        }
        final TextView tvFloat = new FloatView(activity);
        // Sets the label's own plain tag, separate from the keyed tag on the decor view.
        tvFloat.setTag(floatViewTagId);
        tvFloat.setText("JsMock");
        tvFloat.setTextColor(Color.GREEN);
        tvFloat.setX(0);
        tvFloat.setY(500);
        tvFloat.setBackgroundColor(Color.GRAY);
        // Alpha 100 of 255 leaves the grey background mostly see-through.
        tvFloat.getBackground().setAlpha(100);
        tvFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The log is read at tap time and passed in; the open dialog does not follow later
                // log changes.
                LogDialog.show(v.getContext(), JsBridgeMock.getLog());
            }
        });
        activity.getWindow().getDecorView().setTag(floatViewTagId, tvFloat);
        ((ViewGroup) activity.getWindow().getDecorView())
                .addView(tvFloat, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Log viewer with controls for the mock; the static instance points at the dialog last shown.
     */
    final static class LogDialog extends Dialog {
        public static LogDialog instance;
        public TextView logView;
        public String logText;

        public static void show(Context context, String logText) {
            // Each tap builds a new dialog; the dismiss listener resets instance to null.
            instance = new LogDialog(context, logText);
            instance.setOnDismissListener(LogDialog::clearInstance);
            instance.show();
        }

        public LogDialog(@NonNull Context context, String logText) {
            super(context);
            this.logText = logText;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.debugkit__jsmock_log);
            logView = (TextView) findViewById(R.id.txt_debug_log);
            logView.setText(logText);
            findViewById(R.id.btn_debug_log).setOnClickListener(v -> clearLog(this, v));
            findViewById(R.id.btn_debug_off).setOnClickListener(v -> stopAndDismiss(this, v));
            findViewById(R.id.btn_debug_pull_common).setOnClickListener(v -> pullCommonData(v));
            findViewById(R.id.btn_debug_pull_custom).setOnClickListener(v -> pullRewriteData(v));
            ((Button) findViewById(R.id.btn_debug_record)).setText(JsBridgeMock.recording ? "录制关" : "录制开");
            ((EditText) findViewById(R.id.edt_debug_record)).setText(JsBridgeMock.recordUrl);
            // The button label and URL field are filled from JsBridgeMock's state each time the
            // dialog is created.
            findViewById(R.id.btn_debug_record).setOnClickListener(v -> toggleRecord(this, v));
        }

        public static void clearLog(LogDialog logDialog, View view) {
            // Clears both the shown text and JsBridgeMock's log.
            logDialog.logView.setText("");
            JsBridgeMock.clearLog();
        }

        public static void stopAndDismiss(LogDialog logDialog, View view) {
            JsBridgeMock.stopMock();
            // Dismissing also fires clearInstance through the listener set in show.
            logDialog.dismiss();
        }

        public static void pullCommonData(View view) {
            JsBridgeMock.pullCommonData();
            DebugMessage.show("通用数据拉取成功");
        }

        public static void pullRewriteData(View view) {
            JsBridgeMock.pullRewriteData();
            DebugMessage.show("rewrite数据拉取成功");
        }

        public static void toggleRecord(LogDialog logDialog, View view) {
            // When recording, stops it; otherwise starts recording to the URL typed in the
            // dialog's field, which may be empty.
            if (JsBridgeMock.recording) {
                ((Button) logDialog.findViewById(R.id.btn_debug_record)).setText("录制关");
                JsBridgeMock.stopRecord();
                DebugMessage.show("关闭录制");
                return;
            }
            ((Button) logDialog.findViewById(R.id.btn_debug_record)).setText("录制开");
            JsBridgeMock.startRecord(((EditText) logDialog.findViewById(R.id.edt_debug_record)).getText().toString());
            DebugMessage.show("开启录制");
        }

        public static void clearInstance(DialogInterface dialog) {
            instance = null;
        }

        public final void setLogText(String logText) {
            // Changes only the field; logView takes the text in onCreate, so a later call leaves
            // an already created dialog unchanged.
            this.logText = logText;
        }
    }

    /**
     * Draggable label; a touch that moves no more than {@link #CLICK_SLOP} pixels counts as a click.
     */
    static class FloatView extends android.support.v7.widget.AppCompatTextView {
        /**
         * Measured in raw screen pixels, along each axis separately.
         */
        public static final int CLICK_SLOP = 30;
        public float viewStartX;
        public float viewStartY;
        public float touchDownX;
        public float touchDownY;
        public float touchMoveX;
        public float touchMoveY;

        public FloatView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 0, 1 and 2 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE.
            switch (event.getAction()) {
                case 0:
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    viewStartX = getX();
                    viewStartY = getY();
                    break;
                case 1:
                    // Down at raw x 100 and up at x 120 differ by 20, within 30, so it clicks; up
                    // at x 140 counts as a drag.
                    if (Math.abs(event.getRawX() - touchDownX) <= CLICK_SLOP
                            && Math.abs(event.getRawY() - touchDownY) <= CLICK_SLOP) {
                        performClick();
                    }
                    break;
                case 2:
                    touchMoveX = event.getRawX();
                    touchMoveY = event.getRawY();
                    // The view follows the finger's total offset from the down point: started at x
                    // 0, down at 100, now at 160, so x becomes 60.
                    setX(viewStartX + (touchMoveX - touchDownX));
                    setY(viewStartY + (touchMoveY - touchDownY));
                    break;
            }
            // Consuming every event keeps the move and up events coming; the click is raised by
            // performClick above instead of by the superclass.
            return true;
        }
    }
}
