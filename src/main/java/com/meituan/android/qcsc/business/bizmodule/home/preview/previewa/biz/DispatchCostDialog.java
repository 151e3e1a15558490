package com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * The picker of the dispatch cost: a list of the costs (the first is none), the current one
 * checked; a pick goes to the listener as its index (the cost in yuan) and closes the picker.
 */
public class DispatchCostDialog {

    public interface OptionListener {
        void onOptionSelected(int index);
    }

    private final Context context;
    private final OptionListener listener;
    private final CharSequence title;
    private AlertDialog dialog;

    public DispatchCostDialog(Context context, OptionListener listener, CharSequence title) {
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    public void show(int defaultValue, List<String> options) {
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(options.toArray(new CharSequence[0]), defaultValue,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                d.dismiss();
                                if (listener != null) {
                                    listener.onOptionSelected(which);
                                }
                            }
                        })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
