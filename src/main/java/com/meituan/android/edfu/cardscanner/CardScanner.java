/*
 * Process-wide entry point for card recognition. A lazily created singleton keeps the last
 * RecognizeConfig, the application context, one ResultListener2 and two string-keyed registries of
 * mask and album factories. Callers set a listener, then either open the scanning screen with
 * startScanner or run recognize or inspect on a Bitmap. Each of those builds a fresh DetectorImpl
 * for the config's mode and releases it once its callback fires. Errors and recognize results
 * reach the listener through dispatchError and dispatchResult. prepareModel, preloadModel and
 * preloadLibrary ask LoaderManager2 to load ahead of time and report through their own callbacks.
 */
package com.meituan.android.edfu.cardscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.album.AlbumActionHandlerFactory;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.detector.Detector;
import com.meituan.android.edfu.cardscanner.detector.DetectorImpl;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.MaskViewFactory;
import com.meituan.android.edfu.cardscanner.model.LibraryCallback;
import com.meituan.android.edfu.cardscanner.model.LoaderManager2;
import com.meituan.android.edfu.cardscanner.model.ModelCallback;
import com.meituan.android.edfu.cardscanner.model.ModelConfig2;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardScanner {
    /**
     * Read by every PatchProxy.isSupport check below; when a patch is registered for a method,
     * PatchProxy.accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "c";
    /**
     * volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly constructed object.
     */
    public static volatile CardScanner instance;
    /**
     * Only one listener is held at a time; setListener replaces the previous one, and each
     * dispatch goes to whichever listener is current.
     */
    public ResultListener2 listener;
    /**
     * Overwritten with a clone of the argument by inspect, recognize, startScanner, preloadLibrary
     * and preloadModel (and so by prepareModel); CardScannerActivity reads it back through
     * getConfig.
     */
    public RecognizeConfig config;
    public Context appContext;
    /**
     * Keyed by caller-chosen strings; putting a key again replaces the earlier factory, and
     * looking up an unknown key returns null.
     */
    public Map<String, MaskViewFactory> maskViews;
    public Map<String, AlbumActionHandlerFactory> albumViews;

    /**
     * Receiver for recognize results and for errors from any entry point; onResult gets the
     * result's code alongside the result itself.
     */
    public interface ResultListener2 {
        void onError(int i, String str);

        void onResult(int i, RecognizeResult recognizeResult);
    }

    public CardScanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14535064)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14535064);
            return;
        }
        this.maskViews = new HashMap<>();
        this.albumViews = new HashMap<>();
        LogUtils.logInfo(TAG, "cardscanner sdk version:2.4.2.5");
    }

    /**
     * The unsynchronized null test skips locking after the first call, and the second test inside
     * the lock stops two racing threads from each creating an instance.
     */
    public static CardScanner getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2989037)) {
            return (CardScanner) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2989037);
        }
        if (instance == null) {
            synchronized (CardScanner.class) {
                if (instance == null) {
                    instance = new CardScanner();
                }
            }
        }
        return instance;
    }

    /**
     * Accepts a config only when it is non-null, its mode is 0 or more, its tag is non-empty, its
     * retry limit is 0, 1 or 2 and its threshold is 0 or more. For example, retry limit 3 falls to
     * the last branch and fails with the mode error message. Each failure logs a warning and
     * returns false.
     */
    public final boolean isValidConfig(RecognizeConfig recognizeConfig) {
        if (PatchProxy.isSupport(new Object[]{recognizeConfig}, this, changeQuickRedirect, 9872830)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{recognizeConfig}, this, changeQuickRedirect, 9872830)).booleanValue();
        }
        if (recognizeConfig == null) {
            LogUtils.logWarning(TAG, "recognizeConfig == null");
            return false;
        } else if (recognizeConfig.getMode() < 0) {
            LogUtils.logWarning(TAG, "input card with wrong type");
            return false;
        } else if (recognizeConfig.getTag().isEmpty()) {
            LogUtils.logWarning(TAG, "input business id empty");
            return false;
        } else if (recognizeConfig.getRetryLimit() <= 2 && recognizeConfig.getRetryLimit() >= 0) {
            if (recognizeConfig.getThreshold() < 0 || recognizeConfig.getRetryLimit() > 3) {
                LogUtils.logWarning(TAG, "input card capacity error");
                return false;
            }
            return true;
        } else {
            LogUtils.logWarning(TAG, "input card mode error");
            return false;
        }
    }

    /**
     * Runs multi-algorithm inspection on one bitmap. A recycled bitmap is reported as error 1009
     * through the shared listener, and in that case multiInspectListener is not called. Otherwise
     * it records the config and application context, sets up CardScannerMonitor and hands the
     * bitmap to a detector built for the config's mode.
     */
    public void inspect(@NonNull Context context, @NonNull RecognizeConfig recognizeConfig, @NonNull Bitmap bitmap, List<LocalAlgorithm> list, List<AlgorithmConfig> list2, boolean z, final MultiInspectListener multiInspectListener) {
        if (PatchProxy.isSupport(new Object[]{context, recognizeConfig, bitmap, list, list2, new Byte(z ? (byte) 1 : (byte) 0), multiInspectListener}, this, changeQuickRedirect, 754581)) {
            PatchProxy.accessDispatch(new Object[]{context, recognizeConfig, bitmap, list, list2, new Byte(z ? (byte) 1 : (byte) 0), multiInspectListener}, this, changeQuickRedirect, 754581);
            return;
        }
        if (bitmap.isRecycled()) {
            dispatchError(1009, ErrorCodes.getMessage(1009));
        } else {
            this.config = (RecognizeConfig) recognizeConfig.clone();
            // Only the application context is kept, both in this field and in the static
            // ContextHolder, so neither holds a reference to the caller's Activity.
            ContextHolder.appContext = this.appContext = context.getApplicationContext();
            CardScannerMonitor.getInstance().setContext(context.getApplicationContext());
            CardScannerMonitor.getInstance().setSampleRate(this.config.getCardType());
            // A new detector is made for each call and released inside the callback after the
            // caller's listener has run, so it must not be used once a result has arrived.
            final Detector detector = new DetectorImpl(this.config.getMode());
            detector.inspectBitmap(bitmap, null, list, list2, new MultiInspectListener() {
                @Override
                public void onResult(@NonNull MultiInspectResult multiInspectResult) {
                    LogUtils.logInfo(CardScanner.TAG, "onInspect: " + multiInspectResult);
                    MultiInspectListener multiInspectListener2 = multiInspectListener;
                    if (multiInspectListener2 != null) {
                        multiInspectListener2.onResult(multiInspectResult);
                    }
                    detector.release();
                }
            });
        }
    }

    /**
     * With no listener set, the result is dropped.
     */
    public void dispatchResult(RecognizeResult recognizeResult) {
        if (PatchProxy.isSupport(new Object[]{recognizeResult}, this, changeQuickRedirect, 16584484)) {
            PatchProxy.accessDispatch(new Object[]{recognizeResult}, this, changeQuickRedirect, 16584484);
        } else if (this.listener != null) {
            this.listener.onResult(recognizeResult.code, recognizeResult);
        }
    }

    /**
     * With no listener set, the error is dropped, so errors raised before setListener or after the
     * listener is cleared are lost.
     */
    public void dispatchError(int i, String str) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, changeQuickRedirect, 9534715)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, changeQuickRedirect, 9534715);
        } else if (this.listener != null) {
            this.listener.onError(i, str);
        }
    }

    /**
     * Runs the same null, mode and tag checks as isValidConfig, without the retry-limit or
     * threshold checks. It then maps the mode to a model name and delegates to preloadModel; a
     * true return only means loading was requested.
     */
    public boolean prepareModel(RecognizeConfig recognizeConfig, ModelCallback modelCallback) {
        if (PatchProxy.isSupport(new Object[]{recognizeConfig, modelCallback}, this, changeQuickRedirect, 28877)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{recognizeConfig, modelCallback}, this, changeQuickRedirect, 28877)).booleanValue();
        }
        if (recognizeConfig == null) {
            LogUtils.logWarning(TAG, "recognizeConfig == null");
            return false;
        } else if (recognizeConfig.getMode() < 0) {
            LogUtils.logWarning(TAG, "input card with wrong type");
            return false;
        } else if (recognizeConfig.getTag().isEmpty()) {
            LogUtils.logWarning(TAG, "input business id empty");
            return false;
        } else {
            return preloadModel(recognizeConfig, ModelConfig2.getModelName(recognizeConfig.getMode()), modelCallback);
        }
    }

    /**
     * Validates like prepareModel, then asks LoaderManager2 for the module that matches the mode.
     * It returns true as soon as loading is requested; the outcome arrives later through
     * libraryCallback, which may be null.
     */
    public boolean preloadLibrary(RecognizeConfig recognizeConfig, final LibraryCallback libraryCallback) {
        if (PatchProxy.isSupport(new Object[]{recognizeConfig, libraryCallback}, this, changeQuickRedirect, 12674006)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{recognizeConfig, libraryCallback}, this, changeQuickRedirect, 12674006)).booleanValue();
        }
        if (recognizeConfig == null) {
            LogUtils.logWarning(TAG, "recognizeConfig == null");
            return false;
        } else if (recognizeConfig.getMode() < 0) {
            LogUtils.logWarning(TAG, "input card with wrong type");
            return false;
        } else if (recognizeConfig.getTag().isEmpty()) {
            LogUtils.logWarning(TAG, "input business id empty");
            return false;
        } else {
            this.config = (RecognizeConfig) recognizeConfig.clone();
            LogUtils.logInfo(TAG, "preload library");
            LoaderManager2.getInstance().loadLibrary(ModelConfig2.getModuleName(recognizeConfig.getMode()), new LibraryCallback() {
                @Override
                public void onLibraryResult(boolean z, String str) {
                    LibraryCallback libraryCallback2 = libraryCallback;
                    if (libraryCallback2 != null) {
                        libraryCallback2.onLibraryResult(z, str);
                    }
                }
            });
            return true;
        }
    }

    /**
     * Has no validation of its own, so a null config throws on clone. The loader's outcome is
     * logged and passed to modelCallback when one is given, while the method itself returns true.
     */
    public boolean preloadModel(RecognizeConfig recognizeConfig, String str, final ModelCallback modelCallback) {
        if (PatchProxy.isSupport(new Object[]{recognizeConfig, str, modelCallback}, this, changeQuickRedirect, 929550)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{recognizeConfig, str, modelCallback}, this, changeQuickRedirect, 929550)).booleanValue();
        }
        this.config = (RecognizeConfig) recognizeConfig.clone();
        LogUtils.logInfo(TAG, "preload model");
        LoaderManager2.getInstance().loadModel(str, new ModelCallback() {
            @Override
            public void onModelLoaded(boolean z, String str2, String str3) {
                LogUtils.logInfo(CardScanner.TAG, "model " + str2 + " load " + (z ? "success" : "failed"));
                ModelCallback modelCallback2 = modelCallback;
                if (modelCallback2 != null) {
                    modelCallback2.onModelLoaded(z, str2, str3);
                }
            }
        });
        return true;
    }

    /**
     * Single-image recognition with the same setup as inspect. The result goes to the shared
     * listener through dispatchResult rather than to a per-call callback, and the detector is
     * released after dispatch.
     */
    public void recognize(@NonNull Context context, @NonNull RecognizeConfig recognizeConfig, @NonNull Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{context, recognizeConfig, bitmap}, this, changeQuickRedirect, 14232132)) {
            PatchProxy.accessDispatch(new Object[]{context, recognizeConfig, bitmap}, this, changeQuickRedirect, 14232132);
            return;
        }
        if (bitmap.isRecycled()) {
            dispatchError(1009, ErrorCodes.getMessage(1009));
        } else {
            this.config = (RecognizeConfig) recognizeConfig.clone();
            ContextHolder.appContext = this.appContext = context.getApplicationContext();
            CardScannerMonitor.getInstance().setContext(context.getApplicationContext());
            CardScannerMonitor.getInstance().setSampleRate(this.config.getCardType());
            final Detector detector = new DetectorImpl(this.config.getMode());
            detector.recognizeBitmap(bitmap, new RecognizeCallback() {
                @Override
                public void onResult(RecognizeResult recognizeResult) {
                    CardScanner.this.dispatchResult(recognizeResult);
                    detector.release();
                }
            });
        }
    }

    /**
     * Checks run in order: an invalid config gives error 1001, then a null activity gives 1000.
     * The config is stored and the scanning screen launched only after both checks pass.
     */
    public void startScanner(@NonNull Activity activity, @NonNull RecognizeConfig recognizeConfig) {
        if (PatchProxy.isSupport(new Object[]{activity, recognizeConfig}, this, changeQuickRedirect, 16375702)) {
            PatchProxy.accessDispatch(new Object[]{activity, recognizeConfig}, this, changeQuickRedirect, 16375702);
        } else if (!isValidConfig(recognizeConfig)) {
            dispatchError(1001, ErrorCodes.getMessage(1001));
        } else if (!isActivityValid(activity)) {
            dispatchError(1000, ErrorCodes.getMessage(1000));
        } else {
            this.config = (RecognizeConfig) recognizeConfig.clone();
            ContextHolder.appContext = this.appContext = activity.getApplicationContext();
            CardScannerMonitor.getInstance().setContext(activity.getApplicationContext());
            CardScannerMonitor.getInstance().setSampleRate(this.config.getCardType());
            try {
                // Builds a custom-scheme URI that carries the mode as key_card_type and the tag as
                // key_business_id; the receiving screen is found by intent resolution, not by
                // class name.
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("meituancardscanner");
                builder.authority("www.scanner.example");
                builder.appendEncodedPath("commonscanner");
                builder.appendQueryParameter("key_card_type", String.valueOf(recognizeConfig.getMode()));
                builder.appendQueryParameter("key_business_id", recognizeConfig.getTag());
                Intent intent = new Intent();
                intent.setData(builder.build());
                // Limits resolution to activities in the host app's own package.
                intent.setPackage(activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception unused) {
                dispatchError(1002, ErrorCodes.getMessage(1002));
            }
        }
    }

    /**
     * Rejects only null; a finishing or destroyed activity still passes.
     */
    public final boolean isActivityValid(Activity activity) {
        return PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 16206454) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 16206454)).booleanValue() : activity != null;
    }

    /**
     * clearListener, resetListener and detachListener each just empty the listener slot, after
     * which dispatched events are dropped.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Returns null when nothing was registered under the key.
     */
    public AlbumActionHandlerFactory getAlbumView(String str) {
        return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 4356825) ? (AlbumActionHandlerFactory) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 4356825) : this.albumViews.get(str);
    }

    public MaskViewFactory getMaskView(String str) {
        return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 15118886) ? (MaskViewFactory) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 15118886) : this.maskViews.get(str);
    }

    /**
     * Null until one of the config-storing calls has run; CardScannerActivity treats null as error
     * 1001.
     */
    public RecognizeConfig getConfig() {
        return this.config;
    }

    public void setListener(@NonNull ResultListener2 resultListener2) {
        this.listener = resultListener2;
    }

    public void putAlbumView(String str, AlbumActionHandlerFactory albumActionHandlerFactory) {
        if (PatchProxy.isSupport(new Object[]{str, albumActionHandlerFactory}, this, changeQuickRedirect, 2521353)) {
            PatchProxy.accessDispatch(new Object[]{str, albumActionHandlerFactory}, this, changeQuickRedirect, 2521353);
        } else {
            this.albumViews.put(str, albumActionHandlerFactory);
        }
    }

    public void putMaskView(String str, MaskViewFactory maskViewFactory) {
        if (PatchProxy.isSupport(new Object[]{str, maskViewFactory}, this, changeQuickRedirect, 4981786)) {
            PatchProxy.accessDispatch(new Object[]{str, maskViewFactory}, this, changeQuickRedirect, 4981786);
        } else {
            this.maskViews.put(str, maskViewFactory);
        }
    }

    public void resetListener() {
        this.listener = null;
    }

    /**
     * Removes whatever listener is set, whichever listener is passed in.
     */
    public void detachListener(@NonNull ResultListener2 resultListener2) {
        this.listener = null;
    }
}
