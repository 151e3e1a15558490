/*
 * Adapts a barcode capture screen into a sub-activity that hands back a scanned URL. b accepts a
 * URL only when its scheme is in a fixed list. It then returns the URL as the result_url extra
 * with RESULT_OK; otherwise it shows an error dialog whose button or cancel finishes the screen.
 * Releasing the back key ends with RESULT_CANCELED, and h shows a non-cancelable dialog whose
 * button also finishes. Each method first offers the call to PatchProxy and skips its own body
 * when a patch handles it.
 */
package com.meituan.android.mrn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.zxing.client.android.CaptureActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class CustomCaptureActivity extends CaptureActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomCaptureActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e89b6850973f1583bfefcee3d987f5db", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e89b6850973f1583bfefcee3d987f5db", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4bdac90e82c21c814dc126ea1dd0bcda", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4bdac90e82c21c814dc126ea1dd0bcda", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before any
        // content is set, so this call precedes super.onCreate.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void b(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "7e9d233cc8318a086c2ad1a754fc27b7", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "7e9d233cc8318a086c2ad1a754fc27b7", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Every allowed scheme is lowercase, matching the parsed scheme, which is lowercased
        // before the contains check.
        List<String> urlScheme = Arrays.asList(new String[]{"http", "https", "imeituan", "meituanpayment", "dianping"});
        // A null or empty URL skips the scheme check and falls through to the error dialog.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // A string without a scheme part parses to a null scheme and is rejected. A scheme
            // written as HTTPS lowercases to https and is accepted.
            if (uri.getScheme() != null && urlScheme != null && urlScheme.contains(uri.getScheme().toLowerCase())) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result_url", url);
                intent.putExtras(bundle);
                // -1 is Activity.RESULT_OK. The whole URL, not just its scheme, goes back under
                // result_url.
                setResult(-1, intent);
                // finish is followed by return, so the error dialog below never appears for an
                // accepted URL.
                finish();
                return;
            }
        }
        // unsupported scheme: show the error dialog
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ec96e3396aa7b4e725249f1d694af74", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ec96e3396aa7b4e725249f1d694af74", new Class[0], Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("认证错误");
        builder.setPositiveButton(AppResources.string.mrn_dialog_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CustomCaptureActivity.this.finish();
            }
        });
        // Cancelling the dialog also finishes the activity, so both ways of leaving the error
        // close the screen.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                CustomCaptureActivity.this.finish();
            }
        });
        builder.show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, "2d0c7192f57274b4647510bbf9f9fb08", 4611686018427387904L, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, "2d0c7192f57274b4647510bbf9f9fb08", new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // 4 is KeyEvent.KEYCODE_BACK. The release is consumed, and the caller gets RESULT_CANCELED
        // (0) with no data intent.
        if (keyCode == 4) {
            setResult(0);
            finish();
            return true;
        }
        // Other keys are passed on to onKeyUp.
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public final void h() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a167b3660cd8eb8b9e22d899f91901e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a167b3660cd8eb8b9e22d899f91901e", new Class[0], Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("");
        builder.setPositiveButton(AppResources.string.mrn_dialog_positive, new DialogInterface.OnClickListener() {
            // The anonymous listener carries its own patch hook, which the check in its onClick
            // reads.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "32669486911d65330ab0f652a89e4425", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "32669486911d65330ab0f652a89e4425", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                CustomCaptureActivity.this.finish();
            }
        });
        // Because the dialog cannot be cancelled, back cannot dismiss it; the positive button is
        // the only way out, and it always finishes the activity.
        builder.setCancelable(false);
        builder.show();
    }
}
