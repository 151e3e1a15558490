/*
 * Cycles a marker's icon through a list of bitmaps using a Handler message loop. start posts the
 * first message. Each handled message shows the current frame and schedules the next one frameTime
 * milliseconds later. cancel drops every pending message. The loop also ends once the marker
 * reports that it has been removed.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.os.Handler;
import android.os.Message;

import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptor;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

import java.util.List;

public class FrameAnimator {

    // 动画帧率
    public static final int frameRate = 30;
    // 每帧显示的时间
    public int frameTime;

    /**
     * Frame count, fixed when the animator is constructed.
     */
    public int capacity;
    public int index = 0;
    public IMarker iMarker;
    public List<BitmapDescriptor> bitmapDescriptors;

    /**
     * Created without an explicit Looper, so the Handler binds to the looper of the thread that
     * builds this object.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (!iMarker.isRemoved()) {
                // Wraps the index back to the first frame. With 3 frames the icons shown are 0, 1,
                // 2, 0, 1, and so on.
                index = ((index == capacity) ? 0 : (index % capacity));
                // The next message is posted only when a frame exists at this index, so a list
                // shorter than the index ends the loop.
                if (bitmapDescriptors != null && bitmapDescriptors.size() > index) {
                    iMarker.setIcon(bitmapDescriptors.get(index));
                    mHandler.sendEmptyMessageDelayed(0, frameTime);
                }
                index++;
            }
            return false;
        }
    });


    public FrameAnimator(IMarker iMarker, List<BitmapDescriptor> bitmapDescriptors) {
        this.iMarker = iMarker;
        this.capacity = bitmapDescriptors.size();
        this.bitmapDescriptors = bitmapDescriptors;
        // Uses integer arithmetic: a period of 2 gives 2 * 1000 / 30 = 66 ms between frames.
        this.frameTime = iMarker.getPeriod() * 1000 / frameRate;
    }

    /**
     * start a frame animation
     */
    public void start() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * cancel the frame animation
     */
    public void cancel() {
        // A null token removes all pending messages and callbacks, which stops the frame loop.
        mHandler.removeCallbacksAndMessages(null);
    }

}
