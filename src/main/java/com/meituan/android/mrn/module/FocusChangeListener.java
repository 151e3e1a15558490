/*
 * Takes over an EditText's focus listener but still calls the listener it had before installation,
 * which KeyboardInstallTask cached under the same id. After forwarding the event, it runs the
 * module's custom keyboard logic unless an earlier failure has set hasExceptionCaught. If that
 * logic throws, it falls back to the system soft keyboard and sets the flag. Later focus changes
 * then reach only the original listener.
 */
package com.meituan.android.mrn.module;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.common.logging.FLog;
import com.facebook.react.views.textinput.ReactEditText;

class FocusChangeListener implements View.OnFocusChangeListener {
    final KeyboardInstallTask task;
    final ReactEditText editText;


    FocusChangeListener(KeyboardInstallTask task, ReactEditText editText) {
        this.task = task;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (task.module.handler == null) {
            task.module.handler = new Handler();
        }
        View.OnFocusChangeListener editOriginOnFocusChangeListener = task.module.editBaseOnFocusListener.get(task.id);
        if (editOriginOnFocusChangeListener != null) {
            editOriginOnFocusChangeListener.onFocusChange(view, flag);
        }
        try {
            if (!task.module.hasExceptionCaught) {
                task.module.customOnFocusChangeCallback(editText, flag, view, task.bottom, task.height);
            }
        } catch (Exception e) {
            FLog.u(MRNKeyboardInputModule.MODULE_NAME, e.getMessage());
            InputMethodManager imm = (InputMethodManager) task.module.reactContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // KeyboardInstallTask turned off showSoftInputOnFocus, so the system keyboard has to
            // be requested explicitly to keep input possible.
            imm.showSoftInput(view, 0);
            task.module.hasExceptionCaught = true;
        }
    }
}
