/*
 * Common lifecycle for audio transcoders: start3 hands over the muxer and starts work,
 * runPipelines advances one step, finish waits and returns the elapsed time, and release frees
 * resources.
 */
package com.dianping.video.template.transcoder;

import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;

public interface Transcoder {

    /**
     * 跑循环
     */
    void runPipelines();

    /**
     * 判断这个是否完成
     */
    boolean isFinished();

    /**
     * 完成转码返回转码耗时 可能会抛出异常
     */
    long finish();

    /**
     * 准备工作
     */
    void start3(MediaMuxerWrapper mediaMuxer);

    /**
     * 释放资源
     */
    void release();

    /**
     * 当前进度
     *
     * @return 当前写入的时间时间戳
     */
    long getCurrentPts();
}
