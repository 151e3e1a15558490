/*
 * Adds a clear button to a text field: a drawable in the right compound slot that empties the text
 * when tapped. initClearButton sizes the clear drawable and builds an empty drawable with the same
 * bounds. It then registers touch, text and focus listeners. Each text or focus change runs
 * updateClearButton, which puts the clear drawable in the right slot when there is text and the
 * empty one when there is none, and sets clearShown. handleTouch reads clearShown to decide
 * whether a tap may clear. In every method, when PatchProxy.isSupport returns true the call goes
 * to PatchProxy.accessDispatch and the body here is skipped.
 */
package com.meituan.qcs.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditTextWithClearButton extends AppCompatEditText {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Drawable shown in the right slot while there is text. Its bounds are set in initClearButton,
     * and handleTouch uses its intrinsic width as the tap area.
     */
    public Drawable clearDrawable;
    /**
     * Drawable that draws nothing but has the clear drawable's bounds; it fills the right slot
     * while the text is empty.
     */
    public Drawable placeholderDrawable;
    /**
     * True only after updateClearButton has placed clearDrawable in the right slot;
     * hideClearButton leaves it unchanged.
     */
    public boolean clearShown;

    public EditTextWithClearButton(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15374218)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15374218);
        } else {
            // Each constructor loads the default icon before initClearButton, because
            // initClearButton calls setBounds on clearDrawable and needs it non-null.
            clearDrawable = getResources().getDrawable(R.drawable.ic_input_clear);
            initClearButton();
        }
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 8523360)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 8523360);
        } else {
            clearDrawable = getResources().getDrawable(R.drawable.ic_input_clear);
            initClearButton();
        }
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 9269927)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 9269927);
        } else {
            clearDrawable = getResources().getDrawable(R.drawable.ic_input_clear);
            initClearButton();
        }
    }

    /**
     * 设置按钮样式
     */
    public void setClearButton(int resID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resID)}, this, changeQuickRedirect, 15411444)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resID)}, this, changeQuickRedirect, 15411444);
            return;
        }
        // If the resource cannot be loaded, the exception is logged and the default icon is used
        // instead.
        try {
            clearDrawable = getResources().getDrawable(resID);
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, EditTextWithClearButton.class.getName(), "com.meituan.qcs.c.android.ui.widget.EditTextWithClearButton.setClearButton(int)");
            clearDrawable = getResources().getDrawable(R.drawable.ic_input_clear);
        } finally {
            // The finally block reruns initClearButton either way, so the new drawable gets bounds
            // and is shown at once. The rerun also adds another TextWatcher and replaces the touch
            // and focus listeners.
            initClearButton();
        }
    }

    /**
     * Static entry used by the anonymous listeners in initClearButton; it only forwards to
     * updateClearButton.
     */
    public static void refreshClearButton(EditTextWithClearButton edit) {
        edit.updateClearButton();
    }

    public final void updateClearButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7084858)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7084858);
            return;
        }
        // Slots 0, 1 and 3 (left, top, bottom) pass through unchanged; only the right slot
        // switches. Both candidates share bounds, so the space reserved on the right keeps the
        // same width and the text does not shift when the button appears or goes.
        if (!TextUtils.isEmpty(getText().toString())) {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], clearDrawable, getCompoundDrawables()[3]);
            clearShown = true;
        } else {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], placeholderDrawable, getCompoundDrawables()[3]);
            clearShown = false;
        }
    }

    public boolean handleTouch(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 11702950)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 11702950);
        }
        // hideClearButton empties the end slot, so a null end drawable means the button was hidden
        // and taps are ignored.
        if (getCompoundDrawables()[2] == null) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        if (!clearShown) {
            return false;
        }

        // The hit test uses x relative to the view, so a tap counts when it lands in the icon-wide
        // strip just inside the right padding. Example: width 600, right padding 20 and an icon 40
        // wide accept taps with x above 540.
        if (event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            setText("");
            updateClearButton();

        }
        // Returns false on every path here, so the event still reaches the normal EditText touch
        // handling.
        return false;
    }

    public final void initClearButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10828212)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10828212);
            return;
        }

        // setCompoundDrawables draws drawables with the bounds they already have, so bounds are
        // set before updateClearButton uses them.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        placeholderDrawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        // Copying the bounds makes the empty drawable take the same width in the right slot as the
        // clear icon.
        placeholderDrawable.setBounds(clearDrawable.getBounds());

        updateClearButton();
        // setOnTouchListener and setOnFocusChangeListener replace any listener set earlier, and a
        // caller that sets its own later removes these. addTextChangedListener adds one more
        // watcher on each call.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshClearButton(EditTextWithClearButton.this);
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshClearButton(EditTextWithClearButton.this);
            }
        });
    }

    public void hideClearButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3957735)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3957735);
            return;
        }

        // This clears only the end slot; the next text or focus change puts the end drawable back.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

}
