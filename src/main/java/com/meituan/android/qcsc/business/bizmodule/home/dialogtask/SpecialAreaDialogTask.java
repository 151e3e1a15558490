/*
 * When the scheduler hands over its controller, the panel shows at once if the manager reports the
 * task's tags showing. show builds the panel, wiring confirm to the subclass's onConfirm and "not
 * there" to the callback; each button sets answered and then dismisses. Dismissal destroys the
 * view, which finishes the task unless it is already finished, and onFinish reports a cancel when
 * there is no answer and dismisses any panel still shown. The answered and finished flags are
 * shared by the buttons, the lifecycle listener and onFinish, so neither the finish nor the answer
 * happens twice.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiSelectHelper;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.AdTouchTask;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;

/**
 * A special-area panel of the home page, scheduled like the AOI panels (priority 3000): a text,
 * a confirm button and, with a callback, an "I'm not there" button. The callback gets exactly one
 * answer; a panel closed any other way (close button, finished by the scheduler) is a cancel.
 */
public abstract class SpecialAreaDialogTask extends AdTouchTask {
    public final String title;
    public final String content;
    public final String confirmText;
    public final AoiSelectHelper.Callback callback;
    public BottomPanelDialog dialog;
    public boolean answered;
    public boolean finished;

    public SpecialAreaDialogTask(String title, String content, String confirmText, AoiSelectHelper.Callback callback) {
        super(3000, AdTouchConfig.getHomepagePages());
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.callback = callback;
    }

    @Override
    public void setController(AdTouchScheduler controller) {
        super.setController(controller);
        // The panel shows right away only while the manager reports one of the task's tags
        // showing; otherwise setController leaves it unshown.
        if (AdTouchManager.getInstance().isShowingIn(getTags())) {
            show(AdTouchManager.getInstance().getActivity());
        }
    }

    /** Fills the panel's own part of the content (a picker) before it shows. */
    protected void bindContent(View contentView) {
    }

    /** The confirm button: the answer the panel gives. */
    protected abstract void onConfirm();

    public final void show(Activity activity) {
        // The panel needs a live FragmentActivity for its fragment manager; otherwise nothing is
        // built.
        if (!(activity instanceof FragmentActivity) || !IntentUtils.isActivityAlive(activity)) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.qcsc_dialog_special_area, null, false);
        TextView contentText = (TextView) contentView.findViewById(R.id.qcsc_special_area_content);
        contentText.setText(content);
        contentText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // bindContent runs after the text is set and before the buttons are wired.
        bindContent(contentView);
        TextView okButton = (TextView) contentView.findViewById(R.id.qcsc_special_area_ok);
        okButton.setText(TextUtils.isEmpty(confirmText) ? activity.getString(R.string.qcsc_ok) : confirmText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // answered is set before close, so the finish that dismissal brings on sends no
                // cancel.
                answered = true;
                onConfirm();
                close();
            }
        });
        View notThere = contentView.findViewById(R.id.qcsc_special_area_not_there);
        // The button is hidden without a callback, so its click, which calls the callback, is only
        // shown with one.
        notThere.setVisibility(callback != null ? View.VISIBLE : View.GONE);
        notThere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered = true;
                callback.onNotInArea();
                close();
            }
        });

        BottomPanelDialog.PanelBuilder builder = new QcscBottomPanelDialog.Builder();
        builder.setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.qcsc_tips) : title);
        builder.setContentView(contentView);
        builder.setRightCloseMode(true);
        dialog = builder.build();
        // Back and outside touches do not close the panel; only the buttons, the close button or
        // onFinish do.
        dialog.setCancelable(false);
        dialog.setLifecycleListener(new BottomPanelDialog.LifecycleListener() {
            @Override
            public void onViewCreated2() {
            }

            @Override
            public void onDestroyView() {
                // When onFinish dismisses the panel, finished is already true and the task is not
                // finished twice; when the user closes it, this finishes the task, which reports a
                // cancel if unanswered.
                if (!finished) {
                    finish();
                }
            }
        });
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "special_area_dialog");
    }

    private void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
        // finished is set first, so the dismissal below starts no second finish.
        finished = true;
        super.onFinish();
        if (!answered && callback != null) {
            answered = true;
            callback.onCancel();
        }
        // The field is cleared before dismissing, so a later close does nothing.
        BottomPanelDialog shown = dialog;
        dialog = null;
        if (shown != null) {
            shown.dismiss();
        }
    }
}
