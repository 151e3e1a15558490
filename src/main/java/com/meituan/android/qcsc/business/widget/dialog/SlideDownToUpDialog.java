/*
 * Shows a bottom sheet of text options as a DialogFragment, with the option list passed in through
 * fragment arguments. Lifecycle order matters. onCreate sets a translucent, no-title style and
 * copies the arguments into operations. onCreateView then inflates the layout and adds one row per
 * option. After the button container's first layout, onGlobalLayout slides it up from below.
 * Clicking a row only reports its index to the ItemClickListener, while the cancel view slides the
 * container back down and dismisses the fragment when that animation ends.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SlideDownToUpDialog extends DialogFragment
        implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    /**
     * Read by every PatchProxy check in this class; no shown code assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The argument key that newInstance writes and readArguments reads; both must use it for the
     * options to arrive.
     */
    public static final String operationStringsKey = "key_operation_strings";
    /**
     * Starts empty in the constructor and is filled only by readArguments, which must happen
     * before onCreateView builds the rows.
     */
    public List<String> operations;
    public TextView cancelView;
    public LinearLayout operationContainer;
    public LinearLayout buttonContainer;
    /**
     * Not kept in the arguments, so a fragment recreated by the system starts with it null until
     * setListener is called again. onDestroy clears it.
     */
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public SlideDownToUpDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10909354)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10909354);
        } else {
            operations = new ArrayList<>();
        }
    }

    /**
     * Stores the list under operationStringsKey and turns off cancelling, so back presses and
     * outside touches do not close the sheet. A null list is stored as is, and readArguments then
     * skips it.
     */
    public static SlideDownToUpDialog newInstance(ArrayList<String> operations) {
        if (PatchProxy.isSupport(new Object[]{operations}, null, changeQuickRedirect, 9003878)) {
            return (SlideDownToUpDialog) PatchProxy.accessDispatch(new Object[]{operations}, null, changeQuickRedirect, 9003878);
        } else {
            SlideDownToUpDialog dialog = new SlideDownToUpDialog();
            Bundle args = new Bundle();
            args.putStringArrayList(operationStringsKey, operations);
            dialog.setArguments(args);
            dialog.setCancelable(false);
            return dialog;
        }
    }

    /**
     * Builds rows from operations, so it must run after readArguments; an empty list adds no rows
     * and leaves only the cancel view. It registers this fragment as a layout listener on
     * buttonContainer so the slide-in can use the measured height.
     */
    public final void initViews(View parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 2340081)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 2340081);
        } else {
            cancelView = (TextView) parent.findViewById(AppResources.IdRes.tv_cancel_dialog);
            operationContainer = (LinearLayout) parent.findViewById(AppResources.IdRes.ll_operation_contaner);
            buttonContainer = (LinearLayout) parent.findViewById(AppResources.IdRes.ll_btn_contaner);
            cancelView.setOnClickListener(this);
            buttonContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

            if (operations.size() > 0) {
                for (int i = 0; i < operations.size(); i++) {
                    //item view
                    final int index = i;
                    TextView item = new TextView(getActivity());
                    // Each row fills the width, is 50 dp tall, and shows centred 17 sp text.
                    item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ScreenUtils.dp2px(getContext(), 50)));
                    item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    item.setTextColor(getActivity().getResources().getColor(AppResources.ColorRes.qcsc_text_primary));
                    item.setText(operations.get(i));
                    item.setGravity(Gravity.CENTER);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(v, index);
                            }
                        }
                    });
                    operationContainer.addView(item);
                    //line
                    if (i < operations.size() - 1) {
                        View line = new View(getActivity());
                        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ScreenUtils.dp2px(getContext(), 1)));
                        line.setBackgroundColor(getActivity().getResources().getColor(AppResources.ColorRes.qcsc_line_color_secondary));
                        operationContainer.addView(line);
                    }
                }
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13383593)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13383593);
        } else {
            // Adds nothing to DialogFragment's default dialog; the look comes from the style set
            // in onCreate.
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 364558)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 364558);
        } else {
            super.onCreate(savedInstanceState);

            // setStyle has to run before the dialog is created, which is why it sits in onCreate.
            // readArguments runs here too, so operations is filled before onCreateView.
            setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
            readArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 10946865)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 10946865);
        } else {
            // attachToRoot is false because the DialogFragment attaches the returned view itself.
            View parent = inflater.inflate(AppResources.LayoutRes.qcsc_dialog_slide_down_to_up, container, false);
            initViews(parent);
            return parent;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10396151)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10396151);
        } else {
            super.onDestroy();
            // Cleared after super.onDestroy, so the destroyed fragment no longer holds the
            // caller's listener.
            listener = null;
        }
    }

    /**
     * Removes itself before animating, so the slide-in runs once, on the first layout pass, when
     * buttonContainer has a real height. Without the removal, every later layout would restart the
     * animation.
     */
    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15613485)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15613485);
        } else {
            buttonContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            showWithAnimation();
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends rather than replaces; a missing, null or empty list leaves operations unchanged.
     */
    public final void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8519155)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8519155);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                List<String> operations = args.getStringArrayList(operationStringsKey);
                if (operations != null && operations.size() > 0) {
                    this.operations.addAll(operations);
                }
            }
        }
    }

    public void showWithAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11247011)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11247011);
        } else {
            //执行动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(buttonContainer, View.TRANSLATION_Y, buttonContainer.getHeight(), 0.0f);
            animator.setDuration(300L);
            animator.start();
        }
    }

    /**
     * Reverse of showWithAnimation. The fragment is dismissed only when the slide finishes, and
     * dismissAllowingStateLoss still works after state has been saved. The end listener is added
     * after start(), but it is still called because the animation runs over later frames.
     */
    public final void hideWithAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1498931)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1498931);
        } else {
            //执行动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(buttonContainer, View.TRANSLATION_Y, 0.0f, buttonContainer.getHeight());
            animator.setDuration(300L);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 886181)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 886181);
        } else if (v.getId() == AppResources.IdRes.tv_cancel_dialog) {
            hideWithAnimation();
        }
    }
}
