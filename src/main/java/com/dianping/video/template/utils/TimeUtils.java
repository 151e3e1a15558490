/*
 * Computes frame-aligned timestamps in microseconds and finds key frames in clip sources. At 30
 * fps, snapToFrameTime and nextFrameTime use a repeating 100000 µs cycle of frame offsets from
 * PULLDOWN_TIMESTAMPS. Two steps of 33333 and one of 33334 keep each 100 ms boundary exact, while
 * other rates use a fixed integer step. advanceFrameTimeUntil walks forward with nextFrameTime.
 * findKeyFrameTime opens a matching segment's source with MediaExtractor to find the sync sample
 * at or before a time.
 */
package com.dianping.video.template.utils;

import android.media.MediaExtractor;

import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.util.VideoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TimeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Offsets within each 100000 µs cycle; index 3 equals the cycle length, so it marks the start
     * of the next cycle.
     */
    public static final int [] PULLDOWN_TIMESTAMPS = { 0, 33333, 66666, 100000 };
    /**
     * Integer division gives 33333.
     */
    public static final int FRAME_DURATION_30FPS_US = (1000000 / 30);
    public static final int FRAME_RATE_60 = 60;
    public static final int FRAME_RATE_30 = 30;
    public static final int FRAME_RATE_25 = 25;


    public static long snapToFrameTime(long requestedTimeUs, int frameRate) {
        if(PatchProxy.isSupport(new Object[]{requestedTimeUs, frameRate}, null, changeQuickRedirect,15259710)){
                    return (long)PatchProxy.accessDispatch(new Object[]{requestedTimeUs, frameRate}, null, changeQuickRedirect,15259710);
                }
        // Negative times clamp to 0; rates other than 30 are returned unchanged.
        if (requestedTimeUs < 0) {
            return 0;
        } else if (frameRate == FRAME_RATE_30) {
            // Rounds the offset within the cycle up to the next frame slot: 1,050,000 gives offset
            // 50000, 50000/33333 = 1 with remainder 16667, so slot 2 and a result of 1,066,666.
            // Offset 99999 divides exactly into slot 3, moving the time to the next cycle start,
            // so the index never passes 3.
            long usFrac = requestedTimeUs % 100000;
            long frameCount = usFrac / FRAME_DURATION_30FPS_US + (usFrac % FRAME_DURATION_30FPS_US != 0 ? 1 : 0);
            long usRem = PULLDOWN_TIMESTAMPS[(int) frameCount];
            return requestedTimeUs - usFrac + usRem;
        }
        else {
            return requestedTimeUs;
        }
    }



    public static long nextFrameTime(long startTimeUs, int frameRate) {
        if(PatchProxy.isSupport(new Object[]{startTimeUs, frameRate}, null, changeQuickRedirect,12058340)){
                    return (long)PatchProxy.accessDispatch(new Object[]{startTimeUs, frameRate}, null, changeQuickRedirect,12058340);
                }
        if (frameRate == FRAME_RATE_30) {
            long usFrac = startTimeUs % 100000;
            // After the third frame of a cycle the step is 33334, so the time lands on the
            // boundary: 1,066,666 goes to 1,100,000 while 1,000,000 goes to 1,033,333.
            if (usFrac == PULLDOWN_TIMESTAMPS[2]) {
                long usRem = PULLDOWN_TIMESTAMPS[3];
                return startTimeUs - usFrac + usRem;
            } else {
                return startTimeUs + FRAME_DURATION_30FPS_US;
            }
        } else {
            // The step uses integer division: 25 fps gives 40000 and 60 fps gives 16666; a
            // frameRate of 0 throws ArithmeticException.
            return startTimeUs + 1000000/frameRate;
        }
    }

    /**
     * Times here are multiplied by 1000 before seekTo, which takes microseconds, so they are
     * milliseconds.
     */
    public static long findKeyFrameTime(List<ClipTrackSegment> clipTrackSegmentList, long startTime) {
        if(PatchProxy.isSupport(new Object[]{clipTrackSegmentList, startTime}, null, changeQuickRedirect,4566484)){
                    return (long)PatchProxy.accessDispatch(new Object[]{clipTrackSegmentList, startTime}, null, changeQuickRedirect,4566484);
                }
        MediaExtractor extractor = new MediaExtractor();
        for (ClipTrackSegment clipTrackSegment : clipTrackSegmentList) {
            // Segments whose isReady() is true are skipped.
            if (clipTrackSegment.isReady())
                continue;
            // Takes the first segment where getStart() <= startTime < getStart() + getEnd().
            if (clipTrackSegment.getStart() <= startTime && clipTrackSegment.getStart() + clipTrackSegment.getEnd() > startTime) {
                try {
                    TranscodeUtils.setDataSourceFrom(extractor, clipTrackSegment.getName4());
                    extractor.selectTrack(VideoUtils.findTrackIndex(extractor, "video/"));
                    // Maps to source time and back: with getStart() 2000, getSourceType() 500 and
                    // startTime 2300, the seek goes to 800000 µs; a sync sample at 600000 µs gives
                    // 600 - 500 = 100, and the result is 2100.
                    startTime = startTime - clipTrackSegment.getStart() + clipTrackSegment.getSourceType();
                    extractor.seekTo(startTime * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    // The clamp keeps the result from falling before the segment's getStart().
                    return Math.max(extractor.getSampleTime() / 1000 - clipTrackSegment.getSourceType(), 0) + clipTrackSegment.getStart();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        extractor.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // With no matching segment, startTime comes back as given.
        extractor.release();
        return startTime;
    }

    public static long advanceFrameTimeUntil(long cachedFrameTime, long ptsUs, int frameRate) {
        if(PatchProxy.isSupport(new Object[]{cachedFrameTime, ptsUs, frameRate}, null, changeQuickRedirect,10487112)){
                    return (long)PatchProxy.accessDispatch(new Object[]{cachedFrameTime, ptsUs, frameRate}, null, changeQuickRedirect,10487112);
                }
        // Returns the last frame time whose next frame reaches ptsUs: at 30 fps from 1,000,000
        // with ptsUs 1,070,000 it steps to 1,033,333 and then 1,066,666, and stops because
        // 1,100,000 >= ptsUs. If the first step already reaches ptsUs, the input comes back
        // unchanged.
        while (true) {
            long callbackTime = nextFrameTime(cachedFrameTime, frameRate);
            if (callbackTime >= ptsUs) {
                break;
            } else {
                cachedFrameTime = callbackTime;
            }
        }
        return cachedFrameTime;
    }

    public static long previousFrameTime(long startTimeUs, int frameRate) {
        if(PatchProxy.isSupport(new Object[]{startTimeUs, frameRate}, null, changeQuickRedirect,8979546)){
                    return (long)PatchProxy.accessDispatch(new Object[]{startTimeUs, frameRate}, null, changeQuickRedirect,8979546);
                }
        // Subtracts a plain integer step without the pulldown table, so at 30 fps 1,100,000 gives
        // 1,066,667.
        return startTimeUs - (1000000 / frameRate);
    }

}
