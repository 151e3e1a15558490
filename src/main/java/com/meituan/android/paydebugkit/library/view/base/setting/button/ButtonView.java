/*
 * Shows a setting as a title with a button whose label is the setting's value; for editable
 * settings the button toggles an inline text editor. At rest the editor is hidden and the button
 * shows the value. Whether a tap starts or finishes an edit is read from the editor's visibility,
 * not from a separate flag. On a non-editable setting each tap resends the button label through
 * notifyValueChanged. On an editable one the first tap opens the editor filled with the label and
 * turns the button into a confirm mark, and the second tap stores the typed text and shows it as
 * the new label.
 */
package com.meituan.android.paydebugkit.library.view.base.setting.button;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.paydebugkit.DebugKitResources;
import com.meituan.android.paydebugkit.library.view.base.bean.Setting;
import com.meituan.android.paydebugkit.library.view.base.setting.SettingItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ButtonView extends SettingItemView {
    /**
     * Label the button shows while the editor is open.
     */
    public static final String TEXT_BUTTON_CONFIRM = "✔";
    public static ChangeQuickRedirect changeQuickRedirect;
    public Button mButton;
    public EditText mEditor;
    /**
     * Copied from the setting in onSettingInit; false until then, so taps before init take the
     * non-editable path.
     */
    public boolean isEditable;
    public TextView mTitle;

    public ButtonView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90b15c87c9965567e5f2a70d3bd86de9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90b15c87c9965567e5f2a70d3bd86de9");
            return;
        }
        setOrientation(0);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        LayoutInflater.from(context).inflate(DebugKitResources.layout.debugkit__assist_buttons_view, this);
        this.mTitle = (TextView) findViewById(DebugKitResources.id.title);
        this.mEditor = (EditText) findViewById(DebugKitResources.id.edit);
        this.mButton = (Button) findViewById(DebugKitResources.id.button);
        this.mButton.setOnClickListener(view -> onButtonClicked(this, view));
    }

    public static void onButtonClicked(ButtonView buttonView, View view) {
        Object[] objArr = {buttonView, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba954effec9b275056a709dafedad2ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba954effec9b275056a709dafedad2ca");
        } else {
            // The editor's visibility is the only edit-mode state: a visible editor means this tap
            // confirms.
            buttonView.onConfirmButton(buttonView.isOnEditing());
        }
    }

    @Override // com.meituan.android.paydebugkit.library.view.base.setting.SettingItemView
    public void onSettingInit(Setting setting) {
        Object[] objArr = {setting};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "48ad6878b8793d5a57b04d98c4d3dd11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "48ad6878b8793d5a57b04d98c4d3dd11");
        } else if (setting != null) {
            setTitle(this.mTitle, setting.getTitle(), setting.getTitleColor());
            // Starts in the resting state, with the editor hidden and the setting's value as the
            // label.
            setButton(true, setting.getValue());
            this.isEditable = setting.isEditable();
        }
    }

    private void onConfirmButton(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88c0a45d563e98893fc2a105c801fea6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88c0a45d563e98893fc2a105c801fea6");
        } else if (this.isEditable) {
            if (z) {
                // Stores the typed text even when it is empty, then returns to the resting state
                // with that text as the label.
                String obj = this.mEditor.getText().toString();
                notifyValueChanged(obj);
                setButton(true, obj);
                return;
            }
            // Prefills the editor with the current label, so confirming without changes stores the
            // same value again.
            setButton(false, this.mButton.getText().toString());
        } else {
            // A non-editable setting stores its current label again on every tap.
            notifyValueChanged(this.mButton.getText().toString());
        }
    }

    private void setButton(boolean z, String str) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46b4990a0b677810fe5f560df807662a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46b4990a0b677810fe5f560df807662a");
        } else if (z) {
            // Visibility 8 is GONE, which hides the editor without keeping its space; the else
            // branch uses 0, VISIBLE.
            this.mEditor.setVisibility(8);
            this.mButton.setText(str);
        } else {
            this.mEditor.setVisibility(0);
            this.mEditor.setText(str);
            this.mButton.setText(TEXT_BUTTON_CONFIRM);
        }
    }

    private boolean isOnEditing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ec156407be82d145b062e81019f625a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ec156407be82d145b062e81019f625a")).booleanValue();
        }
        // Only a visible editor (0) counts as editing; the GONE state set by setButton(true, ...)
        // does not.
        return this.mEditor.getVisibility() == 0;
    }
}
