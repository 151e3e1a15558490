/*
 * Drives a two-sided ID card scan screen. It inflates and scales the mask layout, passes camera
 * frames to the pipeline, and decides in checkInspect whether an inspected frame is accepted,
 * showing a quality tip when it is not. An accepted frame is shrunk into its side's thumbnail by
 * ReadyShrinkRunnable, whose listener reports back, while recognition ends arrive through
 * onRecognizeEnd. A side completes only when both events have counted down its pending steps: the
 * front switches the presenter and pipeline to mode 2 for the back, and the back hands the
 * accumulated result to the presenter. Most methods first defer to PatchProxy when it reports
 * support.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.WebContainer;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.PartInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.ScanMaskView;
import com.meituan.android.edfu.cardscanner.presenter.FrameDetectPresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.DisplayUtils;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.identifycardrecognizer.ResourceIds;
import com.meituan.android.identifycardrecognizer.utils.OcrStaticsUtils;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils2;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONObject;

public class NewIdCardScanMaskView implements ScanMaskView, ScanCallback2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These values serve for both side and step. ReadyShrinkRunnable and ShrinkAnimatorListener
     * compare side against the literal 0 rather than SIDE_FRONT, so the value must stay in step
     * with them.
     */
    public static final int SIDE_FRONT = 0;
    public static final int SIDE_BACK = 1;

    public FragmentActivity activity;
    public ViewGroup container;
    public FrameDetectPresenter presenter;
    public String cardScanParams;
    public ScanPipeline flowController;
    /**
     * Set by onRecognizeEnd once the back side's recognition has ended. triggerBackReadyIcon reads
     * it to skip the upload dialog when recognition finished before the shrink animation did.
     */
    public boolean finished = false;
    // Each side is done once both its shrink animation and its upload have finished
    public int pendingFrontSteps = 2;
    /**
     * Decremented by triggerBackFinished, which is called from onRecognizeEnd on the second side
     * and from the end of the back shrink animation.
     */
    public int pendingBackSteps = 2;
    /**
     * Side whose recognition is in progress. It advances to SIDE_BACK in onRecognizeEnd,
     * independently of side, which advances when the front shrink ends. It is the value reported
     * as step in scan failure events.
     */
    public int step;
    /**
     * Side currently being inspected. It picks the thumbnail target in checkInspect and the front
     * or back wording in getTipTextRes, and changes only through setSide.
     */
    public int side;
    public com.meituan.android.paybase.dialog.progressdialog.ProgressDialog progressDialog;
    /**
     * Collects every recognition result of both sides through addResult and is passed whole to
     * presenter.finishWithResult.
     */
    public MultiRecognizeResult recognizeResult;

    // Views
    public HoleMaskView holeMaskView;
    public ImageView frontImageView;
    public ImageView backImageView;
    public ImageView frontReadyIcon;
    public ImageView backReadyIcon;
    public NewIdCardScanView scanView;
    public TextView algorithmTipView;
    public TextView idCardTipView;
    public TextView scanStateView;
    public ScanStateAnimator stateAnimator;
    public WebContainer idCardScanner;

    /**
     * Only stores its collaborators and builds the pipeline and the result holder. No views exist
     * until getView runs, so the view fields stay null until then.
     */
    public NewIdCardScanMaskView(FragmentActivity activity, ViewGroup container, FrameDetectPresenter presenter, String cardScanParams) {
        if (PatchProxy.isSupport(new Object[]{activity, container, presenter, cardScanParams}, this, changeQuickRedirect, 2825852)) {
            PatchProxy.accessDispatch(new Object[]{activity, container, presenter, cardScanParams}, this, changeQuickRedirect, 2825852);
            return;
        }
        this.activity = activity;
        this.container = container;
        this.presenter = presenter;
        this.cardScanParams = cardScanParams;
        this.flowController = new ScanPipeline(this, presenter);
        this.recognizeResult = new MultiRecognizeResult();
        this.recognizeResult.type = 17;
    }

    /**
     * Switches the screen to the back side after the front thumbnail has landed. It shows the
     * front check icon at once, then on the UI thread hides the scan state text, shows the
     * back-side tip and retargets the scan frame to SIDE_BACK.
     */
    public final void triggerShowBackSide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14292187)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14292187);
            return;
        }
        frontReadyIcon.setVisibility(View.VISIBLE);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                scanStateView.setVisibility(View.GONE);
                idCardTipView.setText(ResourceIds.string.identifycard_recognizer_new_idcard_tip_back);
                idCardTipView.setVisibility(View.VISIBLE);
                scanView.setType(SIDE_BACK);
            }
        });
    }

    /**
     * Synchronized so the decrement and the zero check happen as one step. Only the call that
     * takes pendingFrontSteps from 1 to 0 starts the back scan; further calls just push it below
     * zero. Detect mode 2 and pipeline stage 2 are set before detection restarts.
     */
    public final synchronized void triggerFrontFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12496955)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12496955);
            return;
        }
        pendingFrontSteps--;
        if (pendingFrontSteps == 0) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    presenter.setDetectMode(2);
                    flowController.startScan(2);
                    presenter.startDetection();
                }
            });
        }
    }

    /**
     * Shows the back check icon. If recognition of the back has not ended yet (finished is still
     * false), it also shows the non-cancellable upload dialog that triggerBackFinished later
     * dismisses.
     */
    public final void triggerBackReadyIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5545959)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5545959);
            return;
        }
        backReadyIcon.setVisibility(View.VISIBLE);
        if (!finished) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        }
    }

    /**
     * Uses the same countdown as triggerFrontFinished, for the back side. At zero it closes the
     * dialog, delivers recognizeResult, cancels the pipeline timeout and releases the state
     * animator, null-checking each collaborator first.
     */
    public final synchronized void triggerBackFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11104624)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11104624);
            return;
        }
        pendingBackSteps--;
        if (pendingBackSteps == 0) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    if (presenter != null) {
                        presenter.finishWithResult(recognizeResult);
                    }
                    if (flowController != null) {
                        flowController.cancelTimeout();
                    }
                    if (stateAnimator != null) {
                        stateAnimator.release();
                    }
                }
            });
        }
    }

    /**
     * Does nothing while the activity is finishing or destroyed, since a dialog cannot be shown on
     * such a window. A new dialog is built only when none is showing, so repeated calls do not
     * stack dialogs.
     */
    public final void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14370958)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14370958);
            return;
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new com.meituan.android.paybase.dialog.progressdialog.ProgressDialog(activity, 0, "照片上传中");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Clears progressDialog after dismissing it so the next showProgress builds a fresh one. While
     * the activity is finishing or destroyed, the dialog and the field are left untouched.
     */
    public final void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12542072)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12542072);
            return;
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Runs the runnable at once when already on the UI thread and posts it otherwise. With a null
     * activity the runnable is silently dropped.
     */
    public final void runOnUi(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 3840457)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 3840457);
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Order matters here. The hole-mask layout listener is registered before the view is laid out,
     * and scanView gets the front type before flowController.startScan(1). The back button closes
     * through the presenter.
     */
    public final void bindViews(View result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 1452723)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 1452723);
            return;
        }

        result.findViewById(ResourceIds.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.close();
            }
        });

        holeMaskView = (HoleMaskView) result.findViewById(ResourceIds.id.hole_mask_view);
        frontImageView = (ImageView) result.findViewById(ResourceIds.id.img_idcard_front);
        backImageView = (ImageView) result.findViewById(ResourceIds.id.img_idcard_back);
        scanView = (NewIdCardScanView) result.findViewById(ResourceIds.id.scan_view);
        algorithmTipView = (TextView) result.findViewById(ResourceIds.id.tv_algorithm_tip);
        idCardTipView = (TextView) result.findViewById(ResourceIds.id.tv_idcard_tip);
        idCardTipView.setText(ResourceIds.string.identifycard_recognizer_new_idcard_tip_front);
        frontReadyIcon = (ImageView) result.findViewById(ResourceIds.id.front_ready_icon);
        backReadyIcon = (ImageView) result.findViewById(ResourceIds.id.back_ready_icon);
        scanStateView = (TextView) result.findViewById(ResourceIds.id.tv_scan_state);

        setupHoleMask();
        idCardScanner = new WebContainer(activity, (ViewGroup) result);

        scanView.setType(SIDE_FRONT);
        flowController.startScan(1);

        adjustLayoutForScreen(result);

        // Page view and page event reporting are tied to attach and detach. Detaching also cancels
        // the pipeline timeout and releases the state animator.
        result.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                OcrStaticsUtils.sendPageView(v, "c_pay_1l8nbi98", buildScanParams());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                OcrStaticsUtils.sendPageEvent(v, "c_pay_1l8nbi98", buildScanParams());
                if (flowController != null) {
                    flowController.cancelTimeout();
                }
                if (stateAnimator != null) {
                    stateAnimator.release();
                }
            }
        });
    }

    /**
     * Scales design sizes drawn for a 750-unit-wide screen to the real width in pixels: scale =
     * width / 750, and each design value is multiplied by it. On a 1080-pixel-wide screen scale is
     * 1.44, so the tip width is (int)(462 * 1.44) = 665 px and the title text is 34 * 1.44 = 48.96
     * px. Casts to int truncate.
     */
    public final void adjustLayoutForScreen(View result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 6708654)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 6708654);
            return;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        float scale = 1.0f * point.x / 750;

        TextView titleView = (TextView) result.findViewById(ResourceIds.id.title_tv);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * scale);
        titleView.getLayoutParams().height = (int) (88 * scale);
        idCardTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        int tipWidth = (int) (462 * scale);
        idCardTipView.getLayoutParams().width = tipWidth;
        int tipHeight = (int) (82 * scale);
        idCardTipView.getLayoutParams().height = tipHeight;
        int tipPaddingTop = (int) (110 * scale);
        ((ViewGroup.MarginLayoutParams) idCardTipView.getLayoutParams()).topMargin = tipPaddingTop;

        // scanStateView gets the same width, height and top margin as idCardTipView so the two
        // occupy one spot. showScanState and triggerShowBackSide switch which of them is visible.
        scanStateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        scanStateView.getLayoutParams().width = tipWidth;
        scanStateView.getLayoutParams().height = tipHeight;
        ((ViewGroup.MarginLayoutParams) scanStateView.getLayoutParams()).topMargin = tipPaddingTop;

        algorithmTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        ((ViewGroup.MarginLayoutParams) algorithmTipView.getLayoutParams()).topMargin = (int) (36 * scale);

        ((ViewGroup.MarginLayoutParams) scanView.getLayoutParams()).width = (int) (666 * scale);
        ((ViewGroup.MarginLayoutParams) scanView.getLayoutParams()).height = (int) (437 * scale);
        ((ViewGroup.MarginLayoutParams) scanView.getLayoutParams()).topMargin = (int) (292 * scale);

        // The placeholder row and the ready-icon row share this top margin so the two rows sit at
        // the same height.
        int readyIconTopMargin = (int) (262 * scale);
        View holderRl = result.findViewById(ResourceIds.id.place_holder_rl);
        ((ViewGroup.MarginLayoutParams) holderRl.getLayoutParams()).topMargin = readyIconTopMargin;
        View readyContainer = result.findViewById(ResourceIds.id.ready_icon_holder);
        ((ViewGroup.MarginLayoutParams) readyContainer.getLayoutParams()).topMargin = readyIconTopMargin;
        frontReadyIcon.getLayoutParams().width = (int) (60 * scale);
        frontReadyIcon.getLayoutParams().height = (int) (60 * scale);
        backReadyIcon.getLayoutParams().width = (int) (60 * scale);
        backReadyIcon.getLayoutParams().height = (int) (60 * scale);

        ((TextView) result.findViewById(ResourceIds.id.tv_idcard_front)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
        ((TextView) result.findViewById(ResourceIds.id.tv_idcard_back)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
    }

    /**
     * Builds the analytics parameters from the cardScanParams JSON. It returns null when the
     * string is empty or fails to parse (logging the error), and keys missing from the JSON come
     * through optString as empty strings.
     */
    public final Map<String, Object> buildScanParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13516)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13516);
        }
        if (TextUtils.isEmpty(cardScanParams)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(cardScanParams);
            return new BaseAnalyseReporter.AnalyseParamBuilder()
                    .add("modeId", o.optString("modeId"))
                    .add("utm_source", o.optString("utm_source"))
                    .build();
        } catch (Exception e) {
            PayLogger.error("NewIdCardScanMaskView_getCardScanParams", e.getMessage());
            return null;
        }
    }

    /**
     * Waits for scanView's first layout, then removes the listener so the body runs once. The
     * laid-out bounds, in scanView's parent coordinates, become both the presenter's scan rect and
     * the hole rect of the mask, drawn with a 25 dp corner radius and a 3 dp white border.
     */
    public final void setupHoleMask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8151228)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8151228);
            return;
        }
        scanView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scanView.removeOnLayoutChangeListener(this);
                presenter.setScanRect(new Rect(left, top, right, bottom));
                HoleMaskView.HoleParams params = new HoleMaskView.HoleParams()
                        .setMaskColor(ColorUtils2.parseColor("#c026282a", -1071241174))
                        .setRadius(DisplayUtils.dpToPx(activity, 25))
                        .setBorderColor(0xFFFFFFFF)
                        .setStrokeWidth(DisplayUtils.dpToPx(activity, 3))
                        .setRect(new RectF(left, top, right, bottom));
                holeMaskView.setHoleParams(params);
            }
        });
    }

    /**
     * Hands the frame to ReadyShrinkRunnable on the UI thread, which displays it and animates it
     * into a thumbnail. The side argument, not the field, picks which thumbnail.
     */
    public final void showCapturedImage(int side, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{side, bitmap}, this, changeQuickRedirect, 4241366)) {
            PatchProxy.accessDispatch(new Object[]{side, bitmap}, this, changeQuickRedirect, 4241366);
            return;
        }
        runOnUi(new ReadyShrinkRunnable(this, side, bitmap));
    }

    /**
     * Sets detect mode 1 before bindViews starts pipeline stage 1. stateAnimator is created after
     * bindViews because its text views come from binding; until it exists, ReadyShrinkRunnable
     * returns early.
     */
    @Override
    public View getView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5890187)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5890187);
        }
        View view = LayoutInflater.from(activity).inflate(
                ResourceIds.layout.identifycard_recognizer_layout_new_idcard_scan_mask_view, container, false);
        presenter.setDetectMode(1);
        bindViews(view);
        stateAnimator = new ScanStateAnimator(activity, scanStateView, idCardTipView);
        return view;
    }

    /**
     * These static accessors let ReadyShrinkRunnable and ShrinkAnimatorListener reach this view's
     * fields and trigger methods.
     */
    public static ViewGroup getContainer(NewIdCardScanMaskView maskView) {
        return maskView.container;
    }

    public static ImageView getFrontImage(NewIdCardScanMaskView maskView) {
        return maskView.frontImageView;
    }

    public static ImageView getBackImage(NewIdCardScanMaskView maskView) {
        return maskView.backImageView;
    }

    /**
     * Returns the value it stores, as an assignment expression would.
     */
    public static int setSide(NewIdCardScanMaskView maskView, int side) {
        maskView.side = side;
        return side;
    }

    public static void accessTriggerShowBackSide(NewIdCardScanMaskView maskView) {
        maskView.triggerShowBackSide();
    }

    public static void accessTriggerFrontFinished(NewIdCardScanMaskView maskView) {
        maskView.triggerFrontFinished();
    }

    public static void accessTriggerBackReadyIcon(NewIdCardScanMaskView maskView) {
        maskView.triggerBackReadyIcon();
    }

    public static void accessTriggerBackFinished(NewIdCardScanMaskView maskView) {
        maskView.triggerBackFinished();
    }

    public static ScanStateAnimator getStateAnimator(NewIdCardScanMaskView maskView) {
        return maskView.stateAnimator;
    }

    public static FragmentActivity getActivity(NewIdCardScanMaskView maskView) {
        return maskView.activity;
    }

    public static TextView getAlgorithmTipView(NewIdCardScanMaskView maskView) {
        return maskView.algorithmTipView;
    }

    /**
     * Both this method and onKeyDown return false unconditionally, so the mask never consumes
     * activity results or key events.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onInspectStart() {
    }

    @Override
    public void onRecognized(RecognizeResult result) {
    }

    /**
     * Runs once per finished side, and step, not side, tells which one ended. The first call
     * advances step and counts down the front. Any later call sets finished, which suppresses the
     * upload dialog in triggerBackReadyIcon, and counts down the back.
     */
    @Override
    public void onRecognizeEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10753985)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10753985);
            return;
        }
        if (step == SIDE_FRONT) {
            step = SIDE_BACK;
            OcrStaticsUtils.sendView("c_pay_1l8nbi98", "b_pay_lwgsyv65_mv",
                    "身份证照片扫描页-人像面上传完成", buildScanParams());
            triggerFrontFinished();
        } else {
            finished = true;
            OcrStaticsUtils.sendView("c_pay_1l8nbi98", "b_pay_5sgy87wt_mv",
                    "身份证照片扫描页-国徽面上传完成", buildScanParams());
            triggerBackFinished();
        }
    }

    /**
     * Stores each recognition result in recognizeResult. When the scanner config enables it and
     * the inspection produced an image, that image replaces the recognizer's own before storing. A
     * non-zero code is reported with the current step, but the result is still kept.
     */
    @Override
    public void onRecognized(RawImage rawImage, MultiInspectResult inspectResult, RecognizeResult recognizeResult) {
        if (PatchProxy.isSupport(new Object[]{rawImage, inspectResult, recognizeResult}, this, changeQuickRedirect, 651931)) {
            PatchProxy.accessDispatch(new Object[]{rawImage, inspectResult, recognizeResult}, this, changeQuickRedirect, 651931);
            return;
        }
        if (this.recognizeResult != null && recognizeResult != null) {
            if (CardScanner.getInstance().getConfig().useInspectImage()
                    && inspectResult != null
                    && inspectResult.image != null) {
                recognizeResult.image = inspectResult.image;
            }
            this.recognizeResult.addResult(recognizeResult);
            if (recognizeResult.code != 0) {
                BaseAnalyseReporter.reportEvent("b_pay_ocr_newprocess_fail_sc",
                        new BaseAnalyseReporter.AnalyseParamBuilder()
                                .add("errorCode", recognizeResult.code)
                                .add("scene", "scanFail")
                                .add("step", step)
                                .build());
            }
        }
    }

    /**
     * Restarts detection so scanning continues after an inspection fails.
     */
    @Override
    public void onInspectFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13063133)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13063133);
            return;
        }
        if (presenter != null) {
            presenter.startDetection();
        }
    }

    /**
     * Decides whether an inspected frame is accepted. A null result or null part map rejects it.
     * On timeout the raw frame is converted and accepted without looking at any quality code.
     * Otherwise a pass shows the inspected image. A failure shows one tip, with a remark failure
     * taking priority over a cert failure, and shows no tip when neither part has a non-zero code,
     * for example when only the overall code failed.
     */
    @Override
    public boolean checkInspect(RawImage image, MultiInspectResult result, boolean timeout) {
        if (PatchProxy.isSupport(new Object[]{image, result, new Byte(timeout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7400351)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{image, result, new Byte(timeout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7400351);
        }
        if (result == null || result.result == null) {
            return false;
        }
        if (timeout) {
            BaseAnalyseReporter.reportEvent("b_pay_ocr_newprocess_fail_sc",
                    new BaseAnalyseReporter.AnalyseParamBuilder()
                            .add("scene", "scanTimeOut")
                            .add("step", side)
                            .build());
            showCapturedImage(side, toBitmap(image));
            return true;
        } else {
            boolean passed = isInspectPassed(result);
            if (!passed) {
                PartInspectResult remarkResult = result.result.get(LocalAlgorithm.REMARK.getValue());
                PartInspectResult certResult = result.result.get(LocalAlgorithm.CERT.getValue());
                if (remarkResult != null && remarkResult.code != 0) {
                    showRemarkTip();
                } else if (certResult != null && certResult.code != 0) {
                    showErrorTip(certResult.code);
                }
            } else {
                if (side == SIDE_FRONT) {
                    OcrStaticsUtils.sendView("c_pay_1l8nbi98", "b_pay_86ym3m16_mv",
                            "身份证照片扫描页-人像面照片获取成功", buildScanParams());
                }
                showCapturedImage(side, result.image);
            }
            return passed;
        }
    }

    @Override
    public void onRawImage(RawImage rawImage) {
        if (PatchProxy.isSupport(new Object[]{rawImage}, this, changeQuickRedirect, 14147388)) {
            PatchProxy.accessDispatch(new Object[]{rawImage}, this, changeQuickRedirect, 14147388);
            return;
        }
        if (flowController != null) {
            flowController.inspectImage(rawImage);
        }
    }

    /**
     * Converts an NV21 camera frame into a bitmap by compressing it to JPEG at quality 100 and
     * decoding the bytes. A non-zero m_nOrientation is undone by rotating 360 - degree, so a frame
     * reported at 90 is rotated by 270. The unrotated bitmap is recycled only when the rotated
     * copy was created.
     */
    public final Bitmap toBitmap(RawImage rawImage) {
        if (PatchProxy.isSupport(new Object[]{rawImage}, this, changeQuickRedirect, 1364997)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{rawImage}, this, changeQuickRedirect, 1364997);
        }
        YuvImage yuvImage = new YuvImage(rawImage.m_jDataObj, ImageFormat.NV21, rawImage.m_nImgWidth, rawImage.m_nImgHeight, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, rawImage.m_nImgWidth, rawImage.m_nImgHeight), 100, stream);
        byte[] bytes = stream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        int degree = rawImage.m_nOrientation;
        if (degree == 0) {
            return bitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(360 - degree);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (result != null) {
                bitmap.recycle();
                bitmap = result;
            }
            return bitmap;
        }
    }

    /**
     * Passes only when the overall code is 0, the part map exists, and neither the cert part nor
     * the remark part reports a non-zero code. A part absent from the map counts as passed.
     */
    public final boolean isInspectPassed(MultiInspectResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 12514646)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 12514646);
        }
        if (result.code != 0) {
            return false;
        }

        if (result.result == null) {
            return false;
        }

        PartInspectResult certInspectResult = result.result.get(LocalAlgorithm.CERT.getValue());
        PartInspectResult remarkInspectResult = result.result.get(LocalAlgorithm.REMARK.getValue());

        if ((certInspectResult == null || certInspectResult.code == 0)
                && (remarkInspectResult == null || remarkInspectResult.code == 0)) {
            return true;
        }
        return false;
    }

    /**
     * The tip text is resolved inside the runnable, so getTipTextRes reads side as it is when the
     * runnable runs on the UI thread, not when the error was reported.
     */
    public final void showErrorTip(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, 12648412)) {
            PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, 12648412);
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                algorithmTipView.setVisibility(View.VISIBLE);
                algorithmTipView.setText(getTipTextRes(errorCode));
            }
        });
    }

    /**
     * A remark failure gets one fixed tip that does not depend on side.
     */
    public final void showRemarkTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2743039)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2743039);
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                algorithmTipView.setVisibility(View.VISIBLE);
                algorithmTipView.setText(ResourceIds.string.identifycard_recognizer_new_idcard_remark_tip);
            }
        });
    }

    /**
     * Maps a cert inspection code to a tip string. Codes 3 and 4 share the occlusion tip. Code 5
     * and any unlisted code pick front or back wording from side; for example, code 5 while side
     * is SIDE_BACK gives the reverse error tip.
     */
    @StringRes
    public int getTipTextRes(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, 9175545)) {
            return (int) PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, 9175545);
        }
        int tipRes;
        switch (errorCode){
            case 7: // 距离太远
                tipRes = ResourceIds.string.identifycard_recognizer_cardscan_too_far_tips;
                break;
            case 6: // 身份证倾斜
                tipRes = ResourceIds.string.identifycard_recognizer_cardscan_oblique_tips;
                break;
            case 2: // 身份证反光
                tipRes = ResourceIds.string.identifycard_recognizer_cardscan_reflect_tips;
                break;
            case 3: // 身份证遮挡
            case 4:
                tipRes = ResourceIds.string.identifycard_recognizer_cardscan_occlution_tips;
                break;
            case 5: // 正反面不符
                tipRes = side == SIDE_FRONT ? ResourceIds.string.identifycard_recognizer_cardscan_front_errortips : ResourceIds.string.identifycard_recognizer_cardscan_reverse_errortips;
                break;
            default:
                tipRes = side == SIDE_FRONT ? ResourceIds.string.identifycard_recognizer_cardscan_front_tips : ResourceIds.string.identifycard_recognizer_rcardscan_reverse_tips;
                break;
        }
        return tipRes;
    }

    /**
     * Owns the scan state text and the shrink animation. busy starts false and is set only through
     * ShrinkAnimatorListener's cancel hook; while it is true, animation ends no longer advance the
     * scan. After release, showScanState does nothing because activity is null.
     */
    public static class ScanStateAnimator {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final long ANIM_DURATION_MS = 800;
        public boolean busy = false;
        public Activity activity;
        public TextView titleView;
        public TextView subTitleView;
        public Handler handler;
        public Animator currentAnimator;

        /**
         * titleView receives scanStateView and tipView receives idCardTipView from getView.
         * showScanState shows the first and hides the second.
         */
        public ScanStateAnimator(Activity activity, TextView titleView, TextView tipView) {
            if (PatchProxy.isSupport(new Object[]{activity, titleView, tipView}, this, changeQuickRedirect, 14938238)) {
                PatchProxy.accessDispatch(new Object[]{activity, titleView, tipView}, this, changeQuickRedirect, 14938238);
                return;
            }
            this.activity = activity;
            this.titleView = titleView;
            this.subTitleView = tipView;
            this.handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Cancelling the running animator fires its listener's cancel hook, which sets busy, so
         * the end callback Android delivers after a cancel does not advance the scan. Nulling
         * activity turns later showScanState calls into no-ops.
         */
        public void release() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6458268)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6458268);
                return;
            }
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }
            activity = null;
        }

        public void showScanState(final String text) {
            if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 14682105)) {
                PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 14682105);
                return;
            }
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setVisibility(View.VISIBLE);
                        subTitleView.setVisibility(View.GONE);
                        titleView.setText(text);
                    }
                });
            }
        }

        /**
         * Moves and scales fromImageView from its own place onto toImageView's. Both rects are
         * taken in container coordinates by subtracting the container's global offset from their
         * global visible rects. Any running shrink is cancelled first, which sets busy through its
         * listener.
         */
        public void playShrinkAnimation(ImageView fromImageView, ImageView toImageView, View container,
                                        AnimatorListenerAdapter listenerAdapter) {
            if (PatchProxy.isSupport(new Object[]{fromImageView, toImageView, container, listenerAdapter}, this, changeQuickRedirect, 509800)) {
                PatchProxy.accessDispatch(new Object[]{fromImageView, toImageView, container, listenerAdapter}, this, changeQuickRedirect, 509800);
                return;
            }
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }

            Rect startRect = new Rect(), endRect = new Rect(), parentRect = new Rect();
            Point globalOffset = new Point();
            fromImageView.getGlobalVisibleRect(startRect);
            toImageView.getGlobalVisibleRect(endRect);
            container.getGlobalVisibleRect(parentRect, globalOffset);
            startRect.offset(-globalOffset.x, -globalOffset.y);
            endRect.offset(-globalOffset.x, -globalOffset.y);

            // Treats the target as at least 90 dp tall, or else 139 dp wide. If it is shorter than
            // 90 dp, its width is narrowed by height / 90dp and kept centred; otherwise, if it is
            // narrower than 139 dp, its height is narrowed by width / 139dp. At 3 px per dp, a 300
            // x 180 px target becomes 180 / 270 * 300 = 200 px wide, with 50 px taken off each
            // side. The int fields truncate the float offsets.
            float minHeight = DisplayUtils.dpToPx(activity, 90);
            float minWidth = DisplayUtils.dpToPx(activity, 139);
            if (endRect.height() < minHeight) {
                float endWidth = endRect.height() / minHeight * endRect.width();
                float offset = (endRect.width() - endWidth) / 2;
                endRect.left += offset;
                endRect.right -= offset;
            } else if (endRect.width() < minWidth) {
                float endHeight = endRect.width() / minWidth * endRect.height();
                float offset = (endRect.height() - endHeight) / 2;
                endRect.top += offset;
                endRect.bottom -= offset;
            }

            // One uniform scale maps start onto end. If end's width/height ratio is below start's,
            // the scale comes from the heights and start is cropped equally left and right to
            // end's ratio; otherwise it comes from the widths and start is cropped top and bottom.
            // For a 600 x 400 start and a 200 x 100 end, ratio 2.0 is not below 1.5, so the scale
            // is 200 / 600 ≈ 0.333, the matching start height is 300, and 50 px come off top and
            // bottom.
            float scaleFactor;
            float widthScale = endRect.width() / (float) endRect.height();
            float originWidthScale = startRect.width() / (float) startRect.height();
            if (widthScale < originWidthScale) {
                scaleFactor = endRect.height() / (float) startRect.height();
                float originWidth = endRect.width() / scaleFactor;
                float offset = (startRect.width() - originWidth) / 2;
                startRect.left += offset;
                startRect.right -= offset;
            } else {
                scaleFactor = endRect.width() / (float) startRect.width();
                float originHeight = endRect.height() / scaleFactor;
                float offset = (startRect.height() - originHeight) / 2;
                startRect.top += offset;
                startRect.bottom -= offset;
            }

            // With the pivot at the top-left, scaling leaves the view's top-left corner at the X
            // and Y being animated, so that corner lands exactly on endRect's corner.
            fromImageView.setPivotX(0f);
            fromImageView.setPivotY(0f);
            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(fromImageView, View.X, startRect.left, endRect.left))
                    .with(ObjectAnimator.ofFloat(fromImageView, View.Y, startRect.top, endRect.top))
                    .with(ObjectAnimator.ofFloat(fromImageView, View.SCALE_X, 1.0f, scaleFactor))
                    .with(ObjectAnimator.ofFloat(fromImageView, View.SCALE_Y, 1.0f, scaleFactor));
            set.setDuration(ANIM_DURATION_MS);
            set.setInterpolator(new LinearInterpolator());
            set.addListener(listenerAdapter);
            set.start();
            // Kept so the next shrink or release can cancel it.
            currentAnimator = set;
        }

        public boolean isBusy() {
            return busy;
        }

        public void setBusy(boolean busy) {
            this.busy = busy;
        }
    }
}
