/*
 * Cycles a marker's icon through a list of bitmaps on a Handler loop. start posts the first
 * message, and each handled message shows the current frame and reschedules itself after frameTime
 * ms. The loop stops when cancel clears the queue, when the marker's p() check returns true, or
 * when the list is shorter than the index.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.os.Handler;
import android.os.Message;

import com.sankuai.meituan.mapsdk.core.annotations.w;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

import java.util.List;

/**
 * Marker帧动画
 */
public class FrameAnimator {

    /** 持有执行对象引用，调用时执行 */
    public w iMarker;

    /** 动画切换的图标 */
    public List<BitmapDescriptor> bitmapDescriptors;

    /** 每帧间隔，ms为单位 */
    public int frameTime;

    public int index;

    public Handler mHandler;

    /** 数量容量 */
    public int capacity;

    /** 默认帧率：30帧/s */
    public static final int frameRate = 30;

    public FrameAnimator(w iMarker, List<BitmapDescriptor> bitmapDescriptors) {
        index = 0;
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(!FrameAnimator.this.iMarker.p()) {
                    // Wraps back to the first frame after the last one: with 3 frames the index
                    // runs 0, 1, 2, then 3 equals capacity and becomes 0.
                    index = index == capacity ? 0 : index % capacity;
                    if (FrameAnimator.this.bitmapDescriptors != null && FrameAnimator.this.bitmapDescriptors.size() > index) {
                        FrameAnimator.this.iMarker.a(FrameAnimator.this.bitmapDescriptors.get(index));
                        mHandler.sendEmptyMessageDelayed(0, frameTime);
                    }
                    index++;
                }
                return false;
            }
        });
        this.iMarker = iMarker;
        this.capacity = bitmapDescriptors.size();
        this.bitmapDescriptors = bitmapDescriptors;
        // Integer arithmetic: a Y of 3 gives 3 * 1000 / 30 = 100 ms between frames.
        this.frameTime = iMarker.Y * 1000 / frameRate ;
    }
    /**
     * 开始逐帧切换图标
     */
    public void start() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 清除handler中的消息以停止帧动画
     */
    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }

}
