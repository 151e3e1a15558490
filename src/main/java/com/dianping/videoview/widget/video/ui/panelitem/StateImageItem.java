/*
 * Cycles an image button through the states of its stateImages array. The constructor copies the
 * array's resource ids, switchState records a state and shows its image when the index is in
 * range, and a click advances the state before the base click handling runs. SimpleControlPanel
 * calls refresh on both its full refresh and its mute refresh.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dianping.imagemanager.videoview.R;

/**
 * An image button with states, one image for each (the stateImages array attribute); a click
 * moves it to the next state.
 */
public class StateImageItem extends PanelImageButton {
    public int[] stateImages = new int[0];
    public int currentState;

    public StateImageItem(Context context) {
        this(context, null, 0);
    }

    public StateImageItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateImageItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StateImageItem);
        int imagesId = array.getResourceId(R.styleable.StateImageItem_stateImages, 0);
        array.recycle();
        // With no array attribute stateImages stays empty, so switchState shows nothing and a
        // click keeps the state.
        if (imagesId != 0) {
            TypedArray images = context.getResources().obtainTypedArray(imagesId);
            stateImages = new int[images.length()];
            for (int i = 0; i < stateImages.length; i++) {
                stateImages[i] = images.getResourceId(i, 0);
            }
            images.recycle();
        }
    }

    /**
     * Takes the state from the player.
     */
    public void refresh() {
    }

    public void switchState(int state) {
        currentState = state;
        if (state >= 0 && state < stateImages.length) {
            setImageResource(stateImages[state]);
        }
    }

    @Override
    public void onClick(View view) {
        // The length check keeps the modulo below off zero; with three images, state 2 wraps to
        // (2+1)%3 = 0.
        if (stateImages.length > 0) {
            switchState((currentState + 1) % stateImages.length);
        }
        super.onClick(view);
    }
}
