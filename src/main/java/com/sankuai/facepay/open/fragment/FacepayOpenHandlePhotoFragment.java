/*
 * Shows a captured photo so the user can retake it or submit it, and sends the chosen photo to the
 * verifyImage service. The photo path comes from the fragment arguments when the view is built,
 * and the decoded bitmap is trimmed and kept in the bitmap field. On use, that bitmap is
 * downscaled, JPEG-compressed to about 500 KB, Base64-encoded and posted. The request callbacks
 * are filtered by requestCode; a success crops a square face image, saves it and tells the host
 * activity to go on, while a rejection shows a dialog that restarts detection. The host activity
 * must be a FacepayOpenDetectActivity, because every hand-off casts getActivity() to it.
 */
package com.sankuai.facepay.open.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogActions;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.facepay.fragment.base.FacepayBaseFragment;
import com.sankuai.facepay.open.FacePayOpenResources;
import com.sankuai.facepay.open.activity.FacepayOpenDetectActivity;
import com.sankuai.facepay.open.bean.FacePayImageVerifyResult;
import com.sankuai.facepay.open.retrofit.FacePayOpenService;
import com.sankuai.facepay.open.utils.PhotoFileUtils;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofitFactory;
import com.sankuai.facepay.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Each method first asks PatchProxy.isSupport and, when it returns true, runs
 * PatchProxy.accessDispatch in place of its own body, so none of the logic below runs on that
 * path.
 */
public class FacepayOpenHandlePhotoFragment extends FacepayBaseFragment implements View.OnClickListener, RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tags the verifyImage request so that the four RequestCallback methods act only on this
     * request; the static initializer sets it to 1.
     */
    private static int requestCode;
    private TextView retakeButton;
    private TextView useButton;
    private ImageView imageView;
    /**
     * Path of the captured photo read from the arguments; it is handed to the activity when the
     * user taps use, before any crop replaces it.
     */
    private String photoPath;
    /**
     * Shared by arguments, onClick, onRequestSucc and both release points, and reassigned whenever
     * it is cropped or scaled.
     */
    private Bitmap bitmap;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "", new Class[0], Void.TYPE);
        } else {
            requestCode = 1;
        }
    }

    public FacepayOpenHandlePhotoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        }
    }

    /**
     * Static accessor that the anonymous dialog button uses to reach the current bitmap.
     */
    public static Bitmap getBitmap(FacepayOpenHandlePhotoFragment fragment) {
        return fragment.bitmap;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(bundle);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View view = inflater.inflate(FacePayOpenResources.LayoutRes.facepayopen__fragment_open_handle_photo, container, false);
            // The buttons and image view must be bound before arguments runs, since arguments
            // writes into imageView.
            this.initView(view);
            this.arguments(this.getArguments());
            return view;
        }
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else {
            this.retakeButton = (TextView) view.findViewById(FacePayOpenResources.IdRes.facepay_handle_photo_retake);
            this.useButton = (TextView) view.findViewById(FacePayOpenResources.IdRes.facepay_handle_photo_use);
            this.imageView = (ImageView) view.findViewById(FacePayOpenResources.IdRes.facepay_handle_photo);
            this.retakeButton.setOnClickListener(this);
            this.useButton.setOnClickListener(this);
        }
    }

    /**
     * Does nothing when the fragment has no arguments, which leaves bitmap null; a later use tap
     * then sends a null image.
     */
    private void arguments(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
        } else if (bundle != null) {
            // The display size caps the view's size and bounds the decode, which keeps a
            // full-resolution camera file out of memory.
            Display display = this.getActivity().getWindowManager().getDefaultDisplay();
            this.imageView.setMaxWidth(display.getWidth());
            this.imageView.setMaxHeight(display.getHeight());
            this.photoPath = bundle.getString("");
            this.bitmap = BitmapUtils.decodeBitmap(this.photoPath, display.getWidth(), display.getWidth());
            if (this.bitmap != null) {
                // Scales the photo-container height from screen pixels to bitmap pixels and trims
                // that much off the bottom. For example, a 2000-pixel-high bitmap, a 300-pixel
                // container and a 1920-pixel display give (int)(2000*300/1920) = 312, so the kept
                // height is 1688.
                int height = (int) (((float) this.bitmap.getHeight() * (float) this.getResources().getDimensionPixelSize(FacePayOpenResources.DimenRes.facepay_handle_photo_container_height)) / (float) display.getHeight());
                // createBitmap makes a new bitmap and the uncropped one is no longer held by this
                // field.
                this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight() - height);
                this.imageView.setImageBitmap(this.bitmap);
            } else {
                // If the decode fails, the user sees a toast and detection starts again instead of
                // an empty preview.
                DialogUtils.showToast(this.getActivity(), FacePayOpenResources.StringRes.facepay_photo_failed);
                ((FacepayOpenDetectActivity) this.getActivity()).restartDetect();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            // Frees the pixel memory once the view is gone, so the bitmap must not be drawn or
            // compressed after this point.
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }
            super.onDestroyView();
        }
    }

    @Override
    public final String getPageName() {
        return "";
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else {
            int clickId = view.getId();
            if (clickId == FacePayOpenResources.IdRes.facepay_handle_photo_retake) {
                // Logs the click with the current time in milliseconds before detection restarts.
                AnalyseUtils.logEvent("", "", (new AnalyseUtils.MapBuilder()).add("", "" + System.currentTimeMillis()).build(), AnalyseUtils.EventType.CLICK, -1);
                ((FacepayOpenDetectActivity) this.getActivity()).restartDetect();
            } else if (clickId == FacePayOpenResources.IdRes.facepay_handle_photo_use) {
                AnalyseUtils.logEvent("", "", (new AnalyseUtils.MapBuilder()).add("", "" + System.currentTimeMillis()).build(), AnalyseUtils.EventType.CLICK, -1);
                // The loading view shows before the heavy scale and compress work runs on this
                // thread.
                this.showLoading();
                ((FacepayOpenDetectActivity) this.getActivity()).setPhotoPath(this.photoPath);
                String encodedImage = null;
                if (this.bitmap != null) {
                    // Halves both sides only while width and height are both above 1500. For
                    // example, 4000x3000 becomes 2000x1500 and then stops, because the height is
                    // no longer above 1500. This scaled bitmap is also the one later cropped by
                    // the face rectangle.
                    while (this.bitmap.getWidth() > 1500 && this.bitmap.getHeight() > 1500) {
                        this.bitmap = Bitmap.createScaledBitmap(this.bitmap, this.bitmap.getWidth() / 2, this.bitmap.getHeight() / 2, true);
                    }

                    ByteArrayOutputStream stream = null;

                    try {
                        stream = new ByteArrayOutputStream();
                        // The first pass uses quality 100, and the later passes step down through
                        // 90, 80 and so on to 0.
                        this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        // The size check uses whole kilobytes, so up to 500*1024+1023 bytes still
                        // passes. If even quality 0 is too large, the last compressed output is
                        // sent anyway.
                        int quality = 90;

                        // lower the JPEG quality until the image fits into 500 KB
                        while (stream.toByteArray().length / 1024 > 500 && quality >= 0) {
                            stream.reset();
                            this.bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                            quality -= 10;
                        }

                        // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded
                        // text.
                        encodedImage = Base64.encodeToString(stream.toByteArray(), 0);
                    } catch (Exception e) {
                        // If compression or encoding throws, encodedImage stays null and the
                        // request below is still sent.
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                // Registering this fragment as the callback with requestCode routes start,
                // success, error and final events back to the methods below.
                PayRetrofitFactory.getInstance().create(FacePayOpenService.class, this, requestCode).verifyImage(encodedImage);
            }
        }
    }

    /**
     * Falls back to the built-in "photo not valid" text when the server message is empty.
     * Dismissing the dialog frees the bitmap and restarts detection, so this fragment's image is
     * not used again.
     */
    private void showErrorDialog(String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "", new Class[]{String.class}, Void.TYPE);
        } else {
            (new PayDialog.Builder(this.getActivity())).setMessage(TextUtils.isEmpty(errorMsg) ? this.getString(FacePayOpenResources.StringRes.facepay_photo_not_valid) : errorMsg).setPositiveButton(this.getString(FacePayOpenResources.StringRes.conch_know), new DialogActions.DialogButton() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClickButton(Dialog dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "", new Class[]{Dialog.class}, Void.TYPE);
                    } else {
                        if (getBitmap(FacepayOpenHandlePhotoFragment.this) != null) {
                            getBitmap(FacepayOpenHandlePhotoFragment.this).recycle();
                        }
                        ((FacepayOpenDetectActivity) FacepayOpenHandlePhotoFragment.this.getActivity()).restartDetect();
                    }
                }
            }).build().show();
        }
    }

    @Override
    public final void onRequestSucc(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else if (requestCode == this.requestCode) {
            FacePayImageVerifyResult imageResult = (FacePayImageVerifyResult) result;
            if (imageResult != null) {
                // Any result type other than 0, or a parse or crop failure below, goes on to the
                // error dialog with the server's return message.
                if (imageResult.getResultType() == 0) {
                    // When the position text is empty or there is no bitmap, it returns with no
                    // dialog and no next step; onRequestFinal still hides the loading view.
                    if (TextUtils.isEmpty(imageResult.getPositionJsonStr()) || this.bitmap == null) {
                        return;
                    }

                    try {
                        String[] positionStrings = imageResult.getPositionJsonStr().split("");
                        int[] positionRects = new int[4];

                        // Reads at most four integers as left, top, right and bottom. Missing
                        // entries stay 0, and a non-numeric entry throws into the catch.
                        for (int i = 0; i < positionStrings.length && i < 4; ++i) {
                            positionRects[i] = Integer.parseInt(positionStrings[i]);
                        }

                        // The rectangle is applied to the bitmap as sent, which means after any
                        // halving in onClick.
                        Bitmap faceBitmap = this.cropFaceBitmap(this.bitmap, positionRects[0], positionRects[1], positionRects[2], positionRects[3]);
                        // The saved face image's path replaces the full photo path set on the use
                        // tap, before the activity moves to the next step.
                        String facePath = PhotoFileUtils.saveBitmap(this.getActivity(), faceBitmap);
                        ((FacepayOpenDetectActivity) this.getActivity()).setPhotoPath(facePath);
                        this.hideLoading();
                        ((FacepayOpenDetectActivity) this.getActivity()).gotoNextStep();
                        return;
                    } catch (Exception e) {
                    }
                }

                this.showErrorDialog(imageResult.getReturnMsg());
            }

        }
    }

    // Cuts a square around the center of the face rectangle, as large as the nearest image edges allow.
    private Bitmap cropFaceBitmap(Bitmap source, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{source, left, top, right, bottom}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{source, left, top, right, bottom}, this, changeQuickRedirect, false, "", new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        // halfWidth becomes the distance from the face center to the nearer left or right edge. If
        // the center sum is past the width, the right edge is nearer; otherwise the left edge is.
        int width = source.getWidth();
        int height = source.getHeight();
        int halfWidth;
        if (left + right > width) {
            halfWidth = width - (left + right) / 2;
        } else {
            halfWidth = (left + right) / 2;
        }
        int halfSide;
        // The same test on the vertical axis gives the distance from the center to the nearer top
        // or bottom edge.
        if (top + bottom > height) {
            halfSide = height - (top + bottom) / 2;
        } else {
            halfSide = (top + bottom) / 2;
        }
        // The smaller of the two distances becomes the half side, so the square stays inside the
        // image on both axes.
        if (halfWidth <= halfSide) {
            halfSide = halfWidth;
        }
        // For example, with a 1000x1200 image and a rectangle of 400, 300, 600, 500, the center is
        // (500, 400) and the distances are 500 and 400. The square then starts at (100, 0) and is
        // 800 pixels wide.
        return Bitmap.createBitmap(source, (left + right) / 2 - halfSide, (top + bottom) / 2 - halfSide, halfSide * 2, halfSide * 2);
    }

    @Override
    public final void onRequestException(int requestCode, Exception e) {
        if (PatchProxy.isSupport(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
        } else {
            if (requestCode == this.requestCode) {
                DialogUtils.showToast(this.getActivity(), FacePayOpenResources.StringRes.facepay_open_network_error_hint);
            }

        }
    }

    @Override
    public final void onRequestFinal(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Runs after either success or failure, so the loading view shown on the use tap is
            // always hidden here for this request.
            if (requestCode == this.requestCode) {
                this.hideLoading();
            }

        }
    }

    @Override
    public final void onRequestStart(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // This repeats the showLoading call made on the use tap, so loading stays visible for
            // the whole request.
            if (requestCode == this.requestCode) {
                this.showLoading();
            }

        }
    }
}
