package com.sankuai.facepay.open.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.sankuai.facepay.open.fragment.FacepayOpenHandlePhotoFragment;
import com.sankuai.facepay.open.fragment.FacepayOpenTakePhotoFragment;

/**
 * The face-pay opening's detect screen. The user takes a photo of the face with the front camera
 * (the take-photo page) or, when the screen is started with a photo already taken
 * ({@link #EXTRA_PHOTO_PATH}), looks at it and uses it or takes another (the handle-photo page).
 * The pay server finds the face in the photo; the face's photo is then the screen's result:
 * RESULT_OK with its path under {@link #EXTRA_PHOTO_PATH}. The device's own face detection is not
 * in this build, so a detect (again) is the take-photo page.
 */
public class FacepayOpenDetectActivity extends PayBaseActivity {

    /** The photo's path, given to the screen and answered by it (name chosen here). */
    public static final String EXTRA_PHOTO_PATH = "photo_path";

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String path = getIntent().getStringExtra(EXTRA_PHOTO_PATH);
            if (TextUtils.isEmpty(path)) {
                restartDetect();
            } else {
                showPhoto(path);
            }
        }
    }

    public void restartDetect() {
        show(new FacepayOpenTakePhotoFragment());
    }

    public void showPhoto(String path) {
        Fragment fragment = new FacepayOpenHandlePhotoFragment();
        Bundle arguments = new Bundle();
        // The page reads the path under its own key, which is a hidden string (empty) here.
        arguments.putString("", path);
        fragment.setArguments(arguments);
        show(fragment);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    public void setPhotoPath(String path) {
        photoPath = path;
    }

    /** The face's photo passed the server's check: it is the screen's result. */
    public void gotoNextStep() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PHOTO_PATH, photoPath));
        finish();
    }

    public void onPhotoVerified() {
        gotoNextStep();
    }
}
