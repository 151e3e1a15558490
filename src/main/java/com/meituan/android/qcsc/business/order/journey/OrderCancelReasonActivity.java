/*
 * Shows a bottom-anchored, full-width panel where the user types a reason for a cancelled order
 * and submits it. A fragment opens it through startForOrderCancel with the order id. onCreate
 * reads that id, builds and attaches an OrderCancelPresenterImpl, and starts with the write button
 * disabled. Pressing write hands the id and the trimmed text to the presenter, which answers
 * through showSubmitting or onSubmitFailed on this listener; showSubmitting finishes with
 * RESULT_OK one second later, the close button at once, and onDestroy detaches the presenter. Most
 * methods first offer their call to PatchProxy, which may run a replacement and skip the body.
 */
package com.meituan.android.qcsc.business.order.journey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.KeyboardUtils;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Acts as the presenter's view: the presenter reaches this activity through the EvaluationListener
 * methods and calls back with the outcome of a submit.
 */
public class OrderCancelReasonActivity extends BaseActivity implements OrderCancelReasonContract.EvaluationListener {

    /**
     * Static hook handed to each PatchProxy.isSupport and accessDispatch call in this class;
     * nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OrderCancelReasonContract.OrderCancelPresenter presenter;
    /**
     * Order id from the launching intent; it stays null when the intent lacks the "order_id"
     * extra, and vclick then never submits.
     */
    private String orderId;
    private Button writeButton;
    private TextView topTitleView;
    private TextView subtitleView;
    private EditText contentEditText;
    private View contentLayout;
    private TextView contentCountView;

    public OrderCancelReasonActivity() {
        // The patch check is the only work here; without a replacement the constructor does
        // nothing beyond the superclass.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b91c711c94e847718fd3ebcb12deb4b2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b91c711c94e847718fd3ebcb12deb4b2", new Class[0], Void.TYPE);
        }
    }

    /**
     * Launches the panel for a result with the fixed request code 4098, so the fragment's
     * onActivityResult has to match 4098; the order id travels as the "order_id" extra that
     * onCreate reads back.
     */
    public static void startForOrderCancel(Fragment fragment, int i, String str) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(4098), str}, null, changeQuickRedirect, true, "5d467a854b55f3c92a8a88a23025c7e3", 4611686018427387904L, new Class[]{Fragment.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(4098), str}, null, changeQuickRedirect, true, "5d467a854b55f3c92a8a88a23025c7e3", new Class[]{Fragment.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // fragment.getActivity() must be non-null, so the fragment has to be attached when this is
        // called.
        Intent intent = new Intent(fragment.getActivity(), OrderCancelReasonActivity.class);
        intent.putExtra("order_id", str);
        fragment.startActivityForResult(intent, 4098);
    }

    /**
     * Sets up the presenter, views and window shape. The nested PatchProxy blocks guard setup
     * steps that can each be replaced separately, and when one is replaced, the code in its else
     * branch is skipped.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "189093adc7562219a5a72e10a0276866", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "189093adc7562219a5a72e10a0276866", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(AppResources.LayoutRes.qcsc_activity_order_cancel_reason);
        Analytics.register(this);
        Analytics.track(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.orderId = intent.getStringExtra("order_id");
        }
        // The presenter is attached before the views are looked up; onDestroy detaches it again.
        this.presenter = new OrderCancelPresenterImpl();
        this.presenter.attach(this);
        this.writeButton = (Button) findViewById(AppResources.IdRes.tv_order_cancel_reason_write);
        this.topTitleView = (TextView) findViewById(AppResources.IdRes.tv_order_cancel_reason_toptitle);
        this.subtitleView = (TextView) findViewById(AppResources.IdRes.tv_order_cancel_reason_subtitle);
        this.contentLayout = findViewById(AppResources.IdRes.fly_order_cancel_reason_content);
        // The edit text and its counter are looked up inside contentLayout rather than in the
        // whole window.
        this.contentEditText = (EditText) this.contentLayout.findViewById(AppResources.IdRes.edit_order_cancel_reason_content);
        this.contentCountView = (TextView) this.contentLayout.findViewById(AppResources.IdRes.tv_order_cancel_reason_content_count);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c96460d60a60017c5c1eee4a2f964bb0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c96460d60a60017c5c1eee4a2f964bb0", new Class[0], Void.TYPE);
        } else {
            // Stretches the window to the full screen width, pins it to the bottom (gravity 80 is
            // Gravity.BOTTOM) and gives it the dialog animation, so the activity looks like a
            // bottom sheet.
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DisplayUtils.getScreenWidth(this);
            window.setWindowAnimations(AppResources.StyleRes.QcscDialogAnim);
            window.setAttributes(attributes);
            window.setGravity(80);
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c83327268bac2e2e7945fdb3f407bfb7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c83327268bac2e2e7945fdb3f407bfb7", new Class[0], Void.TYPE);
        } else {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf612006d47225af70a41b60525c9a97", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf612006d47225af70a41b60525c9a97", new Class[0], Void.TYPE);
            } else {
                // 8 is View.GONE: the subtitle takes no space, and the top title shows the
                // free-cancel text.
                this.subtitleView.setVisibility(8);
                this.topTitleView.setText(AppResources.StringRes.qcsc_order_cancel_reason_free_title);
            }
            // The button starts disabled. The ContentTextWatcher added next receives this
            // activity, and the static setWriteEnabledOf and getContentCountView give outside code
            // access to the button state and the counter.
            setWriteEnabled(false);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95b5966f2d18d573667ea5b986181be3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95b5966f2d18d573667ea5b986181be3", new Class[0], Void.TYPE);
            } else {
                this.contentEditText.addTextChangedListener(new ContentTextWatcher(this));
            }
        }
    }

    private void setWriteEnabled(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0d42e70591a2ca950f20faa22f64e225", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0d42e70591a2ca950f20faa22f64e225", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.writeButton.setEnabled(z);
        }
    }

    /**
     * Detaches the presenter after the framework teardown; the null check covers an onCreate that
     * a patch replaced before the presenter was built.
     */
    @Override // android.app.Activity
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6c97e1dbb4ba20ae61fc3e6fd8a2cde", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6c97e1dbb4ba20ae61fc3e6fd8a2cde", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detach();
        }
    }

    /**
     * Click handler dispatched by view id: write submits and close finishes; any other id is
     * ignored.
     */
    public void vclick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "cff273aad87e83696e3f55c94ba97c57", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "cff273aad87e83696e3f55c94ba97c57", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == AppResources.IdRes.tv_order_cancel_reason_write) {
            String trim = this.contentEditText.getText().toString().trim();
            // Submission is silently skipped when orderId is null or empty or no presenter exists.
            // Text that is empty after trimming still passes this check and is sent.
            if (!TextUtils.isEmpty(this.orderId) && this.presenter != null) {
                this.presenter.submitCancel(this.orderId, trim);
            }
        } else if (view.getId() == AppResources.IdRes.fly_order_cancel_reason_close) {
            // -1 is RESULT_OK, the same result finishWithResult sets after a submit, so the caller
            // cannot tell closing from writing by result code alone.
            setResult(-1);
            finish();
        }
    }

    /**
     * Ends the activity without the default activity transition, because
     * overridePendingTransition(0, 0) follows super.finish().
     */
    @Override // android.app.Activity
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c35568db9ca7fd6071f4c1edcb66bd17", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c35568db9ca7fd6071f4c1edcb66bd17", new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Not patch-guarded; gives the presenter this activity as its context.
     */
    @Override // OrderCancelReasonContract.EvaluationListener
    public final Activity getActivity() {
        return this;
    }

    /**
     * Shows the write toast, hides the keyboard, then schedules finishWithResult; a patch on the
     * inner block skips both the keyboard step and the delayed finish.
     */
    @Override // OrderCancelReasonContract.EvaluationListener
    public final void showSubmitting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50fe4460a13c07a20885745af041394e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50fe4460a13c07a20885745af041394e", new Class[0], Void.TYPE);
            return;
        }
        QcsToaster.show(this, AppResources.StringRes.qcsc_order_cancel_reason_write);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec0d4f73f3142b96a12263187dc73022", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec0d4f73f3142b96a12263187dc73022", new Class[0], Void.TYPE);
            return;
        }
        // The keyboard is hidden before the delayed finish, so it does not stay up over the
        // closing panel.
        KeyboardUtils.hideKeyboard(this, this.contentEditText);
        // close the page one second after the toast
        Observable.just("").delay(1L, TimeUnit.SECONDS).subscribe(result -> finishWithResult(this, result));
    }

    /**
     * Only shows a failure toast. The page stays open with the entered text and button state
     * unchanged, so write can be pressed again, and the error's details are not used.
     */
    @Override // OrderCancelReasonContract.EvaluationListener
    public final void onSubmitFailed(NetworkError networkError) {
        if (PatchProxy.isSupport(new Object[]{networkError}, this, changeQuickRedirect, false, "4fcb4b624d2e3d69cba166559e0215d1", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{networkError}, this, changeQuickRedirect, false, "4fcb4b624d2e3d69cba166559e0215d1", new Class[]{NetworkError.class}, Void.TYPE);
        } else {
            QcsToaster.show(this, AppResources.StringRes.qcsc_order_cancel_reason_write_fail);
        }
    }

    /**
     * Static so the delayed lambda can call it with the activity; the emitted string plays no part
     * in the result.
     */
    public static void finishWithResult(OrderCancelReasonActivity orderCancelReasonActivity, String str) {
        if (PatchProxy.isSupport(new Object[]{str}, orderCancelReasonActivity, changeQuickRedirect, false, "a891d72bcda43ab04000efc1c349e20a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, orderCancelReasonActivity, changeQuickRedirect, false, "a891d72bcda43ab04000efc1c349e20a", new Class[]{String.class}, Void.TYPE);
            return;
        }
        orderCancelReasonActivity.setResult(-1);
        orderCancelReasonActivity.finish();
    }

    /**
     * Static bridge to the private setWriteEnabled for code outside the instance; the bridge
     * itself is not patch-guarded, though setWriteEnabled is.
     */
    public static void setWriteEnabledOf(OrderCancelReasonActivity orderCancelReasonActivity, boolean z) {
        orderCancelReasonActivity.setWriteEnabled(z);
    }

    /**
     * Hands outside code the private character counter view; it is null until onCreate has looked
     * it up.
     */
    public static TextView getContentCountView(OrderCancelReasonActivity orderCancelReasonActivity) {
        return orderCancelReasonActivity.contentCountView;
    }
}
