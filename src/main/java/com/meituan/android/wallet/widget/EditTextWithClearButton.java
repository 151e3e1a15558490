/*
 * Extends the AppCompat edit text with a clear icon on its right edge that appears only while the
 * field is focused and holds text. Otherwise an invisible drawable with the same bounds takes the
 * icon's place, so the text width stays fixed. Text changes, focus changes and clear taps all lead
 * to updateClearButton, which keeps clearButtonShown in step with the drawable on the right;
 * onTouch reads that flag to decide whether a tap in the icon area clears the text. When position
 * is not -1 and a NumberKeyboard is attached, focus and taps show that keyboard; otherwise the
 * system soft input is requested.
 */
package com.meituan.android.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.paybase.utils.KeyboardUtils;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.widgets.keyboard.NumberKeyboard;
import com.meituan.android.wallet.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class EditTextWithClearButton extends AppCompatEditText implements View.OnFocusChangeListener, View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True exactly when clearDrawable, not blankDrawable, is the right compound drawable. Only
     * updateClearButton sets it.
     */
    protected boolean clearButtonShown;
    protected Drawable clearDrawable;
    protected EditTextListener editTextListener;
    /**
     * Optional custom keyboard. When it is null the system soft input is used, even if position is
     * set.
     */
    private NumberKeyboard keyboardListener;
    /**
     * -1 selects the system soft input; any other value is passed to NumberKeyboard.show.
     */
    private int position;
    /**
     * Draws nothing but carries clearDrawable's bounds, so the right-hand space reserved for the
     * icon is the same whether or not the icon shows.
     */
    private Drawable blankDrawable;

    public EditTextWithClearButton(Context context) {
        super(context);
        // When PatchProxy forwards the call, the constructor returns before clearDrawable,
        // position and init are set up. Most methods below open with the same guard.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e73a21a195847790b7c6707c8b2e9748", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e73a21a195847790b7c6707c8b2e9748", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // clearDrawable must be set before init, which reads its intrinsic size to set the bounds.
        this.clearDrawable = getResources().getDrawable(R.drawable.wallet__ic_clear_selector);
        this.position = -1;
        init();
    }

    public EditTextWithClearButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "21a3b086e84f4522070baf598ddf1cce", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "21a3b086e84f4522070baf598ddf1cce", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.clearDrawable = getResources().getDrawable(R.drawable.wallet__ic_clear_selector);
        this.position = -1;
        init();
    }

    public EditTextWithClearButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, Integer.valueOf(i)}, this, changeQuickRedirect, false, "bf8a369fdc7259ce908552de7d9d8ab6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, Integer.valueOf(i)}, this, changeQuickRedirect, false, "bf8a369fdc7259ce908552de7d9d8ab6", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.clearDrawable = getResources().getDrawable(R.drawable.wallet__ic_clear_selector);
        this.position = -1;
        init();
    }

    @MTPaySuppressFBWarnings(value = {"SIC_INNER_SHOULD_BE_STATIC_ANON"})
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5afba1446841dafa0ec84e30365b18b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5afba1446841dafa0ec84e30365b18b", new Class[0], Void.TYPE);
            return;
        }
        // Reflection swaps the cursor drawable through TextView's private field. If that field is
        // missing or inaccessible, the exception is only printed and the platform cursor stays.
        try {
            Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
            declaredField.setAccessible(true);
            declaredField.set(this, Integer.valueOf(R.drawable.mpay__bankitem_cursor));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        // setCompoundDrawables uses each drawable's existing bounds, so without these the icon
        // would have zero size and not appear.
        this.clearDrawable.setBounds(0, 0, this.clearDrawable.getIntrinsicWidth(), this.clearDrawable.getIntrinsicHeight());
        // Invisible placeholder that keeps the right-hand space reserved while the clear button is hidden
        this.blankDrawable = new Drawable() {
            @Override // android.graphics.drawable.Drawable
            public final void setColorFilter(ColorFilter colorFilter) {
            }

            @Override // android.graphics.drawable.Drawable
            public final void setAlpha(int i) {
            }

            @Override // android.graphics.drawable.Drawable
            public final int getOpacity() {
                return 0;
            }

            @Override // android.graphics.drawable.Drawable
            public final void draw(@NonNull Canvas canvas) {
            }
        };
        // Copying the bounds gives the placeholder the same width, so switching between the two
        // does not shift the text.
        this.blankDrawable.setBounds(this.clearDrawable.getBounds());
        // Applies the starting state, in which an unfocused field shows the placeholder.
        updateClearButton();
        setOnTouchListener(this);
        addTextWatcher();
        setOnFocusChangeListener(this);
        // Routes every editor action to the static handleEditorAction, with this view passed in.
        setOnEditorActionListener((textView, actionId, keyEvent) -> handleEditorAction(this, textView, actionId, keyEvent));
    }

    public void setEditTextListener(EditTextListener editTextListener) {
        this.editTextListener = editTextListener;
    }

    /**
     * Registers a watcher whose afterTextChanged runs onTextEdited. Any text change, whether typed
     * or set by code (including the clear in onTouch), then refreshes the icon.
     */
    public void addTextWatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8cab2dd458e0d2549058d948cc1b5de", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8cab2dd458e0d2549058d948cc1b5de", new Class[0], Void.TYPE);
        } else {
            addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.text.TextWatcher
                public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override // android.text.TextWatcher
                public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override // android.text.TextWatcher
                public final void afterTextChanged(Editable editable) {
                    if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "20e00f26feae7de9bfb2bc3ccdfce7ed", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "20e00f26feae7de9bfb2bc3ccdfce7ed", new Class[]{Editable.class}, Void.TYPE);
                    } else {
                        EditTextWithClearButton.this.onTextEdited();
                    }
                }
            });
        }
    }

    public final void onTextEdited() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7b67319dca8323039ed251e15710065", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7b67319dca8323039ed251e15710065", new Class[0], Void.TYPE);
            return;
        }
        updateClearButton();
        if (this.editTextListener != null) {
            TextUtils.isEmpty(getText().toString());
        }
    }

    /**
     * Keeps the left, top and bottom compound drawables and swaps only index 2, the right one. For
     * example, a focused field holding "12" gets clearDrawable, while an empty or unfocused field
     * gets the placeholder.
     */
    public final void updateClearButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a06a04f15f46a2869b9d7c76dfbd830", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a06a04f15f46a2869b9d7c76dfbd830", new Class[0], Void.TYPE);
        } else if (isFocused() && !TextUtils.isEmpty(getText().toString())) {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], this.clearDrawable, getCompoundDrawables()[3]);
            this.clearButtonShown = true;
        } else {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], this.blankDrawable, getCompoundDrawables()[3]);
            this.clearButtonShown = false;
        }
    }

    /**
     * Loads the drawable for the given resource id, and any exception, such as an unknown id,
     * falls back to the default icon. init runs in finally, so the chosen drawable gets bounds and
     * the right slot is refreshed either way.
     */
    public void setClearButton(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "a4e30a074057c85455674de700fe2ee2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "a4e30a074057c85455674de700fe2ee2", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            this.clearDrawable = getResources().getDrawable(i);
        } catch (Exception e) {
            this.clearDrawable = getResources().getDrawable(R.drawable.wallet__ic_clear_selector);
        } finally {
            init();
        }
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean z) {
        if (PatchProxy.isSupport(new Object[]{view, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "58e16360effa276c57cac06a1258b980", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "58e16360effa276c57cac06a1258b980", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only gaining focus picks a keyboard. Losing focus just refreshes the icon below, which
        // hides it.
        if (z) {
            // A set position means the custom keyboard is shown for this field at that position.
            if (this.position != -1) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.show((EditText) view, this.position);
                }
            } else {
                // The custom keyboard is hidden first so that it and the system keyboard are not
                // both open.
                if (this.keyboardListener != null && this.keyboardListener.isShowing) {
                    this.keyboardListener.hide();
                }
                // Posting defers the request until the current focus change has been handled.
                // Handler() binds to the calling thread's looper, which is the UI thread for focus
                // callbacks.
                new Handler().post(() -> requestSoftInput(this));
            }
        }
        updateClearButton();
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "130f9eeb6f98b99abbadcb68c2783a0c", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "130f9eeb6f98b99abbadcb68c2783a0c", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "ed6b89527d90f1d63c00f84d37bf94f4", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "ed6b89527d90f1d63c00f84d37bf94f4", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        // Acts only on ACTION_UP (1) and only while a right drawable is present. After init that
        // drawable is either the icon or the placeholder.
        if (getCompoundDrawables()[2] != null && motionEvent.getAction() == 1) {
            // Hit test on the icon's strip at the right edge. For example, width 600, right
            // padding 20 and icon width 40 make any release with x above 540 clear the text.
            if (this.clearButtonShown && motionEvent.getX() > (getWidth() - getPaddingRight()) - this.clearDrawable.getIntrinsicWidth()) {
                // setText also fires the watcher. The direct updateClearButton call right after
                // hides the icon now that the text is empty.
                setText("");
                updateClearButton();
            }
            // After any release, the custom keyboard is shown if it is set up and hidden;
            // otherwise the system keyboard is requested when this field has focus.
            if (this.position != -1 && this.keyboardListener != null) {
                if (!this.keyboardListener.isShowing) {
                    this.keyboardListener.show((EditText) view, this.position);
                }
            } else if (isFocused()) {
                KeyboardUtils.showSoftInput2(this);
            }
        }
        // Always false, so the edit text still handles the touch itself for focus and cursor
        // placement.
        return z;
    }

    /**
     * Static so that the lambda posted from onFocusChange can call it with the view.
     */
    public static void requestSoftInput(EditTextWithClearButton button) {
        if (PatchProxy.isSupport(new Object[0], button, changeQuickRedirect, false, "e8699eb892b7894039bfd684e1e802bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], button, changeQuickRedirect, false, "e8699eb892b7894039bfd684e1e802bc", new Class[0], Void.TYPE);
            return;
        }
        KeyboardUtils.showSoftInput2(button);
    }

    /**
     * Returning true tells TextView the action was handled, so its default behaviour does not run,
     * such as moving focus on next or closing the keyboard on done.
     */
    public static boolean handleEditorAction(EditTextWithClearButton button, TextView textView, int i, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{textView, Integer.valueOf(i), keyEvent}, button, changeQuickRedirect, false, "bac05d5c0cdcc837a79b38a8d50021fb", 4611686018427387904L, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{textView, Integer.valueOf(i), keyEvent}, button, changeQuickRedirect, false, "bac05d5c0cdcc837a79b38a8d50021fb", new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Every editor action is consumed here
        return true;
    }

    /**
     * Declares no methods. onTextEdited only checks whether one was set through
     * setEditTextListener.
     */
    public interface EditTextListener {
    }
}
