/*
 * Lets a user pick two photos from the album, decodes them, and recognises them one after the
 * other through the presenter. handleImage reads the picker result and opens each path through the
 * content resolver, with a file fallback. It then passes the bitmaps to recognizeBitmaps, which
 * shows a progress dialog, chains two recognize calls and delivers one combined
 * MultiRecognizeResult. A wrong count or a crash goes to the presenter as a coded RecognizeResult.
 * Dialog show and hide run on the UI thread through the two Runnable wrappers.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.album;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.album.AlbumPresenter;
import com.meituan.android.edfu.cardscanner.album.DefaultAlbumActionHandler;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.ImageUtils;
import com.meituan.android.identifycardrecognizer.cardscanner.maskview.MultiRecognizeResult;
import com.meituan.android.identifycardrecognizer.utils.OcrStaticsUtils;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.dialog.progressdialog.ProgressDialog;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.widget.MediaWidget;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IdCardAlbumActionHandler extends DefaultAlbumActionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The checks in handleImage use the literal 2, so changing this constant alone does not change
     * them.
     */
    public static final int PHOTO_COUNT = 2;
    /**
     * Raw JSON string given at construction; getAnalyticsParams parses it again on each call.
     */
    public String cardScanParams;
    /**
     * Holds the dialog while it is showing; it is set to null on dismiss, so the next show builds
     * a new one.
     */
    public ProgressDialog progressDialog;
    /**
     * Created once per handler and never reset here, so each recognition pass appends its two
     * results to the same object.
     */
    public MultiRecognizeResult recognizeResult;

    @Override
    public int getType() {
        return 2;
    }

    public IdCardAlbumActionHandler(FragmentActivity fragmentActivity, ViewGroup viewGroup, String str, AlbumPresenter albumPresenter) {
        super(fragmentActivity, viewGroup, albumPresenter);
        Object[] objArr = {fragmentActivity, viewGroup, str, albumPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The patch check can only run after super, because Java requires the superclass
        // constructor to run first; a patched constructor skips all the field setup below.
        if (PatchProxy.isSupport(objArr, this, redirect, 16007758)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 16007758);
            return;
        }
        // The page view is sent with the parsed analytics parameters, which are null when the
        // string is empty or malformed.
        this.cardScanParams = str;
        this.recognizeResult = new MultiRecognizeResult();
        this.recognizeResult.type = 17;
        OcrStaticsUtils.sendPageView(viewGroup, "c_pay_utyehd75", getAnalyticsParams());
    }

    @Override
    public boolean onActivityResult(int i, int i2, Intent intent) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8460143)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 8460143)).booleanValue();
        }
        // Reports the page event and returns false in every case.
        OcrStaticsUtils.sendPageEvent(this.container, "c_pay_utyehd75", getAnalyticsParams());
        return false;
    }

    @Override
    public void handleImage(Intent intent, int i, int i2, ContentResolverGuard contentResolverGuard) {
        Object[] objArr = {intent, Integer.valueOf(i), Integer.valueOf(i2), contentResolverGuard};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14930326)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 14930326);
            return;
        }
        // MediaWidget turns the picker's activity result into a Bundle; the selected paths come
        // from its SELECTED_PHOTOS list, and a null Bundle gives a null list.
        Bundle onActivityResult = MediaWidget.onActivityResult(this.activity, i, i2, intent, "privacy-token-placeholder");
        List<String> stringArrayList = onActivityResult != null ? onActivityResult.getStringArrayList("SELECTED_PHOTOS") : null;
        // Both analytics calls run before any check, so each return from the picker is counted,
        // including ones that then fail.
        reportAlbumEvent();
        OcrStaticsUtils.sendClickEvent(this.activity, "c_pay_utyehd75", "b_pay_v33gprz0_mc", "身份证照片上传页-相册上传按钮", getAnalyticsParams());
        // A missing list, or any count other than two (for example one or three photos), ends with
        // code 1010 and no recognition.
        if (stringArrayList == null) {
            reportPhotoCountError();
        } else if (stringArrayList.size() != 2) {
            reportPhotoCountError();
        } else {
            List<Bitmap> arrayList = new ArrayList<>();
            try {
                for (String str : stringArrayList) {
                    // Empty paths are skipped without adding a bitmap, so the list can end up
                    // shorter than two.
                    if (!TextUtils.isEmpty(str)) {
                        InputStream inputStream = null;
                        try {
                            inputStream = contentResolverGuard.openInputStream(Uri.parse(str));
                        } catch (Exception e) {
                            // Fall back to reading the path as a local file
                            File file = new File(str);
                            if (file.exists()) {
                                inputStream = new FileInputStream(file);
                            }
                            PayLogger.error("NewIdCardAlbumActionHandler_onChoosePhoto_openInputStream", e.getMessage());
                        } finally {
                            // The finally block adds one decoded bitmap for each non-empty path,
                            // whichever way the stream was opened. Decoding is limited by the
                            // scanner config's image size limit.
                            arrayList.add(ImageUtils.decodeSampled(inputStream, CardScanner.getInstance().getConfig().getImageSizeLimit()));
                        }
                    }
                }
                // Checks the decoded count again. For example, the paths "a" and an empty string
                // give one bitmap, which ends with code 1010.
                if (CollectionUtils.isEmpty(arrayList) || arrayList.size() != 2) {
                    reportPhotoCountError();
                } else {
                    recognizeBitmaps(arrayList);
                }
            } catch (Exception e2) {
                PayLogger.error("NewIdCardAlbumActionHandler_onChoosePhoto", e2.getMessage());
                reportError(1009, "相册组件崩溃");
            }
        }
    }

    @Override
    public void showScanner() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1742729)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 1742729);
        } else if (this.activity != null) {
            this.activity.runOnUiThread(ShowDialogRunnable.create(this));
        }
    }

    @Override
    public void hideScanner() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8713050)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8713050);
        } else if (this.activity != null) {
            this.activity.runOnUiThread(DismissDialogRunnable.create(this));
        }
    }

    /**
     * Static so the Runnable wrappers can call it; it does nothing when the activity is missing,
     * finishing or destroyed, so no dialog is opened on a dead window.
     */
    public static void showProgressDialog(IdCardAlbumActionHandler idCardAlbumActionHandler) {
        Object[] objArr = {idCardAlbumActionHandler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 10146980)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 10146980);
        } else if (idCardAlbumActionHandler.activity != null && !idCardAlbumActionHandler.activity.isFinishing() && !idCardAlbumActionHandler.activity.isDestroyed()) {
            Dialog dialog = idCardAlbumActionHandler.progressDialog;
            // A new dialog is built only when none is showing, so repeated show calls do not stack
            // dialogs.
            if (dialog == null || !dialog.isShowing()) {
                idCardAlbumActionHandler.progressDialog = new ProgressDialog(idCardAlbumActionHandler.activity, 0, "照片上传中");
                // Not cancelable, so the user cannot close it during recognition; only
                // dismissProgressDialog removes it.
                idCardAlbumActionHandler.progressDialog.setCancelable(false);
                idCardAlbumActionHandler.progressDialog.show();
            }
        }
    }

    /**
     * Uses the same liveness check as showProgressDialog; if the activity is already finishing,
     * the dialog is left alone and the field keeps its reference.
     */
    public static void dismissProgressDialog(IdCardAlbumActionHandler idCardAlbumActionHandler) {
        Object[] objArr = {idCardAlbumActionHandler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 10636569)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 10636569);
        } else if (idCardAlbumActionHandler.activity != null && !idCardAlbumActionHandler.activity.isFinishing() && !idCardAlbumActionHandler.activity.isDestroyed()) {
            Dialog dialog = idCardAlbumActionHandler.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                idCardAlbumActionHandler.progressDialog.dismiss();
                idCardAlbumActionHandler.progressDialog = null;
            }
        }
    }

    /**
     * Wraps the code and message in a RecognizeResult and hands it to the presenter through the
     * same onRecognized path that a successful result uses.
     */
    public final void reportError(int i, String str) {
        Object[] objArr = {Integer.valueOf(i), str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 83410)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 83410);
            return;
        }
        RecognizeResult result = new RecognizeResult();
        result.code = i;
        result.message = str;
        this.presenter.onRecognized(result);
    }

    /**
     * Returns a map with modeId and utm_source, where optString gives an empty string for a
     * missing key. For example, {"modeId":"m1"} yields modeId "m1" and an empty utm_source.
     */
    public final Map<String, Object> getAnalyticsParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 695868)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, redirect, 695868);
        } else if (TextUtils.isEmpty(this.cardScanParams)) {
            return null;
        } else {
            try {
                JSONObject jSONObject = new JSONObject(this.cardScanParams);
                return new BaseAnalyseReporter.AnalyseParamBuilder().put("modeId", jSONObject.optString("modeId")).put("utm_source", jSONObject.optString("utm_source")).build();
            } catch (Exception e) {
                PayLogger.error("NewIdCardAlbumActionHandler_getCardScanParams", e.getMessage());
                return null;
            }
        }
    }

    /**
     * Sends the fixed count error 1010 to the presenter and also logs its message.
     */
    public final void reportPhotoCountError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5661078)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 5661078);
            return;
        }
        RecognizeResult result = new RecognizeResult();
        result.code = 1010;
        result.message = "相册选图数目失败";
        this.presenter.onRecognized(result);
        PayLogger.error("NewIdCardAlbumActionHandler_numberError", result.message);
    }

    /**
     * Nests the click id and any analytics parameters under the page key, then passes the nested
     * map to updatePayTag.
     */
    public final void reportAlbumEvent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9121243)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9121243);
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("bid", "b_pay_v33gprz0_mc");
        if (getAnalyticsParams() != null) {
            hashMap.putAll(getAnalyticsParams());
        }
        BaseAnalyseReporter.AnalyseParamBuilder analyseParamBuilder = new BaseAnalyseReporter.AnalyseParamBuilder();
        analyseParamBuilder.put("c_pay_utyehd75", hashMap);
        OcrStaticsUtils.updatePayTag(analyseParamBuilder.build());
    }

    /**
     * Needs at least two bitmaps. Index 0 is recognised first, and index 1 only inside the first
     * callback, so results are added to recognizeResult in that order.
     */
    public final void recognizeBitmaps(List<Bitmap> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8238231)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8238231);
            return;
        }
        // The dialog appears before the first recognize call and is hidden only in the second
        // callback, so it stays up across both passes.
        showScanner();
        final List<Bitmap> bitmaps = list;
        // Recognize the two sides one after the other, then report the combined result
        this.presenter.recognize(list.get(0), new RecognizeCallback() {
            @Override
            public void onResult(RecognizeResult firstResult) {
                IdCardAlbumActionHandler.this.recognizeResult.addResult(firstResult);
                IdCardAlbumActionHandler.this.presenter.recognize(bitmaps.get(1), new RecognizeCallback() {
                    @Override
                    public void onResult(RecognizeResult secondResult) {
                        IdCardAlbumActionHandler.this.hideScanner();
                        IdCardAlbumActionHandler.this.recognizeResult.addResult(secondResult);
                        // At this point the combined result holds both results of this pass, plus
                        // any that earlier passes added.
                        IdCardAlbumActionHandler.this.presenter.onRecognized(IdCardAlbumActionHandler.this.recognizeResult);
                    }
                });
            }
        });
    }
}
