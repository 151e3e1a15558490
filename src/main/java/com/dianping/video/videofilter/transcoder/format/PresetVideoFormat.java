/*
 * Builds output formats with FormatFactory.createPresetFormat, which receives only the source
 * width and height. createFormat uses the dimensions it is given, while formatForRotation reads
 * them from an existing format through ConfigUtils.getVideoSize. Both swap width and height for a
 * 90 or 270 degree rotation first, then read the chosen output size back into a description
 * string.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;

import com.dianping.video.util.ConfigUtils;

public class PresetVideoFormat extends VideoFormatBase {

	public final static String PRESET_NAME = "ExportPreset";
	
	@Override
	public MediaFormat createFormat(int width, int height, int rotation) {
		// Other rotation values, including 180, leave the dimensions as they are.
		if(rotation == 90 || rotation == 270) {
			int temp = width;
			width = height;
			height = temp;
		}
		
		MediaFormat mediaFormat = FormatFactory.createPresetFormat(width, height);
		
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
		
		// The incoming format is replaced, not modified; only its width and height carry over.
		mediaFormat = FormatFactory.createPresetFormat(width, height);
		
		int avcOutputWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
		int avcOutputHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
		String info = String.format("input: %dx%d => output: %dx%d",
				width, height, avcOutputWidth, avcOutputHeight);
		return mediaFormat;
	}

}
