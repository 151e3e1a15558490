/*
 * Runs a QR scan screen on top of BaseCaptureActivity and acts on the scanned text according to
 * the intent action it was started with. launchCopy and launchStartUrl start it through
 * ActivityLauncher with the copy or start_url action, onCreate stores that action in scanAction,
 * and b switches on it to either copy the text and finish or open it as a URL. Null results, empty
 * text and unknown actions are reported through MessageLogger with fallbackText.
 */
package com.meituan.android.paydebugkit.library.container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.google.zxing.client.android.BaseCaptureActivity;
import com.google.zxing.client.android.ScanResult;
import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.util.ActivityLauncher;
import com.meituan.android.paydebugkit.library.util.ClipboardUtil;
import com.meituan.android.paydebugkit.library.widget.message.MessageLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QRCodeActivity extends BaseCaptureActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String defaultText
            = "";

    public static final String fallbackText
            = "";

    /**
     * Action values shared by the two launch methods and the switch in b; an activity started with
     * any other action falls into b's default branch.
     */
    public static final String copyAction = "copy";
    public static final String startUrlAction = "start_url";

    /**
     * Captured in onCreate and read by b, so loadIntentAction has to run before a result is
     * handled.
     */
    public String scanAction;

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "");
            return;
        }
        // Window features must be requested before any content is set, so this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        loadIntentAction();
    }

    private void loadIntentAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        scanAction = intent.getAction();
    }

    /**
     * Handles a ScanResult: a null result only logs fallbackText and leaves the activity open;
     * otherwise scanAction decides what happens to the scanned text.
     */
    @Override
    public final void b(ScanResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "");
            return;
        }
        if (result == null) {
            MessageLogger.log(fallbackText);
            return;
        }
        String text;
        // For example, after launchStartUrl scanAction is start_url, so the result's text is
        // passed to ActivityLauncher.openUrl and this activity is not finished; copy copies and
        // finishes, anything else logs and finishes.
        switch (scanAction) {
            case copyAction:
                text = result.text();
                copyToClipboard(text);
                finish();
                break;
            case startUrlAction:
                text = result.text();
                ActivityLauncher.openUrl(this, text);
                break;
            default:
                MessageLogger.log(fallbackText);
                finish();
        }
    }

    /**
     * Only logs fallbackText and does not finish the activity.
     */
    @Override
    public final void h() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        MessageLogger.log(fallbackText);
    }

    /**
     * Null or empty text is reported instead of copied; otherwise the text goes to ClipboardUtil
     * and the logged message is fallbackText followed by the copied text.
     */
    private void copyToClipboard(String copyString) {
        if (PatchProxy.isSupport(new Object[]{copyString}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{copyString}, this, changeQuickRedirect, false, "");
            return;
        }
        if (TextUtils.isEmpty(copyString)) {
            MessageLogger.log(fallbackText);
            return;
        }
        ClipboardUtil.copy(copyString);
        MessageLogger.log(fallbackText + copyString);
    }

    /**
     * Starts the activity from the context held by DebugSDK with the copy action, so the scanned
     * text ends up on the clipboard.
     */
    public static void launchCopy() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
            return;
        }
        ActivityLauncher.launch(DebugSDK.getContext(), QRCodeActivity.class, copyAction);
    }

    public static void launchStartUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
            return;
        }
        ActivityLauncher.launch(DebugSDK.getContext(), QRCodeActivity.class, startUrlAction);
    }
}
