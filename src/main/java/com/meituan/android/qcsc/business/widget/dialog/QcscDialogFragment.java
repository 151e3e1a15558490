package com.meituan.android.qcsc.business.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialog fragments.
 */
public class QcscDialogFragment extends DialogFragment {
}
