/*
 * Registers the radio-group container under the name MSCRadioGroup and creates a new
 * RadioGroupView for each instance; that view tracks which child radio is checked and reports
 * changes.
 */
package com.meituan.msc.mmpviews.radio;

import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;

public class MPRadioGroupManager extends MPShellDelegateViewGroupManager<RadioGroupView> {

    @NonNull
    @Override
    public RadioGroupView createViewInstance(@NonNull MSCContext context) {
        return new RadioGroupView(context);
    }

    public static final String VIEW_NAME = "MSCRadioGroup";

    @NonNull
    @Override
    public String getName() {
        return VIEW_NAME;
    }
}
