/*
 * Contract for wrapping an image input stream, given its URL and length, so that reads report
 * progress, optionally with an extra template-keyed wrapping layer.
 */
package com.squareup.picasso;

import java.io.InputStream;

public interface InputStreamWrapper {
    InputStream wrapWithProgressAndTransform(String url, long length, InputStream inputStream, int templateId, int height);

    InputStream wrapWithTransform(String url, long length, InputStream inputStream, int templateId);

    InputStream wrapWithProgress(String url, long length, InputStream inputStream);
}
