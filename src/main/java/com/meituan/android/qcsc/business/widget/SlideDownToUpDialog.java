/*
 * Shows a list of text operations above a cancel button in a translucent dialog fragment, sliding
 * the button container up when it opens and down when cancel is tapped. The operation strings
 * travel in the arguments bundle. onCreate reads them into the operations list, and initView then
 * turns each one into a tappable row. Row taps go to the registered listener with the row's index.
 * The cancel tap plays the exit slide and dismisses the fragment when the slide ends.
 */
package com.meituan.android.qcsc.business.widget;

import android.animation.Animator;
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

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从下到上弹出的Dialog
 */
public class SlideDownToUpDialog extends DialogFragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * position is the zero-based index into the operation strings; separator views are not
     * counted.
     */
    public interface OperationClickListener {
        void onOperationClick(View view, int position);
    }

    private TextView cancelView;
    private LinearLayout operationContainer;
    private LinearLayout buttonContainer;
    /**
     * Stays empty when there are no arguments or the list is empty, and then no rows are built.
     */
    private List<String> operations;
    /**
     * May be null, and taps are then ignored; it is cleared in onDestroy.
     */
    private OperationClickListener listener;

    public SlideDownToUpDialog() {
        operations = new ArrayList<>();
    }

    /**
     * @param operations 操作项
     */
    public static SlideDownToUpDialog newInstance(ArrayList<String> operations) {
        SlideDownToUpDialog dialog = new SlideDownToUpDialog();
        Bundle args = new Bundle();
        // Stored in arguments so the list is rebuilt after fragment re-creation; the key must
        // match the one read in initExtraData.
        args.putStringArrayList("key_operation_strings", operations);
        dialog.setArguments(args);
        // Back press and outside touches do not dismiss the dialog, so closing goes through the
        // cancel view's exit animation.
        dialog.setCancelable(false);
        return dialog;
    }

    public final void setListener(OperationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has no title bar and a translucent window, so the inflated layout supplies the
        // visible background.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        // Must run before onCreateView, because initView builds rows from operations.
        initExtraData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * 初始化额外参数
     */
    private void initExtraData() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        ArrayList<String> items = args.getStringArrayList("key_operation_strings");
        if (items != null && items.size() > 0) {
            // addAll appends, so it relies on onCreate running once per instance to avoid
            // duplicate rows.
            operations.addAll(items);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.qcsc_dialog_slide_down_to_up, container, false);
        initView(root);
        return root;
    }


    private void initView(View root) {
        cancelView = (TextView) root.findViewById(R.id.tv_cancel_dialog);
        operationContainer = (LinearLayout) root.findViewById(R.id.ll_operation_contaner);
        buttonContainer = (LinearLayout) root.findViewById(R.id.ll_btn_contaner);

        cancelView.setOnClickListener(this);
        // Registered before the first layout, so onGlobalLayout can read the container's measured
        // height for the entry slide.
        buttonContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

        if (operations.size() > 0) {
            for (int i = 0; i < operations.size(); i++) {
                // The loop index is copied into a final local so each anonymous listener reports
                // its own row.
                final int position = i;
                TextView item = new TextView(getActivity());
                // Each row spans the full width and is 50dp tall.
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getContext(), 50));
                item.setLayoutParams(itemParams);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                item.setTextColor(getActivity().getResources().getColor(R.color.qcsc_text_primary));
                item.setText(operations.get(i));
                item.setGravity(Gravity.CENTER);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onOperationClick(v, position);
                        }
                    }
                });
                operationContainer.addView(item);

                // Separators go only between rows. For 3 operations this adds 3 rows and 2 lines,
                // 5 children in all.
                if (i < operations.size() - 1) {
                    View line = new View(getActivity());
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DisplayUtils.dp2px(getContext(), 1));
                    line.setLayoutParams(lineParams);
                    line.setBackgroundColor(getActivity().getResources().getColor(R.color.qcsc_line_color_secondary));
                    operationContainer.addView(line);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the cancel view uses this listener; rows have their own click handlers.
        if (v.getId() == R.id.tv_cancel_dialog) {

            //退出动画
            final ObjectAnimator animator = ObjectAnimator.ofFloat(buttonContainer, View.TRANSLATION_Y, 0, buttonContainer.getHeight());
            animator.setDuration(300);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Listeners are removed before dismissing so this end callback is not
                    // delivered again.
                    animation.removeAllListeners();
                    SlideDownToUpDialog.this.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes do not replay the entry slide.
        buttonContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        //开始动画
        final ObjectAnimator animator = ObjectAnimator.ofFloat(buttonContainer, View.TRANSLATION_Y, buttonContainer.getHeight(), 0);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the caller's callback so the destroyed fragment no longer holds it.
        listener = null;
    }
}
