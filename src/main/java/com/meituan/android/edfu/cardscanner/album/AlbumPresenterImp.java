/*
 * Recognizes a picked bitmap by forwarding it to a DetectorImpl built for the given type, and
 * reports the outcome through the CardScanner singleton. recognize wraps the caller's callback so
 * the total time since startTime is recorded with each result. onRecognized then dispatches the
 * result, and close dispatches error 1007; each one finishes the activity on the UI thread. detect
 * sends local algorithm inspection to the same detector, and release frees it.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.app.Activity;
import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.detector.Detector;
import com.meituan.android.edfu.cardscanner.detector.DetectorImpl;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public class AlbumPresenterImp implements AlbumPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "AlbumPresenterImp";

    /**
     * Built in the constructor from the type argument; recognition and inspection calls both go to
     * it, and release frees it.
     */
    public Detector detector;
    public Activity activity;
    /**
     * Epoch milliseconds at which the flow started; reportTotalTime subtracts it from
     * System.currentTimeMillis, so it must come from the same clock.
     */
    public long startTime;

    public AlbumPresenterImp(Activity activity, int type, long startTime) {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch handles the
        // call and the body below is skipped; every method here starts with the same check.
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(type), new Long(startTime)}, this, changeQuickRedirect, 3990725)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(type), new Long(startTime)}, this, changeQuickRedirect, 3990725);
            return;
        }
        this.activity = activity;
        this.detector = new DetectorImpl(type);
        this.startTime = startTime;
    }

    public final void reportTotalTime(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, 16061622)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, 16061622);
            return;
        }
        // Reports the time since startTime as cardscanner_total_time, e.g. a start 1000 ms ago
        // gives 1000, tagged with the success flag and the configured detect capability.
        HashMap<String, String> tags = new HashMap<>();
        // "1" when the recognition code is 0, otherwise "0"
        tags.put("SUCCEED", String.valueOf(code == 0 ? 1 : 0));
        tags.put("DETECT_CAPABILITY", String.valueOf(CardScanner.getInstance().getConfig().getDetectCapability()));
        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_total_time", System.currentTimeMillis() - startTime, tags);
    }

    @Override
    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12879692)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12879692);
            return;
        }
        LogUtils.logInfo(TAG, "close page");
        // Error 1007 and its message go out through CardScanner before the page closes, so whoever
        // waits on CardScanner gets an outcome even though no result exists.
        CardScanner.getInstance().dispatchError(1007, ErrorCodes.getMessage(1007));
        // finish is sent through runOnUiThread so close can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @Override
    public void onRecognized(RecognizeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 7255909)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 7255909);
            return;
        }
        // The result is dispatched first and only then does the activity finish on the UI thread;
        // both this and close end the page.
        CardScanner.getInstance().dispatchResult(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14895068)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14895068);
            return;
        }
        // Frees the detector that recognize and detect both use, so call it only once they are
        // done.
        detector.release();
    }

    @Override
    public void recognize(Bitmap image, final RecognizeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{image, callback}, this, changeQuickRedirect, 7263219)) {
            PatchProxy.accessDispatch(new Object[]{image, callback}, this, changeQuickRedirect, 7263219);
            return;
        }
        // The wrapper records the total time for every result, including failed ones with a
        // non-zero code, before passing it on; with a null callback the metric is still reported.
        detector.recognizeBitmap(image, new RecognizeCallback() {
            @Override
            public void onResult(RecognizeResult result) {
                reportTotalTime(result.code);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void detect(Bitmap image, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, MultiInspectListener listener) {
        if (PatchProxy.isSupport(new Object[]{image, algorithms, configs, listener}, this, changeQuickRedirect, 1580283)) {
            PatchProxy.accessDispatch(new Object[]{image, algorithms, configs, listener}, this, changeQuickRedirect, 1580283);
            return;
        }
        // Inspection reuses the same detector with the second inspectBitmap argument left null;
        // results go straight to the listener and no time metric is sent.
        detector.inspectBitmap(image, null, algorithms, configs, listener);
    }
}
