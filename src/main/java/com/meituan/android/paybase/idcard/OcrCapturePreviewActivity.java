/*
 * Shows a captured photo full screen, scaled down to fit the display, with back, retry and confirm
 * controls. Callers start it through one of the two static launchers, which put the image paths, a
 * numeric type and the path to show into the intent that onCreate reads back. Retry closes the
 * page, and confirm either uploads the paths through the inherited uploadImages or hands the
 * launching intent back as an OK result, depending on the type. Back never closes the page
 * directly: it asks for confirmation and then opens a demo page chosen by the same type.
 */
package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.idcard.utils.OcrLogKeys;
import com.meituan.android.paybase.config.ImageLoader;

/**
 * 识别预览页面
 */
public class OcrCapturePreviewActivity extends OcrVerifyActivity implements View.OnClickListener {

    /**
     * @param showPath 预览显示的图片路径
     * @param paths    图片路径
     */
    public static void startPreviewForResult(Activity activity, int requestCode, String showPath,
        int type, String... paths) {
        // The extra keys "paths", "type" and "showPath" must match the keys onCreate reads;
        // startPreview below fills the same three and differs only in not asking for a result.
        Intent intent = new Intent(activity, OcrCapturePreviewActivity.class);
        intent.putExtra("paths", paths);
        intent.putExtra("type", type);
        intent.putExtra("showPath", showPath);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPreview(Activity activity, String showPath, int type, String... paths) {
        Intent intent = new Intent(activity, OcrCapturePreviewActivity.class);
        intent.putExtra("paths", paths);
        intent.putExtra("type", type);
        intent.putExtra("showPath", showPath);
        activity.startActivity(intent);
    }

    /**
     * A type of 1 or 2 makes confirm upload the images, and 2 also makes back lead to the people
     * demo; the default 0 is used when the intent carries no type.
     */
    private int type = 0;

    private String[] paths;
    private String showPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature and the fullscreen flags are set before super.onCreate and
        // setContentView, because Android rejects window feature requests once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.paybase__transparent);
        setContentView(R.layout.paybase__ocr_activity_capture_preview);
        type = getIntent().getIntExtra("type", 0);
        paths = getIntent().getStringArrayExtra("paths");
        showPath = getIntent().getStringExtra("showPath");
        // Without an image to show, the page closes at once and no views or listeners are set up.
        if (TextUtils.isEmpty(showPath)) {
            finish();
        } else {
            ImageView back = (ImageView) findViewById(R.id.img_back);
            TextView retry = (TextView) findViewById(R.id.txt_retry);
            TextView confirm = (TextView) findViewById(R.id.txt_confirm);
            ImageView image = (ImageView) findViewById(R.id.img);
            back.setOnClickListener(this);
            retry.setOnClickListener(this);
            confirm.setOnClickListener(this);
            Point screen = new Point();
            // getRealSize, available from API 17, counts the whole display including system bars;
            // older devices fall back to getSize, which can report a smaller area.
            if (Build.VERSION.SDK_INT >= 17) {
                getWindowManager().getDefaultDisplay().getRealSize(screen);
            } else {
                getWindowManager().getDefaultDisplay().getSize(screen);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With only bounds decoded, the file's width and height are read without allocating
            // pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(showPath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // Only an image larger than the screen in either direction is scaled, and both sides
            // share the larger ratio so the aspect stays the same. For a 4000x3000 image on a
            // 1080x1920 screen, k1 is about 3.70 and k2 is about 1.56, so k is 3.70 and the target
            // becomes 1080x810.
            if (width > screen.x || height > screen.y) {
                float k1 = (float) width / screen.x;
                float k2 = (float) height / screen.y;
                float k = Math.max(k1, k2);
                width = (int) (width / k);
                height = (int) (height / k);
            }
            // The image loader decodes at the computed size, which keeps memory bounded for large
            // camera photos.
            ImageLoader.getInstance().request()
                .load(showPath).resize(width, height).centerCrop()
                .into(image);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        } else if (v.getId() == R.id.txt_retry) {
            Analytics.track(getPageName(), "", OcrLogKeys.getCid(), OcrLogKeys.getBid());
            finish();
        } else if (v.getId() == R.id.txt_confirm) {
            Analytics.track(getPageName(), "", OcrLogKeys.getCid(), OcrLogKeys.getBid());
            // Types 1 and 2 both upload, but only type 1 logs the click event; the last argument
            // 11 is passed through to the inherited upload logic unchanged.
            if (type == 1 || type == 2) {
                if (type == 1) {
                    Analytics.trackEvent("", "",
                        new Analytics.EventBuilder().add("item", OcrLogKeys.getCid()).build(),
                        Analytics.EventType.CLICK, -1);
                }
                uploadImages(paths, type, 11);
            } else {
                if (type == 0) {
                    Analytics.trackEvent("", "",
                        new Analytics.EventBuilder().add("item", OcrLogKeys.getCid()).build(),
                        Analytics.EventType.CLICK, -1);
                }
                // The original intent goes back unchanged, so the caller gets the same paths and
                // type it sent.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The two branches build the same dialog and differ only in the demo page the right button
        // opens: people for type 2, ID card otherwise.
        if (type != 2) {
            new PayDialog.Builder(this)
                .setMessage("确认要离开吗？")
                .setLeftButton("", dialog -> dialog.dismiss())
                .setRightButton("", dialog -> navigateToIdCardDemo(this, dialog))
                .build().show();
        }else{
            new PayDialog.Builder(this)
                .setMessage("确认要离开吗？")
                .setLeftButton("", dialog -> dialog.dismiss())
                .setRightButton("", dialog -> navigateToPeopleDemo(this, dialog))
                .build().show();
        }
    }

    /**
     * Logs the leave action, closes the dialog and opens the ID card demo, passing the current
     * logging keys along.
     */
    public static void navigateToIdCardDemo(OcrCapturePreviewActivity activity, Dialog dialog){
        Analytics.track(activity.getPageName(), "", OcrLogKeys.getCid(), OcrLogKeys.getBid());
        dialog.dismiss();
        IdCardOcrDemoActivity.launch(activity, OcrLogKeys.getCid(), OcrLogKeys.getBid());
    }



    /**
     * Same sequence as the ID card variant, but the people demo is launched with only the
     * activity.
     */
    public static void navigateToPeopleDemo(OcrCapturePreviewActivity activity, Dialog dialog){
        Analytics.track(activity.getPageName(), "", OcrLogKeys.getCid(), OcrLogKeys.getBid());
        dialog.dismiss();
        PeopleOcrDemoActivity.launch((Activity) activity);
    }

}
