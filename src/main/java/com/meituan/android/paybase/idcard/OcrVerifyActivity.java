/*
 * Uploads identity-card photos and then asks the server to authenticate them. uploadImages
 * compresses each chosen file through ImageCompressor, and each compression callback feeds
 * uploadImage, which sends a front, back or handheld upload through IdCardOcrRequestService. Every
 * request reports to the one uploadCallback built in the constructor. That callback switches on
 * the request tag (56 front, 57 back, 60 handheld, 59 authentication) to store returned URLs in
 * imageUrls, to start authenticate2 once both card sides are in, and to route the user onward or
 * to an error dialog. The frontUploading and backUploading flags and the single progress dialog
 * are the state shared across these callbacks, and most methods first run a PatchProxy guard that
 * forwards the call and skips the local body when a redirect applies.
 */
package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.dialog.progressdialog.ProgressDialog;
import com.meituan.android.identifycardrecognizer.bean.AuthenticationResult;
import com.meituan.android.paybase.idcard.bean.UploadImgResult;
import com.meituan.android.paybase.idcard.compress.CompressCallback;
import com.meituan.android.paybase.idcard.compress.ImageCompressor;
import com.meituan.android.paybase.idcard.request.IdCardOcrRequestService;
import com.meituan.android.paybase.idcard.utils.IdCardOcrCache;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.LogUtils;
import com.meituan.android.paybase.utils.UploadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class OcrVerifyActivity extends PayBaseActivity {

    /**
     * Passed to every PatchProxy guard in the outer class; the anonymous callbacks each carry
     * their own changeQuickRedirect instead.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set by uploadImages; uploadImage checks for the value 2 and then sends a handheld upload
     * under tag 60 instead of a card side.
     */
    private int sourceType; // 2：手持
    /**
     * Read by getSourceName ("album" for 10, otherwise "shoot") for analytics, and by
     * showRecognizeError to choose which button the error dialog offers.
     */
    private int sourceCode; // 10：相册，其他：拍摄
    /**
     * Indexed by side, 0 front and 1 back, filled from upload responses and handed whole to
     * authenticate2, which reads only indexes 0 and 1.
     */
    private String[] imageUrls;
    /**
     * Each flag is true from the moment its side's request is built until a success or an upload
     * error clears it; together they decide when both sides are done and suppress a second error
     * dialog.
     */
    private boolean frontUploading;
    private boolean backUploading;
    /**
     * At most one is on screen: showProgressDialog refuses to replace a showing one, and
     * dismissProgressDialog clears this reference.
     */
    private ProgressDialog progressDialog;
    /**
     * One callback for all requests; the tag given to PayRequestFactory.create comes back as the
     * index its methods switch on.
     */
    private PayRequestCallback uploadCallback;

    /**
     * Only delegates to the base class; the upload flow starts when uploadImages is called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "92547acffc1d4a4e5df1323b397f0865", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "92547acffc1d4a4e5df1323b397f0865", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Records the source, then starts one compress-then-upload chain per non-empty path. The array
     * position becomes the side: index 0 is uploaded as the front, and any later index as the
     * back.
     */
    public final void uploadImages(String[] strings, int type, int sourceCode) {
        if (PatchProxy.isSupport(new Object[]{strings, new Integer(type), new Integer(sourceCode)}, this, quickRedirect, false, "ce7f723878239e7298ea510540d974cf", 4611686018427387904L, new Class[]{String[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strings, new Integer(type), new Integer(sourceCode)}, this, quickRedirect, false, "ce7f723878239e7298ea510540d974cf", new Class[]{String[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        this.sourceType = type;
        this.sourceCode = sourceCode;
        // Reallocated on every call, so URLs from an earlier attempt cannot satisfy the
        // completeness check. With paths {front, ""}, slot 1 stays null, so after the front
        // succeeds the check finds an empty URL and authenticate2 is not called.
        this.imageUrls = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            String pathname = strings[i];
            // A skipped path leaves its slot null and its uploading flag untouched.
            if (TextUtils.isEmpty(pathname)) {
                continue;
            }
            File file = new File(pathname);
            // Stops at the first missing file; paths earlier in the array have already been handed
            // to the compressor and go on uploading.
            if (!file.exists()) {
                DialogUtils.showToast(this, "文件不存在，请重新拍摄");
                dismissProgressDialog();
                return;
            }

            // Per-path guard: when a redirect applies for this path and index, it handles them and
            // the loop moves on to the next path.
            if (PatchProxy.isSupport(new Object[]{pathname, new Integer(i)}, this, quickRedirect, false, "e0764705ee43d7f54331128d8070ab9f", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pathname, new Integer(i)}, this, quickRedirect, false, "e0764705ee43d7f54331128d8070ab9f", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                continue;
            }

            // Called once per path, but showProgressDialog does nothing while a dialog is already
            // showing, so two paths share one dialog.
            showProgressDialog(true, R.drawable.paybase__orc_upload_loading, "照片上传中");
            // A final copy of the loop index, so the callback uploads the file for the side it was
            // chosen for.
            final int side = i;
            ImageCompressor.getInstance(this).compress(pathname, new CompressCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onSuccess(String s, String outFilePath) {
                    if (PatchProxy.isSupport(new Object[]{s, outFilePath}, this, changeQuickRedirect, false, "239b7f86f4bccbb2a5bb28e10b558683", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s, outFilePath}, this, changeQuickRedirect, false, "239b7f86f4bccbb2a5bb28e10b558683", new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    // On success the compressed file at outFilePath, not the original path, is
                    // what gets uploaded.
                    Analytics.logCustom(getPageName(), "图片压缩成功", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
                    uploadImage(OcrVerifyActivity.this, outFilePath, side);
                }

                @Override
                public final void onFailure(String path, Exception e) {
                    if (PatchProxy.isSupport(new Object[]{path, e}, this, changeQuickRedirect, false, "2f2ff86e0398b095fa3916e14a9fcb4a", 4611686018427387904L, new Class[]{String.class, Exception.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{path, e}, this, changeQuickRedirect, false, "2f2ff86e0398b095fa3916e14a9fcb4a", new Class[]{String.class, Exception.class}, Void.TYPE);
                        return;
                    }
                    Analytics.logCustom(getPageName(), "图片压缩失败", IdCardOcrCache.getItem(), e.getMessage());
                    // 压缩失败时上传原图
                    uploadImage(OcrVerifyActivity.this, pathname, side);
                }
            });
        }
    }

    /**
     * Chooses the request from the mode and the side. Handheld mode (sourceType 2) sends
     * uploadHandheldImg under tag 60 whatever the side. Otherwise side 0 sends uploadIDImg under
     * tag 56 and any other side uses tag 57. The static helpers pass the instance as the guard's
     * target, so a redirect still receives it.
     */
    public static void uploadImage(OcrVerifyActivity ocrVerifyActivity, String scaledImagePath, final int side) {
        if (PatchProxy.isSupport(new Object[]{scaledImagePath, new Integer(side)}, ocrVerifyActivity, quickRedirect, false, "7ba715f9aceb9180a1f4ad950a3dfe14", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scaledImagePath, new Integer(side)}, ocrVerifyActivity, quickRedirect, false, "7ba715f9aceb9180a1f4ad950a3dfe14", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (ocrVerifyActivity.sourceType == 2) {
            // In handheld mode neither side flag is touched, because the tag 60 callbacks never
            // read them.
            try {
                PayRequestFactory.getInstance().create(IdCardOcrRequestService.class, ocrVerifyActivity.uploadCallback, 60).uploadHandheldImg(UploadUtils.buildImagePart(scaledImagePath), IdCardOcrCache.getItem());
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.logException(e);
            }
        } else if (side == 0) {
            // Set before sending, so the success handler waits for this side and the error handler
            // treats its failure as live.
            ocrVerifyActivity.frontUploading = true;
            try {
                PayRequestFactory.getInstance().create(IdCardOcrRequestService.class, ocrVerifyActivity.uploadCallback, 56).uploadIDImg(UploadUtils.buildImagePart(scaledImagePath), IdCardOcrCache.getItem());
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.logException(e);
            }
        } else {
            ocrVerifyActivity.backUploading = true;
            try {
                PayRequestFactory.getInstance().create(IdCardOcrRequestService.class, ocrVerifyActivity.uploadCallback, 57).uploadIDImg(UploadUtils.buildImagePart(scaledImagePath), IdCardOcrCache.getItem());
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Builds the shared callback before any upload can start. onStartLoading and onStopLoading are
     * empty, so the progress dialog is driven only by explicit show and dismiss calls.
     */
    public OcrVerifyActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d78c822a0b49db75715d5ea5688d6c30", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d78c822a0b49db75715d5ea5688d6c30", new Class[0], Void.TYPE);
            return;
        }

        frontUploading = false;
        backUploading = false;
        uploadCallback = new PayRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onStartLoading(int index) {
            }

            @Override
            public final void onSuccess(int index, Object response) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index), response}, this, changeQuickRedirect, false, "2e8a911646fa26d5c1f343a06d793c05", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(index), response}, this, changeQuickRedirect, false, "2e8a911646fa26d5c1f343a06d793c05", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
                    return;
                }

                // Tags 56 and 57 are card sides, 60 is the handheld photo and 59 is
                // authentication; any other tag takes no action.
                switch (index) {
                    case 56:
                    case 57:
                        // A null response returns before this side's flag is cleared.
                        if (response == null) {
                            return;
                        }
                        UploadImgResult uploadImgResult = (UploadImgResult) response;
                        if (index == 56) {
                            Analytics.logCustom(getPageName(), "身份证正面上传成功", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
                            frontUploading = false;
                            imageUrls[0] = uploadImgResult.getUrl();
                        } else {
                            Analytics.logCustom(getPageName(), "身份证背面上传成功", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
                            backUploading = false;
                            imageUrls[1] = uploadImgResult.getUrl();
                        }
                        // 全部完成上传之后
                        if (!backUploading && !frontUploading) {
                            Analytics.logEvent("b_ovpbqv5w", "身份验上传成功", new Analytics.EventBuilder().add("item", IdCardOcrCache.getItem()).add("method", getSourceName()).build(), Analytics.EventType.VIEW, -1);
                            // Both flags being false is not enough, because a slot can still be
                            // empty (for example from a skipped path), and authentication needs
                            // both URLs.
                            boolean allFinished = true;
                            for (String url : imageUrls) {
                                if (TextUtils.isEmpty(url)) {
                                    allFinished = false;
                                    break;
                                }
                            }
                            // Dismissed before authenticate2, so its own showProgressDialog call
                            // can display the authentication dialog instead of being ignored.
                            dismissProgressDialog();
                            if (allFinished) {
                                Analytics.logCustom(getPageName(), "身份认证开始", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
                                authenticate2(OcrVerifyActivity.this, imageUrls);
                            }
                        }
                        break;
                    case 60: {//上传手持照回调
                        // Only a non-empty URL moves on. With CLEAR_TOP plus SINGLE_TOP, an
                        // IdCardOcrDemoActivity already in the task is brought forward with the
                        // success result and the activities above it, this one included, are
                        // cleared.
                        UploadImgResult uploadImgResult2 = (UploadImgResult) response;
                        if (!TextUtils.isEmpty(uploadImgResult2.getUrl())) {
                            Analytics.logEvent("b_dlvsb96k", "手持上传成功", new Analytics.EventBuilder().add("item", IdCardOcrCache.getItem()).add("method", getSourceName()).build(), Analytics.EventType.VIEW, -1);
                            Analytics.logCustom(getPageName(), "手持照片上传成功", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
                            Intent intent2 = new Intent(OcrVerifyActivity.this, IdCardOcrDemoActivity.class);
                            intent2.putExtra("result", "success");
                            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent2);
                        }
                        break;
                    }
                    case 59: {
                        dismissProgressDialog();
                        // isAccessed 1 counts as success, and any other value shows the
                        // recognition error with its default text.
                        AuthenticationResult authenticationResult = (AuthenticationResult) response;
                        if (authenticationResult.getIsAccessed() == 1) {
                            Analytics.logEvent("b_fwy8rxct", "身份识别成功", new Analytics.EventBuilder().add("item", IdCardOcrCache.getItem()).add("method", getSourceName()).build(), Analytics.EventType.VIEW, -1);
                            Analytics.logEvent("b_owzg355y", "身份验证成功", new Analytics.EventBuilder().add("item", IdCardOcrCache.getItem()).add("method", getSourceName()).build(), Analytics.EventType.VIEW, -1);
                            Analytics.logCustom(getPageName(), "身份认证成功", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
                            // Only the exact string "0" returns to the card screen; any other
                            // value, null included, continues to the handheld-photo step in
                            // PeopleOcrDemoActivity.
                            if ("0".equals(IdCardOcrCache.getNeedHandIdPhoto())) {
                                Intent intent2 = new Intent(OcrVerifyActivity.this, IdCardOcrDemoActivity.class);
                                intent2.putExtra("result", "success");
                                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent2);
                            } else {
                                goToPeopleOcr(OcrVerifyActivity.this);
                            }
                        } else {
                            Analytics.logCustom(getPageName(), "身份认证失败", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
                            showRecognizeError(OcrVerifyActivity.this, null);
                        }
                        break;
                    }
                }
            }

            @Override
            public final void onError(int index, Exception e) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index), e}, this, changeQuickRedirect, false, "99f8009c529fc1c60e8244177f29f613", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(index), e}, this, changeQuickRedirect, false, "99f8009c529fc1c60e8244177f29f613", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
                    return;
                }

                switch (index) {
                    case 56:
                    case 57:
                        dismissProgressDialog();
                        // When both flags are already false, the other side's failure has reset
                        // the pair, so no second dialog appears. For example, the front fails and
                        // both flags are reset; the back then fails and returns here.
                        if (!frontUploading && !backUploading) {
                            return;
                        }
                        Analytics.logCustom(getPageName(), "身份证上传失败", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());

                        // Only a PayException's message is shown; other exceptions pass null, so
                        // showUploadError falls back to its network-failure text.
                        String message = e instanceof PayException ? e.getMessage() : null;
                        showUploadError(OcrVerifyActivity.this, 0, message);
                        frontUploading = false;
                        backUploading = false;
                        break;
                    case 60: {
                        // Reuses the message variable declared under the card case, since all
                        // cases of a switch share one scope.
                        message = e instanceof PayException ? e.getMessage() : null;
                        Analytics.logCustom(getPageName(), "手持照片上传失败", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
                        dismissProgressDialog();
                        showUploadError(OcrVerifyActivity.this, 1, message);
                        break;
                    }
                    case 59: {
                        // errorCode stays 0 for failures that are not a PayException, so only
                        // PayException codes can trigger the extra event.
                        int errorCode = 0;
                        if (e instanceof PayException) {
                            errorCode = ((PayException) e).getCode();
                        }
                        // 错误码 160701 或 160702 也上报身份识别成功
                        if (errorCode == 160701 || errorCode == 160702) {
                            Analytics.logEvent("b_fwy8rxct", "身份识别成功", new Analytics.EventBuilder().add("item", IdCardOcrCache.getItem()).add("method", getSourceName()).build(), Analytics.EventType.VIEW, -1);
                        }
                        Analytics.logCustom(getPageName(), "身份认证失败", IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
                        dismissProgressDialog();
                        // Unlike uploads, the message is passed for any exception type; a null or
                        // empty message falls back to the default text in showRecognizeError.
                        showRecognizeError(OcrVerifyActivity.this, e.getMessage());
                        break;
                    }
                }
            }

            @Override
            public final void onStopLoading(int index) {
            }
        };
    }

    /**
     * type 0 selects the ID-card wording and any other value the photo wording; either is used
     * only when msg is null or empty. Both buttons only dismiss the dialog, and no upload is
     * restarted from here.
     */
    public static void showUploadError(OcrVerifyActivity ocrVerifyActivity, final int type, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), msg}, ocrVerifyActivity, quickRedirect, false, "e1017988e053cc4b12bd5775a9ec6524", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), msg}, ocrVerifyActivity, quickRedirect, false, "e1017988e053cc4b12bd5775a9ec6524", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else {
            if (TextUtils.isEmpty(msg)) {
                if (type == 0) {
                    msg = "由于网络原因，您的身份证上传失败，请重试";
                } else {
                    msg = "由于网络原因，您的照片上传失败，请重试";
                }
            }
            new PayDialog.Builder(ocrVerifyActivity).setMessage(msg)
                    .setLeftButton("取消", OcrVerifyActivity::dismissDialog)
                    .setRightButton("重试", OcrVerifyActivity::dismissPopupDialog)
                    .build().show();
        }
    }

    /**
     * For sourceCode 10 the single button only dismisses the dialog, leaving the user on this
     * screen. Any other source gets a button that goes through finishWithResult back to the
     * capture screen.
     */
    public static void showRecognizeError(OcrVerifyActivity ocrVerifyActivity, String s) {
        if (PatchProxy.isSupport(new Object[]{s}, ocrVerifyActivity, quickRedirect, false, "aca4e94218cf7b1b43d20c66c9a63d52", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, ocrVerifyActivity, quickRedirect, false, "aca4e94218cf7b1b43d20c66c9a63d52", new Class[]{String.class}, Void.TYPE);
        } else {
            if (TextUtils.isEmpty(s)) {
                s = "无法识别您的身份证，请重新上传";
            }
            if (ocrVerifyActivity.sourceCode == 10) {
                new PayDialog.Builder(ocrVerifyActivity).setMessage(s)
                        .setLeftButton("重新上传", OcrVerifyActivity::dismissConfirmDialog).build().show();
            } else {
                new PayDialog.Builder(ocrVerifyActivity).setMessage(s)
                        .setLeftButton("重新拍摄", dialog -> finishWithResult(ocrVerifyActivity, dialog))
                        .build().show();
            }

        }
    }


    /**
     * Reads only imageUrls[0] and [1], so the array must hold at least two entries. The response
     * arrives under tag 59 on the shared callback, which dismisses the dialog shown here.
     */
    public static void authenticate2(OcrVerifyActivity ocrVerifyActivity, String[] imageUrls) {
        if (PatchProxy.isSupport(new Object[]{imageUrls}, ocrVerifyActivity, quickRedirect, false, "b8f04b2fb7d810567998c2666ce922fc", 4611686018427387904L, new Class[]{String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageUrls}, ocrVerifyActivity, quickRedirect, false, "b8f04b2fb7d810567998c2666ce922fc", new Class[]{String[].class}, Void.TYPE);
        } else {
            ocrVerifyActivity.showProgressDialog(true, R.drawable.paybase__ocr_authentication_loading, "身份证验证中");
            PayRequestFactory.getInstance().create(IdCardOcrRequestService.class, ocrVerifyActivity.uploadCallback, 59).authenticate(imageUrls[0], imageUrls[1], IdCardOcrCache.getItem());
        }
    }

    /**
     * For example, sourceCode 10 yields "album", while 0 or any other value yields "shoot".
     */
    private String getSourceName() {
        return this.sourceCode == 10 ? "album" : "shoot";
    }

    /**
     * Opens PeopleOcrDemoActivity without finishing this activity.
     */
    public static void goToPeopleOcr(OcrVerifyActivity ocrVerifyActivity) {
        if (PatchProxy.isSupport(new Object[0], ocrVerifyActivity, quickRedirect, false, "abda03ba95ae8f69b5b47f7f0e48d520", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], ocrVerifyActivity, quickRedirect, false, "abda03ba95ae8f69b5b47f7f0e48d520", new Class[0], Void.TYPE);
        } else {
            PeopleOcrDemoActivity.launch((Activity) ocrVerifyActivity);
        }
    }

    /**
     * Does nothing when the activity is finishing or destroyed or a dialog is already showing. An
     * empty message falls back to the paybase__progress_dialog_text_1 string, and the dialog can
     * be cancelled by the back key but not by touching outside it.
     */
    private void showProgressDialog(boolean cancelable, int imageResId, String message) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) 1), new Integer(imageResId), message}, this, quickRedirect, false, "0b7c442971c1dc7bff6166da3c8e0f11", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) 1), new Integer(imageResId), message}, this, quickRedirect, false, "0b7c442971c1dc7bff6166da3c8e0f11", new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE);
        } else if (isFinishing() || activityDestroyed || progressDialog != null && progressDialog.isShowing()) {
        } else {
            progressDialog = new ProgressDialog(this, imageResId, TextUtils.isEmpty(message) ? this.getString(R.string.paybase__progress_dialog_text_1) : message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    public final void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9c7a2adc71a5f8e96e5e296ee45e210c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9c7a2adc71a5f8e96e5e296ee45e210c", new Class[0], Void.TYPE);
            return;
        }
        // Uses the same lifecycle guards as showing. Clearing the reference makes the next
        // showProgressDialog build a new dialog.
        if (isFinishing() || activityDestroyed || progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * The cancel-button handler for showUploadError; as a static method its guard passes a null
     * target and the static flag.
     */
    public static void dismissDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, quickRedirect, true, "4e33bd54000f662094c3a2924452ea06", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, quickRedirect, true, "4e33bd54000f662094c3a2924452ea06", new Class[]{Dialog.class}, Void.TYPE);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * The retry-button handler for showUploadError; it only closes the dialog.
     */
    public static void dismissPopupDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, quickRedirect, true, "85a8f94c932eca161f4af8883bfc9eab", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, quickRedirect, true, "85a8f94c932eca161f4af8883bfc9eab", new Class[]{Dialog.class}, Void.TYPE);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * The re-upload button handler used by showRecognizeError when the photos came from the album.
     */
    public static void dismissConfirmDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, quickRedirect, true, "e7a63144f59412cef0e87053b0b26b9a", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, quickRedirect, true, "e7a63144f59412cef0e87053b0b26b9a", new Class[]{Dialog.class}, Void.TYPE);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog and relaunches IdCardOcrDemoActivity with the cached item and
     * needHandIdPhoto. It then finishes this activity, removing it from the back stack.
     */
    public static void finishWithResult(OcrVerifyActivity visitActivity, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, visitActivity, quickRedirect, false, "23965a88197d937673e9df8c8bccbcca", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, visitActivity, quickRedirect, false, "23965a88197d937673e9df8c8bccbcca", new Class[]{Dialog.class}, Void.TYPE);
            return;
        }
        dialog.dismiss();
        IdCardOcrDemoActivity.launch(visitActivity, IdCardOcrCache.getItem(), IdCardOcrCache.getNeedHandIdPhoto());
        visitActivity.finish();
    }

}
