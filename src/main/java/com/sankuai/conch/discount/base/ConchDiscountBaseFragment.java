package com.sankuai.conch.discount.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * The base of the discount pages: the progress shown while a request runs, and whether leaving
 * the page needs asking first.
 */
public class ConchDiscountBaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    public void showProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Whether the page keeps the user from leaving it (it then shows why itself); the host asks
     * on back.
     */
    public boolean hasUnsavedChanges() {
        return false;
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        super.onDestroyView();
    }
}
