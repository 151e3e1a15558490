/*
 * Shows one in-app push message as a borderless, full-width, non-dimming dialog pinned to the top
 * of the screen. A caller first passes a message to bindMessage, which also gets the click
 * listener from the manager's listener factory. onCreate then builds the window, inflates the
 * layout, connects a gesture detector to that listener and calls bindContent to fill the title,
 * text and icon. Every method starts with a PatchProxy check: when a patch is registered through
 * changeQuickRedirect, the patch runs and the body below it is skipped.
 */
package com.meituan.qcs.client.android.app.push.inner;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.qcs.client.android.R;
import com.meituan.qcs.c.android.app.push.inner.Imp.ClickListener;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The dialog also acts as its content view's touch listener, but that listener never consumes an
 * event, so gestures are handled in onTouchEvent.
 */
public class InnerPushDialog extends Dialog implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate and fed by onTouchEvent, so it stays null until onCreate has run.
     */
    public GestureDetector gestureDetector;

    public View contentView;
    public TextView messageView;
    public TextView titleView;
    public ImageView iconView;
    public InnerPushMessage message;
    public ClickListener pushCallback;
    /**
     * Maps content-type codes to localized titles. Each constructor creates it empty and onCreate
     * fills it, so a lookup before onCreate only ever returns the default.
     */
    public SparseArray<String> typeTitles;

    public InnerPushDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4548578)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4548578);
        } else {
            typeTitles = new SparseArray<String>();
        }
    }

    public InnerPushDialog(@NonNull Context context, int theme) {
        super(context, theme);
        if (PatchProxy.isSupport(new Object[]{context, theme}, this, changeQuickRedirect, 4680852)) {
            PatchProxy.accessDispatch(new Object[]{context, theme}, this, changeQuickRedirect, 4680852);
        } else {
            this.typeTitles = new SparseArray<String>();
        }
    }

    public InnerPushDialog(@NonNull Context context, boolean b, @Nullable DialogInterface.OnCancelListener listener) {
        super(context, b, listener);
        if (PatchProxy.isSupport(new Object[]{context, new Byte(b ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, 15219749)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(b ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, 15219749);
        } else {
            this.typeTitles = new SparseArray<String>();
        }
    }

    /**
     * Needs contentView, so it is valid only after onCreate has inflated the layout. With no
     * message bound, it looks up the views but leaves the layout's own text and icon as they are.
     */
    public final void bindContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12576233)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12576233);
            return;
        }

        messageView = (TextView) contentView.findViewById(R.id.message);
        titleView = (TextView) contentView.findViewById(R.id.title);
        iconView = (ImageView) contentView.findViewById(R.id.icon);
        if (message != null) {
            // content type 50 is an IM message: its title comes with the message
            if (message.contentType == 50) {
                titleView.setText(message.title);
                messageView.setText(message.content);
            } else {
                // Uses SparseArray.get with a default, so a content type outside 3 to 7 gives an
                // empty title rather than null; for example, contentType 9 shows an empty title
                // above the content.
                titleView.setText(typeTitles.get(message.contentType, ""));
                messageView.setText(message.content);
            }

            // -1 means no icon matched, and the layout's default image then stays; for example,
            // dataType 1 with contentType 9 gives -1.
            int iconResId = getIconResource(message.dataType, message.contentType, message.threeLevelType);
            if (iconResId != -1) {
                iconView.setImageResource(iconResId);
            }
        }
    }

    /**
     * Must run before the dialog is shown, because onCreate hands message and pushCallback to the
     * gesture listener. It returns this so that construction and binding can be chained in one
     * expression.
     */
    public InnerPushDialog bindMessage(InnerPushMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 8689060)) {
            return (InnerPushDialog) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 8689060);
        }

        this.message = message;
        this.pushCallback = InnerPushManager.getInstance().messageBuilder.createListener(message);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                6185219)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6185219);
            return;
        }
        super.onCreate(savedInstanceState);
        // Uses append because the keys are added in rising order, and SparseArray then adds each
        // one at the end without searching.
        typeTitles.append(3, getContext().getString(R.string.inner_push_activity));
        typeTitles.append(4, getContext().getString(R.string.inner_push_travel));
        typeTitles.append(5, getContext().getString(R.string.inner_push_safety));
        typeTitles.append(6, getContext().getString(R.string.inner_push_system));
        typeTitles.append(7, getContext().getString(R.string.inner_push_expire));

        Window window = getWindow();
        // requestFeature must come before setContentView below, because Android rejects feature
        // requests once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A non-focusable window leaves key input with the window behind it, and Android also lets
        // touches outside the dialog reach that window.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The transparent background, zero decor padding, full width and zero dim together leave
        // only the inflated layout visible, stretched edge to edge at the top.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0;
        window.setAttributes(layoutParams);
        window.getAttributes().windowAnimations = R.style.imsdk_push_anim;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.imsdk_inner_push, null);

        setContentView(contentView);

        // The listener receives the callback set by bindMessage; if bindMessage was never called,
        // both pushCallback and message are null here.
        this.gestureDetector = new GestureDetector(getContext(), new PushGestureListener(pushCallback, message, this));
        contentView.setOnTouchListener(this);
        setCanceledOnTouchOutside(false);
        bindContent();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect,
                3438600)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 3438600);
        }
        // Touches that no view consumed arrive here and drive the gesture detector, whose listener
        // decides what each gesture does with the message.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Returns a drawable id for the message types, or -1 when none applies. The avatar branch
     * takes priority over the switch: dataType 3 with contentType 4 and threeLevelType 102 gives
     * the fast avatar, while any other threeLevelType, such as 101, gives the taxi avatar.
     */
    public final int getIconResource(int dataType, int contentType, int threeLevelType) {
        if (PatchProxy.isSupport(new Object[]{dataType, contentType, threeLevelType}, this, changeQuickRedirect,
                4921295)) {
            return (int) PatchProxy.accessDispatch(new Object[]{dataType, contentType, threeLevelType}, this, changeQuickRedirect, 4921295);
        }

        // driver messages (data type 3) and IM messages (content type 50) show a driver avatar
        if (dataType == 3 || contentType == 50) {
            if ((threeLevelType) == 102) {
                return R.drawable.qcsc_ic_driver_fast_default_avatar;
            } else {
                return R.drawable.qcsc_ic_driver_taxi_default_avatar;
            }
        } else {
            // Reached only when dataType is not 3 and contentType is not 50. Content types 3 to 7
            // each map to one icon, the same keys that onCreate gives titles.
            switch (contentType) {
                case 3:
                    return R.drawable.ic_push_inner_operation_activity;
                case 4:
                    return R.drawable.ic_push_inner_travel;
                case 5:
                    return R.drawable.ic_push_inner_operation_safety;
                case 6:
                    return R.drawable.ic_push_inner_system;
                case 7:
                    return R.drawable.ic_push_inner_operation_expire;
                default:
                    return -1;
            }
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the view, and after it the dialog's
     * onTouchEvent, still receive it.
     */
    @Override
    public boolean onTouch(View fView, MotionEvent fEvent) {
        return false;
    }
}
