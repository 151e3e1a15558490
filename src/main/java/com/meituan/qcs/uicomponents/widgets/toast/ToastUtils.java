/*
 * Static helpers that build a SnackbarToast and show it over an activity's content root or over a
 * given view. Text calls build the toast directly from a string resource or text. Icon calls wrap
 * a drawable resource in a new ImageView and pass it through showCustomToast or showCustomToastAt
 * to showOnView or showOnViewSized. Those two attach the view with the setter chosen by the toast
 * mode, then call show. The error and success helpers are icon toasts in MODE_FOUR with fixed
 * drawables.
 */
package com.meituan.qcs.uicomponents.widgets.toast;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.qcsc.widget.WidgetResources;

public class ToastUtils {
    /**
     * Mode values pick which SnackbarToast setter receives the custom view in showOnView and
     * showOnViewSized.
     */
    public static class ToastMode {
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_THREE = 3;
        public static final int MODE_FOUR = 4;
    }

    /**
     * The string is looked up only after the null and finishing checks pass, so a finishing
     * activity never triggers the lookup.
     */
    public static void showStringRes(Activity activity, @StringRes int id) {
        if (activity != null && !activity.isFinishing()) {
            new SnackbarToast(activity, activity.getString(id)).show();
        }
    }

    public static void show(Activity activity, @StringRes int id) {
        showStringRes(activity, id);
    }

    public static void show(Activity activity, CharSequence text) {
        showText(activity, text);
    }

    public static void showText(Activity activity, CharSequence text) {
        if (activity != null && !activity.isFinishing()) {
            new SnackbarToast(activity, text).show();
        }
    }

    public static void showIconToast(Activity activity, CharSequence text, int icon, int toastMode) {
        if (activity != null && !activity.isFinishing()) {
            // A fresh ImageView is made on every call; it has no layout params of its own at this
            // point.
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(icon);

            showCustomToast(activity, text, imageView, toastMode);
        }
    }

    /**
     * toastSize becomes the custom view's width and height in pixels; zero or below keeps the
     * view's own size.
     */
    public static void showIconToastAt(Activity activity, CharSequence text, int iconRes, int toastSize, int toastMode) {
        if (activity != null && !activity.isFinishing()) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(iconRes);

            showCustomToastAt(activity, text, imageView, toastSize, toastMode);
        }
    }

    public static void showCustomToast(Activity activity, CharSequence text, View customView, int toastMode) {
        // Only null checks are made here, with no isFinishing test; a null text shows nothing.
        if (activity != null && text != null) {
            // android.R.id.content is the activity's content root, so the toast is anchored to the
            // whole content area.
            showOnView(activity.findViewById(android.R.id.content), text, customView, toastMode);
        }
    }

    public static void showCustomToastAt(Activity activity, CharSequence text, View customView, int toastSize, int toastMode) {
        if (activity != null && text != null) {
            showOnViewSized(activity.findViewById(android.R.id.content), text, customView, toastSize, toastMode);
        }
    }

    public static void showOnView(View view, CharSequence text, @NonNull View customView, int toastMode) {
        SnackbarToast st = new SnackbarToast(view, text);
        // Any other mode, for example 0 or 5, matches no case, and the toast shows with only its
        // text.
        switch (toastMode) {
            case ToastMode.MODE_ONE:
                st.setModeOneView(customView);
                break;
            case ToastMode.MODE_TWO:
                st.setModeTwoView(customView);
                break;
            case ToastMode.MODE_THREE:
                st.setModeThreeView(customView);
                break;
            case ToastMode.MODE_FOUR:
                st.setModeFourView(customView);
                break;
        }
        st.show();
    }

    public static void showOnViewSized(View view, CharSequence text, View customView, int toastSize, int toastMode) {
        SnackbarToast st = new SnackbarToast(view, text);
        switch (toastMode) {
            case ToastMode.MODE_ONE:
                st.setModeOneView(customView);
                break;
            case ToastMode.MODE_TWO:
                st.setModeTwoView(customView);
                break;
            case ToastMode.MODE_THREE:
                st.setModeThreeView(customView);
                break;
            case ToastMode.MODE_FOUR:
                st.setModeFourView(customView);
                break;
        }
        // Sizing runs after the mode setter, so it sees whatever layout params the setter left on
        // customView.
        if (toastSize > 0) {
            ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
            // If customView still has no layout params, the size is skipped without error;
            // otherwise a toastSize of 48 makes it 48 by 48 pixels.
            if (layoutParams != null) {
                layoutParams.height = toastSize;
                layoutParams.width = toastSize;
            }
        }
        st.show();
    }

    public static void showOnViewRes(View view, @StringRes int id) {
        // The view must not be null, because the string is resolved through its context.
        showOnViewText(view, view.getContext().getString(id));
    }

    public static void showOnViewText(View view, CharSequence text) {
        new SnackbarToast(view, text).show();
    }

    public static void showErrorRes(@NonNull Activity context, @StringRes int error) {
        // The activity is dereferenced for getString before any null check runs, so a null
        // activity throws here.
        showError(context, context.getString(error));
    }

    public static void showError(@NonNull Activity context, CharSequence error) {
        // Failure icon in MODE_FOUR; the success variant below differs only in its drawable.
        showIconToast(context, error, WidgetResources.drawable.qcsc_ic_toast_fail, ToastMode.MODE_FOUR);
    }

    public static void showSuccessRes(@NonNull Activity context, @StringRes int success) {
        showSuccess(context, context.getString(success));
    }

    public static void showSuccess(@NonNull Activity context, CharSequence success) {
        showIconToast(context, success, WidgetResources.drawable.qcsc_ic_toast_success, ToastMode.MODE_FOUR);
    }
}
