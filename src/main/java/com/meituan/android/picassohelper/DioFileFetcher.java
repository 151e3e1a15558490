/*
 * Adapts a DioFile to Picasso's fetcher contract: getId keys the request by the file path,
 * loadData opens the file's stream, and cleanup closes that stream and drops the file.
 */
package com.meituan.android.picassohelper;

import com.meituan.dio.easy.DioFile;
import com.meituan.dio.utils.IoUtils;

import java.io.InputStream;

public class DioFileFetcher implements com.squareup.picasso.load.data.DataFetcher<InputStream> {

    public DioFile file;

    public InputStream stream;

    public DioFileFetcher(DioFile file) {
        this.file = file;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            IoUtils.close(stream);
        }
        file = null;
    }

    @Override
    public void cancel() {

    }

    @Override
    public String getId() {
        return file != null ? file.getPath() : null;
    }

    @Override
    public InputStream loadData() throws Exception {
        // Keeping the stream is what lets cleanup close it; call this before cleanup, while file
        // is still non-null.
        return stream = file.openInputStream();
    }
}
