/*
 * Sends a captured card image to a remote verification service and turns its answer into a
 * RecognizeResult for the task's callback. The constructor reads the shared scanner config once,
 * then builds and initialises the network client. process() compresses the inherited bitmap to
 * JPEG and sends it in a request built from the config's card type, mode and tag plus the
 * inherited region. Each answer or failure is timed, reported as a cardscanner_server_time metric
 * with SUCCEED and CODE tags, and routed through dispatchResult or dispatchError. cancel() acts on
 * the subscription stored by process(), so it does nothing before process() runs.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.netservice.CardVerifyClient;
import com.meituan.android.edfu.cardscanner.netservice.VerifyRequestFactory;
import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageVerifyRequest;
import com.meituan.android.edfu.cardscanner.rx.ObservableHelper;
import com.meituan.android.edfu.cardscanner.rx.ResultException;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.ImageUtils;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.meituan.android.edfu.cardscanner.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;

public class RemoteRecognizeTask extends RecognizeTask {

    /**
     * Patch hook checked at the top of each guarded method: when PatchProxy.isSupport reports
     * true, the call goes to PatchProxy.accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "RemoteTask";
    public CardVerifyClient apiService;
    public RecognizeConfig config;
    /**
     * Set only by process(); stays null until then, and cancel() guards for that.
     */
    public Subscription subscription;

    public RemoteRecognizeTask(int mode, RecognizeCallback callback) {
        super(mode, callback);
        if (PatchProxy.isSupport(new Object[]{new Integer(mode), callback}, this, changeQuickRedirect, 6357129)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode), callback}, this, changeQuickRedirect, 6357129);
            return;
        }
        // The config is read here once, so the mode, card type, tag and JPEG quality used later
        // come from this snapshot.
        this.config = CardScanner.getInstance().getConfig();
        apiService = new CardVerifyClient.Builder().setUseTest(config.isAutoCapture())
                .setOnlineUrl("https://online.example/")
                .setTestUrl("http://staging.example/")
                .build();

        apiService.init(ContextHolder.appContext);
    }

    public void process() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11159101)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11159101);
            return;
        }
        byte[] content;
        try {
            // A failed compression, such as a missing bitmap, ends the task with error 1009 before
            // any network call is made.
            content = ImageUtils.compressToJpeg(bitmap, config.getJpegQuality());
        } catch (Throwable e) {
            e.printStackTrace();
            dispatchError(1009, "param error");
            return;
        }
        // The card type is turned into a String by concatenating it with an empty string.
        ImageVerifyRequest request = VerifyRequestFactory.buildRequest(config.getCardType() + "", "edfucardscanner",
                content, config.getMode(), config.getTag(), region);

        // Captured before the request so every callback below can measure the server round trip
        // from the same start point.
        final long startTime = System.currentTimeMillis();
        LogUtils.logInfo(TAG, "Remote processImage call verifyImage");
        // The subscription is kept so that cancel() can stop further callbacks. onError, not
        // onNext, handles any failure raised while unwrapping the response.
        subscription = apiService
                .verifyImage(request)
                .compose(ObservableHelper.<Object>unwrapResponse())
                .subscribe(new Observer<BaseResult<Object>>() {

                    @Override
                    public void onNext(BaseResult<Object> imageResult) {
                        long cost = System.currentTimeMillis() - startTime;
                        LogUtils.logDebug(TAG, " costTime:" + cost);
                        // Status mapping: a null body gives code 204 and SUCCEED 0. A non-zero
                        // server code, for example 7, is replaced by 101 on the result itself, so
                        // the callback sees 101, not 7. Anything else counts as 200 and SUCCEED 1.
                        int code = 200;
                        int result_status = 1;
                        if (imageResult == null) {
                            code = 204;
                            result_status = 0;
                        } else if (imageResult.getCode() != 0) {
                            imageResult.setCode(101);
                            code = 101;
                            result_status = 0;
                        }
                        // Tag values must be Strings, so the numbers are converted before the
                        // metric is reported.
                        HashMap<String, String> tags = new HashMap<>();
                        tags.put("SUCCEED", String.valueOf(result_status));
                        tags.put("CODE", String.valueOf(code));
                        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_server_time", cost, tags);
                        // A null imageResult is reported as an empty answer.
                        if (imageResult == null) {
                            dispatchError(code, "empty result");
                        } else {
                            dispatchResult(imageResult);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        long cost = System.currentTimeMillis() - startTime;
                        LogUtils.logDebug(TAG, "onCompleted costTime: " + cost);
                    }

                    @Override
                    public void onError(Throwable e) {
                        long cost = System.currentTimeMillis() - startTime;
                        LogUtils.logDebug(TAG, "onError costTime: " + cost + " error:" + e.getLocalizedMessage());
                        // 1199 is the fallback code for any failure that is not a ResultException;
                        // a ResultException supplies its own error code.
                        int code = 1199;
                        if (e instanceof ResultException) {
                            code = ((ResultException) e).getErrorCode();
                        }
                        HashMap<String, String> tags = new HashMap<>();
                        tags.put("SUCCEED", String.valueOf(0));
                        tags.put("CODE", String.valueOf(code));
                        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_server_time", cost, tags);

                        // The error's message may be null, and it is passed on unchanged.
                        dispatchError(code, e.getMessage());
                    }
                });
    }

    @Override
    public void release() {

    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9023561)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9023561);
            return;
        }
        // Skipping an already unsubscribed subscription avoids a repeat call. After unsubscribing,
        // no result or error reaches the callback from this request.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Runs on whichever thread delivered onNext. Unlike dispatchError, it does not post to the
     * main looper. The result carries the config mode and the original bitmap.
     */
    public final void dispatchResult(BaseResult<Object> imageResult) {
        if (PatchProxy.isSupport(new Object[]{imageResult}, this, changeQuickRedirect, 5999012)) {
            PatchProxy.accessDispatch(new Object[]{imageResult}, this, changeQuickRedirect, 5999012);
            return;
        }
        RecognizeResult result = new RecognizeResult();
        String message = imageResult.getCode() + " : " + imageResult.getMessage();
        LogUtils.logInfo(TAG, " 服务返回结果：" + message);
        LogUtils.logDebug(TAG, "imageResult.getResult(): " + imageResult.getResult());
        result.type = config.getMode();
        result.code = imageResult.getCode();//不一定是0
        result.message = imageResult.getMessage();
        result.recResult = imageResult.getResult();
        result.image = bitmap;
        callback.onResult(result);
    }

    public final void dispatchError(int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, 2118494)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, 2118494);
            return;
        }
        // The callback is always posted to the main looper, so it runs later on the main thread
        // even when the error came from process() on a background thread. Unlike dispatchResult,
        // result.type is not set here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RecognizeResult result = new RecognizeResult();
                result.code = errorCode;
                result.message = message;
                result.image = bitmap;
                callback.onResult(result);
            }
        });
    }
}
