/*
 * Plays a keyframe animation against frame timestamps in nanoseconds. The constructor turns the
 * duration into a count of 60 fps frames and hands the animation list to parseAnimations, which
 * feeds addSegment. Each evaluate call then maps elapsed time to a frame index, finds the segment
 * covering it and sets that segment's progress. The first evaluate call fixes the start time, and
 * once the frame passes the last segment, onFinish runs at most once and later calls return null.
 */
package com.meituan.msc.uimanager.animate;

import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FrameAnimationDriver extends ValueAnimationDriver<Long> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Length of one frame at 60 fps, about 16.67 ms.
     */
    public static final double FRAME_DURATION_MS = 1000L / 60d;

    public List<FrameSegment> segments;
    public int frameCount;
    /**
     * Timestamp of the first evaluated frame in nanoseconds; -1 means not yet started.
     */
    public long startTime;
    public RenderCallback onFinish;

    public FrameAnimationDriver(ReadableArray anims, double duration, RenderCallback onFinish) {
        if (PatchProxy.isSupport(new Object[]{anims, new Double(duration), onFinish}, this, changeQuickRedirect, 15132645)){
            PatchProxy.accessDispatch(new Object[]{anims, new Double(duration), onFinish}, this, changeQuickRedirect, 15132645);
        }else {
            startTime = -1;
            segments = new ArrayList<FrameSegment>();
            this.onFinish = onFinish;
            // Rounded up so a partial last frame still counts, e.g. 110 ms gives 110 / 16.67 =
            // 6.6, so 7 frames; frameCount must be set before parseAnimations because addSegment
            // scales by it.
            frameCount = (int) Math.ceil(duration / FRAME_DURATION_MS);
            parseAnimations(anims, duration);
        }
    }

    @Override
    public void addSegment(double startValue, double endValue, AnimatedValue animatedValue, double length, boolean useDirectTime) {
        if (PatchProxy.isSupport(new Object[]{new Double(startValue), new Double(endValue), animatedValue, new Double(length), new Byte(useDirectTime ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14568764)){
            PatchProxy.accessDispatch(new Object[]{new Double(startValue), new Double(endValue), animatedValue, new Double(length), new Byte(useDirectTime ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14568764);
        }else {
            FrameSegment segment = new FrameSegment();
            segment.length = length;
            segment.animatedValue = animatedValue;
            // startValue and endValue are fractions of the whole duration, truncated to frame
            // indices; with 7 frames, 0.5 becomes frame 3.
            segment.startFrame = (int) (startValue * frameCount);
            segment.endFrame = (int) (endValue * frameCount);
            segments.add(segment);
        }
    }

    @Override
    public WritableMap evaluate(Long frameTimeNanos) {
        if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, this, changeQuickRedirect, 3974464)){
            return (WritableMap)PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, this, changeQuickRedirect, 3974464);
        }
        if (frameTimeNanos == null || segments == null || segments.size() == 0) {
            return null;
        }
        if (finished) {
            return null;
        }
        // A negative startTime marks the first call, and that call's timestamp becomes frame 0.
        if (startTime < 0) {
            startTime = frameTimeNanos;
            started = true;
        }
        // Elapsed whole milliseconds converted to a frame index
        int frame = (int) Math.round((frameTimeNanos - startTime) / 1000000L /
                FRAME_DURATION_MS);
        FrameSegment firstSegment = segments.get(0);
        FrameSegment lastSegment = segments.get(segments.size() - 1);
        // Before the first segment and after the last, the nearest edge segment is pinned at
        // progress 0 or 1.
        if (frame < firstSegment.startFrame) {
            firstSegment.animatedValue.setProgress(0);
            return firstSegment.animatedValue.getCurrentStyle();
        }
        if (frame > lastSegment.endFrame) {
            lastSegment.animatedValue.setProgress(1);
            WritableMap ret = lastSegment.animatedValue.getCurrentStyle();
            finished = true;
            if (onFinish != null) {
                onFinish.invoke();
            }
            return ret;
        }
        FrameSegment curSegment = null;
        // Takes the first segment containing the frame, so a shared boundary frame goes to the
        // earlier segment; a frame in a gap between segments matches none and yields null.
        for (FrameSegment segment : segments){
            if (segment.startFrame <= frame && frame <= segment.endFrame){
                curSegment = segment;
                break;
            }
        }
        if (curSegment == null){
            return null;
        }
        // A segment whose start and end frames coincide has no span, so it is treated as complete
        // rather than dividing by zero.
        int span = curSegment.endFrame - curSegment.startFrame;
        // E.g. a segment spanning frames 3 to 7 at frame 5 gets progress 2 / 4 = 0.5.
        float percentage = span == 0 ? 1f : (float) (frame - curSegment.startFrame) / span;
        curSegment.animatedValue.setProgress(percentage);
        return curSegment.animatedValue.getCurrentStyle();
    }

    @Override
    public void finish() {
        finished = true;
    }

    public static class FrameSegment extends Segment {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int startFrame;
        public int endFrame;
    }
}
