/*
 * Runs card recognition and local multi-algorithm inspection for one card type, handing the heavy
 * work to executor threads obtained from Jarvis. Recognition reuses one lazily built
 * RecognizeTask. Inspection reuses one lazily built inspect task, and runInspect picks a runnable
 * from the shared libraryStatus and modelStatus. When either is still idle, InspectTask loads the
 * native library and the model, waits on a latch for both, then runs the algorithm. When both have
 * succeeded, ReadyInspectTask runs it directly. The lock and the released flag keep release() and
 * setType() from tearing down the algorithm while a worker is running it.
 */
package com.meituan.android.edfu.cardscanner.detector;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.inspect.InspectInput;
import com.meituan.android.edfu.cardscanner.inspect.InspectTaskFactory;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.model.LibraryCallback;
import com.meituan.android.edfu.cardscanner.model.LoaderManager2;
import com.meituan.android.edfu.cardscanner.model.ModelCallback;
import com.meituan.android.edfu.cardscanner.model.ModelConfig2;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeTask;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeTaskFactory;
import com.meituan.android.edfu.cardscanner.utils.ImageUtils;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 处理器实现类
 */
public class DetectorImpl implements Detector, MultiInspectListener, RecognizeCallback {
    /**
     * Checked at the top of every method here: when PatchProxy.isSupport reports a redirect for
     * the method's numeric id, the arguments go to PatchProxy.accessDispatch and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "ProcessorImpl";

    /**
     * Built lazily from RecognizeTaskFactory for the current type, with this object as its
     * callback so results pass through onResult(RecognizeResult). It is cancelled and cleared by
     * setType.
     */
    public RecognizeTask recognizer;

    /**
     * Created by runInspect with this object as its listener. The task constructors configure it
     * on the caller's thread, and run() executes it on a worker thread under lock.
     */
    public com.meituan.android.edfu.cardscanner.inspect.InspectTask<?> algorithm;

    /**
     * Listener from the latest runInspect call; onResult(MultiInspectResult) forwards every
     * inspect result to it.
     */
    public MultiInspectListener callback;

    public RecognizeCallback recognizeCallback;

    public int type;

    /**
     * Holds one StateCode value. It is written from the loader callbacks and read by runInspect
     * and the worker, hence volatile. Together with modelStatus it picks the branch in runInspect.
     */
    public volatile int libraryStatus = StateCode.codeIdle;

    public volatile int modelStatus = StateCode.codeIdle;

    /**
     * Set only by release(). After that, a queued InspectTask reports code 1007 and a
     * ReadyInspectTask returns without running.
     */
    public volatile boolean released;

    /**
     * Guards release or run of the algorithm, so a worker never runs it while release() or
     * setType() is releasing it.
     */
    public Lock lock;

    public DetectorImpl(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 13400081)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 13400081);
            return;
        }
        this.type = type;
        this.lock = new ReentrantLock();
    }

    @Override
    public void setType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 2994324)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 2994324);
            return;
        }
        // The release happens under the lock, so a worker that is inside algorithm.run() finishes
        // before the algorithm is released.
        lock.lock();
        if (this.algorithm != null) {
            this.algorithm.release();
            this.algorithm = null;
        }
        lock.unlock();
        if (recognizer != null) {
            recognizer.cancel();
            recognizer = null;
        }
        // Resetting both statuses to idle makes the next runInspect take the InspectTask path and
        // load the library and model named for the new type.
        this.modelStatus = StateCode.codeIdle;
        this.libraryStatus = StateCode.codeIdle;
        this.type = type;
    }

    @Override
    public void onResult(RecognizeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 2054487)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 2054487);
            return;
        }
        if (recognizeCallback != null) {
            recognizeCallback.onResult(result);
        }
    }

    @Override
    public void onResult(final MultiInspectResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 15662292)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 15662292);
            return;
        }
        // The listener is called on an executor thread, not on the thread that produced the
        // result. With no listener set, the result is dropped without being logged.
        if (this.callback != null) {
            LogUtils.logInfo(TAG, "inspect result:" + result.toString());
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    @Override
    public void recognizeBitmap(Bitmap bitmap, RecognizeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{bitmap, callback}, this, changeQuickRedirect, 1474832)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, callback}, this, changeQuickRedirect, 1474832);
            return;
        }
        // The callback is stored before the running check. A request dropped below therefore still
        // changes which callback receives the running task's result.
        this.recognizeCallback = callback;
        if (recognizer == null) {
            // The new task is built for the current type and reused until setType drops it.
            recognizer = RecognizeTaskFactory.create(type, this);
        }

        // Only one recognition runs at a time. A request that arrives while one is in flight is
        // logged and dropped, with no callback.
        if (recognizer.isRunning()) {
            LogUtils.logWarning(TAG, "recognize is already running");
            return;
        }

        recognizer.setBitmap(bitmap);
        Jarvis.obtainExecutor().execute(recognizer);
    }

    @Override
    public void recognizeImage(RawImage photo, Rect cropRect, RecognizeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{photo, cropRect, callback}, this, changeQuickRedirect, 13297816)) {
            PatchProxy.accessDispatch(new Object[]{photo, cropRect, callback}, this, changeQuickRedirect, 13297816);
            return;
        }
        this.recognizeCallback = callback;
        if (recognizer == null) {
            recognizer = RecognizeTaskFactory.create(type, this);
        }

        if (recognizer.isRunning()) {
            LogUtils.logWarning(TAG, "recognize is already running");
            return;
        }

        // The crop region is set before decoding, in this order, before the task is queued.
        recognizer.setRegion(cropRect);
        recognizer.decodeRawImage(photo);
        Jarvis.obtainExecutor().execute(recognizer);
    }

    @Override
    public void inspectBitmap(Bitmap bitmap, Rect cardRegion, @NonNull List<LocalAlgorithm> list, List<AlgorithmConfig> configList, MultiInspectListener callback) {
        if (PatchProxy.isSupport(new Object[]{bitmap, cardRegion, list, configList, callback}, this, changeQuickRedirect, 13908484)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, cardRegion, list, configList, callback}, this, changeQuickRedirect, 13908484);
            return;
        }
        // Unsupported types are answered at once with code 1 and never create an inspect task or
        // load anything.
        if (!ModelConfig2.isSupportedType(type)) {
            reportUnavailable(callback);
            return;
        }

        InspectInput frame = new InspectInput();
        // The bitmap is converted to a RawImage, so both inspect entry points hand runInspect the
        // same InspectInput shape.
        frame.image = ImageUtils.toRawImage(bitmap);
        frame.region = cardRegion;
        runInspect(frame, list, configList, callback);
    }

    @Override
    public void inspectImage(RawImage photo, Rect cardRegion, @NonNull List<LocalAlgorithm> list, List<AlgorithmConfig> configList, MultiInspectListener callback) {
        if (PatchProxy.isSupport(new Object[]{photo, cardRegion, list, configList, callback}, this, changeQuickRedirect, 12776243)) {
            PatchProxy.accessDispatch(new Object[]{photo, cardRegion, list, configList, callback}, this, changeQuickRedirect, 12776243);
            return;
        }
        if (!ModelConfig2.isSupportedType(type)) {
            reportUnavailable(callback);
            return;
        }

        InspectInput frame = new InspectInput();
        frame.image = photo;
        frame.region = cardRegion;
        runInspect(frame, list, configList, callback);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13171083)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13171083);
            return;
        }
        LogUtils.logInfo(TAG,  "release");
        // Holding the lock makes release wait for any algorithm.run() in progress, and a later
        // worker sees released as true. The algorithm and recognizer fields are not cleared here.
        lock.lock();
        LoaderManager2.getInstance().release();
        if (algorithm != null) {
            algorithm.release();
        }
        if (recognizer != null) {
            recognizer.cancel();
        }
        released = true;
        lock.unlock();
    }


    /**
     * Reports result code 1 synchronously on the caller's thread, not through the executor.
     */
    public void reportUnavailable(MultiInspectListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 5196130)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 5196130);
            return;
        }
        MultiInspectResult result = new MultiInspectResult();
        result.code = 1;
        result.message = "local model is not available for this type!!!";
        callback.onResult(result);
    }

    /**
     * Reports code -1, with its text from ErrorCodes. Both load failure and a 30-second load
     * timeout lead here.
     */
    public final void reportError(MultiInspectListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 16132602)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 16132602);
            return;
        }
        MultiInspectResult result = new MultiInspectResult();
        result.code = -1;
        result.message = ErrorCodes.getMessage(-1);
        callback.onResult(result);
    }

    /**
     * run inspect use local algorithm
     * @param frame region input
     * @param algorithms algorithm list
     */
    public void runInspect(InspectInput frame, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, MultiInspectListener callback) {
        if (PatchProxy.isSupport(new Object[]{frame, algorithms, configs, callback}, this, changeQuickRedirect, 12086663)) {
            PatchProxy.accessDispatch(new Object[]{frame, algorithms, configs, callback}, this, changeQuickRedirect, 12086663);
            return;
        }
        LogUtils.logInfo(TAG, "inspect internal");
        // The inspect task is created once per type and reused. setType is what releases and
        // clears it.
        if (algorithm == null) {
            algorithm = InspectTaskFactory.createTask(type, this);
        }

        // A call made while the algorithm is still running is logged and ignored. The listener
        // from the earlier call stays in place.
        if (algorithm.isRunning()) {
            LogUtils.logWarning(TAG, "algorithm is already running");
            return;
        }

        this.callback = callback;
        // Idle is checked first, so a status left idle always causes a load attempt, even when the
        // other status is an error. Example: model -1 and library 0 take the first branch; model 1
        // and library 1 take the second; model 1 and library -1 take the third. With three values
        // per status, all nine pairs land in one branch.
        if (modelStatus == StateCode.codeIdle || libraryStatus == StateCode.codeIdle) {
            Jarvis.obtainExecutor().execute(new InspectTask(frame, algorithms, configs, callback));
        } else if (modelStatus == StateCode.codeSuccess && libraryStatus == StateCode.codeSuccess) {
            Jarvis.obtainExecutor().execute(new ReadyInspectTask(frame, algorithms, configs));
        } else if (modelStatus == StateCode.codeError || libraryStatus == StateCode.codeError) {
            reportError(callback);
        }
    }

    /**
     * The three load states shared by libraryStatus and modelStatus.
     */
    public interface StateCode {

        /**
         * 空闲
         */
        int codeIdle = 0;

        /**
         * 成功
         */
        int codeSuccess = 1;

        /**
         * 失败
         */
        int codeError = -1;
    }

    /**
     * The first-run path. It starts both loads, blocks its worker thread until both loader
     * callbacks have answered or 30 seconds pass, then runs the algorithm with the loaded model.
     */
    public class InspectTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public InspectInput frame;

        public MultiInspectListener callback;

        /**
         * Counts the two loader callbacks, one for the library and one for the model.
         */
        public CountDownLatch latch;

        /**
         * Name reported by the model loader on success; it is passed to algorithm.loadModel before
         * the run.
         */
        public String modelName;

        public InspectTask(InspectInput frame, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, MultiInspectListener callback) {
            if (PatchProxy.isSupport(new Object[]{DetectorImpl.this, frame, algorithms, configs, callback}, this, changeQuickRedirect, 2052916)) {
                PatchProxy.accessDispatch(new Object[]{DetectorImpl.this, frame, algorithms, configs, callback}, this, changeQuickRedirect, 2052916);
                return;
            }
            this.frame = frame;
            // The algorithm list is applied on the caller's thread at construction. The frame is
            // kept here and set only after loading succeeds.
            algorithm.setAlgorithms(algorithms, configs);
            this.callback = callback;
            latch = new CountDownLatch(2);
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13920257)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13920257);
                return;
            }

            // 加载so库(本地库)
            loadLibrary();
            // 加载算法模型
            loadModel();

            try {
                // True only when both callbacks have counted down within 30 seconds. The statuses
                // are then read, and both must be codeSuccess.
                if (latch.await(30, TimeUnit.SECONDS)) {
                    if (libraryStatus == StateCode.codeSuccess && modelStatus == StateCode.codeSuccess) {
                        LogUtils.logInfo("BlockTaskInvoker", "library and model load success");
                        // released is rechecked under the lock, because release() may have run
                        // while this thread waited on the latch.
                        lock.lock();
                        if (released) {
                            reportTaskError();
                            lock.unlock();
                            return;
                        }
                        // The model must be loaded before the input is set and the algorithm runs.
                        // Results come back through onResult(MultiInspectResult).
                        algorithm.loadModel(modelName);
                        algorithm.setInput(frame);
                        algorithm.run();
                        lock.unlock();
                    } else {
                        LogUtils.logInfo("BlockTaskInvoker", "library and model load failed");
                        reportError(callback);
                    }
                } else {
                    LogUtils.logInfo("BlockTaskInvoker", "library and model load failed, timeout...");
                    reportError(callback);
                }
            } catch (InterruptedException e) {
                // On interruption, nothing is reported to the listener.
                e.printStackTrace();
            }
        }

        public final void loadModel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13858452)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13858452);
                return;
            }
            // The model name comes from ModelConfig2 for the type captured at this call. On
            // success, the loaded name is kept in this task.
            LoaderManager2.getInstance().loadModel(ModelConfig2.getModelName(type), new ModelCallback() {
                @Override
                public void onModelLoaded(boolean success, String modelKey, String modelName) {
                    if (success) {
                        modelStatus = StateCode.codeSuccess;
                        InspectTask.this.modelName = modelName;
                    } else {
                        modelStatus = StateCode.codeError;
                    }
                    // The latch counts down on failure as well as success, so a failed load ends
                    // the wait at once instead of after 30 seconds.
                    latch.countDown();
                    LogUtils.logInfo("BlockTaskInvoker", "model " + modelKey + " load " + (success ? "SUCCESS" : "FAILED"));
                }
            });
        }

        public final void loadLibrary() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10165009)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10165009);
                return;
            }
            // Same pattern as loadModel, for the native module named by ModelConfig2 for this
            // type.
            LoaderManager2.getInstance().loadLibrary(ModelConfig2.getModuleName(type), new LibraryCallback() {
                @Override
                public void onLibraryResult(boolean success, String library) {
                    if (success) {
                        libraryStatus = StateCode.codeSuccess;
                    } else {
                        libraryStatus = StateCode.codeError;
                    }
                    latch.countDown();
                    LogUtils.logInfo("BlockTaskInvoker", "library " + library + " load " + (success ? "SUCCESS" : "FAILED"));
                }
            });
        }

        /**
         * Code 1007 tells the listener that the detector was released after loading but before the
         * algorithm could run.
         */
        public final void reportTaskError() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14223960)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14223960);
                return;
            }
            MultiInspectResult result = new MultiInspectResult();
            result.code = 1007;
            result.message = ErrorCodes.getMessage(1007);
            callback.onResult(result);
        }
    }

    /**
     * The fast path, once both library and model have loaded. No loading or waiting happens; it
     * only checks released and runs the algorithm already holding its model.
     */
    public class ReadyInspectTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ReadyInspectTask(InspectInput frame, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs) {
            if (PatchProxy.isSupport(new Object[]{DetectorImpl.this, frame, algorithms, configs}, this, changeQuickRedirect, 14824649)) {
                PatchProxy.accessDispatch(new Object[]{DetectorImpl.this, frame, algorithms, configs}, this, changeQuickRedirect, 14824649);
                return;
            }
            // Input and algorithm list are set on the caller's thread, before the task is queued.
            algorithm.setInput(frame);
            algorithm.setAlgorithms(algorithms, configs);
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11889120)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11889120);
                return;
            }
            // The lock and the released check have the same purpose as in InspectTask: a released
            // algorithm is never run.
            lock.lock();
            if (released) {
                lock.unlock();
                return;
            }
            algorithm.run();
            lock.unlock();
        }
    }
}
