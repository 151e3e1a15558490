/*
 * Declares the map UI settings an implementation must support on top of the inherited base
 * settings, each feature switched on or off by a single boolean.
 */
package com.meituan.qcs.android.map.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UiSettings extends BaseMapSettings {

    /**
     * Source-retained marker annotation with no elements; it is dropped at compile time and puts
     * no runtime limit on any value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ZoomPosition {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface LogoPosition {
    }

    /**
     * Shows or hides the compass.
     */
    void setCompassEnabled(boolean enabled);

    /**
     * 缩放控件显示
     */
    void setZoomControlsEnabled(boolean enabled);

    /**
     * 设置是否允许地图移动
     */
    void setScrollGesturesEnabled(boolean enabled);

    /**
     * 设置是否允许地图旋转
     */
    void setRotateGesturesEnabled(boolean enabled);

    /**
     * 设置是否允许地图倾斜手势
     */
    void setTiltGesturesEnabled(boolean enabled);


    /**
     * 是否显示定位按钮（当前位置按钮）
     */
    void setMyLocationButtonEnabled(boolean enabled);

    /**
     * Logo显示
     */
    void setLogoEnabled(boolean enabled);


}
