/*
 * Builds TemplateProject objects in three ways. A single video file becomes one video track and
 * one audio track over the same source range. A list of MediaDataInfo becomes one video track of
 * clip segments. Two helpers change a project that is already built: applyEffects attaches extra
 * materials to existing video segments, and addAudioTrack adds a track sized to the project's
 * duration, so it belongs after the clips are in place.
 */
package com.dianping.video.util;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.video.model.MediaDataInfo;
import com.dianping.video.model.RelateExtraMaterials;
import com.dianping.video.template.model.IndexedMaterial;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.TemplateTrack;
import com.dianping.video.template.model.material.core.AudioMaterial;
import com.dianping.video.template.model.material.core.VideoMaterial;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.template.model.tracksegment.VideoTrackSegment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * TemplateProject 构建工具类
 * 负责将 File、List<MediaDataInfo> 构建成 TemplateProject
 */
public class TemplateBuilder {

    /**
     * 从视频文件创建 TemplateProject
     * 自动获取视频尺寸、时长等信息并初始化到项目元数据中
     *
     * @param context 上下文
     * @param videoPath 视频文件路径
     * @param startTime 开始时间（毫秒）
     * @param duration 视频时长（毫秒），传 -1 表示使用原时长
     * @param maxSize 视频短边的最大尺寸限制
     * @return TemplateProject 实例
     * @throws IOException 文件读取失败
     */
    public static TemplateProject buildTemplateFromFile(
            Context context, String videoPath, int startTime, int duration, int maxSize)
            throws IOException {
        TemplateProject project = new TemplateProject();

        // The size and duration used below come from this media probe; it can throw IOException.
        ConfigUtils.VideoInfo videoInfo = ConfigUtils.getMediaInfo(context, videoPath);

        // 设置默认时长
        if (duration < 0) {
            // Any negative duration, not only -1, is replaced by the full media length.
            duration = videoInfo.getDurationAsInt();
        }
        // A negative start is clamped to 0.
        startTime = Math.max(0, startTime);
        project.setDefaultDuration((int) duration);

        // 创建视频轨道
        TemplateTrack videoTrack = new TemplateTrack("video", "video");
        TemplateTrack audioTrack = new TemplateTrack("audio", "audio");

        // 缩小宽高
        int _width = videoInfo.getWidth();
        int _height = videoInfo.getHeight();
        // width becomes the long side and height the short side, so maxSize limits the short side
        // in either orientation.
        int width = Math.max(_width, _height);
        int height = Math.min(_width, _height);
        // Example: 1080x1920 with maxSize 720 gives long 1920 and short 1080, then 1920 * 720 /
        // 1080 = 1280 (already even), and the swap below restores portrait as 720x1280. An odd
        // long side is reduced by one.
        if (height > maxSize) {
            width = width * maxSize / height;
            if (width % 2 != 0) {
                width--;
            }
            height = maxSize;
            if (_width < _height) {
                int temp = width;
                width = height;
                height = temp;
            }
        } else {
            // Within the limit, the original size and orientation are kept.
            width = _width;
            height = _height;
        }

        project.setSize(width, height);

        // 创建视频素材
        VideoMaterial material = new VideoMaterial(videoPath);
        material.setSource(videoPath, false);
        // The material reads from startTime in the source, while the segment below sits at 0 on
        // the timeline with the same length.
        material.setTimeRange(startTime, duration);

        ClipTrackSegment segment = new ClipTrackSegment(material.getName(), material);
        segment.setRange(0, (int) duration);

        videoTrack.addSegment(segment);
        project.addTrack(videoTrack);

        // 创建音频素材
        AudioMaterial audioMaterial = new AudioMaterial(videoPath);
        audioMaterial.setPath(videoPath);
        audioMaterial.setTimeRange(startTime, duration);

        VideoTrackSegment audioSegment = new VideoTrackSegment(audioMaterial.getName(), audioMaterial);
        audioSegment.setRange(0, (int) duration);
        audioSegment.setSpeed(1.0f);

        audioTrack.addSegment(audioSegment);
        project.addTrack(audioTrack);

        return project;
    }

    /**
     * 从多个素材创建 TemplateProject
     *
     * @param MediaDataInfos 素材列表
     * @param width 项目宽度
     * @param height 项目高度
     * @return TemplateProject 实例
     */
    public static TemplateProject buildTemplateFromClips(
            List<MediaDataInfo> MediaDataInfos, int width, int height) {
        TemplateProject project = new TemplateProject();
        TemplateTrack videoTrack = new TemplateTrack("video", "video");
        // Entries that are null or have an empty path are skipped, so the track can have fewer
        // segments than inputs; an empty result gives a default duration of 0.
        List<ClipTrackSegment> segments = createSegments(MediaDataInfos);
        int totalDuration = 0;
        // 构建轨道段
        for (ClipTrackSegment segment : segments) {
            videoTrack.addSegment(segment);
            // Each segment adds getEnd() minus getStart() to the project's default
            // duration.
            totalDuration += segment.getEnd() - segment.getStart();
        }

        // 设置项目参数
        project.setSize(width, height);
        project.addTrack(videoTrack);
        project.setDefaultDuration(totalDuration);

        return project;
    }

    /**
     * 创建素材段落
     *
     * @param MediaDataInfos 媒体信息列表
     * @return 项目创建的轨道段落
     */
    public static List<ClipTrackSegment> createSegments(List<MediaDataInfo> MediaDataInfos) {
        List<ClipTrackSegment> segments = new ArrayList<>();
        // The position i is appended to the material and segment names, so the same path used
        // twice still yields distinct names.
        for (int i = 0; i < MediaDataInfos.size(); i++) {
            MediaDataInfo MediaDataInfo = MediaDataInfos.get(i);
            if (MediaDataInfo != null && !TextUtils.isEmpty(MediaDataInfo.path)) {
                VideoMaterial material = new VideoMaterial(MediaDataInfo.path + i);

                material.setSource(MediaDataInfo.path, MediaDataInfo.isPhoto);
                material.setTimeRange(MediaDataInfo.start, MediaDataInfo.duration);

                ClipTrackSegment segment = new ClipTrackSegment(
                        material.getName() + i, material);
                // The segment range takes the entry's own start and duration, unlike
                // buildTemplateFromFile, which places its segment at 0.
                segment.setRange(MediaDataInfo.start, MediaDataInfo.duration);

                segments.add(segment);
            }
        }
        return segments;
    }

    /**
     * 应用特效到段
     *
     * @param project 项目
     * @param extraMaterials 额外素材列表
     */
    public static void applyEffects(
            TemplateProject project, List<RelateExtraMaterials> extraMaterials) {
        // With nothing to apply, the project is left unchanged.
        if (extraMaterials == null || extraMaterials.size() == 0) return;

        // extraMaterial.index selects a video segment by position, so an index outside the list
        // makes List.get throw IndexOutOfBoundsException.
        List<ClipTrackSegment> videoSegments = (List<ClipTrackSegment>) project.getVideoSegments();
        for (RelateExtraMaterials extraMaterial : extraMaterials) {
            ClipTrackSegment targetSegment = videoSegments.get(extraMaterial.index);
            // The materials are added to the target segment in list order.
            for (IndexedMaterial indexedMaterial : extraMaterial.templateExtraMaterial) {
                targetSegment.addSegment(indexedMaterial);
            }
        }


    }

    /**
     * 快速构建单个文件的 TemplateProject
     * 便捷方法，直接从文件创建模板
     *
     * @param context 上下文
     * @param videoPath 视频文件路径
     * @param targetSize 输出视频尺寸
     * @return TemplateProject 实例
     * @throws IOException 文件读取失败
     */
    public static TemplateProject buildTemplate(
            Context context, String videoPath, int targetSize) throws IOException {
        // Start 0 and duration -1 take the whole video, and targetSize becomes the limit on the
        // short side.
        return buildTemplateFromFile(context, videoPath, 0, -1, targetSize);
    }

    /**
     * 快速构建多个素材的 TemplateProject
     *
     * @param MediaDataInfos 媒体信息列表
     * @return TemplateProject 实例
     */
    public static TemplateProject buildDefaultTemplate(List<MediaDataInfo> MediaDataInfos) {
        // Uses a fixed 720x1280 portrait canvas.
        return buildTemplateFromClips(MediaDataInfos, 720, 1280);
    }

    /**
     * 为 TemplateProject 添加音轨
     * @param project 项目
     * @param audioPath 音频文件路径
     * */
    public static void addAudioTrack(TemplateProject project, String audioPath) {
        // An empty path adds no track.
        if (TextUtils.isEmpty(audioPath)) return;

        TemplateTrack audioTrack = new TemplateTrack("audio", "audio");

        AudioMaterial audioMaterial = new AudioMaterial(audioPath);
        audioMaterial.setPath(audioPath);
        // 设置音频时间范围（开始时间0，持续时间 = 项目总时长）
        audioMaterial.setTimeRange(0, project.getDuration());

        VideoTrackSegment audioSegment = new VideoTrackSegment(audioMaterial.getName(), audioMaterial);
        // 设置轨道段在时间轴上的起始位置
        audioSegment.setRange(0, project.getDuration());
        audioSegment.setSpeed(1.0f);

        audioTrack.addSegment(audioSegment);
        // Tracks already in the project stay in place; this one is added next to them.
        project.addTrack(audioTrack);
    }
}
