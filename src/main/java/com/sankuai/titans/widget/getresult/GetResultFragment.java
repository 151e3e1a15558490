/*
 * Headless fragment that starts an activity for a result on behalf of its host and hands the reply
 * to a single callback. startActivityGetResult launches the intent and records the request code
 * and callback. onActivityResult invokes the callback only when the code matches, then removes the
 * fragment from its activity whatever the code was, so each instance serves one request.
 */
package com.sankuai.titans.widget.getresult;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetResultFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by startActivityGetResult. While it is still null, results are not forwarded.
     */
    public IGetResultCallback mCallback;
    public int mRequestCode;

    public GetResultFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dcdbd0d2652f6dd12c0b5157a6dce4ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dcdbd0d2652f6dd12c0b5157a6dce4ea");
            return;
        }
        // Starts at -1 so that no reply is matched to a callback until startActivityGetResult
        // stores the caller's code.
        this.mRequestCode = -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {requestCode, resultCode, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb7628e6b7f4720b49abc3febf106a88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb7628e6b7f4720b49abc3febf106a88");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Example: after startActivityGetResult(intent, 7, cb), a result with code 7 calls
        // cb.handleResult, while a result with code 8 skips it. Both cases still remove the
        // fragment below.
        if (requestCode == this.mRequestCode && this.mCallback != null) {
            this.mCallback.handleResult(intent);
        }
        // getActivity() returns null once the fragment is detached, and then there is no manager
        // to remove it from.
        if (getActivity() != null) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            // commitAllowingStateLoss lets the removal go ahead even after the activity has saved
            // its state. executePendingTransactions then applies the removal at once instead of on
            // a later pass.
            supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            supportFragmentManager.executePendingTransactions();
        }
    }

    public void startActivityGetResult(Intent intent, int requestCode, IGetResultCallback callback) {
        Object[] objArr = {intent, requestCode, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5cf720260ccfb1109e59a66edf2c882d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5cf720260ccfb1109e59a66edf2c882d");
            return;
        }
        // The fragment's own startActivityForResult is used so that the reply is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
        this.mRequestCode = requestCode;
        this.mCallback = callback;
    }
}
