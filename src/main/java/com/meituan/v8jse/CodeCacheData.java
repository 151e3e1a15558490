/*
 * Holds a byte array with a separate length and an integer tag, all set once by the constructor
 * and read back through plain getters; the length is stored as given, not taken from the array.
 */
package com.meituan.v8jse;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class CodeCacheData {

	public static ChangeQuickRedirect changeQuickRedirect;
	public byte[] mByteCode;
	public int length;
	public int mTag;

	public CodeCacheData(byte[] byteCode, int len, int tag) {
		mByteCode = byteCode;
		length = len;
		mTag = tag;
	}

	public byte[] getByteCode() {
		return mByteCode;
	}

	public int getLength() {
		return length;
	}

	public int getTag() {
		return mTag;
	}

}
