/*
 * Shows a dialog in which the user draws a trace over a picture puzzle and sends that trace to be
 * checked. When the view is created, loadPrompt fetches the prompt. It fills the two caption
 * texts, rebuilds the shuffled picture with splitBitmap and shows a tip image. Touch codes from
 * the touch view go to handleTouchEvent, which tracks timing and calls submitTrajectory. That
 * method packs points, screen positions, sizes and timestamps into JSON, encrypts it with the
 * request code and passes it to verify. The submitting flag is shared by these methods and the
 * error path, and it blocks further input while a trace is in flight.
 */
package com.meituan.android.yoda.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.action.ActionLauncher;
import com.meituan.android.yoda.bean.PromptInfo;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.VerifyRequest;
import com.meituan.android.yoda.config.ErrorChecker;
import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.interfaces.ResultListener;
import com.meituan.android.yoda.network.NetworkManager;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.tool.Point;
import com.meituan.android.yoda.widget.view.ImageTextView;
import com.meituan.android.yoda.widget.view.TouchView;
import com.meituan.android.yoda.xxtea.XxteaEncryptor;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 九宫格Dialog
 */
public final class NineDiagramDialogFragment extends BaseDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    public View rootView;
    public TextView captionPrefix;
    public TextView captionPostfix;
    public ImageView tipImage;
    public View closeView;
    public View divider;
    public View titleView;
    /**
     * Wall-clock milliseconds taken when the view is set up. It is given to the touch view and
     * later sent as the first value of the timestamp pair.
     */
    public long initTime;
    /**
     * Reused buffer that submitTrajectory fills with the touch view's on-screen x and y.
     */
    public int[] location = new int[2];
    /**
     * A code 1 arriving more than this many milliseconds after firstDownTime counts as overtime,
     * and that trace is dropped.
     */
    public final int overtimeMillis = 3000;
    /**
     * Copied from the touch view on each code 0 and compared against the current time on code 1.
     */
    public long firstDownTime;
    public TouchView touchView;
    public Handler handler = new Handler();
    /**
     * Stays -1 until the first code 0. Nothing resets it, so it keeps the time of the very first
     * touch for the whole dialog.
     */
    public long touchStartTime = -1;
    public ImageTextView verifySuccessView;
    public final int maxTilt = 90;
    /**
     * Traces with fewer collected points than this are rejected locally and never sent.
     */
    public final int minMotionCount = 10;
    /**
     * Image strings from the prompt: index 0 is the shuffled puzzle picture and index 1 is the tip
     * image, both base64 encoded.
     */
    public List items = null;
    /**
     * Set when a trace is sent. While it is true, handleTouchEvent ignores every code and
     * submitTrajectory returns early. Only the delayed task at the end of handleError clears it.
     */
    public boolean submitting = false;
    /**
     * Written by code 2 and read by code 1 to decide whether the finished trace is submitted.
     */
    public boolean outOfBounds = false;
    /**
     * Counts code 1 events for the life of the dialog and is sent as the count parameter.
     */
    public int moveCount = 0;
    public PromptInfo currentPrompt;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme must be set here, before the dialog is built, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Override
    public final void onStart() {
        Dialog dialog = getDialog();
        // Sizes the window to 300 x 400 dp in pixels; with density 2.0 that is 600 x 800 px. The
        // attributes are applied before super.onStart shows the dialog. The transparent decor
        // background removes the window's default backdrop behind the layout.
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = (int) (displaymetrics.density * 300.0);
            p.height = (int) (displaymetrics.density * 400.0);
            dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            dialog.getWindow().setAttributes(p);
        }
        super.onStart();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_ninediagram, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        touchView = (TouchView) view.findViewById(R.id.yoda_ninediagram_image);
        divider = view.findViewById(R.id.divider);
        titleView = view.findViewById(R.id.yoda_ninediagram_title);
        // The prompt callback writes to captionPrefix, captionPostfix and tipImage, which are
        // assigned further down in this method.
        loadPrompt();
        verifySuccessView = (ImageTextView) view.findViewById(R.id.verify_success_image_tv);
        BitmapDrawable verifySuccessBg = null;
        if (getContext() != null) {
            verifySuccessBg = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.ninediagram_verify_success);
        }
        // Drawable.setTint exists only from API 21, so older devices keep the icon untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != verifySuccessBg) {
            verifySuccessBg.setTint(DimenUtils.getColor(R.color.yoda_img_tint_color));
        }
        Drawable dividerBg = UiConfig.getInstance().getDividerDrawable();
        if (dividerBg != null) {
            divider.setBackground(dividerBg);
        }

        if (null != getContext() && verifySuccessBg != null) {
            verifySuccessView.setTextWithIcon(DimenUtils.getString(R.string.yoda_ninediagram_verify_success),
                    verifySuccessBg.getBitmap(), 0, 14);
        }
        // Every code the touch view reports is routed to handleTouchEvent.
        touchView.setListener(motionEvent -> handleTouchEvent(motionEvent));
        captionPrefix = (TextView) view.findViewById(R.id.yoda_ninediagram_caption_prefix);
        captionPostfix = (TextView) view.findViewById(R.id.yoda_ninediagram_caption_postfix);
        tipImage = (ImageView) view.findViewById(R.id.yoda_ninediagram_tip_text);
        closeView = view.findViewById(R.id.yoda_ninediagram_close);
        Drawable closeViewBg = UiConfig.getInstance().getCloseDrawable();
        if (closeViewBg != null) {
            closeView.setBackground(closeViewBg);
        }
        closeView.setOnClickListener(this::onCloseClick);
        initTime = System.currentTimeMillis();
        touchView.setInitTime(initTime);
        int captionTextColor = UiConfig.getInstance().getTextColor();
        // A -1 from UiConfig is treated as "no color configured".
        if (captionTextColor == -1) { // 设置为默认颜色
            captionTextColor = DimenUtils.getColor(android.R.color.black);
        }
        captionPrefix.setTextColor(captionTextColor);
        captionPostfix.setTextColor(captionTextColor);
        verifySuccessView.setTextColor(captionTextColor);
    }

    @Override
    public final int getDialogType() {
        // The same type value is passed to fetchInfo in loadPrompt.
        return 103;
    }

    @Override
    public final String getPageCid() {
        return "c_o5uz5nfk";
    }

    @Override
    public final void verify(String action) {
        // Returns without sending if the activity is finishing or the payload is empty. Otherwise
        // it sends the encrypted trace with the inherited requestCallback and requestCode.
        if (ActivityUtils.isFinishing(getActivity())
                || TextUtils.isEmpty(action)) {
            return;
        }
        VerifyRequest cb = new VerifyRequest(getActivity(),
                requestCallback, action, getAction());
        cb.send(requestCode);
    }

    @Override
    public final void onVerifySuccess(String action, String data) {
        // Swaps the title for the success text and wipes the drawn trace. Touch was disabled in
        // submitTrajectory and comes back after 1.5 s.
        if (titleView != null && verifySuccessView != null) {
            titleView.setVisibility(View.INVISIBLE);
            verifySuccessView.setVisibility(View.VISIBLE);
        }
        touchView.clearCanvas();
        handler.postDelayed(() -> {
            touchView.setTouchable(true);
        }, 1500);
    }

    @Override
    public final void onVerifyError(String action, Error error) {
        // handleError runs first and posts a 1.5 s trail reset. Touch is re-enabled on the same
        // 1.5 s delay.
        handleError(action, error);
        handler.postDelayed(() -> {
            touchView.setTouchable(true);
        }, 1500);
    }

    /**
     * Drops the touch view's buffers (its trace and strokes).
     */
    @Override
    public final void releaseViews() {
        // Guarded because this can run before onViewCreated has assigned touchView.
        if (touchView != null) {
            touchView.release();
        }
    }

    public final void loadPrompt() {
        // Fetches the prompt for type 103 under the current action and request code. On success,
        // messages[0] and messages[1] fill the two caption halves, and items supplies the two
        // images.
        NetworkManager.getInstance()
                .fetchInfo(requestOwner,
                        103,
                        currentAction,
                        requestCode,
                        null,
                        requestExtras,
                        null,
                        new ResultListener<YodaResult>() {
                            @Override
                            public void onSuccess(String action, @NonNull YodaResult yodaResult) {
                                String bizId = requestCode;
                                PromptInfo promptInfo = PromptInfo.parse(yodaResult, bizId);
                                if (promptInfo != null) {
                                    items = promptInfo.items;
                                    captionPrefix.setText(promptInfo.messages[0]);
                                    captionPostfix.setText(promptInfo.messages[1]);
                                }
                                if (items != null) {
                                    String part1 = (String) items.get(0);
                                    String part2 = (String) items.get(1);
                                    // Both image strings must be non-empty; otherwise neither the
                                    // puzzle nor the tip image is shown.
                                    if (!TextUtils.isEmpty(part1) && !TextUtils.isEmpty(part2)) {
                                        if (promptInfo != null) {
                                            // promptInfo.splitInfo holds the orientation, the
                                            // block count and then one target position per block,
                                            // as read by splitBitmap.
                                            splitBitmap(decodeBase64Image(part1), promptInfo.splitInfo);
                                        }
                                        tipImage.setImageBitmap(decodeBase64Image(part2));
                                    }
                                }
                            }

                            @Override
                            public void onError(String action, @NonNull Error error) {
                                // Fetch failures take the same path as verification failures.
                                handleError(action, error);
                            }
                        });
    }

    private Bitmap decodeBase64Image(String partStr) {
        // BitmapFactory.decodeByteArray returns null when the bytes are not a supported image
        // format.
        byte base64Data[] = Base64.decode(partStr, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(base64Data, 0, base64Data.length);
        return bitmap;
    }

    /**
     * Copies each strip of the source into a blank bitmap of the same size, at the slot given by
     * its 1-based position. Example: orientation 1, height 300, blocks 3, positions 2,3,1. Strip 0
     * (y 0..99) lands at y 100, strip 1 at y 200 and strip 2 at y 0.
     */
    private void splitBitmap(Bitmap bitmap, int[] resultArr) {
        int orientation = resultArr[0];
        int blocks = resultArr[1];
        int[] resultIndexes = Arrays.copyOfRange(resultArr, 2, resultArr.length);
        BitmapDrawable resultDr;
        Bitmap sourceBitmap;
        Bitmap resultBitmap;
        Canvas resultCanvas;
        Paint paint;
        int width;
        int height;

        sourceBitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        resultBitmap = Bitmap.createBitmap(width, bitmap.getHeight(), bitmap.getConfig());
        resultCanvas = new Canvas(resultBitmap);
        paint = new Paint();
        switch (orientation) {
            // Orientation 1 cuts horizontal strips of height/blocks. Integer division leaves any
            // remainder rows at the bottom blank: a height of 301 with 3 blocks never copies row
            // 300.
            case 1:
                for (int i = 0; i < blocks; i++) {
                    Bitmap imageSpilt = Bitmap.createBitmap(sourceBitmap, 0, i * height / blocks, width, height / blocks);
                    Bitmap p1 = imageSpilt;
                    resultCanvas.drawBitmap(p1, 0, (resultIndexes[i] - 1) * height / blocks, paint);
                    // The canvas has already drawn the strip's pixels, so the strip bitmap can be
                    // recycled straight away.
                    imageSpilt.recycle();
                }
                break;
            // Orientation 2 does the same with vertical strips of width/blocks, moved along x.
            case 2:
                for (int i = 0; i < blocks; i++) {
                    Bitmap imageSpilt = Bitmap.createBitmap(sourceBitmap, i * width / blocks, 0, width / blocks, height);
                    Bitmap p1 = imageSpilt;
                    resultCanvas.drawBitmap(p1, (resultIndexes[i] - 1) * width / blocks, 0, paint);
                    imageSpilt.recycle();
                }
                break;
            // Any other orientation leaves resultBitmap blank, and that blank bitmap is still
            // shown below.
            default:
                break;
        }
        // The rebuilt picture is shown only while the fragment has a context for its resources.
        if (getContext() != null) {
            resultDr = new BitmapDrawable(getContext().getResources(), resultBitmap);
            touchView.setImageDrawable(resultDr);
        }
    }

    /**
     * Performs the same setup as onViewCreated for the given root view, including starting
     * loadPrompt.
     */
    private void initViews(@NonNull View view) {
        rootView = view;
        touchView = (TouchView) view.findViewById(R.id.yoda_ninediagram_image);
        divider = view.findViewById(R.id.divider);
        titleView = view.findViewById(R.id.yoda_ninediagram_title);
        loadPrompt();
        verifySuccessView = (ImageTextView) view.findViewById(R.id.verify_success_image_tv);
        BitmapDrawable verifySuccessBg = null;
        if (getContext() != null) {
            verifySuccessBg = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.ninediagram_verify_success);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != verifySuccessBg) {
            verifySuccessBg.setTint(DimenUtils.getColor(R.color.yoda_img_tint_color));
        }
        Drawable dividerBg = UiConfig.getInstance().getDividerDrawable();
        if (dividerBg != null) {
            divider.setBackground(dividerBg);
        }

        if (null != getContext() && verifySuccessBg != null) {
            verifySuccessView.setTextWithIcon(DimenUtils.getString(R.string.yoda_ninediagram_verify_success),
                    verifySuccessBg.getBitmap(), 0, 14);
        }
        touchView.setListener(motionEvent -> handleTouchEvent(motionEvent));
        captionPrefix = (TextView) view.findViewById(R.id.yoda_ninediagram_caption_prefix);
        captionPostfix = (TextView) view.findViewById(R.id.yoda_ninediagram_caption_postfix);
        tipImage = (ImageView) view.findViewById(R.id.yoda_ninediagram_tip_text);
        closeView = view.findViewById(R.id.yoda_ninediagram_close);
        Drawable closeViewBg = UiConfig.getInstance().getCloseDrawable();
        if (closeViewBg != null) {
            closeView.setBackground(closeViewBg);
        }
        closeView.setOnClickListener(this::onCloseClick);
        initTime = System.currentTimeMillis();
        touchView.setInitTime(initTime);
        int captionTextColor = UiConfig.getInstance().getTextColor();
        if (captionTextColor == -1) { // 设置为默认颜色
            captionTextColor = DimenUtils.getColor(android.R.color.black);
        }
        captionPrefix.setTextColor(captionTextColor);
        captionPostfix.setTextColor(captionTextColor);
        verifySuccessView.setTextColor(captionTextColor);
    }

    /**
     * 触摸事件处理
     */
    private void handleTouchEvent(int motionEvent) {
        // While a trace is being sent, every code is ignored.
        if (submitting) {
            return;
        }
        switch (motionEvent) {
            // Code 1 counts the event and checks for overtime. Example: a first down at 10 000 ms
            // and code 1 at 13 500 ms gives 3500 > 3000. The message is shown, outOfBounds is
            // cleared so nothing is submitted, and the highlighted path is cleared 1.5 s later.
            case 1:
                moveCount++;
                if ((long) (System.currentTimeMillis() - firstDownTime) > overtimeMillis) {
                    ViewUtils.showMessage(captionPrefix, R.string.yoda_ninediagram_verify_overtime);
                    outOfBounds = false;
                    touchView.highlightPath();
                    handler.postDelayed(NineDiagramDialogFragment.this::resetTrail, 1500);
                }
                if (outOfBounds) {
                    submitTrajectory();
                }
                break;

            case 0:
                // The start time is read from the touch view so the overtime check uses the view's
                // own down time.
                firstDownTime = touchView.getmFirstDownTime();
                //第一次按下，记下开始的时间
                if (touchStartTime == -1) {
                    touchStartTime = System.currentTimeMillis();
                }
                break;

            // Code 2 inspects the collected points. At exactly 200 points it asks the user to move
            // faster and clears the flag, so the next code 1 does not submit.
            case 2:
                List<Point> touchPoints = touchView.getMotionList();
                if (touchPoints.size() == 200) {
                    ViewUtils.showMessage(captionPrefix, R.string.yoda_ninediagram_please_movefast);
                    outOfBounds = false;
                    break;
                }
                // Otherwise outOfBounds ends this case as true, so the next code 1 submits the
                // trace.
                Point p = touchPoints.get(touchPoints.size() - 1);
                outOfBounds = isOutOfBounds(p);
                outOfBounds = true;
                break;

            default:
                break;
        }
    }

    //判断位置是否超出范围
    private boolean isOutOfBounds(Point point) {
        // Bounds are inclusive: a point exactly at the width or height still counts as inside.
        return point.getX() < 0 || point.getX() > touchView.getWidth()
                || point.getY() < 0 || point.getY() > touchView.getHeight();
    }

    /**
     * 提交轨迹
     */
    private void submitTrajectory() {
        // Touch is disabled before the submitting check so no new trace can start during a send.
        // It comes back after 1.5 s for a short trace, or through onVerifySuccess or
        // onVerifyError.
        touchView.setTouchable(false);
        if (submitting) {
            return;
        }
        List<Point> list = touchView.getMotionList();
        // Example: 7 points is below 10, so the user is told to move slower and the path is
        // highlighted, then cleared. Touch returns 1.5 s later, and submitting stays false.
        if (list.size() < minMotionCount) {
            ViewUtils.showMessage(captionPrefix,
                    R.string.yoda_ninediagram_pease_moveslow);
            touchView.highlightPath();
            handler.postDelayed(NineDiagramDialogFragment.this::resetTrail, 1500);
            handler.postDelayed(() -> {
                touchView.setTouchable(true);
            }, 1500);
        } else {
            submitting = true;
            // Each row is [0, x, y, t, p]. Column 0 stays 0.0 because Java zero-fills new float
            // arrays.
            float[][] result = new float[list.size()][5];

            for (int i = 0; i < list.size(); i++) {
                Point point = list.get(i);
                result[i][1] = point.getX();
                result[i][2] = point.getY();
                result[i][3] = point.getT();
                result[i][4] = point.getP();
            }
            VerifyRequest.Params params = new VerifyRequest.Params();
            params.setCount(moveCount);
            params.addPoints(result);
            // env
            int[] client = new int[2];
            // The touch view's screen position goes into location and the root view's into client.
            // Both are then sent through the Params setters together with each view's width and
            // height.
            touchView.getLocationOnScreen(location);
            rootView.getLocationOnScreen(client);
            // 当前view在屏幕上的横纵坐标，图片的横、纵坐标
            float clientX = location[0];
            float clientY = location[1];
            params.setClient(clientX, clientY);
            clientX = client[0];
            clientY = client[1];
            params.setDialogClient(clientX, clientY);
            // dialog的横,纵坐标
            clientX = touchView.getWidth();
            clientY = touchView.getHeight();
            params.setZone(clientX, clientY);
            // 图片的宽、高
            clientX = rootView.getWidth();
            clientY = rootView.getHeight();
            params.setDialogZone(clientX, clientY);
            // dialog的宽、高
            params.setTimestamp(initTime, touchStartTime);
            // 时间戳

            params.data.put("env", params.env);
            params.data.put("trajectory", params.trajectory);

            String dataToDecode = new JSONObject(params.data).toString();
            // The JSON text is encrypted through XxteaEncryptor with requestCode as the key. The
            // result becomes the action string given to verify.
            String encodedData = XxteaEncryptor.encrypt(dataToDecode, requestCode);

            verify(encodedData);
        }
    }

    /**
     * 清空滑动轨迹
     */
    private void clearTrail() {
        touchView.clearCanvas();
    }

    /**
     * Posted with a delay by several paths, so the highlighted or drawn path stays visible briefly
     * before being wiped.
     */
    private void resetTrail() {
        touchView.clearCanvas();
    }

    /**
     * 切换到新的验证方式
     */
    private boolean retryAfterError(Error error, Message message) {
        // Stores a status-1 result carrying the current action under the request code from the
        // error, then launches the follow-up verification for that code. finishVerify runs even
        // when the activity is finishing. Returning false leaves the message unmarked as handled
        // for the Handler.
        if (!ActivityUtils.isFinishing(getActivity())) {
            YodaResult yodaResult = new YodaResult();
            yodaResult.status = 1;
            yodaResult.data = new HashMap<>();
            yodaResult.data.put("action", currentAction);
            DataStore.put(error.requestCode, yodaResult);
            ActionLauncher.get(1).launch(LaunchConfig.getInstance().getLaunchSource(), requestCode,
                    error.requestCode, getActivity(), -1, launchExtras, launchCallback);
        }
        finishVerify();
        return false;
    }

    /**
     * 移除当前请求的数据后切换到新的验证方式
     */
    private boolean handleRetryError(Error error, Message message) {
        // Same as retryAfterError, but first removes the data stored under this dialog's own
        // requestCode.
        if (!ActivityUtils.isFinishing(getActivity())) {
            DataStore.remove(requestCode);
            YodaResult yodaResult = new YodaResult();
            yodaResult.status = 1;
            yodaResult.data = new HashMap<>();
            yodaResult.data.put("action", currentAction);
            DataStore.put(error.requestCode, yodaResult);
            ActionLauncher.get(1).launch(LaunchConfig.getInstance().getLaunchSource(), requestCode,
                    error.requestCode, getActivity(), -1, launchExtras, launchCallback);
        }
        finishVerify();
        return false;
    }

    public final void showSuccessView() {
        if (titleView != null && verifySuccessView != null) {
            titleView.setVisibility(View.INVISIBLE);
            verifySuccessView.setVisibility(View.VISIBLE);
        }
    }

    private void onCloseClick(View view) {
        // Closing goes through the inherited cancel.
        cancel();
    }

    /**
     * 处理后端返回的异常
     */
    private void handleError(String action, Error error) {
        // Posted first so the trail reset also happens on each early return below.
        handler.postDelayed(NineDiagramDialogFragment.this::resetTrail, 1500);
        // 需要切换验证方式
        if (null != error.requestCode) {
            new Handler(msg -> handleRetryError(error, msg)).sendEmptyMessageDelayed(0, 300);
            return;
        }
        // 终止验证的错误：关闭并通知监听者
        if (ErrorChecker.isTerminalCode(error.code)) {
            handler.postDelayed(() -> {
                finishVerify();
                DensityUtils.showToast(getActivity(), error.message);
                for (WeakReference<IYodaVerifyListener> listener : listeners) {
                    if (listeners.size() > 0 && listener.get() != null) {
                        listener.get().onError(requestCode, error);
                    }
                }
            }, 200);
            return;
        }
        if (error.requestCode != null) {
            new Handler(msg -> retryAfterError(error, msg)).sendEmptyMessageDelayed(0, 300);
            return;
        }

        // Remaining errors keep the dialog open. Network errors show a fixed message. Other errors
        // highlight the trace, clear it after 1 s and show the server's message.
        if (ErrorChecker.isNetworkError(error)) {
            ViewUtils.showMessage(touchView,
                    R.string.yoda_error_net);
        } else {
            touchView.highlightPath();
            handler.postDelayed(NineDiagramDialogFragment.this::clearTrail, 1000);
            ViewUtils.showMessage(touchView, error.message);
        }
        // submitting is cleared 1 s later only on this path; the earlier returns leave it set
        // while the dialog closes or switches.
        handler.postDelayed(() -> {
            submitting = false;
        }, 1000);
    }

    /**
     * These three handlers have empty bodies, so calling them has no effect in this dialog.
     */
    public final void handleVerifyToken(String verifyToken) { }

    public final void handleResult(String action, int responseCode,
            @Nullable Bundle jsHandlerExtra) { }

    public final void handleAction(String action) { }
}
