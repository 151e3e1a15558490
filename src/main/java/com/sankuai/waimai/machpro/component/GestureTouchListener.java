package com.sankuai.waimai.machpro.component;

import android.view.View;

/**
 * The touch listener of a component's gestures (tap, long press, pan); ComponentTouchListener
 * hands it every touch event of the component's view before the plain listener.
 */
public interface GestureTouchListener extends View.OnTouchListener {
}
