/*
 * Receives the result of the birthday page's initial info request. On success it moves focus into
 * the fragment's birthday field and opens the soft keyboard after a delay. On error it passes the
 * error to the fragment's handleError with its third argument false.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BirthdayYodaCallback implements YodaCallback<YodaResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CompleteBirthdayFragment fragment;

    public BirthdayYodaCallback(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String requestCode, @NonNull YodaResult data) {
        // The delay of 300 goes to the fragment's runDelayed. showKeyboard is static and takes
        // this callback so it can reach the fragment's edit text.
        fragment.runDelayed(() -> showKeyboard(this), 300L);
    }

    @Override
    public final void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
        fragment.handleError(requestCode, error, false);
    }

    public static void showKeyboard(BirthdayYodaCallback callback) {
        // When changeQuickRedirect is set and PatchProxy reports support, the call is dispatched
        // through PatchProxy and the focus and keyboard steps are skipped.
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "2e723352a3e390ae7d02961389146604", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "2e723352a3e390ae7d02961389146604");
            return;
        }
        CompleteBirthdayFragment.getEditText(callback.fragment).requestFocus();
        ActivityUtils.showKeyboard(CompleteBirthdayFragment.getEditText(callback.fragment));
    }
}
