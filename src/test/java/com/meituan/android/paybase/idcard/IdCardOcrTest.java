package com.meituan.android.paybase.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.identifycardrecognizer.bean.AuthenticationResult;
import com.meituan.android.paybase.R;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.idcard.bean.AuthenticationInfo;
import com.meituan.android.paybase.idcard.bean.UploadImgResult;
import com.meituan.android.paybase.idcard.compress.ImageCompressor;
import com.meituan.android.paybase.idcard.utils.IdCardOcrCache;
import com.meituan.android.paybase.idcard.widgets.PaletteResultListener;
import com.meituan.android.paybase.idcard.widgets.PaletteHandler;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ID-card verification, from its link through the capture, preview and album pages to the
 * answers of its upload and check requests (their own requests reach no pay host here and take
 * their error path, which closes the link's page with "fail").
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardOcrTest {

    @Before
    public void setUp() {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(RuntimeEnvironment.getApplication());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static IdCardOcrDemoActivity openLink(String needHandIdPhoto) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://identify/idcard?=item1&needHandIdPhoto=" + needHandIdPhoto));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(IdCardOcrDemoActivity.class, intent).setup().get();
    }

    private static AuthenticationInfo authenticated(int state) {
        AuthenticationInfo info = new AuthenticationInfo();
        info.setIsAuthenticated(state);
        return info;
    }

    private static PayRequestCallback callback(OcrVerifyActivity activity) throws Exception {
        Field field = OcrVerifyActivity.class.getDeclaredField("uploadCallback");
        field.setAccessible(true);
        return (PayRequestCallback) field.get(activity);
    }

    private static byte[] picture() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void theLinkOpensThePageWhichOffersCaptureOnlyToAnAllowedUser() {
        IdCardOcrDemoActivity activity = openLink("1");
        assertFalse(activity.findViewById(R.id.start_capture).isEnabled());

        activity.onSuccess(1, authenticated(1));
        activity.findViewById(R.id.start_capture).performClick();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = sheet.getListView();
        shadowOf(items).performItemClick(0);
        assertEquals(IdCardCaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        IdCardOcrDemoActivity refused = openLink("0");
        refused.onSuccess(1, authenticated(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());
        assertEquals("fail", shadowOf(refused).getResultIntent().getStringExtra("result"));
        assertNull(IdCardOcrCache.getItem());
        assertEquals(CleanOcrCacheService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theTwoSidesAreCapturedOneAfterTheOtherAndThePreviewOfTheSecondUploads() {
        IdCardCaptureActivity capture = Robolectric.buildActivity(IdCardCaptureActivity.class).setup().get();
        assertEquals(capture.getString(R.string.paybase__ocr_capture_front), capture.tipView.getText().toString());
        capture.onPictureTaken(picture());
        Intent preview = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(0, preview.getIntExtra("type", -1));
        String front = preview.getStringExtra("showPath");
        assertTrue(new File(front).exists());

        OcrCapturePreviewActivity confirm = Robolectric.buildActivity(OcrCapturePreviewActivity.class, preview).setup().get();
        confirm.findViewById(R.id.txt_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(capture).receiveResult(preview, Activity.RESULT_OK, null);
        assertEquals(capture.getString(R.string.paybase__ocr_capture_back), capture.tipView.getText().toString());

        capture.onPictureTaken(picture());
        Intent second = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(1, second.getIntExtra("type", -1));
        assertEquals(front, second.getStringArrayExtra("paths")[0]);

        capture.onPictureTaken(new byte[0]);
        assertEquals(capture.getString(R.string.paybase__ocr_capture_error), capture.tipView.getText().toString());
    }

    @Test
    public void thePreviewAnswersUnderTheCallersRequestCode() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        OcrCapturePreviewActivity.startPreviewForResult(opener, 7, "/cache/ocr/front.jpg", 0, "/cache/ocr/front.jpg");
        assertEquals(7, shadowOf(opener).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aPlainPreviewKeepsTheGivenType() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        OcrCapturePreviewActivity.startPreview(opener, "/cache/ocr/people.jpg", 2, "/cache/ocr/people.jpg");
        assertEquals(2, shadowOf(opener).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void withoutTheCameraPermissionTheCaptureAsksAndARefusalShowsThePrompt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        IdCardCaptureActivity capture = Robolectric.buildActivity(IdCardCaptureActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);
        capture.onRequestPermissionsResult(OcrCaptureActivity.REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(capture.getSupportFragmentManager().findFragmentByTag("camera_permission"));
    }

    @Test
    public void aDarkPreviewShowsTheLightLine() {
        IdCardCaptureActivity capture = Robolectric.buildActivity(IdCardCaptureActivity.class).setup().get();
        PaletteHandler handler = new PaletteHandler(capture);
        PaletteResultListener.create(handler).onGenerated(Palette.from(frame(Color.rgb(20, 20, 30))).generate());
        assertEquals(View.VISIBLE, capture.findViewById(R.id.ocr_light_tip).getVisibility());
        PaletteResultListener.create(handler).onGenerated(Palette.from(frame(Color.rgb(230, 230, 220))).generate());
        assertEquals(View.GONE, capture.findViewById(R.id.ocr_light_tip).getVisibility());
    }

    private static Bitmap frame(int color) {
        int[] pixels = new int[32 * 32];
        Arrays.fill(pixels, color);
        return Bitmap.createBitmap(pixels, 32, 32, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void aCheckedCardEndsTheVerificationOrAsksForTheHandHeldPhoto() throws Exception {
        IdCardOcrDemoActivity activity = openLink("0");
        IdCardOcrCache.setNeedHandIdPhoto("0");
        AuthenticationResult passed = new AuthenticationResult();
        passed.setIsAccessed(1);
        callback(activity).onSuccess(59, passed);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdCardOcrDemoActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("success", back.getStringExtra("result"));

        IdCardOcrCache.setNeedHandIdPhoto("1");
        callback(activity).onSuccess(59, passed);
        assertEquals(PeopleOcrDemoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        callback(activity).onError(59, new PayException(160703, "照片不清晰", 1, "", ""));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("照片不清晰", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedBackUploadAfterTheFrontUploadedShowsTheError() throws Exception {
        IdCardOcrDemoActivity activity = openLink("0");
        for (String name : new String[]{"frontUploading", "backUploading"}) {
            Field flag = OcrVerifyActivity.class.getDeclaredField(name);
            flag.setAccessible(true);
            flag.setBoolean(activity, true);
        }
        Field urls = OcrVerifyActivity.class.getDeclaredField("imageUrls");
        urls.setAccessible(true);
        urls.set(activity, new String[2]);
        UploadImgResult front = new UploadImgResult();
        front.setUrl("https://img.example/front.jpg");
        callback(activity).onSuccess(56, front);
        callback(activity).onError(57, new PayException(1, "背面上传失败", 1, "", ""));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(error);
        assertEquals("背面上传失败", shadowOf(error).getMessage().toString());
    }

    @Test
    public void aMissingPhotoStopsTheUpload() {
        IdCardOcrDemoActivity activity = openLink("0");
        activity.uploadImages(new String[]{"/no/such/front.jpg", "/no/such/back.jpg"}, 1, 11);
        assertEquals("文件不存在，请重新拍摄", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlbumAnswersTheTwoPickedPhotos() throws Exception {
        IdCardOcrDemoActivity demo = openLink("0");
        demo.onSuccess(1, authenticated(1));
        demo.findViewById(R.id.start_capture).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent start = shadowOf(demo).getNextStartedActivityForResult().intent;

        PhotoSelectorActivity album = Robolectric.buildActivity(PhotoSelectorActivity.class, start).setup().get();
        TextView confirm = album.findViewById(R.id.photo_confirm);
        assertFalse(confirm.isEnabled());
        File dir = ImageCompressor.getCacheDir(album);
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (String name : Arrays.asList("a.jpg", "b.jpg")) {
            File file = new File(dir, name);
            file.createNewFile();
            paths.add(file.getPath());
        }
        com.meituan.android.paybase.idcard.adapter.PhotoSelectAdapter adapter =
                (com.meituan.android.paybase.idcard.adapter.PhotoSelectAdapter)
                        ((android.support.v7.widget.RecyclerView) album.findViewById(R.id.photo_list)).getAdapter();
        adapter.getSelectedPaths().addAll(paths);
        album.onSelectedCountChanged(2);
        confirm.performClick();
        assertEquals(PhotoSelectorActivity.RESULT_PICKED, shadowOf(album).getResultCode());
        Intent result = shadowOf(album).getResultIntent();
        assertEquals(2, result.getStringArrayExtra("paths").length);
        assertEquals(10, result.getIntExtra("upload_card", 0));

        Robolectric.buildIntentService(CleanOcrCacheService.class).get().onHandleIntent(new Intent());
        assertFalse(new File(paths.get(0)).exists());
    }

    @Test
    public void theHandHeldPhotoIsPreviewedForUploadAndBackReturnsToItsExample() {
        PeopleOcrDemoActivity demo = Robolectric.buildActivity(PeopleOcrDemoActivity.class).setup().get();
        demo.findViewById(R.id.people_start_capture).performClick();
        Intent start = shadowOf(demo).getNextStartedActivity();
        assertEquals(PeopleCaptureActivity.class.getName(), start.getComponent().getClassName());

        PeopleCaptureActivity capture = Robolectric.buildActivity(PeopleCaptureActivity.class, start).get();
        capture.showPreview("/cache/ocr/people.jpg");
        Intent preview = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(2, preview.getIntExtra("type", -1));
        capture.onBackPressed();
        assertEquals(PeopleOcrDemoActivity.class.getName(),
                shadowOf(capture).getNextStartedActivity().getComponent().getClassName());

        demo.onBackPressed();
        Intent cancel = shadowOf(demo).getNextStartedActivity();
        assertEquals("cancel", cancel.getStringExtra("result"));
    }
}
