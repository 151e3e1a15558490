/*
 * Provides an abstract multiline edit view that satisfies InputComponent with inert defaults: most
 * interface methods do nothing or answer 0, null or false, so a subclass overrides only the calls
 * it supports. Two pieces of state are real. holdKeyboard is what isSelectionVisible reports.
 * sceneToken is handed to the privacy layer whenever a paste is handled. Paste and plain-text
 * paste are intercepted so clipboard text is read through a ClipboardManagerGuard and written
 * straight into the Editable. EditorCallback is the contract for keyboard show and hide
 * notifications, which EditTextController implements.
 */
package com.meituan.msc.mmpviews.editor.edit;

import android.content.ClipData;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.meituan.android.privacy.interfaces.ClipboardManagerGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.api.component.input.InputComponent;
import com.meituan.msi.api.component.input.InputListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public abstract class BaseEditor extends AppCompatEditText implements InputComponent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to true in every constructor; isSelectionVisible returns it unchanged.
     */
    public boolean holdKeyboard;
    /**
     * Defaults to the empty string and is passed as the scene argument to
     * Privacy.createClipboardManager on every paste.
     */
    public String sceneToken;

    public BaseEditor(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch handles it and the
        // constructor returns before the two field defaults below are assigned; the other two
        // constructors follow the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11142512)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11142512);
            return;
        }
        this.sceneToken = "";
        this.holdKeyboard = true;
    }

    public BaseEditor(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15887219)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15887219);
            return;
        }
        this.sceneToken = "";
        this.holdKeyboard = true;
    }

    public BaseEditor(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12956485)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12956485);
            return;
        }
        this.sceneToken = "";
        this.holdKeyboard = true;
    }

    /**
     * The interface methods from here on are placeholders: void ones do nothing and the rest
     * return 0, null, false or the zero char.
     */
    @Override // com.meituan.msi.api.component.input.InputComponent
    public void blur() {
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public String getConfirmText() {
        return null;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public int getCursor() {
        return 0;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public int getCursorY() {
        return 0;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public int getInputHeight() {
        return 0;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public char getLastKeyCode() {
        return (char) 0;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public int getLocalCursorY() {
        return 0;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public String getType() {
        return null;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public String getValue() {
        return null;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public boolean isEditable() {
        return false;
    }

    /**
     * Reports the holdKeyboard flag rather than any state of the text selection.
     */
    @Override // com.meituan.msi.api.component.input.InputComponent
    public boolean isSelectionVisible() {
        return this.holdKeyboard;
    }

    public void setHoldKeyboard(boolean z) {
        this.holdKeyboard = z;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public void setKeyboardHeight(int i) {
    }

    public void setSceneToken(String str) {
        this.sceneToken = str;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public void setSelection2(int i, int i2) {
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public void setValue(String str) {
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public void show() {
    }

    @Override
    public boolean onTextContextMenuItem(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10021484)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10021484)).booleanValue();
        // android.R.id.paste and android.R.id.pasteAsPlainText
        } else if (i != 16908322 && i != 16908337) {
            return super.onTextContextMenuItem(i);
        } else {
            // The clipboard is reached only through the guard built from the current sceneToken,
            // not through the platform ClipboardManager directly.
            ClipboardManagerGuard createClipboardManager = Privacy.createClipboardManager(getContext(), this.sceneToken);
            // Without a guard the platform paste runs instead, so pasting still works in that
            // case.
            if (createClipboardManager == null) {
                return super.onTextContextMenuItem(i);
            }
            // Once a guard exists the menu item is always consumed; an empty clipboard, a clip
            // with no items or a null coerced text simply leaves the content untouched.
            if (createClipboardManager.hasText()) {
                ClipData primaryClip = createClipboardManager.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    // Only the first clip item is used, coerced to text against this view's
                    // context.
                    CharSequence clipText = primaryClip.getItemAt(0).coerceToText(getContext());
                    if (clipText != null) {
                        // The clip text goes in as it was copied and replaces the selected range.
                        int selStart = getSelectionStart();
                        int selEnd = getSelectionEnd();
                        // The selection can run backwards, so min and max order the bounds; for
                        // example start 5 and end 2 give replace(2, 5, text), and a bare cursor at
                        // 3 gives replace(3, 3, text), which is a pure insert.
                        getText().replace(Math.min(selStart, selEnd), Math.max(selStart, selEnd), clipText);
                    }
                }
            }
            // True tells the framework the paste was handled, so super never runs a second paste.
            return true;
        }
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public void setListener(InputListener inputListener) {
    }

    public int getSelectionEndIndex() {
        return 0;
    }

    @Override // com.meituan.msi.api.component.input.InputComponent
    public boolean getConfirm() {
        return false;
    }

    public IBlockEmbed createBlockEmbed(int i, String str, Object obj, Map<String, Object> map) {
        return null;
    }

    public void handleEvent(int i, String str) {
    }

    public void reset() {
    }

    public void replaceRange(int i, int i2, String str, Object obj) {
    }

    /**
     * Implemented by EditTextController, which turns each notification into an editor event and
     * may then run its next queued selection task.
     */
    public interface EditorCallback {
        void onKeyboardHide();

        void onKeyboardShow();
    }
}
