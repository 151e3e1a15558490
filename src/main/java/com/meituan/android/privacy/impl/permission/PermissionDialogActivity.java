/*
 * Abstract base for a bottom-panel permission prompt drawn over a background layer. onCreate
 * inflates the layout, binds and hides the views, lets the subclass fill them in initialize,
 * applies configured button backgrounds and then animates the panel and background in. Clicks on
 * the agree, refuse and select views go to onClick, which is empty here for subclasses to
 * override. A subclass delivers the outcome through reportResult and can animate out with
 * hideDialog. The back key is consumed, so the prompt cannot be closed that way.
 */
package com.meituan.android.privacy.impl.permission;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.PermissionListener;
import com.meituan.android.privacy.interfaces.def.permission.PermissionRequestQueue;
import com.meituan.android.privacy.system.impl.R;

public abstract class PermissionDialogActivity extends Activity implements View.OnClickListener {
    public PermissionGuard permissionGuard;
    public PermissionListener permissionListener;

    public TextView refuseTv;
    public TextView agreeTv;
    public TextView buNameTv;
    public TextView useDescTv;
    public TextView permissionDescTv;
    public PermissionRequestQueue permissionCallback;
    public LinearLayout bottomLayout;
    public FrameLayout parentLayout;
    public ImageView logoIv;
    public String permissionDescription;
    public String permissionName;
    public long requestTime;
    public RelativeLayout selectLayout;
    public ImageView selectIv;
    /**
     * Set by reportResult and read in onDestroy.
     */
    public boolean resultReported = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (Build.VERSION.SDK_INT != 26) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // The order matters: bindViews needs the inflated layout, initialize works on bound
            // views, applyButtonBackgrounds reads a permissionGuard that initialize can set, and
            // showDialog needs bottomLayout and parentLayout to be bound.
            setContentView(R.layout.activity_permission_guard);
            bindViews();
            initialize();
            applyButtonBackgrounds();
            showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // permissionCallback can still be null here if the activity is destroyed before a subclass
        // assigns it.
        if (permissionCallback != null) {
            permissionCallback.release();
        }

        // if result has been reported, just skip.
        if (resultReported) {
            return;
        }
        if (permissionCallback != null) {
            permissionCallback.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, which would finish the activity without
        // reportResult being called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Swallow the back key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * bindViews leaves both views INVISIBLE, and each becomes visible only when its own animation
     * starts. The panel slide and the background fade run at the same time.
     */
    public void showDialog() {
        if (bottomLayout == null || parentLayout == null) {
            return;
        }

        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.permission_dialog_show);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (bottomLayout != null && bottomLayout.getVisibility() == View.INVISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomLayout.startAnimation(translateAnimation);

        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.permission_activity_bg_show);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (parentLayout != null && parentLayout.getVisibility() == View.INVISIBLE) {
                    parentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        parentLayout.startAnimation(alphaAnimation);
    }

    /**
     * When finishActivity is true, the background fades out and finish runs when that fade ends.
     * The panel always slides out and is set GONE at the end. When false, only the panel hides and
     * the activity stays open behind the background.
     */
    public void hideDialog(final boolean finishActivity) {
        if (bottomLayout == null || parentLayout == null) {
            return;
        }

        if (finishActivity) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.permission_activity_bg_hide);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (finishActivity) {
                        finish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            parentLayout.startAnimation(alphaAnimation);
        }

        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.permission_dialog_hide);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomLayout.startAnimation(translateAnimation);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Non-positive ids are skipped, so a config value of 0 leaves the layout's own background.
     */
    public void setViewBackground(View view, int res) {
        if (view != null && res > 0) {
            view.setBackgroundResource(res);
        }

    }

    public void applyButtonBackgrounds() {
        if (permissionGuard != null
                && permissionGuard.getInitConfig() != null
                && permissionGuard.getInitConfig().getButtonConfig() != null) {
            setViewBackground(agreeTv, permissionGuard.getInitConfig().getButtonConfig().agreeBackground);
            setViewBackground(refuseTv, permissionGuard.getInitConfig().getButtonConfig().refuseBackground);
        }
    }

    public abstract void initialize();

    @UiThread
    public void reportResult(int result, boolean finishActivity) {
        resultReported = true;
        permissionCallback.onPermissionResult(result, -1);
        if (finishActivity) {
            finish();
        }
    }

    /**
     * Every id must exist in the layout, because each result is used right away. Starting both
     * containers INVISIBLE lets showDialog reveal them as its animations begin.
     */
    public void bindViews() {
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.INVISIBLE);
        parentLayout = findViewById(R.id.parent_layout);
        parentLayout.setVisibility(View.INVISIBLE);
        refuseTv = findViewById(R.id.refuse_tv);
        refuseTv.setOnClickListener(this);
        agreeTv = findViewById(R.id.agree_tv);
        agreeTv.setOnClickListener(this);
        buNameTv = findViewById(R.id.bu_name_tv);
        permissionDescTv = findViewById(R.id.permission_desc_tv);
        useDescTv = findViewById(R.id.use_desc_tv);
        logoIv = findViewById(R.id.logo_iv);
        selectLayout = findViewById(R.id.select_layout);
        selectLayout.setOnClickListener(this);
        selectIv = findViewById(R.id.select_iv);
    }
}
