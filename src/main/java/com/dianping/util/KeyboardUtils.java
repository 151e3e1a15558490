/*
 * Shows and hides the soft keyboard for a view, through either a reusable controller or one-shot
 * static helpers. The controller is a Handler. show() and hide() post a public message, and
 * handling it cancels any pending show or hide step and schedules the real step 200 ms later, so
 * the latest request wins. The delayed show step calls the input method through reflection and
 * re-posts itself every 100 ms until the input method reports active or the retry budget runs out.
 * showKeyboardDelayed instead focuses a weakly held view after 300 ms, and hideKeyboard hides at
 * once.
 */
package com.dianping.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class KeyboardUtils {
    /**
     * Passed to PatchProxy at the top of every static method here; when PatchProxy.isSupport
     * accepts a call, accessDispatch answers in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Implemented by SoftInputHandler and handed out by createController, so callers see only
     * these two operations.
     */
    public interface SoftInputController {
        public void hide();
        public void show();
    }

    /**
     * Uses Handler's no-argument constructor, so it runs on the Looper of the thread that builds
     * it, and building one on a thread without a Looper throws.
     */
    public static class SoftInputHandler extends Handler implements SoftInputController{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * True when the SDK string is 1 or 2; handleMessage then drops every message, so show and
         * hide do nothing.
         */
        public boolean legacySdk;
        /**
         * Counts show attempts since the last public show or hide message; both of those set it
         * back to 0.
         */
        public int retryCount;
        public View targetView;

        public SoftInputHandler(View view) {
            Object[] args = {view};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16497598)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16497598);
                return;
            }
            retryCount = 0;
            legacySdk = isLegacySdk();
            targetView = view;
        }

        @Override
        public void show() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14520174)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14520174);
                return;
            }
            // Only posts a message, so show may be called from any thread; the actual work happens
            // in handleMessage on this handler's thread.
            this.sendEmptyMessage(MSG_SHOW_KEYBOARD);
        }

        @Override
        public void hide() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9381361)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9381361);
                return;
            }
            this.sendEmptyMessage(MSG_HIDE_KEYBOARD);
        }

        @Override
        public void handleMessage(Message message) {
            Object[] args = {message};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7498126)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7498126);
                return;
            }
            if (legacySdk) return;
            switch (message.what) {
                case MSG_SHOW_KEYBOARD:
                    retryCount = 0;
                    // Clearing both delayed steps makes the newest request win: a show that
                    // follows a hide cancels the pending hide, and the reverse.
                    removeMessages(MSG_SHOW_KEYBOARD_INTERNAL);
                    removeMessages(MSG_HIDE_KEYBOARD_INTERNAL);
                    // Repeated show calls within 200 ms keep pushing the first attempt back, since
                    // each one removes and re-posts it.
                    sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD_INTERNAL, 200);
                    break;
                case MSG_SHOW_KEYBOARD_INTERNAL:
                    // keep retrying until the input method reports itself active
                    if (targetView.isShown()) {
                        try {
                            // getDeclaredMethod finds only methods declared by the service's
                            // runtime class itself; a NoSuchMethodException or any other failure
                            // lands in the catch and ends the retries.
                            Object imm = targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            Method showSoftInput = imm.getClass().getDeclaredMethod("showSoftInput", View.class, int.class);
                            showSoftInput.invoke(imm, targetView, InputMethodManager.SHOW_IMPLICIT);
                            // retryCount is compared before it is increased, so values 0 through
                            // 10 continue and the attempt at 11 stops. That allows at most 12
                            // tries, the last about 200 + 11 × 100 = 1300 ms after show. Here the
                            // stop comes right after showSoftInput, without checking isActive.
                            if (retryCount++ > 10)
                                return;

                            Method isActive = imm.getClass().getDeclaredMethod("isActive");
                            // A true result ends the loop; false falls through to the 100 ms
                            // re-post below.
                            boolean active = (Boolean) isActive.invoke(imm);
                            if (active) return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else if (retryCount++ > 10) {
                        return;
                    }
                    // Reached when the view is not shown, so a hidden view is polled every 100 ms
                    // and each poll uses up the same retry budget.
                    sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD_INTERNAL, 100);
                    break;
                case MSG_HIDE_KEYBOARD:
                    // Resets the show budget so that a later show starts from 0 again.
                    retryCount = 0;
                    removeMessages(MSG_SHOW_KEYBOARD_INTERNAL);
                    removeMessages(MSG_HIDE_KEYBOARD_INTERNAL);
                    sendEmptyMessageDelayed(MSG_HIDE_KEYBOARD_INTERNAL,200);
                    break;
                case MSG_HIDE_KEYBOARD_INTERNAL:
                    try {
                        // Hiding is tried once, 200 ms after hide(), with no retries; a failure is
                        // only printed.
                        Object imm = targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        Method hideSoftInputFromWindow = imm.getClass().getDeclaredMethod("hideSoftInputFromWindow", IBinder.class, int.class);
                        hideSoftInputFromWindow.invoke(imm, targetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    public static boolean isLegacySdk() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5714509)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5714509);
        }
        String sdk = Build.VERSION.SDK;
        return "2".equals(sdk) || "1".equals(sdk);
    }

    /**
     * create a soft input controller
     * @return controller
     */
    public static SoftInputController createController(View v) {
        Object[] args = {v};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5341391)) {
            return (SoftInputController) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5341391);
        }
        return new SoftInputHandler(v);
    }

    /**
     * requestFocus and show keyboard with delay
     *
     * @param view view that will be focused and keyboard will be brought up with
     */
    public static void showKeyboardDelayed(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8529983)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8529983);
            return;
        }

        // A new handler is created for each call and nothing is kept to cancel it, so every call
        // schedules its own focus-and-show 300 ms later on the calling thread's Looper.
        FocusHandler viewFocuser = new FocusHandler(view);
        viewFocuser.sendEmptyMessageDelayed(FocusHandler.HANDLE_REQUEST_FOCUS_AND_SHOW_KEYBOARD, 300);
    }

    public static class FocusHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        final static int HANDLE_REQUEST_FOCUS_AND_SHOW_KEYBOARD = 1;

        /**
         * Weak so that a pending message does not keep the view alive; if the view has been
         * collected when the message runs, nothing happens.
         */
        public WeakReference<View> viewRef;

        public FocusHandler(View view) {
            Object[] args = {view};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 444875)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 444875);
                return;
            }
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            Object[] args = {msg};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8543511)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8543511);
                return;
            }
            // The view is focused first, then showSoftInput is called with flags 0; nothing
            // retries if the keyboard does not come up.
            if (msg.what == HANDLE_REQUEST_FOCUS_AND_SHOW_KEYBOARD && viewRef.get() != null) {
                viewRef.get().requestFocus();
                ((InputMethodManager) viewRef.get().getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(viewRef.get(), 0);
            }
            super.handleMessage(msg);
        }
    }

    public static void hideKeyboard(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4806289)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4806289);
            return;
        }
        // Works immediately on the caller's thread and needs a non-null view; it uses the same
        // HIDE_NOT_ALWAYS flag as the handler's delayed hide.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Message codes for SoftInputHandler: the odd values are public requests, and each even value
     * is the delayed step its request schedules.
     */
    static final int MSG_SHOW_KEYBOARD = 0x1;
    static final int MSG_SHOW_KEYBOARD_INTERNAL = 0x2;
    static final int MSG_HIDE_KEYBOARD = 0x3;
    static final int MSG_HIDE_KEYBOARD_INTERNAL = 0x4;
}
