package com.sankuai.titans.debug.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The dialogs of the web container's debug page; each sets its own content in onCreate.
 */
public class TitansDebugBaseDialog extends Dialog {

    public TitansDebugBaseDialog(@NonNull Context context) {
        super(context);
    }

    public TitansDebugBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
