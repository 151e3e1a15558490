package com.meituan.android.mrn.component.boxview.component.touchable;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * The box's touchable: while pressed it fades to its active opacity, and a press released on it
 * sends "onPress" to the script. The default opacity is React Native's TouchableOpacity's (0.2).
 */
public class MBoxTouchableOpacityView extends ReactViewGroup {

    private float touchableOpacity = 0.2f;

    public MBoxTouchableOpacityView(Context context) {
        super(context);
    }

    public void setTouchableOpacity(float opacity) {
        touchableOpacity = opacity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(touchableOpacity);
                return true;
            case MotionEvent.ACTION_UP:
                setAlpha(1f);
                if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                    ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPress", null);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
