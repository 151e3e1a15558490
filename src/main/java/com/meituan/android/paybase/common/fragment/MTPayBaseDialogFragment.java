package com.meituan.android.paybase.common.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.HashMap;

/**
 * Base of the pay library's dialog fragments: the subclass builds the dialog; each time it shows,
 * the dialog is reported as a page view under its page name, cid and properties.
 */
public abstract class MTPayBaseDialogFragment extends DialogFragment {

    public abstract BaseDialog createDialog(Bundle savedInstanceState);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        PayStaticsUtils.reportEvent(getPageCid(), "page_view", getPageName(), getPageProperties(),
                PayStaticsUtils.EventType.VIEW, -1, PayStaticsUtils.defaultPageInfoKey(), false);
    }

    /**
     * Shows the dialog under its tag; a dialog of the same tag that is already shown stays alone.
     */
    public void showDialog(FragmentManager manager) {
        if (manager == null || manager.findFragmentByTag(getDialogTag()) != null) {
            return;
        }
        manager.beginTransaction().add(this, getDialogTag()).commitAllowingStateLoss();
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public String getDialogName() {
        return getClass().getSimpleName();
    }

    public String getDialogTag() {
        return getDialogName();
    }

    public String getPageName() {
        return getDialogName();
    }

    public String getPageCid() {
        return null;
    }

    /**
     * The parameters of the page view; none by default.
     */
    public HashMap<String, Object> getParams() {
        return new HashMap<>();
    }

    public HashMap<String, Object> getPageProperties() {
        return getParams();
    }
}
