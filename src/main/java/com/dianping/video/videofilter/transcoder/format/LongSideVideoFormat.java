/*
 * Hands each request to FormatFactory.createLongSideFormat with a long-side length and frame rate
 * fixed at construction. Both entry points swap width and height for a 90 or 270 degree rotation,
 * so the factory sees display-orientation dimensions. formatForRotation takes the source size from
 * the existing format through ConfigUtils.getVideoSize.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;

import com.dianping.video.util.ConfigUtils;

public class LongSideVideoFormat extends VideoFormatBase {

	public final static String PRESET_NAME = "ExportPreset";
	
	public int longSide;
	public int frameRate;
	
	public LongSideVideoFormat(int width, int height, int frameRate) {
		// Only the larger value is kept, so 1280x720 and 720x1280 both give a target of 1280.
		longSide = Math.max(width, height);
		this.frameRate = frameRate;
	}
	
	@Override
	public MediaFormat adjustFormat(MediaFormat mediaFormat) {
		// Adds nothing of its own and just delegates to the base class.
		return super.adjustFormat(mediaFormat);
	}

	@Override
	public MediaFormat createFormat(int width, int height, int rotation) {
		if(rotation == 90 || rotation == 270) {
			int temp = width;
			width = height;
			height = temp;
		}
		
		MediaFormat mediaFormat = FormatFactory.createLongSideFormat(width, height, longSide, frameRate);
		// The chosen output size is read back to build an input-to-output description string.
		int avcOutputWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
		int avcOutputHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
		String info = String.format("input: %dx%d => output: %dx%d",
				width, height, avcOutputWidth, avcOutputHeight);
		return mediaFormat;
	}

	@Override
	public MediaFormat formatForRotation(MediaFormat mediaFormat, int rotation) {
		int[] size = ConfigUtils.getVideoSize(mediaFormat);
		int width = size[0];
		int height = size[1];

		if(rotation == 90 || rotation == 270) {
			int temp = width;
			width = height;
			height = temp;
		}
		
		mediaFormat = FormatFactory.createLongSideFormat(width, height, longSide, frameRate);
		
		int avcOutputWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
		int avcOutputHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
		String info = String.format("input: %dx%d => output: %dx%d",
				width, height, avcOutputWidth, avcOutputHeight);
		return mediaFormat;
	}

	/**
	 * Same as the three-argument constructor, and it also passes super4k to the base class's
	 * setSuper4k.
	 */
	public LongSideVideoFormat(int width, int height, int frameRate, boolean super4k) {
		longSide = Math.max(width, height);
		this.frameRate = frameRate;
		setSuper4k(super4k);
	}
}
