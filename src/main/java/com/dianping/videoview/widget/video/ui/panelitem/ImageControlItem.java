/*
 * Keeps an image button of the control panel on one of two statuses. The constructor reads the
 * stateImages array into imageResources, setCurrentStatus records a status and shows its image,
 * and a click toggles the status through onFullscreenChanged before the base click handling runs.
 * SimpleControlPanel.refresh calls syncImageState, which applyState also reaches whatever its
 * argument.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dianping.imagemanager.videoview.R;

/**
 * An image button with an on/off status (imageResources: the off image, then the on image) that
 * follows the player; a click flips the status.
 */
public class ImageControlItem extends PanelImageButton {
    public int[] imageResources = new int[0];
    public int currentStatus;

    public ImageControlItem(Context context) {
        this(context, null, 0);
    }

    public ImageControlItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageControlItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StateImageItem);
        int imagesId = array.getResourceId(R.styleable.StateImageItem_stateImages, 0);
        array.recycle();
        // Without the attribute imagesId is 0 and the array stays empty, so statuses are still
        // recorded but no image is set.
        if (imagesId != 0) {
            TypedArray images = context.getResources().obtainTypedArray(imagesId);
            imageResources = new int[images.length()];
            for (int i = 0; i < imageResources.length; i++) {
                imageResources[i] = images.getResourceId(i, 0);
            }
            images.recycle();
        }
    }

    public void setCurrentStatus(int status) {
        currentStatus = status;
        if (status >= 0 && status < imageResources.length) {
            setImageResource(imageResources[status]);
        }
    }

    /**
     * Takes the status from the player.
     */
    public void syncImageState() {
    }

    public void applyState(boolean play) {
        syncImageState();
    }

    public void onFullscreenChanged(int status) {
        setCurrentStatus(status);
    }

    @Override
    public void onClick(View view) {
        // Only status 1 becomes 0; 0 or any other value, such as -1, becomes 1.
        onFullscreenChanged(currentStatus == 1 ? 0 : 1);
        super.onClick(view);
    }
}
