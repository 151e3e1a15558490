/*
 * Launches the host app's QR and barcode scanner through a deep-link intent and turns the intent
 * the scanner returns into a scan-code response. scanCode builds the intent and checks that an
 * activity in the current package can handle it. launchScan then adds the accepted code types and
 * starts it with request code 109. onActivityResult later delivers the outcome to the context it
 * receives, while the original callback is used only for the early failures.
 */
package com.meituan.msi.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.msi.api.ActivityResultHandler;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.scancode.IScanCode;
import com.meituan.msi.api.scancode.ScanCodeApiParam;
import com.meituan.msi.api.scancode.ScanCodeApiResponse;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.MsiContextImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class MTScanCode extends IScanCode implements ActivityResultHandler {

    /**
     * The %d slot sets albumScanEnable, so onlyFromCamera=true gives albumScanEnable=0 and false
     * gives 1.
     */
    public static final String SCAN_URL_FORMAT = "imeituan://www.meituan.com/scanQRCodeForResult?openAR=0&albumScanEnable=%d&needResult=1";

    public final Context context = MsiEnvironment.getContext();

    @Override
    public final void scanCode(ApiResponse msiContext, ScanCodeApiParam param, ApiCallback callback) {
        // 只允许摄像头扫描时关闭相册扫描
        // 通过URL参数 openAR=0 关闭AR
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        // Formatting with the English locale keeps the 0 or 1 in ASCII digits whatever the device
        // locale is.
        intent.setData(Uri.parse(String.format(Locale.ENGLISH, SCAN_URL_FORMAT, param.onlyFromCamera ? 0 : 1)));

        PackageManager packageManager = context.getPackageManager();

        if (packageManager == null) {
            callback.onFail(500, "packageManager is null");
            return;
        }

        // A null result, or one without activity info, means nothing in this package handles the
        // scan link, and the call fails with code 500.
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // 判断是否有mtscanqr
        if (info != null && info.activityInfo != null) {
            launchScan(param.scanType, intent, msiContext);
        } else {
            callback.onFail(500, "no mtScanCode");
        }
    }

    @Override
    public final void onActivityResult(int resultCode, Intent i, MsiContextImpl msiContext) {
        // Any result code other than RESULT_OK, such as the user backing out, is reported as a
        // cancel with code 101. An OK result with no data intent is reported as an error.
        if (resultCode == Activity.RESULT_OK) {
            if (i != null) {
                ScanCodeApiResponse response = new ScanCodeApiResponse();
                response.result = i.getStringExtra("result_url");
                response.scanType = i.getStringExtra("barcode_format");

                // The charset is fixed here and is not read from the returned intent.
                response.charSet = "unicode";

                msiContext.onSuccess(response);
            } else {
                msiContext.onError("scan code fail");
            }
        } else {
            msiContext.onFail(101,"scan code is cancel", null);
        }
    }

    /**
     * 打开扫码
     *
     */
    private void launchScan(String[] scanTypes, Intent intent, ApiResponse msiContext) {

        //扫描类型
        ArrayList<String> types = new ArrayList<>();
        // A null array and an empty array both end up with the default pair of barCode and qrCode.
        if (scanTypes != null) {
            Collections.addAll(types, scanTypes);
        }

        if (types.isEmpty()) {
            types.add("barCode");
            types.add("qrCode");
        }

        intent.putExtra("scanTypeEnable", true);
        intent.putExtra("scanType", types);
        intent.setPackage(context.getPackageName());
        msiContext.startActivityForResult(intent, 109);
    }

}
