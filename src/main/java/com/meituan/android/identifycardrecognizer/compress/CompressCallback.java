/*
 * Reports one compression run: onStart, then onSuccess with the result path, or onError.
 */
package com.meituan.android.identifycardrecognizer.compress;

public interface CompressCallback {

    void onStart(String sourcePath);

    void onSuccess(String sourcePath, String outputPath);

    void onError(String sourcePath, Exception e);
}
