/*
 * Forwards each click on an installed ReactEditText to the module's customClickListenerCallback,
 * with the visible-frame bottom and keyboard pixel height that the owning KeyboardInstallTask
 * captured.
 */
package com.meituan.android.mrn.module;

import android.view.View;

import com.facebook.react.views.textinput.ReactEditText;

class ClickListener implements View.OnClickListener {
    final KeyboardInstallTask task;
    final ReactEditText editText;

    ClickListener(KeyboardInstallTask task, ReactEditText editText) {
        this.task = task;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        task.module.customClickListenerCallback(editText, task.bottom, task.height);
    }
}
