/*
 * Adds pinch-style zoom to the camera mask screen and shows the current zoom factor as a label
 * that hides itself. The constructor calls initTouchZoom, which attaches a ZoomTouchListener to
 * the layout view. Each scale the listener reports first refreshes the zoom limits, then goes to
 * the presenter and updates the label. The hide step runs through the handler.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.AppResources;
import com.meituan.android.edfu.cardscanner.presenter.CaptureInspectPresenter;

public class CameraMaskView extends AbstractCameraMaskView {

    public TextView ratioText;
    public float currentScale;
    public float maxScale = 1.0f;
    public float minScale = 1.0f;
    private final Runnable hideRatioTask = new Runnable() {
        @Override
        public void run() {
            ratioText.setVisibility(View.GONE);
        }
    };

    public CameraMaskView(FragmentActivity activity, ViewGroup container, CaptureInspectPresenter presenter) {
        super(activity, container, presenter);
        initTouchZoom();
    }

    public final void initTouchZoom() {
        View customView = getView();
        currentScale = 1.0f;
        ratioText = (TextView) customView.findViewById(AppResources.IdRes.ratio_tv);
        // The listener is given the starting scale of 1.0, and its callback's boolean result tells
        // it whether the scale was applied.
        customView.setOnTouchListener(new ZoomTouchListener(currentScale, new ZoomListener() {
            @Override
            public boolean onScale(float scale) {
                updateScaleLimits();
                // Out-of-range scales are rejected without touching currentScale or the presenter.
                if (scale < minScale || scale > maxScale) {
                    return false;
                }
                presenter.setZoom(scale);
                currentScale = scale;
                showRatioText();
                return true;
            }
        }));
    }

    /**
     * update zoom limits of sdk preview
     */
    public final void updateScaleLimits() {
        // Limits are fetched lazily while maxScale is still near its initial 1.0. Once the
        // presenter reports a maximum such as 4.0, the limits stay fixed. A device whose reported
        // maximum stays near 1.0 is queried on every zoom.
        if (Math.abs(maxScale - 1.0f) < 0.1) {
            maxScale = presenter.getMaxZoom();
            minScale = presenter.getMinZoom();
        }
    }

    public final void showRatioText() {
        ratioText.setVisibility(View.VISIBLE);
        // One decimal place is shown, so a scale of 3.0 reads "3.0X".
        ratioText.setText(String.format("%.1fX", currentScale));

        // Each zoom queues a hide after 1000 ms and cancels the earlier pending hide, so the
        // label stays visible until a second after the latest zoom.
        handler.removeCallbacks(hideRatioTask);
        handler.postDelayed(hideRatioTask, 1000);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.layout_camera_mask_view;
    }

    @Override
    public int getBackButtonId() {
        return AppResources.IdRes.img_back;
    }

    @Override
    public int getTakePictureButtonId() {
        return AppResources.IdRes.img_take_picture;
    }

}
