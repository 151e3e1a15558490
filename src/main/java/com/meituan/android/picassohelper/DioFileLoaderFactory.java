/*
 * Turns each DioFile model into a new DioFileFetcher that Picasso reads as a stream; the requested
 * width and height are not used here.
 */
package com.meituan.android.picassohelper;

import com.meituan.dio.easy.DioFile;

import java.io.InputStream;

public class DioFileLoaderFactory implements com.squareup.picasso.load.data.ModelLoader<DioFile, InputStream> {

    @Override
    public com.squareup.picasso.load.data.DataFetcher<InputStream> getResourceFetcher(DioFile model, int requestedWidth, int requestedHeight) {
        return new DioFileFetcher(model);
    }
}
