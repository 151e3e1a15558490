/*
 * Runs a photo flow: take a picture with the camera or pick one from the gallery, then square-crop
 * it and hand the cropped file to an OnGetPhotoCallback. doStartCamera launches the capture and
 * startPhoto launches the picker. The host Activity passes its results into onActivityResult,
 * which sends camera and gallery images to cropPhoto; that launches the crop and hands its output
 * file to onPhotoReady. Progress lives in the static cameraFile and cropUri, so only one flow can
 * run at a time. A launch must come before its result, within the same process.
 */
package com.meituan.android.qcsc.business.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.util.permission.PermissionUtils;
import com.meituan.qcs.c.android.app.log.ErrorLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public final class PhotoUtils {
    /**
     * Every static method here starts by asking PatchProxy.isSupport whether a replacement is
     * registered through this field; if so, accessDispatch runs it and the body below is skipped,
     * so edits to a body take effect only while no replacement is active.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed one at a time to OnGetPhotoCallback.onError; the shown code never combines them.
     */
    public static final int ERROR_INVALID_URI = 1;
    public static final int ERROR_NO_DATA = 2;
    public static final int ERROR_FILE_MISSING = 4;

    /**
     * Given to startActivityForResult; onActivityResult matches a result against exactly these
     * three values and ignores any other request code.
     */
    public static final int REQUEST_CAMERA = 0x10;
    public static final int REQUEST_PHOTO = 0x20;
    public static final int REQUEST_CROP = 0x40;

    /**
     * Set by doStartCamera before the capture starts, then read and cleared when the
     * REQUEST_CAMERA result arrives; a second launch before that result overwrites it.
     */
    public static File cameraFile;
    public static Uri cropUri;

    /**
     * Marker with no members or value constraint; it only tags the request code passed to
     * onPhotoReady.
     */
    public @interface ActivityResultSource {
    }


    public @interface ErrorCodeGetPhoto {
    }

    /**
     * In the shown code onPhotoReady only ever receives REQUEST_CROP, and some paths, such as a
     * cancelled result or a missing camera file, call neither method.
     */
    public interface OnGetPhotoCallback {
        void onError(@ErrorCodeGetPhoto int error);

        void onPhotoReady(@ActivityResultSource int requestCode, File file);
    }


    /**
     * Checks no permissions itself; requestCameraPermission asks for them first and then arrives
     * here.
     */
    public static void startCamera(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "7c5b356a3a8271b14f4491b168b3def9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "7c5b356a3a8271b14f4491b168b3def9");
            return;
        }
        doStartCamera(activity);
    }

    public static void requestCameraPermission(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "98ae75030c4344d381bbccddd3afe05e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "98ae75030c4344d381bbccddd3afe05e");
            return;
        }
        // Asks for camera and storage access together and starts the camera once they are granted;
        // a denial does nothing, with no toast and no callback.
        PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
                    @Override
                    public final void onGranted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a78f24bfdf815c5e524a65f3b6e2b501", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a78f24bfdf815c5e524a65f3b6e2b501");
                        } else {
                            PhotoUtils.startCamera(activity);
                        }
                    }

                    @Override
                    public final void onDenied(int i, List<String> list) {
                    }
                },
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public static void startPhoto(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "18ee59be7db7789494ca7f7b7af5855e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "18ee59be7db7789494ca7f7b7af5855e");
            return;
        }
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            activity.startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.PhotoUtils", "com.meituan.android.qcsc.business.util.PhotoUtils.startPhoto(android.app.Activity)");
            e.printStackTrace();
            ToastUtils.showStringRes(activity, R.string.qcsc_start_photo_fail);
        }
    }

    private static void doStartCamera(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "7c5b356a3a8271b14f4491b168b3def9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "7c5b356a3a8271b14f4491b168b3def9");
            return;
        }
        if (activity == null) {
            return;
        }
        // Stored before the launch so the result handler can find the written image; null when
        // storage is not mounted or the file cannot be prepared.
        cameraFile = getCameraOutputFile(activity);
        if (cameraFile == null) {
            ToastUtils.showStringRes(activity, R.string.qcsc_sd_error);
            return;
        }
        Uri cameraUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0使用FileProvider分享文件
            cameraUri = FileProvider.getUriForFile(activity,
                    "com.meituan.qcs.c.android.qcsc_file_provider_auth", cameraFile);
        } else {
            cameraUri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image into cameraFile, which is why the
        // REQUEST_CAMERA branch reads that file and ignores data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.PhotoUtils", "com.meituan.android.qcsc.business.util.PhotoUtils.doStartCamera(android.app.Activity)");
            e.printStackTrace();
            ToastUtils.showStringRes(activity, R.string.qcsc_start_camera_fail);
        }
    }

    /**
     * Must be called from the host Activity's own onActivityResult. A non-OK result returns
     * without any callback. The callback is used without a null check in the gallery and crop
     * branches, so it must be non-null there.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data,
                                        OnGetPhotoCallback callback, boolean cropPhoto, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{requestCode, new Integer(resultCode), data, callback, new Byte((byte) 1), activity}, null, changeQuickRedirect, true, "01cab3aeb417a370d44499bcc09bd9e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, new Integer(resultCode), data, callback, new Byte((byte) 1), activity}, null, changeQuickRedirect, true, "01cab3aeb417a370d44499bcc09bd9e6");
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // 获取拍照图片
            if (cameraFile != null && cameraFile.exists()) {
                cropCameraFile(cameraFile, activity, callback);
            }
            // Cleared whether or not cropping started, so a later camera result cannot reuse an
            // older file.
            cameraFile = null;
        } else if (requestCode == REQUEST_PHOTO) {
            // 获取相册图片
            if (data != null && isUriValid(data.getData())) {
                // 图片裁剪
                cropPhoto(data.getData(), activity, callback);
            } else {
                callback.onError(ERROR_NO_DATA);
            }
        } else if (requestCode == REQUEST_CROP) {
            // 裁剪后的图片
            if (cropUri == null) {
                callback.onError(ERROR_FILE_MISSING);
                return;
            }
            // cropUri always comes from Uri.fromFile in cropPhoto, so its path is a plain
            // filesystem path.
            File cropFile = new File(cropUri.getPath());
            if (!cropFile.exists()) {
                callback.onError(ERROR_FILE_MISSING);
                return;
            }
            callback.onPhotoReady(REQUEST_CROP, cropFile);
            cropUri = null;
            // clearTmpFiles deletes the files in qcsc_tmp, the folder where createCropFile put
            // this crop output, so onPhotoReady must finish with cropFile before it returns.
            clearTmpFiles(activity);
        }
    }

    /**
     * Builds the URI the same way doStartCamera does, so on Android N and later the crop app
     * receives a FileProvider URI, and then passes it on to cropPhoto.
     */
    private static void cropCameraFile(File file, Activity activity, OnGetPhotoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{file, activity, callback}, null, changeQuickRedirect, true, "9ee1e51d777e0d66b359313980cb6c9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file, activity, callback}, null, changeQuickRedirect, true, "9ee1e51d777e0d66b359313980cb6c9a");
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0使用FileProvider分享文件
            uri = FileProvider.getUriForFile(activity, "com.meituan.qcs.c.android.qcsc_file_provider_auth", file);
        } else {
            uri = Uri.fromFile(file);
        }
        if (!isUriValid(uri)) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_URI);
            }
            return;
        }
        cropPhoto(uri, activity, callback);
    }

    /**
     * Null uri or activity returns silently. The crop action is not present on every device; a
     * missing handler lands in the catch below and is reported as ERROR_FILE_MISSING.
     */
    public static void cropPhoto(Uri uri, Activity activity, OnGetPhotoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{uri, activity, callback}, null, changeQuickRedirect, true, "de464fc8eaf15c06da026c9acef68081", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri, activity, callback}, null, changeQuickRedirect, true, "de464fc8eaf15c06da026c9acef68081");
            return;
        }
        if (uri == null || activity == null) {
            return;
        }
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // A fresh file in qcsc_tmp receives the cropped image; its URI is kept in cropUri so
            // the REQUEST_CROP result can locate it.
            final Uri contentUri = Uri.fromFile(createCropFile(activity));
            if (!isUriValid(contentUri)) {
                if (callback != null) {
                    callback.onError(ERROR_FILE_MISSING);
                }
                clearTmpFiles(activity);
                cropUri = null;
                return;
            }
            cropUri = contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Lets the crop app read an input URI that came from FileProvider, as the camera
                // path produces on Android N and later.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra("crop", true);
            // Requests a 1:1 crop scaled to 300 by 300 pixels; return-data false makes the crop
            // app write to EXTRA_OUTPUT instead of returning a bitmap in the result intent.
            intent.putExtra("aspectX", 1);// 输出是X方向的比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (contentUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            }
            intent.putExtra("scaleUpIfNeeded", true);//黑边
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.PhotoUtils", "com.meituan.android.qcsc.business.util.PhotoUtils.cropPhoto(android.net.Uri,android.app.Activity,com.meituan.android.qcsc.business.util.PhotoUtils$OnGetPhotoCallback)");
            e.printStackTrace();
            cropUri = null;
            if (callback != null) {
                callback.onError(ERROR_FILE_MISSING);
            }
        }
    }

    /**
     * Deletes only the direct entries of qcsc_tmp, and delete results are ignored; any exception,
     * including one from listing the folder, is logged and swallowed.
     */
    public static void clearTmpFiles(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "03054b6bf520652642bcf8c605010104", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "03054b6bf520652642bcf8c605010104");
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            File tmpFolder = new File(StorageUtils.getAppDir(activity, null).getAbsolutePath()
                    + File.separator + "qcsc_tmp");
            if (tmpFolder.exists()) {
                File[] files = tmpFolder.listFiles();
                if (files.length > 0) {
                    for (File f : files) {
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.PhotoUtils", "com.meituan.android.qcsc.business.util.PhotoUtils.clearTmpFiles(android.app.Activity)");
            e.printStackTrace();
        }
    }

    public static boolean isUriValid(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, "0fff6a210868a48789e18011e57a3a98", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, "0fff6a210868a48789e18011e57a3a98");
        }
        // Rejects only null and Uri.EMPTY; a URI pointing at a file that does not exist still
        // counts as valid.
        return uri != null && !Uri.EMPTY.equals(uri);
    }

    private static File createCropFile(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e1ce7fa30ba26020d332e040bdaa3dc2", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e1ce7fa30ba26020d332e040bdaa3dc2");
        }
        // Named from the current time, for example crop_1000.jpg when currentTimeMillis returns
        // 1000. Only the parent folder is created here; the crop app writes the file itself.
        File file = new File(StorageUtils.getAppDir(context, null).getAbsolutePath()
                + File.separator + "qcsc_tmp", "crop_" + System.currentTimeMillis() + ".jpg");
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file;
    }

    /**
     * Returns null when context is null, storage is not mounted, prepareOutputFile fails or an
     * exception is thrown; otherwise returns a camera_<millis>.png path in the app's Pictures
     * media folder.
     */
    static File getCameraOutputFile(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a65c9c3c9c6a9b4dea1d30a8119a332d", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a65c9c3c9c6a9b4dea1d30a8119a332d");
        }
        if (context != null && isExternalStorageMounted()) {
            try {
                File mediaFile;
                mediaFile = new File(StorageUtils.getMediaDir(context, Environment.DIRECTORY_PICTURES), "camera_" + System.currentTimeMillis() + ".png");
                if (prepareOutputFile(mediaFile)) {
                    return mediaFile;
                }
            } catch (Exception e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.PhotoUtils", "com.meituan.android.qcsc.business.util.PhotoUtils.getCameraOutputFile(android.content.Context)");
                e.printStackTrace();
            }
        }
        return null;
    }

    private static boolean prepareOutputFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "662f6601f06d6307ee58745da7b51b63", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "662f6601f06d6307ee58745da7b51b63");
        }
        // A directory at this path cannot serve as the camera's output.
        if (file.isDirectory()) {
            return false;
        }
        // The mkdirs result is not checked; a failure shows up later, when the camera cannot write
        // the file.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Removes any leftover file so the camera writes a fresh one; fails only when that delete
        // fails.
        if (file.exists() && !file.delete()) {
            return false;
        }
        return true;
    }

    private static boolean isExternalStorageMounted() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e3d0335772de63711cfe1a27c414b8d9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e3d0335772de63711cfe1a27c414b8d9");
        }
        String stage = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated as unavailable.
        return stage != null && stage.equals(Environment.MEDIA_MOUNTED);
    }
}
