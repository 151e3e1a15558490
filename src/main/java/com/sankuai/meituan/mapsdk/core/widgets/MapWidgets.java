package com.sankuai.meituan.mapsdk.core.widgets;

import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/**
 * 地图控件管理接口
 */
public interface MapWidgets {
    /**
     * 重置所有控件
     */
    void resetWidgets();

    /**
     * 初始化
     */
    void initialize();

    /**
     * 刷新当前元素及各控件子元素
     */
    void reloadWidget();

    /**
     * 销毁
     */
    void destroy();

    /**
     * surfaceView 尺寸发生变化
     *
     * @param width    执行当前方法时View新的宽
     * @param height   执行当前方法时View新的高
     * @param oldWidth 执行当前方法前View原始的宽
     * @param oldHeight 执行当前方法前View原始的高
     */
    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);


    /**
     * 设置比例尺显示
     *
     * @param enabled 是否显示比例尺，默认显示
     */
    void setScaleControlsEnabled(boolean enabled);

    /**
     * 获取比例尺显示状态
     *
     * @return enabled
     */
    boolean isScaleControlsEnabled();

    /**
     * 设置比例尺文字对齐方式
     *
     * @param alignment 对齐方式
     */
    void setScaleTextAlignment(int alignment);

    /**
     * 设置动画启用
     *
     * @param enable 是否启用动画
     */
    void setMapAnimationEnabled(boolean enable);

    /**
     * 设置Logo显示位置
     *
     * @param gravity      重力位置（位置）
     * @param markerLeft   左边距
     * @param markerTop    上边距
     * @param markerRight  右边距
     * @param markerBottom 下边距
     */
    void setLogoScalePosition(int gravity, int markerLeft, int markerTop, int markerRight, int markerBottom);

    /**
     * 隐藏Logo 图片
     */
    void hideLogo();

    /**
     * 判断Logo Enable
     *
     * @return Logo显示状态
     */
    boolean isLogoEnabled();

    /**
     * 地图加载完成
     */
    void onMapLoaded();

    /**
     * 更新Camera
     *
     * @param updateType     更新类型
     * @param cameraPosition Camera 参数
     */
    void updateCameraPosition(int updateType, CameraPosition cameraPosition);

    /**
     * 控件可见性
     *
     * @param visibility 可见性
     */
    void setWidgetVisibility(int visibility);

    /**
     * 通知相机改变开始
     *
     * @param cameraPosition    相机状态
     * @param isUserMoved       是否是用户移动
     * @param cameraMapGestureType　地图移动类型
     */
    void notifyCameraChangeStarted(CameraPosition cameraPosition, boolean isUserMoved, CameraMapGestureType cameraMapGestureType);

    /**
     * 通知相机改变正在进行,camera变换前回调（所有传入cameraPosition 的api都会触发）
     *
     * @param cameraPosition　　相机状态
     * @param isUserMoved       是否是用户移动
     * @param cameraMapGestureType　地图移动类型
     */
    void notifyCameraChanged(CameraPosition cameraPosition, boolean isUserMoved, CameraMapGestureType cameraMapGestureType);

    /**
     * 通知相机改变结束,camera变换完成后回调（所有传入cameraPosition 的api都会触发）
     *
     * @param cameraPosition　　相机状态
     * @param isUserMoved       是否是用户移动
     * @param cameraMapGestureType　地图移动类型
     */
    void notifyCameraChangeFinished(CameraPosition cameraPosition, boolean isUserMoved, CameraMapGestureType cameraMapGestureType);

    /**
     * 不显示底图上的控件
     */
    void invalidate();
}
