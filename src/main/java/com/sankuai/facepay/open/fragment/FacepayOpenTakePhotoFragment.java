/*
 * Captures a still from the front camera, shrinks and compresses it, and sends it as a Base64 JPEG
 * for image verification, then crops and saves the region the reply points to. onStart opens the
 * camera and attaches a preview view, and onStop releases both, so the camera is held only while
 * the fragment is started. A tap on the act view calls takePicture, and pictureCallback prepares
 * the image, keeps it in capturedBitmap and fires the request. The reply comes back through the
 * PayRequestCallback methods under the imageVerifyRequest code. On success the cropped file path
 * goes to FacepayOpenDetectActivity; otherwise an error dialog restarts the preview for another
 * try.
 */
package com.sankuai.facepay.open.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogActions;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.sankuai.facepay.utils.BitmapUtils;
import com.sankuai.facepay.utils.CameraUtils;
import com.sankuai.facepay.fragment.base.FacepayBaseFragment;
import com.sankuai.facepay.open.FacePayOpenResources;
import com.sankuai.facepay.open.utils.PhotoFileUtils;
import com.sankuai.facepay.open.activity.FacepayOpenDetectActivity;
import com.sankuai.facepay.open.b.CameraPreview;
import com.sankuai.facepay.open.bean.FacePayImageVerifyResult;
import com.sankuai.facepay.open.retrofit.FacePayOpenService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class FacepayOpenTakePhotoFragment extends FacepayBaseFragment implements View.OnClickListener, PayRequestCallback {
    /**
     * Both bitmap sides must exceed this for another halving, so the shot ends with at least one
     * side at or below 1500 pixels.
     */
    private static final int BITMAP_MAX_SIZE = 1500;
    /**
     * Upper bound in kilobytes for the JPEG sent for verification, compared after integer division
     * by 1024.
     */
    private static final int IMAGE_MAX_SIZE = 500;
    /**
     * Request code passed to the request factory and checked in the callbacks to recognise the
     * verification reply.
     */
    private static int imageVerifyRequest = 1;
    private CameraPreview cameraPreview;
    private Camera camera;
    private Display display;
    private View cancelView;
    private View actView;
    private FrameLayout previewContainer;
    private ImageView outlineView;

    /**
     * Written by pictureCallback and read by onSuccess for cropping; recycled when the error
     * dialog is dismissed.
     */
    private Bitmap capturedBitmap;

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public final void onPictureTaken(byte[] data, Camera camera) {
            // Loading is shown at once because decoding and compressing run before the request
            // starts; onStopLoading hides it.
            showLoading();
            capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Rotation happens before any size check, so the sizes tested below and the
            // coordinates later used for cropping refer to the rotated image.
            capturedBitmap = CameraUtils.rotateBitmap(capturedBitmap, 270);
            // On a null bitmap the preview is restarted, because the camera stops previewing after
            // takePicture, letting the user shoot again.
            if (capturedBitmap == null) {
                DialogUtils.showToast(getActivity(), getString(FacePayOpenResources.StringRes.facepay_photo_failed));
                FacepayOpenTakePhotoFragment.this.camera.startPreview();
                return;
            }
            // Example: 4000x3000 halves once to 2000x1500 and stops, since 1500 is not above the
            // limit; a 1200x4000 shot is never scaled.
            while (capturedBitmap.getWidth() > BITMAP_MAX_SIZE && capturedBitmap.getHeight() > BITMAP_MAX_SIZE) {
                capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap,
                        capturedBitmap.getWidth() / 2,
                        capturedBitmap.getHeight() / 2,
                        true);//不断缩小，大约为原始的1/4
            }
            String bas64Str = null;
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                // The first pass at quality 100 is kept if it already fits the size limit.
                capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                int quality = 90;
                // Quality steps through 90, 80 and so on down to 0; after the pass at 0 it becomes
                // -10 and the loop ends whatever the size. Because of integer division, up to
                // 513023 bytes still counts as 500 KB and passes.
                while (outputStream.toByteArray().length / 1024 > IMAGE_MAX_SIZE && quality >= 0) {
                    outputStream.reset();//重置outputStream，使其包含零字节
                    capturedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    quality = quality - 10;
                }
                bas64Str = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The reply arrives through this fragment's callback methods tagged with
            // imageVerifyRequest.
            PayRequestFactory
                    .getInstance()
                    .create(FacePayOpenService.class, FacepayOpenTakePhotoFragment.this, imageVerifyRequest)
                    .verifyImage(bas64Str);

        }
    };

    @Override
    public final void onSuccess(int request, Object response) {
        // Replies carrying any other request code are ignored.
        if (request == imageVerifyRequest) {
            FacePayImageVerifyResult result = (FacePayImageVerifyResult) response;
            if (result != null) {
                // Only result type 0 tries the crop path; any other type, or an exception thrown
                // while parsing, cropping, saving or casting, falls through to the error dialog
                // with the returned message.
                if (result.getResultType() == 0) {
                    try {
                        // Returns without any dialog when there is no position text or no bitmap
                        // to crop.
                        if (TextUtils.isEmpty(result.getPositionJsonStr()) || capturedBitmap == null) {
                            return;
                        }
                        String[] positionStrArray = result.getPositionJsonStr().split("");
                        // Up to four values are read; slots with no matching piece stay 0.
                        int[] position = new int[4];
                        for (int i = 0; i < positionStrArray.length && i < 4; i++) {
                            position[i] = Integer.parseInt(positionStrArray[i]);//坐标参数为上一步重构图片中的坐标位置。
                        }
                        // The four parsed values go to cropSquare in order.
                        Bitmap bitmap = PhotoFileUtils.cropSquare(capturedBitmap, position[0], position[1], position[2], position[3]);
                        // The path is set on the host activity before onPhotoVerified is called,
                        // so the activity can read it when notified; a host of another type makes
                        // the cast throw and leads to the error dialog.
                        String picPath = PhotoFileUtils.saveBitmap(getActivity(), bitmap);
                        ((FacepayOpenDetectActivity) getActivity()).setPhotoPath(picPath);
                        hideLoading();
                        ((FacepayOpenDetectActivity) getActivity()).onPhotoVerified();
                        return;
                    } catch (Exception e) {
                    }
                }
                showErrorDialog(result.getReturnMsg());
            }
        }
    }

    @Override
    public final void onError(int request, Exception e) {
        // Only a toast is shown here; hiding the loading indicator is left to onStopLoading.
        if (request == imageVerifyRequest)
            DialogUtils.showToast(getActivity(), FacePayOpenResources.StringRes.facepay_open_network_error_hint);
    }

    @Override
    public final void onStopLoading(int request) {
        // Hides loading for any request code, unlike onStartLoading, which filters by code.
        hideLoading();
    }

    @Override
    public final void onStartLoading(int request) {
        if (request == imageVerifyRequest) {
            showLoading();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display must be set here because initView and onStart read it for sizing the outline
        // and choosing camera sizes.
        display = getActivity().getWindowManager().getDefaultDisplay();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(FacePayOpenResources.LayoutRes.facepayopen__fragment_open_take_photo, container, false);
        initView(view);
        return view;
    }

    private void initView(View root) {
        cancelView = root.findViewById(FacePayOpenResources.IdRes.facepay_take_photo_cancel);
        actView = root.findViewById(FacePayOpenResources.IdRes.facepay_take_photo_act);
        previewContainer = (FrameLayout) root.findViewById(FacePayOpenResources.IdRes.facepay_take_photo_surface_container);
        outlineView = (ImageView) root.findViewById(FacePayOpenResources.IdRes.facepay_take_photo_outline);
        outlineView.setMaxWidth(display.getWidth());
        outlineView.setMaxHeight(display.getHeight());
        // The requested bounds are the screen width for both sides.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), FacePayOpenResources.DrawableRes.facepayopen__human_outline, display.getWidth(), display.getWidth());
        outlineView.setImageBitmap(bitmap);

        cancelView.setOnClickListener(this);
        actView.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The camera is opened on every start and released in onStop; any exception from opening,
        // configuring or attaching the preview shows the permission dialog.
        try {
            openFrontCamera();
            initCameraParameters();
            cameraPreview = new CameraPreview(getActivity(), camera);
            previewContainer.addView(cameraPreview);
        } catch (Exception e) {
            showPermissionDeniedDialog();
        }
    }

    /**
     * 打开前置摄像头
     */
    private void openFrontCamera() {
        // Does nothing while a camera is held; otherwise opens the first front-facing camera in
        // index order.
        if (camera == null) {
            for (int i = 0, numberOfCameras = Camera.getNumberOfCameras(); i < numberOfCameras; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(i);
                    break;
                }
            }
            // No front-facing camera: a dialog whose only button closes the page.
            if (camera == null) {
                new PayDialog.Builder(getActivity()).setMessage(getString(FacePayOpenResources.StringRes.facepay_open_no_front_camera)).
                        setPositiveButton(getString(FacePayOpenResources.StringRes.conch_exit), new DialogActions.DialogButton() {
                            @Override
                            public final void onClickButton(Dialog dialog) {
                                finishPage();
                            }
                        }).build().show();
            }
        }
    }

    private void initCameraParameters() {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // Preview and picture sizes are both matched to the screen; a null from findBestSize
        // leaves that camera setting unchanged.
        Camera.Size previewSize = findBestSize(display.getWidth(), display.getHeight(), previewSizes);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        Camera.Size pictureSize = findBestSize(display.getWidth(), display.getHeight(), pictureSizes);
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        camera.setParameters(parameters);
        // Display orientation is set after the parameters are applied.
        CameraUtils.setCameraDisplayOrientation(getActivity(), camera);
    }

    private void showPermissionDeniedDialog() {
        new PayDialog.Builder(getActivity()).setMessage(getString(FacePayOpenResources.StringRes.facepayopen__scan_permission_denied)).
                setPositiveButton(getString(FacePayOpenResources.StringRes.conch_exit), new DialogActions.DialogButton() {
                    @Override
                    public final void onClickButton(Dialog dialog) {
                        finishPage();
                    }
                }).build().show();
    }

    @Override
    public void onStop() {
        // Releasing here frees the camera whenever the fragment stops; onStart reopens it.
        releaseCamera();
        super.onStop();
    }

    private void releaseCamera() {
        if (camera != null) {
            // Preview is stopped before release, and the field is cleared so openFrontCamera opens
            // a camera again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // The preview view is removed even when no camera was held, so the next onStart adds a
        // fresh one.
        previewContainer.removeView(cameraPreview);
        cameraPreview = null;
    }

    @Override
    public final String getPageName() {
        return "";
    }

    @Override
    public final HashMap<String, Object> getPageParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("", getActivity().getIntent().getStringExtra(""));
        return hashMap;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == FacePayOpenResources.IdRes.facepay_take_photo_cancel) {
            finishPage();
        } else if (resId == FacePayOpenResources.IdRes.facepay_take_photo_act) {
            // Logs a click event carrying the current time in milliseconds before the shot.
            Analytics.logEvent("", "",
                    new Analytics.EventBuilder().put("", Long.toString(System.currentTimeMillis())
                    ).build(), Analytics.EventType.CLICK, -1);

            try {
                // Only the JPEG callback is supplied; an exception is printed and nothing else
                // happens.
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void finishPage() {
        // Guards against a fragment no longer attached to an activity.
        if (getActivity() != null)
            getActivity().finish();
    }


    private Camera.Size findBestSize(int width, int height, List<Camera.Size> orgSizes) {
        // Camera sizes are compared with their width and height swapped against the screen, so a
        // screen of width 1080 and height 1920 gives ratio 0.5625.
        float ratio = (float) width / height;
        Camera.Size bestSize = null;//选择的size
        float minRatioDiff = Float.MAX_VALUE;  //与图片的比例差距，越小越好
        for (Camera.Size size : orgSizes) {
            // Sizes whose short side is below the screen width are skipped; for a 1080-wide
            // screen, 1280x720 is dropped.
            if (size.height < width) {
                continue;
            }
            // An exact swapped match wins at once: 1920x1080 for a 1080x1920 screen.
            if (size.width == height && size.height == width) {
                return size;
            }
            // Otherwise the closest ratio wins; 1600x1200 gives 0.75, a difference of 0.1875. The
            // first size reaching a given difference is kept on ties.
            float ratioDiff = Math.abs(ratio - (float) size.height / size.width);
            if (ratioDiff < minRatioDiff) {
                minRatioDiff = ratioDiff;
                bestSize = size;
            }
        }
        // Null when every size was skipped or the list was empty.
        return bestSize;
    }

    private void showErrorDialog(String detailMsg) {
        // An empty returned message falls back to the default not-valid text.
        new PayDialog.Builder(getActivity()).setMessage(TextUtils.isEmpty(detailMsg) ? getString(FacePayOpenResources.StringRes.facepay_photo_not_valid) : detailMsg).
                setPositiveButton(getString(FacePayOpenResources.StringRes.conch_know), new DialogActions.DialogButton() {
                    @Override
                    public final void onClickButton(Dialog dialog) {
                        // Dismissing frees the rejected bitmap and restarts the preview so the
                        // user can take another photo.
                        if (capturedBitmap != null)
                            capturedBitmap.recycle();
                        camera.startPreview();
                    }
                }).build().show();
    }
}
