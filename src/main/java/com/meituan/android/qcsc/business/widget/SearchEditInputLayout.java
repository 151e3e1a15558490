/*
 * Wraps an EditText in a RelativeLayout inflated from qcsc_layout_search_edit_input, along with a
 * hint TextView, a clear button and an underline view. Focus changes on the edit text drive the
 * widget: onEditFocusChanged raises or lowers the hint by animating its translation and scale,
 * updates the underline and the clear button, then passes the focus state to an optional
 * OnFocusChangeListener. The tipRaised, lineHidden and tipAnimator fields carry state between
 * calls, so repeated raise, hide or show requests do nothing extra, and a new hint animation first
 * finishes the previous one. Most methods first ask PatchProxy whether to dispatch the call
 * elsewhere, and if so they skip their own body.
 */
package com.meituan.android.qcsc.business.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.util.KeyboardUtils;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 封装一个搜索输入框
 * <p/>
 * 功能说明：
 * 1、支持清除按钮
 * 2、支持扩展说明文字
 */
public class SearchEditInputLayout extends RelativeLayout {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; being static, it
     * is shared by all instances and by the static dpToPx.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public EditText editText;
    public TextView tipView;
    public View clearButton;
    public View lineView;
    /**
     * Size in dp that the raised hint shrinks to; initDimensions converts it to pixels once.
     */
    public static final int TIP_TEXT_SIZE_DP = 11;
    /**
     * Distance in dp that the hint moves up when raised; it is stored negated in tipOffset.
     */
    public static final int TIP_OFFSET_DP = 9;

    /**
     * Optional; while it is null, focus changes only update this widget's own views.
     */
    public OnFocusChangeListener focusChangeListener;

    /**
     * Negative pixel value. For example, at density 2.0 the 9 dp constant converts to 18 px, so
     * this holds -18, and a negative translationY moves the hint upward.
     */
    public int tipOffset;  //底部说明文案偏移量
    /**
     * Absolute pixel size, divided by the hint's current text size in animateTip to get the scale
     * factor.
     */
    public float tipTextSize;  //底部说明文案大小
    /**
     * Guards raiseTip so that the raise animation runs once until lowerTip resets the flag.
     */
    public boolean tipRaised;  //说明文案是否已上移

    /**
     * Lets hideLine and showLine return early when the line is already in the requested state.
     */
    public boolean lineHidden;  //底部分割线是否已隐藏
    /**
     * Milliseconds for the hint animation, 300 by default; animateTip reads it each time it builds
     * a new set.
     */
    public long duration;
    /**
     * Most recent hint animation, kept so that the next animateTip call can finish it before
     * starting another.
     */
    public AnimatorSet tipAnimator;
    /**
     * True by default. Once disableClearButton clears it, neither updateClearButton nor
     * setEditCloseShow changes the button's visibility.
     */
    public boolean clearButtonEnabled;

    /**
     * Receives the edit text's focus state after the hint, line and clear button have already been
     * updated.
     */
    public interface OnFocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    /**
     * Delegates with null attributes; its PatchProxy check runs only after the three-argument
     * constructor has finished.
     */
    public SearchEditInputLayout(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16490380)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16490380);
        }
    }

    public SearchEditInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 14293296)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 14293296);
        }
    }

    /**
     * Sets the duration and enables the clear button before inflating, so later focus handling
     * starts from these defaults.
     */
    public SearchEditInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 13666296)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 13666296);
            return;
        }
        duration = 300L;
        clearButtonEnabled = true;
        initViews(context);
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout and the lookups search
     * its new children. It then wires the clear and focus listeners and computes the pixel
     * dimensions.
     */
    public final void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2609039)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2609039);
            return;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.qcsc_layout_search_edit_input, this, true);
        editText = (EditText) v.findViewById(R.id.tv_search_poi_edit);
        tipView = (TextView) v.findViewById(R.id.tv_search_poi_hit);
        lineView = v.findViewById(R.id.v_search_poi_line);
        clearButton = v.findViewById(R.id.fly_clear_input_content);
        clearButton.setOnClickListener(SearchEditInputLayout.this::onClearClicked);
        editText.setOnFocusChangeListener(SearchEditInputLayout.this::onEditFocusChanged);
        initDimensions();
    }

    /**
     * Only empties the text and leaves focus unchanged. Nothing in this class reacts to text
     * changes, so the hint stays raised and the clear button keeps its visibility until the next
     * focus change or setEditCloseShow call.
     */
    private void onClearClicked(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 9652516)) {
            editText.setText("");
        } else {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect,
                    9652516);
        }
    }

    /**
     * Converts the dp constants once per instance; tipOffset is negated so that the hint travels
     * upward.
     */
    public final void initDimensions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5092779)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5092779);
            return;
        }
        tipOffset = -dpToPx(getContext(), TIP_OFFSET_DP);
        tipTextSize = dpToPx(getContext(), TIP_TEXT_SIZE_DP);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates. For example, 9 dp
     * at density 2.0 gives 18.5, which becomes 18, and 11 dp at density 3.0 gives 33.5, which
     * becomes 33.
     */
    public static int dpToPx(Context context, float dp) {
        if (!PatchProxy.isSupport(new Object[]{context, dp}, null, changeQuickRedirect,
                11133445)) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        } else {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, dp}, null, changeQuickRedirect,
                    11133445)).intValue();
        }
    }

    /**
     * Runs the visual updates first and the external listener last, so the listener sees the hint,
     * line and clear button already in their new state.
     */
    private void onEditFocusChanged(View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6511596)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6511596);
            return;
        }
        refreshTipState(hasFocus);
        updateLineColor(hasFocus);
        updateClearButton(hasFocus);

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChanged(hasFocus);
        }
    }

    /**
     * Gaining focus always raises the hint. Losing focus lowers it only when the text is empty, so
     * entered text keeps the hint above it; a null editText counts as empty.
     */
    public final void refreshTipState(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2903833)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2903833);
            return;
        }
        if (hasFocus) {
            raiseTip();
        } else {
            Editable editable = editText == null ? null : editText.getText();
            boolean hasValue = !TextUtils.isEmpty(editable);
            if (!hasValue) {
                lowerTip();
            }
        }
    }

    /**
     * Does nothing when the hint is already raised, so repeated focus or setEditText calls do not
     * replay the animation.
     */
    public final void raiseTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13336016)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13336016);
            return;
        }
        if (tipRaised) return;
        animateTip(false);
        tipRaised = true;
    }

    /**
     * Has no tipRaised check, so each call animates from the raised offset and scale back to rest.
     */
    public final void lowerTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4219482))  {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4219482);
            return;
        }
        animateTip(true);
        tipRaised = false;
    }

    /**
     * When isRevert is false, it animates from rest (offset 0, scale 1) to the raised state
     * (offset tipOffset, scale tipTextSize divided by the current text size). When isRevert is
     * true, it runs the same path in reverse.
     */
    public final void animateTip(final boolean isRevert) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRevert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4448430)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRevert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4448430);
            return;
        }
        // getTextSize is not affected by setScaleX or setScaleY, so the ratio stays the same
        // across calls. For example, a 28 px hint with tipTextSize 22 gives about 0.786.
        final float scale = (tipTextSize / tipView.getTextSize());
        int startOffset = isRevert ? tipOffset : 0;
        int endOffset = isRevert ? 0 : tipOffset;

        float startScale = isRevert ? scale : 1F;
        float endScale = isRevert ? 1F : scale;

        // Jumps any running set to its end values first, so two sets never drive translation and
        // scale at the same time.
        if (tipAnimator != null) {
            tipAnimator.end();
        }
        tipAnimator = new AnimatorSet();
        ValueAnimator offsetAnimator = ValueAnimator.ofInt(startOffset, endOffset);
        offsetAnimator.addUpdateListener(animation -> updateTipTranslation(animation));

        // Scaling about the top-left corner keeps the hint's left edge in place while it shrinks.
        tipView.setPivotX(0);
        tipView.setPivotY(0);
        ValueAnimator textScaleAnimator = ValueAnimator.ofFloat(startScale, endScale);
        textScaleAnimator.addUpdateListener(animation -> updateTipScale(animation));
        tipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Both animators share this duration and interpolator and play together, so the movement
        // and the shrinking finish at the same moment.
        tipAnimator.setDuration(duration);
        tipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        tipAnimator.playTogether(offsetAnimator, textScaleAnimator);
        tipAnimator.start();
    }

    /**
     * Shows the button only when the field has both text and focus. INVISIBLE rather than GONE
     * keeps its layout space, and when clearButtonEnabled is false the button is left as it is.
     */
    public final void updateClearButton(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13074578))  {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13074578);
            return;
        }
        Editable editable = editText.getText();
        boolean hasValue = !TextUtils.isEmpty(editable);
        int visibility = hasValue && hasFocus ? View.VISIBLE : View.INVISIBLE;
        if (clearButtonEnabled) {
            clearButton.setVisibility(visibility);
        }
    }

    /**
     * Sets the underline from the qcsc_black color resource in both focus states, which replaces
     * any background set through setLineColor.
     */
    public final void updateLineColor(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12444308)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12444308);
            return;
        }
        if (hasFocus) {
            lineView.setBackgroundColor(getResources().getColor(R.color.qcsc_black));
        } else {
            lineView.setBackgroundColor(getResources().getColor(R.color.qcsc_black));
        }
    }

    /**
     * Called on each frame of the offset animator; the animated value is the Integer produced by
     * ValueAnimator.ofInt.
     */
    private void updateTipTranslation(ValueAnimator animation) {
        if (PatchProxy
                .isSupport(new Object[]{animation}, this, changeQuickRedirect, 14604155)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, 14604155);
            return;
        }
        if (tipView != null) {
            tipView.setTranslationY((int) animation.getAnimatedValue());
        }
    }

    /**
     * Applies the same animated float to both axes, so the hint keeps its proportions while
     * scaling.
     */
    private void updateTipScale(ValueAnimator animation) {
        if (PatchProxy
                .isSupport(new Object[]{animation}, this, changeQuickRedirect, 8477265)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, 8477265);
            return;
        }
        if (tipView != null) {
            tipView.setScaleX((float) animation.getAnimatedValue());
            tipView.setScaleY((float) animation.getAnimatedValue());
        }
    }

    /**
     * Takes a resource id for the underline background. It lasts until the next focus change, or a
     * showLine call, runs updateLineColor.
     */
    public void setLineColor(int resId) {
        if (PatchProxy
                .isSupport(new Object[]{resId}, this, changeQuickRedirect,
                        9424977)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect,
                    9424977);
        } else {
            lineView.setBackgroundResource(resId);
        }
    }

    /**
     * Changes only the hint's text; its raised size comes from view scaling, not from the text
     * size.
     */
    public void setTipHit(String hit) {
        if (PatchProxy
                .isSupport(new Object[]{hit}, this, changeQuickRedirect,
                        784814)) {
            PatchProxy.accessDispatch(new Object[]{hit}, this, changeQuickRedirect,
                    784814);
        } else {
            tipView.setText(hit);
        }
    }

    public void setTipHitColor(int color) {
        if (PatchProxy
                .isSupport(new Object[]{color}, this, changeQuickRedirect,
                        9431487)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect,
                    9431487);
        } else {
            tipView.setTextColor(color);
        }
    }

    /**
     * Not routed through PatchProxy; passing null stops forwarding focus changes.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * Focus gained this way reaches onEditFocusChanged in the same way as focus from a touch.
     */
    public void requestEditFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11413262))  {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11413262);
            return;
        }
        if (editText != null) {
            editText.requestFocus();
        }
    }

    public void setEditTextFocusable(boolean isFocusable) {
        if (PatchProxy
                .isSupport(new Object[]{new Byte(isFocusable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10376707)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFocusable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10376707);
            return;
        }
        if (editText != null) {
            editText.setFocusable(isFocusable);
            // setFocusable(false) also clears focusable-in-touch-mode, which setFocusable(true)
            // does not give back, so both are set.
            editText.setFocusableInTouchMode(isFocusable);
        }
    }

    /**
     * Returns false when editText is missing, rather than failing.
     */
    public boolean hasEditFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 883583)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 883583);
        }
        return editText != null && editText.hasFocus();
    }

    public void clearEditFocus() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, 10738091)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10738091);
        } else {
            if (editText != null) {
                editText.clearFocus();
            }
        }
    }

    /**
     * Only hides the soft keyboard; focus stays on the field, so the hint and clear button keep
     * their focused state.
     */
    public void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2862838)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2862838);
        } else {
            if (editText != null) {
                KeyboardUtils.hideSoftInput(getContext(), editText);
            }
        }
    }

    /**
     * Requests focus, makes the field focusable in both normal and touch mode, then asks
     * KeyboardUtils to show the soft input for it.
     */
    public void focusEditWithKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6961918))  {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6961918);
            return;
        }
        requestEditFocus();
        setEditTextFocusable(true);
        if (editText != null) {
            KeyboardUtils.showSoftInput(getContext(), editText);
        }
    }

    /**
     * Replaces all existing input filters with a single length cap, so any filter set earlier is
     * dropped.
     */
    public void setEditTextInputLength(int maxLength) {
        if (PatchProxy.isSupport(new Object[]{maxLength}, this, changeQuickRedirect, 13923075)) {
            PatchProxy.accessDispatch(new Object[]{maxLength}, this, changeQuickRedirect, 13923075);
            return;
        }
        if (editText != null) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setEditTextImeOptions(int imeOptions) {
        if (PatchProxy.isSupport(new Object[]{imeOptions}, this, changeQuickRedirect, 16641995)) {
            PatchProxy.accessDispatch(new Object[]{imeOptions}, this, changeQuickRedirect, 16641995);
            return;
        }
        if (editText != null) {
            editText.setImeOptions(imeOptions);
        }
    }

    /**
     * Ignores null watchers; to detach a watcher, pass the same instance to removeTextWatcher.
     */
    public void addTextWatcher(TextWatcher watcher) {
        if (PatchProxy
                .isSupport(new Object[]{watcher}, this, changeQuickRedirect, 13983993)) {
            PatchProxy.accessDispatch(new Object[]{watcher}, this, changeQuickRedirect, 13983993);
            return;
        }
        if (editText != null && watcher != null) {
            editText.addTextChangedListener(watcher);
        }
    }

    public void removeTextWatcher(TextWatcher watcher) {
        if (PatchProxy.isSupport(new Object[]{watcher}, this, changeQuickRedirect, 5976204)) {
            PatchProxy.accessDispatch(new Object[]{watcher}, this, changeQuickRedirect, 5976204);
            return;
        }
        if (editText != null && watcher != null) {
            editText.removeTextChangedListener(watcher);
        }
    }

    /**
     * Turns null into empty text, moves the cursor to the end, and raises the hint even for empty
     * text or without focus. raiseTip's guard keeps a repeat call from replaying the animation.
     */
    public void setEditText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 13420052)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 13420052);
            return;
        }
        text = text == null ? "" : text;
        QcscLogger.log("setEditText text:" + text);
        editText.setText(text);
        editText.setSelection(text.length());
        raiseTip();
    }

    /**
     * Follows the same steps as setEditText and logs under its own name.
     */
    public void setEditTextAndMoveSelection(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 10424672)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 10424672);
            return;
        }
        text = text == null ? "" : text;
        QcscLogger.log("setEditTextAndMoveSelection text:" + text);
        editText.setText(text);
        editText.setSelection(text.length());
        raiseTip();
    }

    public void setInputType(int inputType) {
        if (PatchProxy.isSupport(new Object[]{inputType}, this, changeQuickRedirect, 1797272)) {
            PatchProxy.accessDispatch(new Object[]{inputType}, this, changeQuickRedirect, 1797272);
            return;
        }
        if (editText != null) {
            editText.setInputType(inputType);
        }
    }

    /**
     * One-way: nothing in this class sets clearButtonEnabled back to true.
     */
    public void disableClearButton() {
        this.clearButtonEnabled = false;
    }

    /**
     * Shows the button only when isShow is true and the field has focus. For example, isShow true
     * while unfocused still makes it INVISIBLE.
     */
    public void setEditCloseShow(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15456396)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15456396);
            return;
        }
        boolean isExistText = isShow && editText.hasFocus();
        if (clearButtonEnabled) {
            clearButton.setVisibility(isExistText ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setEditTextSelection(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 3776432)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 3776432);
            return;
        }
        if (editText != null) {
            editText.setSelection(position);
        }
    }

    /**
     * Returns an empty string, never null, when editText or its text is missing.
     */
    public String getEditTextStr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10902038)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10902038);
        }
        String inputString = "";
        if (editText != null && editText.getText() != null) {
            inputString = editText.getText().toString();
        }
        return inputString;
    }

    /**
     * Uses GONE, so the line gives up its layout space; the lineHidden flag makes repeated calls
     * no-ops.
     */
    public void hideLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15606529)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15606529);
            return;
        }
        if (lineHidden) {
            return;
        }
        lineHidden = true;
        if (lineView != null && lineView.getVisibility() == View.VISIBLE) {
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the line visible again, then reapplies the focus-based underline color, which
     * overrides a background set through setLineColor.
     */
    public void showLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15644309))  {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15644309);
            return;
        }
        if (!lineHidden) {
            return;
        }
        lineHidden = false;
        if (lineView != null && lineView.getVisibility() != View.VISIBLE) {
            lineView.setVisibility(View.VISIBLE);
        }
        updateLineColor(hasEditFocus());
    }

    /**
     * Affects only animations started afterward; a running tipAnimator keeps its old duration.
     */
    public void setDuration(long duration) {
        if (PatchProxy.isSupport(new Object[]{duration}, this, changeQuickRedirect, 9453520)) {
            PatchProxy.accessDispatch(new Object[]{duration}, this, changeQuickRedirect, 9453520);
            return;
        }
        this.duration = duration;
    }
}
