/*
 * Runs an in-app numeric keyboard that takes the place of the system soft input for chosen
 * EditText fields, inside a container it inflates into the given LinearLayout. Touches reach
 * showKeyboardWithType through KeyboardTouchListener or attachInput; that method hides the system
 * input, then binds the field at once or 200 ms later, fading the container in and loading the
 * Keyboard layout for the current input type. Key events from keyActionListener edit the bound
 * field's text at its selection. Several instance fields are shared by all methods:
 * currentEditText, keyboardShown, the showing and hiding flags and one animator. With a
 * ScrollView, scheduleKeyboardShow scrolls the registered inputViews into sight; release cancels
 * the delayed bind and the running animation.
 */
package com.meituan.android.paybase.widgets.keyboard;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.utils.anim.AnimUtils;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.downgrading.DowngradeConfig;
import com.meituan.android.paybase.downgrading.PayCashierHornConfig;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class KeyboardBuilder {

    /**
     * Type 1 selects the R.xml.symbols layout and type 3 the R.xml.symbols_x layout in
     * setupKeyboardLayout; any other value leaves the keyboard view and layout as they were.
     */
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_NUMBER_X = 3;
    public static final int ANIMATION_DURATION = 200;
    public static final String TAG = "keyboardbuilder";
    /**
     * Every method first asks PatchProxy.isSupport with this redirect and its own numeric id, and
     * when that is true returns PatchProxy.accessDispatch's result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until findKeyboardView runs, which happens only from setupKeyboardLayout and only
     * for input types 1 and 3.
     */
    public CustomKeyboardView keyboardView;

    public Context context;

    /**
     * Field that receives key input; set by hideSystemSoftInput, bindEditText and
     * handleEditTextTouch, and set back to null by hideKeyboard.
     */
    public EditText currentEditText;

    /**
     * Inflated keyboard layout added to the caller's LinearLayout; starts GONE and is faded in and
     * out as a whole.
     */
    public View keyboardContainer;

    /**
     * Ordered by addInputView calls; the scroll helpers take the view after the current field, or
     * the last view, from this order.
     */
    public List<View> inputViews;

    public boolean keyboardShown = false;

    /**
     * Set when a scroll is posted and cleared when it runs, so repeated scheduleKeyboardShow calls
     * queue at most one scroll.
     */
    public boolean scrollPending = false;
    public ScrollView scrollView;
    /**
     * True from the moment the system input was hidden until the delayed bind runs; while true,
     * scheduled scrolls wait 500 ms instead of 200 ms.
     */
    public boolean delayedShow = false;
    public int inputType = TYPE_NUMBER;
    /**
     * Holds the latest fade animation; the hiding and showing flags below are set only by its
     * listeners.
     */
    public Animator animator;
    public boolean hiding = false;
    public boolean showing = false;
    /**
     * Created on first need and used only for the delayed bind; release removes its pending
     * callbacks and sets it back to null.
     */
    public Handler handler;

    public KeyboardBuilder(Context context, LinearLayout layout) {
        Object[] args = {context, layout};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1398658)) {
            PatchProxy.accessDispatch(args, this, redirect, 1398658);
            return;
        }
        // The context has to be set before initView, because inflation and the Keyboard objects
        // use it.
        this.context = context;
        initView(layout);
    }

    public KeyboardBuilder(Context context, LinearLayout layout, ScrollView scrollView) {
        // The two-argument constructor runs first, so the keyboard is inflated before the scroll
        // view is stored; without this constructor scrollView stays null, scheduleKeyboardShow
        // does nothing and isViewFullyVisible always returns true.
        this(context, layout);
        Object[] args = {context, layout, scrollView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15509589)) {
            PatchProxy.accessDispatch(args, this, redirect, 15509589);
            return;
        }
        this.scrollView = scrollView;
    }

    public static void dismissKeyboard(KeyboardBuilder keyboardBuilder) {
        Object[] args = {keyboardBuilder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3888231)) {
            PatchProxy.accessDispatch(args, null, redirect, 3888231);
        } else {
            keyboardBuilder.hideKeyboard();
        }
    }

    /**
     * On ACTION_UP (1) the touched view becomes the current field, the keyboard is hidden now and
     * again after 300 ms; the view has to be an EditText for the cast. The method returns false,
     * so the EditText still handles the touch itself.
     */
    public static boolean handleEditTextTouch(KeyboardBuilder keyboardBuilder, View view, MotionEvent motionEvent) {
        Object[] args = {keyboardBuilder, view, motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6032677)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 6032677)).booleanValue();
        }
        // Because hideKeyboard clears currentEditText when the keyboard was shown, the field set
        // on the next line stays current only if the keyboard was hidden.
        if (motionEvent.getAction() == 1) {
            new Handler().postDelayed(() -> dismissKeyboard(keyboardBuilder), 300L);
            keyboardBuilder.currentEditText = (EditText) view;
            keyboardBuilder.hideKeyboard();
        }
        return false;
    }

    /**
     * Runs 200 ms after showKeyboardWithType hid the system input; clearing delayedShow afterwards
     * returns later scroll delays to 200 ms.
     */
    public static void bindDelayed(KeyboardBuilder keyboardBuilder, EditText editText) {
        Object[] args = {keyboardBuilder, editText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8755665)) {
            PatchProxy.accessDispatch(args, null, redirect, 8755665);
            return;
        }
        keyboardBuilder.bindEditText(editText);
        keyboardBuilder.delayedShow = false;
    }

    /**
     * Scrolls so the bottom of the last registered view plus a 15 dp margin meets the bottom of
     * the scroll view, but never past the current field's top. For example, with the field top at
     * 400, last view top 900 and height 100, scroll height 600 and 15 dp as 45 px, the result is
     * min(400, 1000 - 600 + 45) = 400. A result of zero or less causes no scroll.
     */
    public static void scrollToLastView(KeyboardBuilder keyboardBuilder) {
        Object[] args = {keyboardBuilder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        View view = null;
        if (PatchProxy.isSupport(args, null, redirect, 1964201)) {
            PatchProxy.accessDispatch(args, null, redirect, 1964201);
            return;
        }
        if (!CollectionUtils.isEmpty(keyboardBuilder.inputViews)) {
            List<View> list = keyboardBuilder.inputViews;
            view = list.get(list.size() - 1);
        }
        EditText editText = keyboardBuilder.currentEditText;
        if (editText != null && view != null) {
            int min = Math.min(keyboardBuilder.getViewOffsetTop(editText), (view.getMeasuredHeight() + keyboardBuilder.getViewOffsetTop(view)) - keyboardBuilder.scrollView.getMeasuredHeight() + DensityUtils.dpToPx(view.getContext(),
                    15.0f));
            if (min > 0) {
                keyboardBuilder.scrollView.smoothScrollTo(0, min);
            }
        }
        // Cleared even when nothing scrolled, so the next scheduleKeyboardShow can post again.
        keyboardBuilder.scrollPending = false;
    }

    /**
     * When the view after the current field is not fully visible, scrolls so its bottom meets the
     * scroll view's bottom. For example, top 700, height 80 and scroll height 600 give 180; a
     * negative result becomes 0, and a ProgressButton gets 15 dp more so some space shows below
     * it.
     */
    public static void scrollToNextView(KeyboardBuilder keyboardBuilder) {
        Object[] args = {keyboardBuilder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1874335)) {
            PatchProxy.accessDispatch(args, null, redirect, 1874335);
            return;
        }
        View findNextView = keyboardBuilder.findNextView(keyboardBuilder.currentEditText, keyboardBuilder.inputViews);
        if (findNextView != null && !keyboardBuilder.isViewFullyVisible(findNextView)) {
            int measuredHeight = findNextView.getMeasuredHeight() + keyboardBuilder.getViewOffsetTop(findNextView) - keyboardBuilder.scrollView.getMeasuredHeight();
            if (measuredHeight < 0) {
                measuredHeight = 0;
            } else if (findNextView instanceof ProgressButton) {
                measuredHeight += DensityUtils.dpToPx(findNextView.getContext(), 15.0f);
            }
            keyboardBuilder.scrollView.smoothScrollTo(0, measuredHeight);
        }
        keyboardBuilder.scrollPending = false;
    }

    /**
     * Shows the ll_safe_notice_info row only when the config exists, the notice is enabled and the
     * icon URL is non-empty, and loads the icon through the provider's image loader; every other
     * case sets the row to GONE (8), and 0 is VISIBLE.
     */
    public static void loadSafeNotice(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12524189)) {
            PatchProxy.accessDispatch(args, null, redirect, 12524189);
            return;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.safe_notice_info);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_safe_notice_info);
        DowngradeConfig config = PayCashierHornConfig.getInstance().getConfig();
        if (config != null) {
            boolean enabled = config.isSafeNoticeEnabled();
            String iconUrl = config.getSafeNoticeIconUrl();
            if (enabled && !TextUtils.isEmpty(iconUrl)) {
                PayConfig.getProvider().getImageLoader().load(iconUrl).into(imageView);
                linearLayout.setVisibility(0);
            } else {
                linearLayout.setVisibility(8);
            }
        } else {
            linearLayout.setVisibility(8);
        }
    }

    /**
     * Works only with a scroll view and no scroll already pending. It targets the last input view
     * when the current field is the only empty one, and the next view after it otherwise.
     */
    public void scheduleKeyboardShow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2196644)) {
            PatchProxy.accessDispatch(args, this, redirect, 2196644);
            return;
        }
        if (this.scrollView != null && !this.scrollPending) {
            this.scrollPending = true;
            // Wait longer when the system soft input was just hidden.
            if (isOtherInputsEmpty()) {
                new Handler().postDelayed(() -> scrollToLastView(this), !this.delayedShow ? 200L : 500L);
            } else {
                new Handler().postDelayed(() -> scrollToNextView(this), !this.delayedShow ? 200L : 500L);
            }
        }
    }

    /**
     * Touch listener for one input type that moves the custom keyboard to the touched EditText on
     * finger-up.
     */
    public static class KeyboardTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public KeyboardBuilder builder;
        public int inputType;

        public KeyboardTouchListener(KeyboardBuilder keyboardBuilder, int inputType) {
            Object[] args = {keyboardBuilder, new Integer(inputType)};
            ChangeQuickRedirect redirect = KeyboardTouchListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 9364762)) {
                PatchProxy.accessDispatch(args, this, redirect, 9364762);
                return;
            }
            this.builder = keyboardBuilder;
            this.inputType = inputType;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Object[] args = {view, motionEvent};
            ChangeQuickRedirect redirect = KeyboardTouchListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8509040)) {
                return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 8509040)).booleanValue();
            }
            // Fields are compared by view id: a different id or no current field shows the
            // keyboard for this type, while the same id only hides the system input again;
            // returning false lets the EditText handle the touch as well.
            if (motionEvent.getAction() == 1) {
                if (builder != null && builder.getCurrentEditText() != null && view.getId() != builder.getCurrentEditText().getId()) {
                    builder.showKeyboardWithType((EditText) view, this.inputType);
                } else if (builder != null && builder.getCurrentEditText() == null) {
                    builder.showKeyboardWithType((EditText) view, this.inputType);
                } else if (builder != null) {
                    builder.hideSystemSoftInput((EditText) view);
                }
            }
            return false;
        }
    }

    // Consumes move events so the keyboard view does not react to them.
    public static boolean isMoveEvent(View view, MotionEvent motionEvent) {
        // Only ACTION_MOVE (2) is consumed; other actions return false so presses and releases
        // still reach the KeyboardView.
        Object[] args = {view, motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 386097) ? ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 386097)).booleanValue() : motionEvent.getAction() == 2;
    }

    /**
     * Each given field gets handleEditTextTouch, so tapping it hides the custom keyboard instead
     * of showing it.
     */
    public void bindEditTexts(EditText... editTexts) {
        Object[] args = {editTexts};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1873390)) {
            PatchProxy.accessDispatch(args, this, redirect, 1873390);
            return;
        }
        for (EditText editText : editTexts) {
            editText.setOnTouchListener((view, event) -> handleEditTextTouch(this, view, event));
        }
    }

    /**
     * Receives every key event from the keyboard view and applies it to currentEditText; events
     * arriving while no field is bound are ignored.
     */
    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        public void onPress(int i) {
            KeyboardBuilder keyboardBuilder = KeyboardBuilder.this;
            // Key previews are turned off for both numeric types on every press, as well as when
            // the layout is set.
            if (keyboardBuilder.inputType == 1 || keyboardBuilder.inputType == 3) {
                KeyboardBuilder.this.keyboardView.setPreviewEnabled(false);
            }
        }

        public void onRelease(int i) {
        }

        // Uses Keyboard's standard codes: -3 (cancel) hides the keyboard and -5 (delete) removes
        // the selection or the character before the cursor, doing nothing at position 0. Any other
        // non-zero code replaces the selection with that character; for example, "123" with 1..2
        // selected and code 57 becomes "13" and then "193". Code 0 is ignored.
        public void onKey(int primaryCode, int[] keyCodes) {
            if (KeyboardBuilder.this.currentEditText != null) {
                Editable text = KeyboardBuilder.this.currentEditText.getText();
                int selectionStart = KeyboardBuilder.this.currentEditText.getSelectionStart();
                int selectionEnd = KeyboardBuilder.this.currentEditText.getSelectionEnd();
                if (primaryCode == -3) {
                    KeyboardBuilder.this.hideKeyboard();
                } else if (primaryCode == -5) {
                    if (text != null && text.length() > 0) {
                        if (selectionEnd - selectionStart >= 1) {
                            text.delete(selectionStart, selectionEnd);
                        } else if (selectionStart > 0) {
                            text.delete(selectionStart - 1, selectionStart);
                        }
                    }
                } else if (primaryCode != 0) {
                    if (selectionEnd - selectionStart >= 1) {
                        text.delete(selectionStart, selectionEnd);
                    }
                    text.insert(selectionStart, Character.toString((char) primaryCode));
                }
            }
        }

        public void onText(CharSequence charSequence) {
            if (KeyboardBuilder.this.currentEditText != null) {
                Editable text = KeyboardBuilder.this.currentEditText.getText();
                int selectionStart = KeyboardBuilder.this.currentEditText.getSelectionStart();
                int selectionEnd = KeyboardBuilder.this.currentEditText.getSelectionEnd();
                // Replaces the selected range with the text. The text is set anew, so the cursor
                // is placed after the inserted text.
                KeyboardBuilder.this.currentEditText.setText(text.subSequence(0, selectionStart) + charSequence.toString() + text.subSequence(selectionEnd, text.length()));
                // For example, "1234" with 1..3 selected and "ab" gives "1ab4" with the cursor at
                // 3.
                Selection.setSelection(KeyboardBuilder.this.currentEditText.getText(), selectionStart + charSequence.length());
            }
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeDown() {
        }

        public void swipeUp() {
        }
    };

    /**
     * Order matters: showWithAnimation reads keyboardShown before showKeyboardView sets it to
     * true, so the fade-in runs only when the keyboard was not already shown.
     */
    public final void bindEditText(EditText editText) {
        Object[] args = {editText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10684012)) {
            PatchProxy.accessDispatch(args, this, redirect, 10684012);
            return;
        }
        this.currentEditText = editText;
        showWithAnimation(this.keyboardContainer);
        showKeyboardView();
    }

    /**
     * Does nothing when the same field is already bound with the keyboard shown and the same type.
     * If the system input was really open and got hidden, binding waits 200 ms so the two
     * keyboards do not appear at once, and delayedShow makes scrolls wait longer in the meantime.
     */
    public final void showKeyboardWithType(EditText editText, int i) {
        Object[] args = {editText, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13650148)) {
            PatchProxy.accessDispatch(args, this, redirect, 13650148);
            return;
        }
        if (!editText.equals(this.currentEditText) || !isKeyboardShown() || this.inputType != i) {
            this.inputType = i;
            if (hideSystemSoftInput(editText)) {
                this.delayedShow = true;
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                this.handler.postDelayed(() -> bindDelayed(this, editText), 200);
                return;
            }
            bindEditText(editText);
        }
    }

    /**
     * Also makes the field current. Returns true only when the input method manager is active and
     * reports that it hid a window; for example, when no system keyboard was open it returns false
     * and the caller binds at once.
     */
    public final boolean hideSystemSoftInput(EditText editText) {
        Object[] args = {editText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10956820)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 10956820)).booleanValue();
        }
        this.currentEditText = editText;
        InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
        boolean hidden = inputMethodManager.isActive() && inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Keeps the system soft input from showing when the field gets focus.
        try {
            // setShowSoftInputOnFocus(false) is called by reflection; when the method is missing,
            // input type 0 is set instead, which also keeps the system keyboard away. The other
            // reflection failures are only logged.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            method.setAccessible(true);
            method.invoke(editText, new Object[]{false});
        } catch (NoSuchMethodException e) {
            PayLogger.error("KeyboardBuilder_setKeyBoardCursorNew_NoSuchMethodException", e.getMessage());
            editText.setInputType(0);
        } catch (IllegalAccessException e) {
            PayLogger.error("KeyboardBuilder_setKeyBoardCursorNew_IllegalAccessException", e.getMessage());
        } catch (IllegalArgumentException e) {
            PayLogger.error("KeyboardBuilder_setKeyBoardCursorNew_IllegalArgumentException", e.getMessage());
        } catch (InvocationTargetException e) {
            PayLogger.error("KeyboardBuilder_setKeyBoardCursorNew_InvocationTargetException", e.getMessage());
        }
        return hidden;
    }

    /**
     * Hides the view, reloads the layout for the current input type through setupKeyboardLayout,
     * which may replace keyboardView, and then shows it again, marking the keyboard as shown.
     */
    public final void showKeyboardView() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15877572)) {
            PatchProxy.accessDispatch(args, this, redirect, 15877572);
            return;
        }
        CustomKeyboardView customKeyboardView = this.keyboardView;
        if (customKeyboardView != null) {
            customKeyboardView.setVisibility(8);
        }
        setupKeyboardLayout();
        this.keyboardShown = true;
        this.keyboardView.setVisibility(0);
    }

    /**
     * Same decision as KeyboardTouchListener for callers that attach fields directly: a null field
     * is ignored, a new id shows the keyboard with the given type, and the current id only hides
     * the system input.
     */
    public void attachInput(EditText editText, int i) {
        Object[] args = {editText, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4154889)) {
            PatchProxy.accessDispatch(args, this, redirect, 4154889);
        } else if (editText != null) {
            if (getCurrentEditText() == null || editText.getId() != getCurrentEditText().getId()) {
                showKeyboardWithType(editText, i);
            } else {
                hideSystemSoftInput(editText);
            }
        }
    }

    /**
     * Order of calls sets the order that findNextView follows; null views are skipped and
     * duplicates are kept. The list is created here if it does not exist yet.
     */
    public void addInputView(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1945587)) {
            PatchProxy.accessDispatch(args, this, redirect, 1945587);
            return;
        }
        if (this.inputViews == null) {
            this.inputViews = new ArrayList();
        }
        if (view != null) {
            this.inputViews.add(view);
        }
    }

    // True when the current field is empty and every other registered field has text.
    public final boolean isOtherInputsEmpty() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean result = false;
        if (PatchProxy.isSupport(args, this, redirect, 8500777)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 8500777)).booleanValue();
        }
        // For example, with three registered EditTexts where the current one is empty and the
        // other two have text, no other field is counted as empty, so the result is true. Views
        // that are not EditTexts never count, and a non-empty current field gives false.
        if (!CollectionUtils.isEmpty(this.inputViews) && this.currentEditText != null && TextUtils.isEmpty(this.currentEditText.getText())) {
            int emptyCount = 0;
            for (int index = 0; index < this.inputViews.size(); index++) {
                View view = this.inputViews.get(index);
                if (view != this.currentEditText && (view instanceof EditText) && TextUtils.isEmpty(((EditText) view).getText())) {
                    emptyCount++;
                }
            }
            if (emptyCount == 0) {
                result = true;
            }
        }
        return result;
    }

    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2839653)) {
            PatchProxy.accessDispatch(args, this, redirect, 2839653);
            return;
        }
        // Only callbacks on this handler, the delayed bind, are removed; scrolls and dismissals
        // posted through their own new Handler instances still run.
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacksAndMessages((Object) null);
            this.handler = null;
        }
        Animator currentAnimator = this.animator;
        if (currentAnimator != null) {
            // Cancelling fires the listener's cancel callback, which resets the showing or hiding
            // flag.
            currentAnimator.cancel();
        }
    }

    /**
     * If a hide fade is running, cancels it and makes the view visible at once; the hide
     * listener's cancel path does not set GONE, so the view stays visible. Otherwise it sets the
     * view visible and fades it from 0 to 1 over 200 ms, but only when no show fade is running and
     * the keyboard is not marked shown.
     */
    public final void showWithAnimation(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7972507)) {
            PatchProxy.accessDispatch(args, this, redirect, 7972507);
            return;
        }
        if (view != null) {
            Animator currentAnimator = this.animator;
            if (currentAnimator == null || !currentAnimator.isRunning() || !this.hiding) {
                view.setVisibility(0);
                if (!this.showing && !this.keyboardShown) {
                    this.animator = AnimUtils.animate(view, 200, new Animator.AnimatorListener() {
                        public void onAnimationRepeat(Animator animator) {
                        }

                        public void onAnimationStart(Animator animator) {
                            KeyboardBuilder.this.showing = true;
                        }

                        public void onAnimationEnd(Animator animator) {
                            KeyboardBuilder.this.showing = false;
                        }

                        public void onAnimationCancel(Animator animator) {
                            KeyboardBuilder.this.showing = false;
                        }
                    }, 0.0f, 1.0f);
                }
            } else {
                this.animator.cancel();
                view.setVisibility(0);
            }
        }
    }

    /**
     * Linear search by reference that returns the element after the match. It returns null when
     * the view is absent, is the last element, or the list has fewer than two entries; with an
     * empty list the bound size - 1 is -1, so the loop does not run.
     */
    public final View findNextView(View view, List<View> list) {
        Object[] args = {view, list};
        int i = 0;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10186835)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, 10186835);
        }
        while (i < list.size() - 1) {
            if (view != list.get(i)) {
                i++;
            } else {
                return list.get(i + 1);
            }
        }
        return null;
    }

    /**
     * Adds getTop up the parent chain until it reaches the scroll view or a null parent, giving
     * the offset inside the scroll content. For example, a field at top 40 in a layout at top 300
     * directly in the scroll view gives 340.
     */
    public final int getViewOffsetTop(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2379992)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 2379992)).intValue();
        }
        if (view == null) {
            return 0;
        }
        if (view == this.scrollView) {
            return 0;
        }
        return view.getTop() + getViewOffsetTop((View) view.getParent());
    }

    public final void hideKeyboardView() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2622673)) {
            PatchProxy.accessDispatch(args, this, redirect, 2622673);
            return;
        }
        // Clears the flag before the fade starts, so showWithAnimation sees the keyboard as not
        // shown even while the fade-out is still running.
        this.keyboardShown = false;
        hideWithAnimation(this.keyboardContainer);
    }

    /**
     * Runs only for a VISIBLE view. It cancels any running fade, then fades from 1 to 0 over 200
     * ms; the view becomes GONE only when the fade ends, not when it is cancelled.
     */
    public final void hideWithAnimation(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5687740)) {
            PatchProxy.accessDispatch(args, this, redirect, 5687740);
        } else if (view != null && view.getVisibility() == 0) {
            Animator currentAnimator = this.animator;
            if (currentAnimator != null && currentAnimator.isRunning()) {
                this.animator.cancel();
            }
            this.animator = AnimUtils.animate(view, 200, new Animator.AnimatorListener() {
                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                    KeyboardBuilder.this.hiding = true;
                }

                public void onAnimationEnd(Animator animator) {
                    KeyboardBuilder.this.hiding = false;
                    view.setVisibility(8);
                }

                public void onAnimationCancel(Animator animator) {
                    KeyboardBuilder.this.hiding = false;
                }
            }, 1.0f, 0.0f);
        }
    }

    /**
     * Acts only when the keyboard is marked shown; clearing currentEditText makes the next touch
     * count as a new field, so the touch listeners show the keyboard again.
     */
    public void hideKeyboard() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14314146)) {
            PatchProxy.accessDispatch(args, this, redirect, 14314146);
        } else if (isKeyboardShown()) {
            this.keyboardShown = false;
            hideKeyboardView();
            this.currentEditText = null;
        }
    }

    /**
     * Each call builds a new Keyboard from XML, so switching between types 1 and 3 changes the key
     * layout on the same view.
     */
    public final void setupKeyboardLayout() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4904237)) {
            PatchProxy.accessDispatch(args, this, redirect, 4904237);
            return;
        }
        int i = this.inputType;
        if (i == 1) {
            findKeyboardView(R.id.keyboard_view);
            this.keyboardView.setPreviewEnabled(false);
            this.keyboardView.setKeyboard(new Keyboard(this.context, R.xml.symbols));
        } else if (i == 3) {
            findKeyboardView(R.id.keyboard_view);
            this.keyboardView.setPreviewEnabled(false);
            this.keyboardView.setKeyboard(new Keyboard(this.context, R.xml.symbols_x));
        }
    }

    /**
     * Looks up the view inside the inflated container and attaches the key listener and the move
     * filter again on every layout setup.
     */
    public final void findKeyboardView(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7457824)) {
            PatchProxy.accessDispatch(args, this, redirect, 7457824);
            return;
        }
        this.keyboardView = (CustomKeyboardView) this.keyboardContainer.findViewById(i);
        this.keyboardView.setEnabled(true);
        this.keyboardView.setOnKeyboardActionListener(this.keyActionListener);
        this.keyboardView.setOnTouchListener(KeyboardBuilder::isMoveEvent);
    }

    public final void initView(LinearLayout linearLayout) {
        Object[] args = {linearLayout};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9368829)) {
            PatchProxy.accessDispatch(args, this, redirect, 9368829);
            return;
        }
        // Inflates without attaching so the container can be hidden and the safe notice set up
        // first; addView then puts it at the end of the caller's layout.
        this.keyboardContainer = LayoutInflater.from(this.context).inflate(R.layout.paybase__custom_keyboard_input, linearLayout, false);
        this.keyboardContainer.setVisibility(8);
        loadSafeNotice(this.keyboardContainer);
        linearLayout.addView(this.keyboardContainer);
        // Runs with the default type 1, so the keyboard view and its listener exist right after
        // construction.
        setupKeyboardLayout();
        List<View> list = this.inputViews;
        if (list == null) {
            this.inputViews = new ArrayList();
        } else {
            list.clear();
        }
    }

    /**
     * True when there is no scroll view or no view. Otherwise the view must lie strictly inside
     * the scroll view's visible rectangle; for example, a visible range of 0..600 with the view
     * top at 550 and height 80 gives a bottom of 630, which is not below 600, so the result is
     * false. A view whose top equals the rectangle top also counts as not visible.
     */
    public final boolean isViewFullyVisible(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14931857)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 14931857)).booleanValue();
        }
        Rect rect = new Rect();
        ScrollView currentScrollView = this.scrollView;
        if (currentScrollView == null || view == null) {
            return true;
        }
        currentScrollView.getDrawingRect(rect);
        float viewOffsetTop = (float) getViewOffsetTop(view);
        float measuredHeight = (float) view.getMeasuredHeight() + viewOffsetTop;
        if (((float) rect.top) >= viewOffsetTop || ((float) rect.bottom) <= measuredHeight) {
            return false;
        }
        return true;
    }

    public EditText getCurrentEditText() {
        return this.currentEditText;
    }

    public int getInputType() {
        return this.inputType;
    }

    /**
     * Type 1 gives a name that ends with a space, type 3 gives its own name, and any other type
     * gives an empty string.
     */
    public final String getInputTypeName() {
        int i = this.inputType;
        if (i == 1) {
            return "INPUTTYPE_NUM ";
        }
        if (i != 3) {
            return "";
        }
        return "INPUTTYPE_NUM_X";
    }

    public boolean isKeyboardShown() {
        return this.keyboardShown;
    }

    public interface OnInputRequestListener {
        void onInputRequested(int i, EditText editText);
    }
}
