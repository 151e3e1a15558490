/*
 * Finds the React edit text for a tag on the UI thread and attaches a custom keyboard to it. When
 * the view is not there yet, the task reposts itself on the module's handler, and the module's
 * retryCount map counts the tries. Once the view is found, the task stores the keyboard view as a
 * tag on it and attaches listeners that receive this task.
 */
package com.meituan.android.mrn.module;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.views.textinput.ReactEditText;
import com.meituan.android.mrn.event.MRNEventCenter;

class KeyboardInstallTask implements Runnable {
    final MRNKeyboardInputModule module;
    final int id;
    final View rootView;
    final Activity activity;
    final String componentName;
    final String type;
    /**
     * Pixel height, already scaled from dp by density in install, and the visible display frame's
     * bottom as measured in install.
     */
    final int height;
    final int bottom;
    // Set by the first attempt; the retries that run() posts find it set.
    boolean started;

    KeyboardInstallTask(MRNKeyboardInputModule module, int id, View rootView, Activity activity,
                        String componentName, String type, int height, int bottom) {
        this.module = module;
        this.id = id;
        this.rootView = rootView;
        this.activity = activity;
        this.componentName = componentName;
        this.type = type;
        this.height = height;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        if (module.handler == null) {
            module.handler = new Handler();
        }
        // The counter is reset on a task's first attempt, so each install of an id starts from zero.
        if (!started) {
            started = true;
            module.retryCount.put(id, 0);
        }
        //下面的步骤主要是为了获取editText，安装keyboard到editText中。如果重试三次都获取不到，不安装。
        ReactEditText editText = module.getEditById(id);
        if (editText == null) {
            // 如果没有通过id直接获取到EditText，则通过遍历View的方式再获取一次
            editText = module.getEditUseIdByTraverseViewGroup(rootView, id);
        }
        if (editText == null) {
            Integer count = module.retryCount.get(id);
            // With the count reset to 0, failures at 0, 1 and 2 each schedule one more try and a
            // failure at 3 stops, so there are at most four lookups over about 300 ms. A null
            // count, as after onCatalystInstanceDestroy clears the map, stops at once.
            if (count != null && count < 3) {
                module.retryCount.put(id, ++count);
                module.handler.postDelayed(this, 100);
            }
            return;
        }
        editText.setShowSoftInputOnFocus(false);
        View view = null;
        try {
            // If the current activity is not an MRNBaseActivity, the cast inside throws and the
            // catch below handles it. With no current activity the result is null and no tag is
            // set.
            view = module.createCustomKeyboard(activity, componentName, id, type, height);
        } catch (Exception e) {
            FLog.u(MRNKeyboardInputModule.MODULE_NAME, e.getMessage());
            editText.setShowSoftInputOnFocus(true);
            module.hasExceptionCaught = true;
        }
        if (view != null) {
            editText.setTag(MRNKeyboardInputModule.TAG_ID, view);
        }
        //注意这里需要缓存变量,更改Listener前
        if (module.editBaseOnFocusListener.get(id) == null) {
            module.editBaseOnFocusListener.put(id, editText.getOnFocusChangeListener());
        }
        editText.setOnFocusChangeListener(new FocusChangeListener(this, editText));
        MRNEventCenter.getInstance().addListener(new ContainerLifecycleListener(this, editText));
        editText.setOnClickListener(new ClickListener(this, editText));
    }
}
