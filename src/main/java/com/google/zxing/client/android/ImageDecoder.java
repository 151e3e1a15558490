/*
 * Decodes an image file on a background AsyncTask. The file is downsampled, turned into a
 * grayscale frame, and passed first to a native QR reader and then to a native 1D reader. Only one
 * task is tracked, in the shared static field task; decodeText and decodeResult cancel it before
 * starting a new one on the cached thread pool. onPostExecute clears the field and hands the
 * result, or null when nothing decodes, to whichever callback the task was built with.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.sourceforge.zbar.JniUtil;

/**
 * Decodes a QR code, or failing that a 1D barcode, from an image file in the background.
 */
public final class ImageDecoder {
	/**
	 * Written by callers and by onPostExecute; volatile makes each write visible across threads.
	 */
	public static volatile DecodeTask task;
	public static Executor executor = Executors.newCachedThreadPool();

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Doubles only while both halves still exceed the request, so the result is a power of
			// two and neither side falls below the request. For 2000x1500 against 500x500:
			// 1000>500 and 750>500 give 2, then 500>500 fails, so 2 is returned and the image
			// loads at 1000x750.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static void cancelTask() {
		if (task != null && !task.isCancelled()) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its callback
			// never fires.
			task.cancel(true);
		}
		task = null;
	}

	public static void decodeText(String filename, TextCallback callback) {
		if (TextUtils.isEmpty(filename) || callback == null) {
			return;
		}

		// Drops any earlier decode so only the latest request reports back.
		cancelTask();
		task = setTask(new DecodeTask(callback, null));
		task.executeOnExecutor(executor, filename);
	}

	public static void decodeResult(String filename, ResultCallback callback) {
		if (TextUtils.isEmpty(filename) || callback == null) {
			return;
		}

		cancelTask();
		task = setTask(new DecodeTask(null, callback));
		task.executeOnExecutor(executor, filename);
	}

	public static DecodeTask setTask(DecodeTask newTask) {
		task = newTask;
		return newTask;
	}

	@Deprecated
	public interface TextCallback {
		void onText(String text);
	}

	public interface ResultCallback {
		void onResult(DecodeResult result);
	}

	public static final class DecodeTask extends AsyncTask<Object, Void, DecodeResult> {
		public TextCallback stringCallback;
		public ResultCallback resultCallback;

		public DecodeTask(TextCallback stringCallback, ResultCallback resultCallback) {
			this.stringCallback = stringCallback;
			this.resultCallback = resultCallback;
		}

		@Override
		public DecodeResult doInBackground(Object... params) {
			if (params.length != 1) {
				return null;
			}
			String filename = (String) params[0];
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass fills only outWidth and outHeight, which calculateInSampleSize needs
			// before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename, options);
			options.inSampleSize = calculateInSampleSize(options, 500, 500);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
			if (bitmap == null) {
				return null;
			}
			int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(data, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			byte[] Ydata = ImageUtils.argbToGrayFrame(data, bitmap.getWidth(), bitmap.getHeight());
			if (Ydata == null) {
				return null;
			}
			JniUtil mJniUtil = new JniUtil();
			// Read QRcode
			int[] cornerData = new int[300];
			String text = mJniUtil.MTQRcodeReader(bitmap.getWidth(), bitmap.getHeight(), Ydata, cornerData);
			if (!TextUtils.isEmpty(text)) {
				DecodeResult.FrameStats stats = null;
				int[] corner = mJniUtil.GetQRcodeCorner();
				// Only the first eight corner values are copied; with fewer, stats stays null.
				if (corner != null && corner.length >= 8) {
					stats = new DecodeResult.FrameStats();
					stats.firstValue = corner[0];
					stats.secondValue = corner[1];
					stats.thirdValue = corner[2];
					stats.fourthValue = corner[3];
					stats.fifthValue = corner[4];
					stats.sixthValue = corner[5];
					stats.seventhValue = corner[6];
					stats.eighthValue = corner[7];
				}
				return new DecodeResult(text, BarcodeFormats.parseFormat(mJniUtil.getQRcodeFormat()), System.currentTimeMillis(), stats);
			}

			// Read barcode

			byte[] OnedData;
			int width = 400;
			int height = 400;
			// Frames over 400 in either dimension are scaled into a 400x400 buffer of 160000
			// bytes. Smaller frames reuse the gray frame with width and height swapped, which
			// matches the frame after rot90.
			if (bitmap.getHeight() > 400 || bitmap.getWidth() > 400) {
				OnedData = new byte[160000];
				mJniUtil.resize(bitmap.getWidth(), bitmap.getHeight(), Ydata, 400, 400, OnedData);
			} else {
				width = bitmap.getHeight();
				height = bitmap.getWidth();
				OnedData = Ydata;
			}

			mJniUtil.rot90(height, width, OnedData);

			String result = mJniUtil.MTOnedReader(width, height, OnedData, 999);
			if (!TextUtils.isEmpty(result)) {
				return new DecodeResult(result, BarcodeFormats.parseFormat(mJniUtil.getBarcodeFormat()), System.currentTimeMillis(), null);
			}

			return null;
		}

		@Override
		public void onPostExecute(DecodeResult result) {
			super.onPostExecute(result);
			setTask(null);
			if (resultCallback != null) {
				resultCallback.onResult(result);
			}

			if (stringCallback != null) {
				// On a failed decode, the text callback gets an empty string while resultCallback
				// receives null.
				if (result != null) {
					stringCallback.onText(result.getText());
				} else {
					stringCallback.onText("");
				}
			}
		}

		@Override
		public void onCancelled() {
		}
	}
}
