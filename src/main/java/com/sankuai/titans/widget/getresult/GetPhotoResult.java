/*
 * Launches an activity for a photo result through a helper fragment and passes the reply to the
 * shared MediaWidget picker callback. The GetResult base supplies that fragment through
 * getFragment(), and newFragment tells it which fragment type to create. getPhoto asks the
 * fragment to start the intent and registers a callback for the reply. When a result arrives, the
 * callback passes the reply's extras to MediaWidget.getInstance().raisePickerCallback, or null
 * when the reply carried no Intent.
 */
package com.sankuai.titans.widget.getresult;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.widget.MediaWidget;

public class GetPhotoResult extends GetResult<GetResultFragment> {
    /**
     * Patch redirect read by each PatchProxy.isSupport check in this class. When a check succeeds,
     * the call goes to PatchProxy.accessDispatch instead of the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public GetPhotoResult(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The patch check runs after super(), so the base class is always set up before any
        // redirected code runs. There is no early return here because no body follows it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb03b45cfeeca111dafd1e4875731230", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb03b45cfeeca111dafd1e4875731230");
        }
    }

    /**
     * Creates a plain GetResultFragment unless a patch supplies one. The cast on the patched path
     * relies on the patched code returning a GetResultFragment.
     */
    @Override
    public GetResultFragment newFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58020a7df5fc747a82f7ee6ed52c3ba0", 4611686018427387904L) ? (GetResultFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58020a7df5fc747a82f7ee6ed52c3ba0") : new GetResultFragment();
    }

    public void getPhoto(Intent intent, int requestCode) {
        Object[] objArr = {intent, requestCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9678c37766f477cad0b0e95b2cf605b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9678c37766f477cad0b0e95b2cf605b9");
            return;
        }
        // The fragment stores this request code and compares it in its onActivityResult. Only a
        // reply carrying the same code reaches the callback below.
        getFragment().startActivityGetResult(intent, requestCode, new IGetResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleResult(Intent intent) {
                Object[] objArr = {intent};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3062a2aaa2dc417462447b36f0540eba", 4611686018427387904L)) {
                    Intent intent2 = intent;
                    // A reply may come back without an Intent. Passing null in that case means the
                    // picker callback is raised either way, with null standing for no data.
                    if (intent2 != null) {
                        MediaWidget.getInstance().raisePickerCallback(intent2.getExtras());
                    } else {
                        MediaWidget.getInstance().raisePickerCallback(null);
                    }
                } else {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3062a2aaa2dc417462447b36f0540eba");
                }
            }
        });
    }
}
