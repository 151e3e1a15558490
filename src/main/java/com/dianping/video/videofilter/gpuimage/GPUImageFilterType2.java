package com.dianping.video.videofilter.gpuimage;

/**
 * Stands for the editor's filter of kind 2 in a VideoFilterItem (VideoFilterItem.TYPE_SECOND); it draws as the plain filter.
 */
public class GPUImageFilterType2 extends GPUImageFilter {
}
