/*
 * Static helpers that let an Activity obtain a photo from the camera or the album, optionally send
 * it through the system crop screen, and report the result through OnGetPhotoCallback. The flow
 * starts with a permission request, then doStartCamera or doOpenAlbum starts an activity for a
 * result. The Activity's onActivityResult must forward to handleActivityResult, which may start a
 * crop and is then called again with REQUEST_CROP. Between these calls the state lives in the
 * static fields cameraFile and cropOutputUri, so only one capture or crop can be pending at a
 * time; a second start overwrites the first.
 */
package com.meituan.qcs.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.android.qcsc.business.util.FileUtils;
import com.meituan.android.qcsc.business.util.permission.PermissionChecker;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.BitmapUtils;
import com.sankuai.common.utils.DateTimeUtils;
import com.sankuai.model.utils.StorageUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 拍照、选照片、截照片工具类
 */
public class PhotoUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request codes for startActivityForResult, using distinct bits. handleActivityResult switches
     * on them, and they are also passed to onPhotoSelected to say which step produced the file.
     */
    public static final int REQUEST_CAMERA = 0x10;
    public static final int REQUEST_ALBUM = 0x20;
    public static final int REQUEST_CROP = 0x40;

    /**
     * Set by doStartCamera before the camera starts and read back in the REQUEST_CAMERA branch,
     * which clears it whatever the outcome. It is static because the result arrives in a separate,
     * later call.
     */
    public static File cameraFile;
    /**
     * Set in cropPhoto to the Uri the crop screen writes to, and read in the REQUEST_CROP branch.
     * Null means no crop output is expected, which that branch reports as ERROR_CROP_FAILED.
     */
    public static Uri cropOutputUri;

    /**
     * Names have one-second resolution, so two names formed within the same second are identical
     * and createPublicFile returns the same File for both.
     */
    public static final DateTimeUtils.DateFormatter FILE_NAME_FORMAT = new DateTimeUtils.DateFormatter("yyyyMMdd_HHmmss");

    /**
     * Receives the end of a flow: either onPhotoSelected, with the REQUEST_* code of the last step
     * and the resulting file, or onError, with one of the ERROR_* codes.
     */
    public interface OnGetPhotoCallback {

        void onPhotoSelected(@ActivityResultSource int source, File file);

        void onError(@ErrorCodeGetPhoto int errorCode);
    }

    /**
     * ERROR_INVALID_FILE is raised when cropImageFile cannot form a Uri for its file.
     * ERROR_INVALID_ALBUM_DATA is raised when the album result has no usable Uri or path.
     * ERROR_CROP_FAILED is raised when the crop cannot start or its output is missing.
     */
    public static final int ERROR_INVALID_FILE = 0x1;
    public static final int ERROR_INVALID_ALBUM_DATA = 0x2;
    public static final int ERROR_CROP_FAILED = 0x4;

    /**
     * 删除 qcsc_tmp 目录下的缓存文件
     */
    public static void clearTmpFiles(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 13261274)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 13261274);
            return;
        }
        if (null == activity) {
            return;
        }
        // Only direct children are deleted, and delete results are ignored, so a non-empty
        // subdirectory stays. Any exception is reported and swallowed, so callers carry on either
        // way.
        try {
            String corpPicturePath = FileUtils.getExternalFile(activity, null).getAbsolutePath() + File.separator + "qcsc_tmp";
            File corpFile = new File(corpPicturePath);
            if (corpFile.exists()) {
                File[] files = corpFile.listFiles();
                if (files.length > 0) {
                    for (File file : files) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.qcs.c.android.utils.PhotoUtils", "com.meituan.qcs.c.android.utils.PhotoUtils.clearTmpFiles(android.app.Activity)");
            e.printStackTrace();
        }
    }

    public static void cropPhoto(Uri uri, Activity activity, OnGetPhotoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{uri, activity, callback}, null, changeQuickRedirect, 13333304)) {
            PatchProxy.accessDispatch(new Object[]{uri, activity, callback}, null, changeQuickRedirect, 13333304);
            return;
        }
        // A null uri or activity makes the call a silent no-op, and no callback is invoked.
        if (uri != null && activity != null) {
            try {
                Intent intent = new Intent("com.android.camera.action.CROP");
                // The crop writes to a fresh file from getPhotoUri rather than back into the
                // source, so the source image is left unchanged.
                Uri cameraFileUri = getPhotoUri(activity);

                // Without a valid output Uri the crop has nowhere to write, so the flow ends here.
                // The pending Uri is cleared so that a stray REQUEST_CROP result is treated as a
                // failure.
                if (!isValidUri(cameraFileUri)) {
                    if (callback != null) {
                        callback.onError(ERROR_CROP_FAILED);
                    }
                    clearTmpFiles(activity);

                    cropOutputUri = null;
                    return;
                }
                // Stored before startActivityForResult so that handleActivityResult can find the
                // output when REQUEST_CROP returns.
                cropOutputUri = cameraFileUri;

                // From Android N on, the source may be a FileProvider content Uri (see
                // cropImageFile), which the crop app can read only if read permission is granted
                // on the intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Extras read by the crop screen: a 1:1 aspect ratio and a 300x300 pixel output.
                // With return-data false, the result is written as JPEG to EXTRA_OUTPUT instead of
                // coming back as a bitmap in the result Intent.
                intent.putExtra("crop", true);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);

                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
                intent.putExtra("scale", true);

                intent.putExtra("return-data", false);

                intent.setDataAndType(uri, "image/*");
                if (cameraFileUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
                }
                intent.putExtra("scaleUpIfNeeded", true);
                intent.putExtra("noFaceDetection", true);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                activity.startActivityForResult(intent, REQUEST_CROP);
            } catch (Exception e) {
                // Any failure while building or starting the intent, including no app handling the
                // crop action, ends with ERROR_CROP_FAILED and clears the pending output Uri.
                ErrorLogger.Instance.reportException(e, "com.meituan.qcs.c.android.utils.PhotoUtils", "com.meituan.qcs.c.android.utils.PhotoUtils.cropPhoto(android.net.Uri,android.app.Activity,com.meituan.qcs.c.android.utils.PhotoUtils$OnGetPhotoCallback)");
                e.printStackTrace();
                cropOutputUri = null;
                if (callback != null) {
                    callback.onError(ERROR_CROP_FAILED);
                }
            }
        }
    }

    public static void cropImageFile(File file, Activity activity, OnGetPhotoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{file, activity, callback}, null, changeQuickRedirect, 8792508)) {
            PatchProxy.accessDispatch(new Object[]{file, activity, callback}, null, changeQuickRedirect, 8792508);
            return;
        }
        // Android N and later share the file through a FileProvider content Uri, and earlier
        // versions use a plain file Uri. getUriForFile throws IllegalArgumentException if the file
        // lies outside the paths configured for that authority.
        Uri cameraFileUri =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(activity, "com.meituan.qcs.c.android.qcsc_file_provider_auth", file)
                        : Uri.fromFile(file);
        // A bad source gives ERROR_INVALID_FILE, which tells it apart from a crop failure. Past
        // this check, cropPhoto takes over and reports its own errors.
        if (!isValidUri(cameraFileUri)) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_FILE);
            }
            return;
        }
        cropPhoto(cameraFileUri, activity, callback);
    }

    public static void doOpenAlbum(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 14269315)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 14269315);
            return;
        }
        try {
            // Picks from the shared images collection, and the chosen Uri comes back as the result
            // Intent's data for the REQUEST_ALBUM branch. If no app can handle the pick, a toast
            // is shown and no callback fires.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.qcs.c.android.utils.PhotoUtils", "com.meituan.qcs.c.android.utils.PhotoUtils.doOpenAlbum(android.app.Activity)");
            e.printStackTrace();

            ToastUtils.showStringRes(activity, R.string.qcsc_start_photo_fail);
        }
    }

    public static void doStartCamera(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 3570007)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 3570007);
            return;
        }
        if (activity == null) {
            return;
        }

        // The target file is remembered statically before the camera starts. The camera returns
        // only a result code, and handleActivityResult needs to know where the image was written.
        cameraFile = getCameraOutputFile(activity);
        if (cameraFile == null) {
            ToastUtils.showStringRes(activity, R.string.qcsc_sd_error);
            return;
        }

        Uri cameraFileUri =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(activity, "com.meituan.qcs.c.android.qcsc_file_provider_auth", cameraFile)
                        : Uri.fromFile(cameraFile);
        // With EXTRA_OUTPUT the camera writes the full image to the given Uri, which is why the
        // REQUEST_CAMERA branch never reads the result Intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);

        // If no camera app exists, cameraFile stays set but nothing is written to it. prepareFile
        // removed any old file, so the REQUEST_CAMERA branch later sees no file and reports
        // nothing.
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.qcs.c.android.utils.PhotoUtils", "com.meituan.qcs.c.android.utils.PhotoUtils.doStartCamera(android.app.Activity)");
            e.printStackTrace();

            ToastUtils.showStringRes(activity, R.string.qcsc_start_camera_fail);
        }
    }

    /**
     * Readies a path for a fresh write. It returns false for null or a directory, creates missing
     * parent directories, and returns true when no file exists or the existing one was deleted.
     */
    public static boolean prepareFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, 14478999)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, 14478999);
        }
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return false;
        }
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return !file.exists() || file.delete();
    }

    /**
     * Names the file camera_ plus the current epoch milliseconds plus .png, placed in the Pictures
     * directory given by FileUtils. Returns null when the context is null, storage is not mounted,
     * prepareFile fails, or an exception is raised (reported first).
     */
    public static File getCameraOutputFile(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 13393711)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 13393711);
        }
        if (context == null || !isExternalStorageMounted()) {
            return null;
        }

        try {
            File file = new File(
                    FileUtils.getExternalPublicDir(context, Environment.DIRECTORY_PICTURES),
                    "camera_" + System.currentTimeMillis() + ".png"
            );
            if (prepareFile(file)) {
                return file;
            }
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.qcs.c.android.utils.PhotoUtils", "com.meituan.qcs.c.android.utils.PhotoUtils.getCameraOutputFile(android.content.Context)");
            e.printStackTrace();
        }

        return null;
    }

    public static Uri getPhotoUri(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 920292)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 920292);
        }
        if (null == context) {
            return null;
        }
        // createDefaultUri gives null only when external storage is not writable or the qcsc
        // folder cannot be created. On API 23 and below that null is returned as is, and cropPhoto
        // treats it as a failure.
        Uri result = createDefaultUri();
        //默认路径不可用且系统版本高于 23 时，改由 MediaStore 创建输出 Uri
        return (result == null && Build.VERSION.SDK_INT > 23) ? createMediaStoreUri(context) : result;
    }

    /**
     * Only the parent folder Pictures/qcsc is created on disk. The returned File for displayName
     * is just a path, and nothing is written to it here.
     */
    public static File createPublicFile(String displayName) {
        if (PatchProxy.isSupport(new Object[]{displayName}, null, changeQuickRedirect, 13223062)) {
            return (File) PatchProxy.accessDispatch(new Object[]{displayName}, null, changeQuickRedirect, 13223062);
        }
        if (!StorageUtils.isExternalStorageWritable()) {
            return null;
        }
        File publicParentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qcsc");
        if (!publicParentDir.exists()) {
            //创建父文件夹失败，则直接返回
            if (!publicParentDir.mkdirs()) {
                return null;
            }
        }
        return new File(publicParentDir.getPath() + File.separator + displayName);
    }

    public static Uri createDefaultUri() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9759687)) {
            return (Uri) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9759687);
        }
        // The .jpg extension is added only on Android Q and later; earlier versions get the bare
        // timestamp name.
        String fileName = FILE_NAME_FORMAT.format(new Date());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileName += ".jpg";
        }
        File publicFile = createPublicFile(fileName);
        return publicFile != null ? Uri.fromFile(publicFile) : null;
    }

    public static Uri createMediaStoreUri(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7678777)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7678777);
        }
        String fileName = FILE_NAME_FORMAT.format(new Date());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileName += ".jpg";
        }
        File publicFile = createPublicFile(fileName);
        if (publicFile == null) {
            return null;
        }
        // Registers the planned path with the media store through the DATA column and returns the
        // content Uri that insert gives back, or null if the insert yields none. The crop screen
        // writes the image to that Uri later.
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.DATA, publicFile.getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        }
        return PrivacyGuard.createContentResolver(context, "YOUR_PRIVACY_TOKEN")
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    public static boolean isExternalStorageMounted() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11495461)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11495461);
        }
        String flag = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated as not mounted and
        // getCameraOutputFile returns null.
        return (flag != null && flag.equals(Environment.MEDIA_MOUNTED));

    }

    /**
     * Precondition: called from the Activity's onActivityResult with its arguments. Any result
     * other than RESULT_OK, including a cancel, is ignored without a callback and leaves the
     * static state as it is. With cropPhoto true, camera and album results start a crop, and the
     * final file arrives on the later REQUEST_CROP call, which needs the same callback.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
                                            OnGetPhotoCallback callback, boolean cropPhoto,
                                            Activity activity) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data, callback, new Byte(cropPhoto ? (byte) 1 : (byte) 0), activity}, null, changeQuickRedirect, 13163153)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data, callback, new Byte(cropPhoto ? (byte) 1 : (byte) 0), activity}, null, changeQuickRedirect, 13163153);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The file must exist, meaning the camera wrote to it. If cropping is
                    // requested with a null activity, or no crop is wanted and the callback is
                    // null, nothing is reported; in every case cameraFile is then cleared.
                    if (cameraFile != null && cameraFile.exists()) {
                        if (cropPhoto && activity != null) {
                            cropImageFile(cameraFile, activity, callback);
                        } else if (!cropPhoto && callback != null) {
                            callback.onPhotoSelected(REQUEST_CAMERA, cameraFile);
                            clearTmpFiles(activity);
                        }
                    }
                    cameraFile = null;
                    break;
                case REQUEST_ALBUM:
                    // A null activity, a missing data Intent, or a null or empty Uri all end in
                    // ERROR_INVALID_ALBUM_DATA.
                    if (activity != null && data != null && isValidUri(data.getData())) {
                        if (cropPhoto) {
                            cropPhoto(data.getData(), activity, callback);
                        } else if (callback != null) {
                            // A content Uri is resolved to its file path through the media store;
                            // any other Uri carries the path itself.
                            Uri albumUri = data.getData();
                            String albumPath = "content".equals(albumUri.getScheme())
                                    ? BitmapUtils.resolveFilePath("YOUR_PRIVACY_TOKEN", activity, albumUri)
                                    : albumUri.getPath();
                            if (albumPath != null) {
                                callback.onPhotoSelected(REQUEST_ALBUM, new File(albumPath));
                            } else {
                                callback.onError(ERROR_INVALID_ALBUM_DATA);
                            }
                        }
                    } else if (callback != null) {
                        callback.onError(ERROR_INVALID_ALBUM_DATA);
                    }
                    break;
                case REQUEST_CROP:
                    if (callback != null) {
                        // The output location comes from cropOutputUri, set in cropPhoto, and not
                        // from the result Intent.
                        if (cropOutputUri == null) {
                            callback.onError(ERROR_CROP_FAILED);
                            return;
                        }
                        // Existence is checked because RESULT_OK alone does not show that the crop
                        // app wrote to the output.
                        File file = new File(cropOutputUri.getPath());
                        if (!file.exists()) {
                            callback.onError(ERROR_CROP_FAILED);
                            return;
                        }
                        callback.onPhotoSelected(REQUEST_CROP, file);
                    }
                    // Reset so that a later REQUEST_CROP result without a new cropPhoto call
                    // reports ERROR_CROP_FAILED.
                    cropOutputUri = null;
                    clearTmpFiles(activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Marker annotations for the int parameters of OnGetPhotoCallback. They declare no values, so
     * they do not restrict what is passed.
     */
    public @interface ErrorCodeGetPhoto {
    }

    public @interface ActivityResultSource {
    }

    /**
     * Called from the permission callback below, and starts the camera without checking
     * permissions again.
     */
    public static void openCameraAfterPermission(Activity activity) {
        doStartCamera(activity);
    }

    public static void openAlbumAfterPermission(Activity activity) {
        doOpenAlbum(activity);
    }

    /**
     * Rejects null and Uri.EMPTY only; a Uri that points to a missing resource still passes.
     */
    public static boolean isValidUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 458271)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 458271);
        }
        return uri != null && !Uri.EMPTY.equals(uri);
    }

    public static void requestCameraAndStoragePermission(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 14428386)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 14428386);
            return;
        }
        if (activity == null) {
            return;
        }
        // Camera and storage read and write permissions are requested together. The camera opens
        // only from onGranted, and a denial shows nothing and invokes no callback.
        PermissionChecker.requestPermissions(activity, new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
                openCameraAfterPermission(activity);
            }

            @Override
            public void onDenied(List<String> list) {
                //no need handle
            }
        }, "YOUR_PRIVACY_TOKEN", "Camera", "Storage.write", "Storage.read");
    }

    public static void requestStoragePermission(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 1052567)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 1052567);
            return;
        }
        if (activity == null) {
            return;
        }
        // The album needs only storage access. A grant opens the picker, and a denial does
        // nothing.
        PermissionChecker.requestPermissions(activity, new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
                openAlbumAfterPermission(activity);
            }

            @Override
            public void onDenied(List<String> list) {
                //no need handle
            }
        }, "YOUR_PRIVACY_TOKEN", "Storage.write", "Storage.read");
    }
}
