/*
 * Runs an image-selection check in a dialog: it fetches a challenge, shows the picture, lets the
 * user tap on it, then sends an encrypted record of the taps. loadSelectionData requests the
 * challenge, and showResult lays out the picture, reordering it in strips through rearrangeBitmap
 * when a hint is present. PickTouchView calls onTriggerVerify when tapping is done; that method
 * packs sizes, screen positions, times and traces into behavior data, encrypts it and sends it
 * through sendCallback. handleError either hands over to another action, closes and notifies
 * listeners, or reloads after one second. Touch and the refresh button stay locked while a request
 * is pending and are unlocked when it answers.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.action.ActionLauncher;
import com.meituan.android.yoda.bean.NewImgSelectionResult;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.VerifyRequest;
import com.meituan.android.yoda.config.ErrorChecker;
import com.meituan.android.yoda.config.launch.LaunchConfigManager;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.interfaces.ResultListener;
import com.meituan.android.yoda.model.EventReporter;
import com.meituan.android.yoda.network.NetworkManager;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.BitmapUtils;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.widget.tool.Point;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.NewImgSelectionVerifyStateView;
import com.meituan.android.yoda.widget.view.PickTouchView;
import com.meituan.android.yoda.xxtea.XxteaEncryptor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the dialog controller and the consumer of taps: it handles clicks on refresh and
 * close and receives the pick view's trigger callback.
 */
public class NewImgSelectionVerifyFragment extends BaseDialogFragment implements View.OnClickListener, PickTouchView.TriggerVerifyListener {
    public BaseTextView tvTitle;
    public BaseImageView btnRefresh;
    public BaseImageView btnClose;
    public BaseImageView captionImage;
    public PickTouchView pickTouchView;
    public NewImgSelectionVerifyStateView stateView;
    /**
     * Challenge type taken from the last result passed to showResult; stays 0 until one has
     * loaded.
     */
    public int selectionType = 0;

    /**
     * Receives the one-second delayed close and reload steps posted by handleError.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Override
    public final String getPageCid() {
        return "c_techportal_8xlmqw93";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Placed in onStart because it needs getDialog() and its window.
        adjustDialogWindow();
    }

    @Override
    public final int getDialogType() {
        // The same type value is passed to requestInfo in loadSelectionData.
        return 130;
    }

    @Override
    public final void sendCallback(@NonNull String behavior) {
        if (ActivityUtils.isFinished(getActivity())) {
            return;
        }
        // An empty behavior string sends no request.
        if (!TextUtils.isEmpty(behavior)) {
            new VerifyRequest(getActivity(), requestCallback, behavior, getAction()).send(requestCode);
        }
    }

    @Override
    public final void onVerifySuccess(String successMsg, String requestCode) {
        // Returns the view to an input-ready state: touch unlocked, refresh and pick view
        // clickable, default status shown, and a view event reported.
        pickTouchView.unlockTouch();
        enableButtons();
        showDefaultMessage();
        EventReporter.create(buildReportParams("b_techportal_f7uzygn5_mv")).reportView();
    }

    @Override
    public final void onVerifyError(String errorMsg, Error error) {
        pickTouchView.unlockTouch();
        handleError(errorMsg, error);
    }

    @Override
    public final void onActionCancel(@NonNull String biz) {

    }

    @Override
    public final void onActionFail(@NonNull String biz) {

    }

    @Override
    public final void onActionRequest(String biz, int type, @Nullable Bundle b) {

    }

    @Override
    public final void onResetState() {

    }

    public View rootView;
    public List<Point> touchPoints = new ArrayList<>();
    /**
     * Set once in bindViews; recordRefreshPoint measures refresh-tap times from it.
     */
    public long startTime = 0L;
    public int[] rootLocation = new int[2];    // root view location on screen
    /**
     * Reused buffers that getLocationOnScreen fills with screen x and y.
     */
    public int[] pickViewLocation = new int[2];
    public int[] refreshLocation = new int[2];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_img_selection_verify, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View v) {
        tvTitle = v.findViewById(R.id.tv_title);
        btnRefresh = v.findViewById(R.id.btn_refresh);
        btnClose = v.findViewById(R.id.btn_close);


        btnRefresh.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        captionImage = v.findViewById(R.id.img_caption_image);

        pickTouchView = v.findViewById(R.id.img_pick_touchable_view);
        pickTouchView.setTriggerVerifyListener(this);
        // touchPoints is the same list that recordRefreshPoint appends to, so refresh taps are
        // recorded in it.
        pickTouchView.setPoint2(touchPoints);
        startTime = System.currentTimeMillis();
        pickTouchView.setInitTime(startTime);

        stateView = v.findViewById(R.id.new_img_selection_catpion);

        // The first challenge is requested as soon as the views are bound.
        loadSelectionData();
    }

    private void loadSelectionData() {
        // Clears the previous picture and locks input until requestInfo answers, so no taps are
        // taken on a stale challenge.
        pickTouchView.reset();
        pickTouchView.lockTouch();
        disableButtons();
        // The spinning refresh icon acts as the loading indicator; hideStatus stops it.
        startRefreshAnimation();

        NetworkManager.getInstance()
                        .requestInfo(requestOwner, 130, currentAction, requestCode, null, requestExtras, null, new ResultListener<YodaResult>() {
                            @Override
                            public void onSuccess(String actionId, @NonNull YodaResult data) {
                                try {
                                    // Controls are re-enabled before parsing, so a parse failure
                                    // caught below still leaves the dialog usable, only without a
                                    // new picture.
                                    enableButtons();
                                    hideStatus();
                                    pickTouchView.unlockTouch();
                                    NewImgSelectionResult newImgSelectionResult = NewImgSelectionResult.parse(data, requestCode);
                                    showResult(newImgSelectionResult);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String actionId, @NonNull Error error) {
                                enableButtons();
                                hideStatus();
                                pickTouchView.unlockTouch();
                                // The error path also re-enables controls first, then lets
                                // handleError decide whether to close, hand over or retry.
                                handleError(actionId, error);
                            }
                        });

    }

    private void showResult(NewImgSelectionResult result) {
        // Items are read by position: index 0 is the main picture and, for types 1 and 3, index 1
        // is the caption image.
        List<String> items = result.items;
        selectionType = result.type;
        switch (result.type) {
            case 1:
            case 3:
                String abstractHorizontal = items.get(0);
                if (!TextUtils.isEmpty(abstractHorizontal)) {
                    Bitmap abstractBitmap = BitmapUtils.toBitmap(abstractHorizontal);
                    rearrangeBitmap(abstractBitmap, result.hint);
                }

                String captionImageHorizontal = items.get(1);
                if (!TextUtils.isEmpty(captionImageHorizontal)) {
                    captionImage.setVisibility(View.VISIBLE);
                    captionImage.setImageBitmap(BitmapUtils.toBitmap(captionImageHorizontal));
                    // The 52dp margin leaves room above the pick view for the caption image; types
                    // 2 and 4 use 8dp because they have no caption.
                    setTopMargin(52);   // dp
                }
                break;
            case 2:
            case 4:
                String imgUrl = items.get(0);
                if (!TextUtils.isEmpty(imgUrl)) {
                    Bitmap abstractBitmap = BitmapUtils.toBitmap(imgUrl);
                    rearrangeBitmap(abstractBitmap, result.hint);
                }
                captionImage.setVisibility(View.GONE);
                setTopMargin(8);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(result.message)) {
            tvTitle.setText(result.message);
        }
        // A zero or negative cn leaves the pick view's maximum tap count as it was.
        if (result.cn > 0) {
            pickTouchView.setMaxIndexCount(result.cn);
        }
    }

    // hint layout: [mode, count, order of each strip...]
    private void rearrangeBitmap(Bitmap bitmap, int[] hint) {
        // With no hint the picture is shown exactly as decoded.
        if (hint == null) {
            if (getContext() != null) {
                pickTouchView.setBitmap(bitmap);
            }
            return;
        }

        //重新组织bitmap
        int mode = hint[0];
        int count = hint[1];
        // order[i] is the 1-based target slot for the i-th source strip, taken from top to bottom
        // or left to right.
        int[] order = Arrays.copyOfRange(hint, 2, hint.length);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap nbitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(nbitmap);
        Paint paint = new Paint();

        switch (mode) {
            case 1: {//h
                // Mode 1 cuts the picture into count horizontal bands of height / count rows; the
                // band whose target is the last slot also takes the leftover rows.
                int remain = height % count;
                boolean hasRemain = remain != 0;
                int eachHeight = height / count;
                int preHeight = 0;
                for (int i = 0; i < count; ++i) {
                    Bitmap tmp;
                    int hei = eachHeight;
                    // Example: height 100, count 3, order [2,3,1] gives eachHeight 33 and remain
                    // 1. Band 0 takes rows 0 to 32 and is drawn at y 33. Band 1 has target 3, so
                    // it takes 34 rows, 33 to 66, and is drawn at y 66. Band 2 takes rows 67 to 99
                    // and is drawn at y 0.
                    if (order[i] == count && hasRemain) {
                        //最后一块
                        hei = height - (count - 1) * eachHeight;
                    }
                    tmp = Bitmap.createBitmap(bitmap, 0, preHeight, width, hei);
                    // The source offset moves by the band actually taken, while the target offset
                    // is always computed from eachHeight.
                    preHeight += hei;
                    canvas.drawBitmap(tmp, 0, (order[i] - 1) * eachHeight, paint);
                    // Each band copy is recycled once it is drawn; only the composed nbitmap is
                    // kept.
                    tmp.recycle();
                }
            }
            break;
            case 2: {//v
                // Mode 2 does the same with vertical strips along the width, and the strip whose
                // target is the last slot takes the leftover columns.
                int remain = width % count;
                boolean hasRemain = remain != 0;
                int eachWidth = width / count;
                int preWidth = 0;
                for (int i = 0; i < count; ++i) {
                    Bitmap tmp;
                    int wid = eachWidth;
                    if (order[i] == count && hasRemain) {
                        //最后一块
                        wid = width - (count - 1) * eachWidth;
                    }
                    tmp = Bitmap.createBitmap(bitmap, preWidth, 0, wid, height);
                    preWidth += wid;
                    canvas.drawBitmap(tmp, (order[i] - 1) * eachWidth, 0, paint);
                    tmp.recycle();
                }
            }
            break;
            default:
        }
        // Skipped when the fragment is no longer attached to a context.
        if (getContext() != null) {
            pickTouchView.setBitmap(nbitmap);
        }

    }

    private void handleError(String actionId, Error error) {
        // Every error reports a view event before it is classified.
        EventReporter.create(buildReportParams("b_techportal_qp2craho_mv")).reportView();
        // A non-null requestCode in the error means another action must take over; after one
        // second the current request's stored data is removed and the new code is stored with
        // status 1 and the current action.
        if (error.requestCode != null) {
            // the server asks for another verification: hand over to the next action
            new Handler(msg -> {
                if (!ActivityUtils.isFinished(getActivity())) {
                    DataStore.remove(requestCode);
                    YodaResult result = new YodaResult();
                    result.status = 1;
                    result.data = new HashMap<>();
                    result.data.put("action", currentAction);
                    DataStore.put(error.requestCode, result);
                    // Launches with both the old and the new request code. The dialog is finished
                    // after the delay even when the activity is already finished and no launch
                    // happens.
                    ActionLauncher.get(1)
                            .launch(LaunchConfigManager.getInstance().getConfig(), requestCode, error.requestCode,
                                    getActivity(), -1, launchListener, launchExtras);
                }
                finishVerify();
                return false;
            }).sendEmptyMessageDelayed(0, 1000L);
            return;
        }
        // Terminal codes show state 1 for 121038 and state 2 for any other code, then after one
        // second close the dialog and pass the error to each listener still referenced.
        if (ErrorChecker.isTerminalCode(error.code)) {
            if (error.code == 121038) {
                showStatus(1, error.message);
            } else {
                showStatus(2, error.message);
            }
            handler.postDelayed(() -> {
                finishVerify();
                for (WeakReference<IYodaVerifyListener> reference : verifyListeners) {
                    // Listeners whose weak reference has been cleared are skipped.
                    if (verifyListeners.size() > 0 && reference.get() != null) {
                        reference.get().onError(requestCode, error);
                    }
                }
            }, 1000L);
            return;
        }
        // Terminal errors that are not matched by code take the same close-and-notify path, always
        // with state 2.
        if (ErrorChecker.isTerminalError(error)) {
            showStatus(2, error.message);
            handler.postDelayed(() -> {
                finishVerify();
                for (WeakReference<IYodaVerifyListener> reference : verifyListeners) {
                    if (verifyListeners.size() > 0 && reference.get() != null) {
                        reference.get().onError(requestCode, error);
                    }
                }
            }, 1000L);
            return;
        }
        // Any other error shows state 2 and loads a new challenge after one second, but only if
        // the view still exists.
        handler.postDelayed(() -> {
            if (getView() != null) {
                loadSelectionData();
            }
        }, 1000L);
        showStatus(2, error.message);
    }

    @Override
    public final void onTriggerVerify(long startTime, long touchTime, long upTime, List<Point> trace, List<Point> upTrace,
                                int count) {
        disableButtons();
        // Input stays locked until onVerifySuccess or onVerifyError unlocks it.
        pickTouchView.lockTouch();

        // The screen positions of the root and the pick view let the tap trace be related to the
        // dialog layout.
        pickTouchView.getLocationOnScreen(pickViewLocation);
        rootView.getLocationOnScreen(rootLocation);
        VerifyRequest.BehaviorData behaviorData = new VerifyRequest.BehaviorData();
        behaviorData.setZone(rootView.getWidth(), rootView.getHeight(), pickTouchView.getWidth(), pickTouchView.getHeight())
                .setClient(rootLocation, pickViewLocation)
                .setTimestamp(startTime, touchTime, upTime)
                .setCount(count)
                .setOrientation("h")
                .setTrace(trace)
                .setUpTrace(upTrace);

        // The JSON behavior record is encrypted with requestCode as the key, so it must be the
        // same code passed to send in sendCallback.
        String behavior = XxteaEncryptor.encrypt(behaviorData.toJson(), requestCode);
        if (pickTouchView != null) {
            // Resets the first-click time so the next round of taps starts its timing again.
            pickTouchView.setFirstClickTime(0);
        }
        new StringBuilder("behavior=").append(behavior);
        sendCallback(behavior);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_refresh) {
            EventReporter.create(buildReportParams("b_techportal_qz12cyrg_mc")).reportClick();
            loadSelectionData();
            // Called after loadSelectionData, which does not clear touchPoints, so the refresh tap
            // stays in the trace.
            recordRefreshPoint();
        }
        if (view.getId() == R.id.btn_close) {
            EventReporter.create(buildReportParams("b_techportal_cn94aayl_mc")).reportClick();
            closeVerify();
        }
    }

    private void recordRefreshPoint() {
        btnRefresh.getLocationOnScreen(refreshLocation);
        pickTouchView.getLocationOnScreen(pickViewLocation);
        // Stores the refresh button position relative to the pick view; for example, refresh at
        // (600, 300) and pick view at (40, 400) give (560, -100).
        int x = refreshLocation[0] - pickViewLocation[0];
        int y = refreshLocation[1] - pickViewLocation[1];
        // Both time fields hold the milliseconds since startTime, set in bindViews.
        touchPoints.add(new Point(x,y,1, System.currentTimeMillis() - startTime, System.currentTimeMillis() - startTime));
    }

    private void showDefaultMessage() {
        // State 0 with an empty message takes the setState branch in showStatus.
        showStatus(0, "");
    }

    private void showStatus(int state, String msg) {
        // Every status display moves the pick view down 52dp, the same margin used when a caption
        // image is shown.
        setTopMargin(52);
        if (stateView != null) {
            stateView.setVisibility(View.VISIBLE);
            stateView.showState(state, msg);
            // With an empty message only the state is applied; otherwise the message text is shown
            // with it.
            if (TextUtils.isEmpty(msg)) {
                stateView.setState(state);
            } else {
                stateView.showState(state, msg);
            }
        }
    }

    private void setTopMargin(int dpTopMarin) {
        // The cast requires the pick view to sit directly inside a ConstraintLayout, or it throws.
        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) (pickTouchView.getLayoutParams());
        // dpTopMarin is given in dp and converted to pixels here.
        clp.topMargin = (int) DimenUtils.dp2px(dpTopMarin);
        pickTouchView.setLayoutParams(clp);
    }

    /**
     * Only refresh and the pick view are disabled; close stays clickable, so the user can leave
     * during loading or verification.
     */
    private void disableButtons() {
        btnRefresh.setClickable(false);
        pickTouchView.setClickable(false);
    }

    private void enableButtons() {
        btnRefresh.setClickable(true);
        pickTouchView.setClickable(true);
    }

    private void startRefreshAnimation() {
        if (getContext() != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.yoda_button_fresh_anim);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            btnRefresh.setAnimation(animation);
            btnRefresh.startAnimation(animation); // 开始动画
        }
    }

    private void hideStatus() {
        stateView.setVisibility(View.GONE);
        // Stops the spinning refresh icon started by startRefreshAnimation.
        btnRefresh.clearAnimation();
    }

    private void adjustDialogWindow() {
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // With top gravity, params.y is the offset from the top of the screen.
        window.setGravity(Gravity.TOP);
        // Places the window top at half the display height minus 115dp; for example, a 2000px
        // display at density 3 gives 1000 - 417 + 72 = 655px.
        params.y = (int) (window.getWindowManager().getDefaultDisplay().getHeight() * 0.5 - DimenUtils.dp2px(139) +
                DimenUtils.dp2px(24));
        window.setAttributes(params);
    }
}
