/*
 * Gives a fixed-size output format whose sizes were evened at construction; both format methods
 * ignore the size and rotation passed in and ask FormatFactory for the stored size and frame rate.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;

public class EvenSizeVideoFormat extends VideoFormatBase {

	public final static String PRESET_NAME = "ExportPreset";
	
	public int width;
	public int height;
	public int frameRate;
	
	/**
	 * This constructor leaves frameRate at 0, and that 0 is what reaches FormatFactory.
	 */
	public EvenSizeVideoFormat(int width, int height) {
		// Odd positive sizes drop by one, e.g. 721 becomes 720; a negative odd value has remainder
		// -1 and is kept.
		if(width % 2 == 1)
			width -= 1;
		if(height % 2 == 1)
			height -= 1;
		
		this.width = width;
		this.height = height;
		
	}

	public EvenSizeVideoFormat(int width, int height, int frameRate) {
		if(width % 2 == 1)
			width -= 1;
		if(height % 2 == 1)
			height -= 1;
		
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
	}
	
	
	@Override
	public MediaFormat createFormat(int width, int height, int rotation) {
		MediaFormat mediaFormat = FormatFactory.createFixedSizeFormat(this.width, this.height, frameRate);
		return mediaFormat;
	}

	@Override
	public MediaFormat formatForRotation(MediaFormat mediaFormat, int rotation) {
		mediaFormat = FormatFactory.createFixedSizeFormat(this.width, this.height, frameRate);
		return mediaFormat;
	}
}
