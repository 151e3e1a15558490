/*
 * Runs the card-scanning camera screen. On view creation it finds the camera view, configures it,
 * reads mode, card type and detect type from the scanner config, and builds a presenter plus a
 * mask overlay for that mode. Each resume checks camera permission before starting preview, and
 * each pause stops preview and turns the flash off. A resize callback with mode 1 swaps the
 * presenter and mask on the UI thread. Load-status callbacks add or remove a loading overlay, and
 * on destroy the camera and presenter are released and time on page is reported.
 */
package com.meituan.android.edfu.cardscanner.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.cardscanner.AppResources;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.KeyEventHandler;
import com.meituan.android.edfu.cardscanner.ResizeListener;
import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.maskview.DefaultMaskViewFactory;
import com.meituan.android.edfu.cardscanner.maskview.MaskView;
import com.meituan.android.edfu.cardscanner.maskview.MaskViewFactory;
import com.meituan.android.edfu.cardscanner.maskview.ScanMaskView;
import com.meituan.android.edfu.cardscanner.model.LoadStatusListener;
import com.meituan.android.edfu.cardscanner.presenter.BaseCardScanPresenter;
import com.meituan.android.edfu.cardscanner.presenter.CaptureInspectPresenter;
import com.meituan.android.edfu.cardscanner.presenter.CardScanPresenter;
import com.meituan.android.edfu.cardscanner.presenter.FrameDetectPresenter;
import com.meituan.android.edfu.cardscanner.presenter.InspectCardScanPresenter;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.sankuai.common.utils.NetworkUtils;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.HashMap;

/**
 * 证件扫描主界面
 */
public class CardFragment extends Fragment implements ResizeListener, KeyEventHandler, LoadStatusListener {

    /**
     * 是否拉起了权限申请界面
     */
    public boolean permissionRequested;

    /**
     * Assigned by initPageMode only for modes 0 and 1, and replaced when onResize switches to mode
     * 1.
     */
    public BaseCardScanPresenter<?> presenter;

    /**
     * cameraMaskViewUi
     */
    public MaskView cameraMaskView;

    /**
     * Set in onAttach by casting the context, so the host must be a FragmentActivity; it is used
     * for the permission request, the settings intent and mode 0 presenter construction.
     */
    public FragmentActivity hostActivity;
    /**
     * 相机控制
     */
    public EdfuCameraView cameraView;

    /**
     * maskView控制
     */
    public View maskView;

    public int pageMode;
    public String cardType;
    public int scanType;
    /**
     * Taken at construction; presenters receive it, and reportPageEvent measures time on page from
     * it.
     */
    public long startTime;
    public static final String TAG = "CardFragment";

    public CardFragment() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Root of the inflated fragment layout, not the parent passed to onCreateView; mask views and
     * the loading overlay are added to and removed from it.
     */
    public ViewGroup container;

    public static final String PRIVACY_TOKEN = "YOUR_PRIVACY_TOKEN";

    /**
     * 确保相机权限已经申请
     */
    public final boolean ensureCameraPermission() {
        // While a request or a settings visit is pending this returns false, so onResume does not
        // start preview; the flag is cleared on grant or when the user picks the settings button.
        if (permissionRequested) {
            return false;
        }
        int permission = Privacy.createPermissionGuard().checkPermission(getContext(), "Camera", PRIVACY_TOKEN);
        if (permission > 0) {//已有权限直接return
            return true;
        }
        permissionRequested = true;
        // canRequest captures whether the permission was already permanently denied (-4) before
        // this request.
        final boolean canRequest = permission != -4;//未被完全拒绝，则可以请求权限

        Privacy.createPermissionGuard().requestPermission(hostActivity, "Camera", PRIVACY_TOKEN, new com.meituan.android.privacy.interfaces.PermissionCallback() {
            @Override
            public void onResult(String authResult, int code) {
                if (code > 0) {//申请到了权限
                    permissionRequested = false;
                    // Preview starts here because the onResume that triggered the request got
                    // false and skipped it.
                    cameraView.startPreview();
                } else {
                    boolean showRequest = Privacy.createPermissionGuard().checkPermission(getContext(), "Camera", PRIVACY_TOKEN) != -4; //是否允许再次请求
                    // Traced by case: not -4 before the request finishes the host; -4 before and
                    // not -4 now also finishes it; only -4 both before and now falls through to
                    // the dialog.
                    if (canRequest || canRequest != showRequest) {//终端拒绝了相机权限
                        finishHostActivity();
                        return;
                    }
                    if (!showRequest) {//用户手动勾选了不再询问按钮，引导用户授权权限
                        new AlertDialog.Builder(getContext()).setMessage(AppResources.StringRes.request_camera_permission_desc)
                                .setPositiveButton(AppResources.StringRes.request_camera_permission_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clearing the flag lets the next onResume, after
                                        // returning from settings, re-check the permission.
                                        permissionRequested = false;
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + hostActivity.getPackageName()));
                                        // Opens this app's system settings page so the user can
                                        // grant the camera permission by hand.
                                        startActivity(intent);
                                    }
                                }).setNegativeButton(AppResources.StringRes.request_camera_permission_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining and dismissing the dialog both report error 1004 and
                                // close the host.
                                CardScanner.getInstance().dispatchError(1004, ErrorCodes.getErrorMessage(1004));
                                finishHostActivity();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                CardScanner.getInstance().dispatchError(1004, ErrorCodes.getErrorMessage(1004));
                                finishHostActivity();
                            }
                        }).show();
                    }
                }
            }
        });
        // Returns false whether or not the request is later granted; preview is then started from
        // the callback.
        return false;
    }

    public final void finishHostActivity() {
        // getActivity is null once detached, and the dialog or permission callbacks can run later
        // than that.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * @param presenter  presenter
     * @param container  container
     * @param scanType   扫描类型
     * @param cardType   证件类型
     */
    public final MaskView createCameraMaskView2(final CaptureInspectPresenter presenter, final ViewGroup container, int scanType, String cardType) {
        MaskView maskView = null;
        // The config tag selects a registered factory. The default factory is used when no factory
        // matches the tag or the matched one returns null.
        String maskViewName = CardScanner.getInstance().getConfig().getTag();
        MaskViewFactory factory = CardScanner.getInstance().getMaskView(maskViewName);
        if (factory != null) {
            maskView = factory.createCameraMaskView(getActivity(), container, presenter, scanType, cardType);
        }
        if (maskView == null) {
            DefaultMaskViewFactory defaultMaskViewFactory = new DefaultMaskViewFactory();
            maskView = defaultMaskViewFactory.createCameraMaskView(getActivity(), container, presenter, scanType, cardType);
        }
        return maskView;
    }

    /**
     * @param presenter  presenter
     * @param container  container
     * @param scanType   扫描类型
     * @param cardType   证件类型
     */
    public final ScanMaskView createScanMaskView2(final FrameDetectPresenter presenter, final ViewGroup container, int scanType, String cardType) {
        // Same lookup and fallback as createCameraMaskView2, but for the frame-detection presenter
        // and scan mask type.
        ScanMaskView scanMaskView = null;
        String maskViewName = CardScanner.getInstance().getConfig().getTag();
        MaskViewFactory factory = CardScanner.getInstance().getMaskView(maskViewName);
        if (factory != null) {
            scanMaskView = factory.createScanMaskView(getActivity(), container, presenter, scanType, cardType);
        }
        if (scanMaskView == null) {
            DefaultMaskViewFactory defaultMaskViewFactory = new DefaultMaskViewFactory();
            scanMaskView = defaultMaskViewFactory.createScanMaskView(getActivity(), container, presenter, scanType, cardType);
        }
        return scanMaskView;
    }

    /**
     * Called by initViews before any presenter is built, so presenters receive an already
     * configured camera view.
     */
    public final void setupCameraView() {
        cameraView.setPrivacyToken(PRIVACY_TOKEN);
        /**
         * flash初始化为off
         */
        cameraView.setFlash(0);
        cameraView.setAdjustViewBounds(true);
        /**
         * 设置预览页面为全屏
         */
        cameraView.setFullScreen(true, true);
        /**
         * 默认调用后置镜头
         */
        cameraView.setFacing(EdfuCameraView.FACING_BACK);
        /**
         * 图片拍摄比例
         */
        cameraView.setAspectRatio(AspectRatio.of(16, 9));
    }

    /**
     * Mode 0 builds a CardScanPresenter, passes this fragment as two of its listener arguments,
     * and starts scanning after the mask is attached. Mode 1 builds an inspect presenter and does
     * not start scanning here. Any other value leaves presenter and masks unchanged.
     */
    public final void initPageMode(int pageMode) {
        if (pageMode == 0) {
            CardScanPresenter cardflowPresenter = new CardScanPresenter(hostActivity, cameraView, CardFragment.this, CardFragment.this, scanType, startTime);
            presenter = cardflowPresenter;
            ScanMaskView scanMaskView = createScanMaskView2(cardflowPresenter, container, scanType, cardType);
            maskView = scanMaskView.getView();
            cameraMaskView = scanMaskView;
            cardflowPresenter.setMaskView(scanMaskView);
            cardflowPresenter.startScanning();
            container.addView(maskView);
        } else if (pageMode == 1) {
            InspectCardScanPresenter inspectCardPresenter = new InspectCardScanPresenter(getActivity(), cameraView, scanType, startTime);
            // This local shadows the maskView field; the field receives the mask's View below.
            MaskView maskView = createCameraMaskView2(inspectCardPresenter, container, scanType, cardType);
            this.maskView = maskView.getView();
            cameraMaskView = maskView;
            inspectCardPresenter.setMaskView(maskView);
            container.addView(this.maskView);
            presenter = inspectCardPresenter;
        }
    }

    public final void initViews() {
        // Relies on container having been assigned by onCreateView just before this call.
        cameraView = (EdfuCameraView) container.findViewById(AppResources.IdRes2.cameraView);
        setupCameraView();
        pageMode = CardScanner.getInstance().getConfig().getMode();
        // The numeric card type is turned into a String for the mask factories.
        cardType = String.valueOf(CardScanner.getInstance().getConfig().getCardType());
        scanType = CardScanner.getInstance().getConfig().getDetectType();

        initPageMode(pageMode);

    }

    /**
     * 页面离开上报
     */
    public final void reportPageEvent() {
        // Called from onDestroy. NET_STATUS is 1 when connected and 0 otherwise. For a fragment
        // built at 1000 ms and destroyed at 6000 ms the metric value is 5000.
        HashMap<String, String> tags = new HashMap<>();
        tags.put("PAGE_MODEL", String.valueOf(pageMode));
        tags.put("NET_STATUS", String.valueOf(NetworkUtils.isNetworkConnected(getContext())?1:0));
        long costTime = System.currentTimeMillis() - startTime;
        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_page", costTime, tags);
        LogUtils.logInfo(TAG,"key: cardscanner_page extraData: "+tags);
    }

    @Override
    public void onResize(int previous, final int current) {
        LogUtils.logInfo(TAG, "onModeChange, pre:" + previous + " ,current:" + current);
        // pageMode is updated for any value, but only mode 1 rebuilds the page. The rebuild is
        // posted to the container so it runs on the UI thread after this callback, removing the
        // old mask and releasing the old presenter before initPageMode builds the new one.
        pageMode = current;
        if (current == 1) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.removeView(maskView);
                    presenter.release();
                    initPageMode(current);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every exit path pairs the before and after calls, including the early return taken when the mask
        // consumes the result.
        com.meituan.android.privacy.aop.PrivacyAop.beforeActivityResult();
        // The mask gets the result first; when it returns true the result is consumed and super is
        // skipped.
        if (cameraMaskView != null && cameraMaskView.onActivityResult(requestCode, resultCode, data)) {
            com.meituan.android.privacy.aop.PrivacyAop.afterActivityResult();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        com.meituan.android.privacy.aop.PrivacyAop.afterActivityResult();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        hostActivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the layout becomes this fragment's root view and initViews
        // works inside it.
        this.container = (ViewGroup) inflater.inflate(AppResources.LayoutRes2.fragment_camera, container, false);
        initViews();
        return this.container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cameraView is still null if onCreateView never ran.
        if (cameraView != null) {
            cameraView.release();
        }
        // Called before the presenter is released.
        CardScanner.getInstance().resetListener();
        if (presenter != null) {
            presenter.release();
        }
        reportPageEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current mask handles keys first; a back press it does not consume closes through the
        // presenter, and other keys return false.
        if (presenter.getMaskView().onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.close();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.stopPreview();
        // Resetting flash to off keeps the resumed preview consistent with setupCameraView.
        cameraView.setFlash(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preview starts here only when the permission is already held; otherwise
        // ensureCameraPermission starts it later.
        if (ensureCameraPermission()) {
            cameraView.startPreview();
        }
    }


    @Override
    public void onResult2(boolean loadSucess) {
        LogUtils.logInfo(TAG, "model and library load success:" + loadSucess);
        // The overlay is removed whether loading succeeded or not; loadSucess is only logged. The
        // null check covers a call with no overlay present.
        container.post(new Runnable() {
            @Override
            public void run() {
                View modelLoadingView = container.findViewById(AppResources.IdRes2.model_loading_view);
                if (modelLoadingView != null) {
                    container.removeView(modelLoadingView);
                }
            }
        });
    }

    @Override
    public void onError() {
        LogUtils.logInfo(TAG, "start to load model and library");
        // Inflation and adding are posted to the UI thread. The overlay gets a fixed id so
        // onResult2 can find and remove it.
        container.post(new Runnable() {
            @Override
            public void run() {
                View modelLoadingView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.model_loading_view, container, false);
                modelLoadingView.setId(AppResources.IdRes2.model_loading_view);
                container.addView(modelLoadingView);
            }
        });
    }
}
