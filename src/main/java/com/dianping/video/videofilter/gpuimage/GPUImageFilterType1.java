package com.dianping.video.videofilter.gpuimage;

/**
 * Stands for the editor's filter of kind 1 in a VideoFilterItem (VideoFilterItem.TYPE_FIRST); it draws as the plain filter.
 */
public class GPUImageFilterType1 extends GPUImageFilter {
}
