/*
 * Runs each frame through local inspection and, when the callback accepts it, through recognition,
 * reporting each step to a ScanCallback2. startScan sets the card type stamped on results and arms
 * a timeout on the main looper. The timeout only raises a flag, which inspectImage passes to
 * checkInspect so the callback can decide how to treat a late frame. Call startScan before feeding
 * frames.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.presenter.FrameDetectPresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ScanPipeline {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed to CERT and REMARK at construction and passed to every inspectFrame call.
     */
    public List<LocalAlgorithm> algorithms;
    public ScanCallback2 callback;
    public Handler handler;
    public FrameDetectPresenter presenter;

    /**
     * Volatile because the main-looper runnable writes it, while the inspection listener may read
     * it on another thread.
     */
    public volatile boolean timeout;
    public int type;

    public Runnable timeoutRunnable;

    public ScanPipeline(ScanCallback2 callback, FrameDetectPresenter presenter) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{callback, presenter}, this, changeQuickRedirect, 8601017)) {
            PatchProxy.accessDispatch(new Object[]{callback, presenter}, this, changeQuickRedirect, 8601017);
            return;
        }
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timeout = true;
            }
        };
        this.callback = callback;
        this.presenter = presenter;
        algorithms = new ArrayList<>();
        algorithms.add(LocalAlgorithm.CERT);
        algorithms.add(LocalAlgorithm.REMARK);
        // Bound to the main looper, so the timeout runnable always runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public void startScan(int type) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 13168187)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 13168187);
            return;
        }
        this.type = type;
        timeout = false;
        // Removing first keeps at most one pending timeout, so a restart gets the full configured
        // delay again.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, CardScanner.getInstance().getConfig().getOverTimeMillis());
    }

    public void cancelTimeout() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4712730)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4712730);
            return;
        }
        // Stops a pending timeout but leaves the flag as it is. If the timeout already fired, the
        // flag stays true until the next startScan.
        handler.removeCallbacks(timeoutRunnable);
    }

    public boolean isTimedOut() {
        return timeout;
    }

    public void inspectImage(RawImage image) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, 3525562)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, 3525562);
            return;
        }
        presenter.inspectFrame(image, algorithms, null, false, new MultiInspectListener() {
            @Override
            public void onResult(@NonNull MultiInspectResult result) {
                // The current flag is passed so checkInspect can accept a frame it would otherwise
                // reject once time is up. The flag is read when the result arrives, not when the
                // frame was sent.
                if (callback.checkInspect(image, result, timeout)) {
                    presenter.setDetectMode(17);
                    callback.onInspectStart();
                    presenter.recognize(result.image, new RecognizeCallback() {
                        @Override
                        public void onResult(RecognizeResult recResult) {
                            // Overwrites the result's type with the one from startScan before the
                            // callback sees it. onRecognizeEnd always follows onRecognized here.
                            recResult.type = type;
                            callback.onRecognized(image, result, recResult);
                            callback.onRecognizeEnd();
                        }
                    });
                } else {
                    callback.onInspectFailed();
                }
            }
        });
    }
}
