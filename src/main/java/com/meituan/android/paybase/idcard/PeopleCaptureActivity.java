/*
 * Customizes the inherited capture screen for the capture type 10 by overriding its hooks.
 * onCreate sizes the preview frame to the aspect ratio of a background image drawn at screen width
 * minus 50dp, then hides the frame and tip and shows the loading view. Each decoded frame first
 * queues a resize of the preview on the main thread, then decodes with the display rotation and
 * the stored rotation combined. The result is shown in the preview activity with type 2, and back
 * leads to the people demo page.
 */
package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.idcard.utils.OcrLogKeys;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.LogUtils;

public class PeopleCaptureActivity extends OcrCaptureActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while sizing the frame is reported and swallowed, so the activity still
        // finishes creating.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.paybase__ocr_bg_people, options);
            // For a 1080px-wide screen at density 3, 50dp is 150px, so the width is 930. A
            // background 1240px wide gives k of about 1.33, and an 800px-high background then
            // becomes 600px high.
            int width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(this, 50.0f);
            float k = (float) options.outWidth / width;
            int height = (int) (options.outHeight / k);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewFrame.getLayoutParams();
            params.width = width;
            params.height = height;
            previewFrame.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtils.report(e);
        }
        rootLayout.setBackgroundColor(Color.parseColor(""));
    }

    /**
     * 拍摄状态变化
     */
    @Override
    public final void onCaptureStateChanged(int state) {

    }

    /**
     * 解码图片
     */
    @Override
    public final Bitmap decodeImage(byte[] data) {
        // Posting to the main looper means resizePreview touches views on the UI thread, whichever
        // thread calls decodeImage; it runs after this method returns.
        new Handler(Looper.getMainLooper()).post(() -> resizePreview(this));
        // The modulo keeps the sum in 0 to 359; for example, a display rotation of 90 plus a
        // stored rotation of 270 gives 0.
        int rotation = (getDisplayRotation(captureMode) + this.rotation) % 360;
        // The two calls differ only in the boolean flag, which is true when captureMode is 1.
        return captureMode == 1 ? decodeBitmap(data, 0, 0, 0, 0, true, rotation) : decodeBitmap(data, 0, 0, 0,
                0, false, rotation);
    }

    @Override
    public final void showPreview(String showPath) {
        // Request code 1 and type 2; the shown path is also the only upload path, so confirming in
        // the preview uploads this one image.
        OcrCapturePreviewActivity.startPreviewForResult(this, 1, showPath, 2, showPath);
    }

    /**
     * @return 识别的类型
     */
    @Override
    public final int getCaptureType() {
        return 10;
    }
    @Override
    public void onBackPressed() {
        // Back does not call super, so it never closes this screen directly; it logs the action
        // and opens the people demo.
        Analytics.track(getPageName(), "", OcrLogKeys.getCid(), OcrLogKeys.getBid());
        PeopleOcrDemoActivity.launch((Activity) this);
    }


    public static void resizePreview(PeopleCaptureActivity activity) {
        // The resize is skipped while the activity is finishing, capturing or has a busy preview;
        // otherwise the preview takes the container's current measured size.
        if (!activity.isFinishing() && !activity.isCapturing
                && !activity.isPreviewBusy()) {
            int width = activity.previewContainer.getWidth();
            int height = activity.previewContainer.getHeight();
            activity.setPreviewSize(width, height);
        }
    }
}
