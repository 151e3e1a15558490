/*
 * Carries the outcome of a media operation: a numeric code with a message, plus the source and
 * output paths, a MediaFormat, start and end times and whether video and audio tracks were found.
 * Shared constants supply the preset codes, and callers fill in the other details through the
 * public fields or the setters.
 */
package com.dianping.video.monitor;

import android.media.MediaFormat;
import android.support.annotation.Nullable;

public class MonitorResult {

    /**
     * 200 marks success; every other preset uses a negative code.
     */
    public static final MonitorResult SUCCESS = new MonitorResult(200, "操作成功");

    public static final MonitorResult SOURCE_NOT_FOUND = new MonitorResult(-10002, "源文件不存在");

    public static final MonitorResult BGM_NOT_FOUND = new MonitorResult(-10003, "BGM文件不存在");

    public static final MonitorResult BGM_PROCESS_FAILED = new MonitorResult(-10005, "BGM处理失败");

    public static final MonitorResult CREATE_TARGET_FAILED = new MonitorResult(-10006, "创建目标文件失败");

    public static final MonitorResult TRANSCODE_FAILED = new MonitorResult(-10008, "视频转码失败");

    public static final MonitorResult PERMISSION_CHECK_FAILED = new MonitorResult(-10099, "权限检查失败");

    public String sourcePath;

    public String outputPath;

    public String message;

    public int code;

    public MediaFormat format;

    /**
     * Both times start at -1 and stay there until a setter or a direct assignment changes them.
     */
    public long startTime = -1;

    public long endTime = -1;

    public boolean hasVideo;

    public boolean hasAudio;

    public MonitorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCode() {
        return code;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getMessage() {
        return message;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    /**
     * Equality looks only at code, so a filled-in result equals SUCCESS whenever its code is 200,
     * whatever its paths, times or format.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MonitorResult) {
            return code == ((MonitorResult) obj).getCode();
        }
        return false;
    }

    /**
     * Returning code keeps hashCode consistent with equals, since equal results always share a
     * code.
     */
    @Override
    public int hashCode() {
        return code;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setFormat(MediaFormat format) {
        this.format = format;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
