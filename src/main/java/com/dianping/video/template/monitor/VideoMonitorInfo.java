/*
 * Collects playback and export metrics for a video template session and flattens them into a
 * short-keyed map for reporting. Project-level fields are filled from a TemplateProject and source
 * info, while frame, load and seek counters grow through the add methods; reset clears only those
 * timing counters, so one object can be reused across runs of the same project.
 */
package com.dianping.video.template.monitor;

import android.content.Context;
import android.os.Build;

import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.util.VideoUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoMonitorInfo {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SOFT = 1;
    public static final int MODE_HARD = 2;
    public static final int MODE_HDR = 3;

    /**
     * Stays at "-1" unless setSourceInfo is called with the HDR mode.
     */
    public String traceId = "-1";

    public long firstFrameTime;
    public int seekCount;
    public long seekTime;
    public int loadCount;
    public long loadTime;
    public int waitTime;
    public int videoFrameCount;
    public long videoFrameTime;
    public int outputWidth;
    public int outputHeight;
    public int videoSegmentCount;
    public int sceneCount;
    public int imageCount;
    public int videoType;
    public long videoDuration;
    public String clipId;
    public String hardware;
    public String errorMessage;
    public boolean softDecode;
    public int softErrorCode;
    public String softErrorMessage;
    public int deviceLevel;
    public String hdrType;


    /**
     * The device hardware name comes from Build.HARDWARE once, at construction.
     */
    public VideoMonitorInfo() {
        // 获取机型
        hardware = Build.HARDWARE;
    }

    public void reset() {
        firstFrameTime = 0;
        seekCount = 0;
        seekTime = 0;
        videoFrameCount = 0;
        videoFrameTime = 0;
        loadTime = 0;
        loadCount = 0;
        waitTime = 0;
    }

    /**
     * Keys are abbreviated, such as "fft" for firstFrameTime; numbers are boxed and unset strings
     * go in as null values, which HashMap accepts.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("tid", traceId);
        map.put("ow", outputWidth);
        map.put("oh", outputHeight);
        map.put("vd", videoDuration);
        map.put("vids", videoSegmentCount);
        map.put("imgs", imageCount);
        map.put("vt", videoType);
        map.put("sc", sceneCount);
        map.put("fft", firstFrameTime);
        map.put("vfts", videoFrameCount);
        map.put("vft", videoFrameTime);
        map.put("wt", waitTime);
        map.put("sts", seekCount);
        map.put("st", seekTime);
        map.put("lts", loadCount);
        map.put("lt", loadTime);
        map.put("cid", clipId);
        map.put("level", deviceLevel);
        map.put("hardware", hardware);
        map.put("hdrType", hdrType);
        map.put("errorMsg", errorMessage);

        // 软解日志
        map.put("softDecode", softDecode);
        map.put("softErrorCode", softErrorCode);
        map.put("softErrorMsg", softErrorMessage);
        return map;
    }

    public void fillFromTemplate(TemplateProject templateProject, Context context) {
        outputWidth = templateProject.getWidth();
        outputHeight = templateProject.getHeight();
        videoDuration = templateProject.getDuration();
        deviceLevel = VideoUtils.getDefaultValue(context);
        hdrType = VideoUtils.getHdrTypes(context);
        // Both counters restart at 0, then every main and overlay clip is counted once: clips
        // whose isReady() is true add to imageCount, all others to videoSegmentCount, so two ready
        // and three other clips give 2 and 3.
        videoSegmentCount = 0;
        imageCount = 0;
        for (ClipTrackSegment clipTrackSegment : templateProject.getVideoSegments()) {
            if (clipTrackSegment.isReady()) {
                imageCount ++;
            } else {
                videoSegmentCount ++;
            }
        }
        for (ClipTrackSegment clipTrackSegment: templateProject.getVideoOverlaySegments()) {
            if (clipTrackSegment.isReady()) {
                imageCount ++;
            } else {
                videoSegmentCount ++;
            }
        }
    }

    public void setSourceInfo(String traceId, int sourceType, String clipId) {
        this.videoType = sourceType;
        // Only the HDR mode replaces traceId; videoType and clipId are always overwritten.
        if (sourceType == MODE_HDR) {
            this.traceId = traceId;
        }
        this.clipId = clipId;
    }

    public void addVideoFrame(long time) {
        // Frame count and summed time move together, so videoFrameTime divided by videoFrameCount
        // gives the mean frame time; the same holds for load and seek.
        videoFrameCount++;
        videoFrameTime += time;
    }

    public void addLoadTime(long time) {
        loadTime += time;
        loadCount++;
    }

    public void addSeekTime(long time) {
        seekTime += time;
        seekCount++;
    }
}
