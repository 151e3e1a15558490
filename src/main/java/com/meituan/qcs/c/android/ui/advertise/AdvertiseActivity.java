/*
 * Shows a splash advertisement image from a file path passed in the launching intent, then moves
 * on to the home screen. handleIntent decodes the image; on success a three-second countdown
 * starts and the image's show count is incremented, and on failure the flow goes straight to
 * requestPermissions. The countdown ending, or a tap on the countdown label, also leads to
 * requestPermissions, whose granted and denied callbacks both call jumpToHome, which opens the
 * home screen by URI and finishes the activity.
 */
package com.meituan.qcs.c.android.ui.advertise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.privacy.ConfigKeys;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.permission.PermissionChecker;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.advertise.AdvertiseImageCache;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AdvertiseActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_ADVERTISE_PATH = "key_advertise_path";
    public static final String KEY_ADVERTISE_IMG_ID = "key_advertise_img_id";
    public ImageView adImage;
    public TextView countDownView;

    public String imageId;
    /**
     * Set only when the image decodes; it stays null otherwise, so every unsubscribe site checks
     * it first.
     */
    public Subscription countDownSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);
        initViews();

        handleIntent(getIntent());
    }

    public final void initViews() {
        adImage = (ImageView) findViewById(R.id.iv_advertise);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        countDownView.setOnClickListener(this);
    }

    public final void handleIntent(Intent intent) {
        String imageFilePath = intent.getStringExtra(KEY_ADVERTISE_PATH);
        // Stored in a field because onStart, onClick and the show-count update all read it after
        // this method returns.
        imageId = intent.getStringExtra(KEY_ADVERTISE_IMG_ID);
        boolean showSuccess = decodeImage(imageFilePath);
        if (showSuccess) {
            startCountDown();
            // Counted only after a successful decode, so a failed image never counts as shown.
            AdvertiseImageCache.incrementShowTimes(getApplicationContext(), imageId);
        } else {
            requestPermissions();
        }
    }

    public final void startCountDown() {
        final int countDownLength = 3;
        countDownView.setVisibility(View.VISIBLE);
        // Shows 3 right away, because the first interval tick only arrives after one second.
        countDownView.setText(getString(R.string.advertise_count_down_test, countDownLength));
        countDownSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountDownTick, AdvertiseActivity::onCountDownError);
    }

    /**
     * Ticks start at 0, so the label reads 3, then 2, 1 and 0. On tick 2, 3 - 2 - 1 = 0 and 3 <= 3
     * holds, so the stream stops and the permission step runs about three seconds after the start.
     */
    private void onCountDownTick(Long ticks) {
        final long countDownLength = 3;
        countDownView.setText(getString(R.string.advertise_count_down_test,
                (countDownLength - ticks - 1)));
        if (countDownLength <= ticks + 1) {
            countDownSubscription.unsubscribe();
            requestPermissions();
        }
    }

    public static void onCountDownError(Throwable e) {
        // {{ASSERT_NOT_HAPPEN
    }

    @Override
    public void onStart() {
        super.onStart();
        // lab统计页面
        HashMap<String, Object> values = new HashMap<>();
        // imageId is already set by handleIntent in onCreate, which runs before the first onStart;
        // it is null only when the intent lacked the extra.
        if (imageId != null) {
            values.put("ad_id", imageId);
        }
        LxReporter.setPageCid(this, "c_llp1qbnq");
        Statistics.setValLab(com.meituan.android.common.statistics.utils.AppUtil.generatePageInfoKey(this),
                values);
    }

    /**
     * Returns false when decoding yields no bitmap or throws, and handleIntent then skips the
     * countdown. The ImageView is only changed on success.
     */
    public final boolean decodeImage(String imagePath) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) {
                return false;
            }
            adImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e,
                    "com.meituan.qcs.c.android.ui.advertise.AdvertiseActivity",
                    "com.meituan.qcs.c.android.ui.advertise.AdvertiseActivity.decodeImage(java.lang.String)");
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_count_down) {
            // Tapping skips the rest of the countdown and stops it, so no later tick can call
            // requestPermissions again.
            if (countDownSubscription != null) {
                countDownSubscription.unsubscribe();
            }
            requestPermissions();
            HashMap<String, Object> values = new HashMap<>();
            values.put("ad_id", imageId);
            LxReporter.trackClick(this, "b_06ewx041", values);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they cannot update views or start navigation after the activity
        // is destroyed.
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
        }
    }

    public static void skipToHome(AdvertiseActivity activity) {
        activity.jumpToHome();
    }

    public final void requestPermissions() {
        // Forces the window out of full screen before the permission request is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Navigation does not depend on the outcome: granted and denied both lead home, so the ad
        // screen always closes after this request completes.
        PermissionChecker.requestPermissions(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
                skipToHome(AdvertiseActivity.this);
            }

            @Override
            public void onDenied(List<String> list) {
                skipToHome(AdvertiseActivity.this);
            }
        }, ConfigKeys.getKey(), new String[]{"Locate.continuous", "Phone.read"});
    }

    public final void jumpToHome() {
        // requestPermissions can run more than once, for example when the label is tapped after
        // the countdown has ended. Once finish has been called, this check stops a later call from
        // starting the home screen again.
        if (isFinishing()) {
            // finishing的时候不再允许发起新的跳转。
            return;
        }
        IntentUtils.startUri(this, Uri.parse("meituanqcsc://qcs.meituan.com/cab/home"));
        finish();
    }
}
