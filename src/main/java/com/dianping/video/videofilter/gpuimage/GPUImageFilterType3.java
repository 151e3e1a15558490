package com.dianping.video.videofilter.gpuimage;

/**
 * Stands for the editor's filter of kind 3 in a VideoFilterItem (VideoFilterItem.TYPE_THIRD); it draws as the plain filter.
 */
public class GPUImageFilterType3 extends GPUImageFilter {
}
