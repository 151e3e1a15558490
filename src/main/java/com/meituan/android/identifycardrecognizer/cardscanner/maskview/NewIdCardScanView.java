/*
 * Builds a scanning overlay by inflating a layout with a head image, a nation image and a scan
 * bar. The constructor sizes those three views to the screen width and starts the scan bar
 * animation. setType later picks which of the two images is visible according to scanType.
 * Detaching from the window stops the animation.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.identifycardrecognizer.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewIdCardScanView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only TYPE_FRONT is tested. Any other value, TYPE_BACK included, takes the branch that shows
     * nationImage.
     */
    public static final int TYPE_FRONT = 0;
    public static final int TYPE_BACK = 1;

    public ImageView headImage;
    public ImageView nationImage;
    public ImageView scanBar;

    /**
     * Defaults to TYPE_FRONT, but visibility follows it only after setType runs. Until then the
     * layout's own visibility settings apply.
     */
    public int scanType;

    public NewIdCardScanView(@NonNull Context context) {
        this(context, null);
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 462576)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 462576);
        }
    }

    public NewIdCardScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 6410907)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 6410907);
            return;
        }
        LayoutInflater.from(context)
                .inflate(R.layout.identifycard_recognizer_layout_new_idcard_scan_view, this);
        headImage = findViewById(R.id.img_head);
        nationImage = findViewById(R.id.img_nation);
        scanBar = findViewById(R.id.img_scan_bar);
        // Sizing runs before the first layout pass, so the new layout params apply when the view
        // is first measured. The three ids must exist in the inflated layout, or these calls fail
        // on null.
        scaleViews();
        startScanAnimation();
    }

    public final void scaleViews() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13958027)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13958027);
            return;
        }
        // Sizes are given against a 750-unit-wide design and scaled by the real width. On a
        // 1080-pixel-wide display the ratio is 1.44, and the head image becomes 295 by 345.
        float baseWidth = 750;
        // getSize reports the display size in pixels for the current orientation, so the ratio
        // follows whichever side is horizontal at construction.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        float ratio = p.x * 1.0f / baseWidth;
        // Casting to int truncates, so every size rounds down.
        headImage.getLayoutParams().width = (int) (ratio * 205);
        headImage.getLayoutParams().height = (int) (ratio * 240);
        nationImage.getLayoutParams().width = (int) (ratio * 137);
        nationImage.getLayoutParams().height = (int) (ratio * 147);
        scanBar.getLayoutParams().width = (int) (ratio * 666);
        scanBar.getLayoutParams().height = (int) (ratio * 96);
    }

    public final void startScanAnimation() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10366623)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10366623);
            return;
        }
        // Started only from the constructor; onDetachedFromWindow clears it.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.identifycard_recognizer_scan_animation);
        scanBar.startAnimation(animation);
    }

    public final void updateImageVisibility() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15583611)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15583611);
            return;
        }
        if (scanType == TYPE_FRONT) {
            headImage.setVisibility(VISIBLE);
            nationImage.setVisibility(GONE);
        } else {
            headImage.setVisibility(GONE);
            nationImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6960712)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6960712);
            return;
        }
        super.onDetachedFromWindow();
        // Clearing the animation on detach stops the scan bar from animating after the view has
        // left the window.
        scanBar.clearAnimation();
    }

    public void setType(int type) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 9555024)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 9555024);
            return;
        }
        // The type is stored first because updateImageVisibility reads scanType.
        this.scanType = type;
        updateImageVisibility();
    }
}
