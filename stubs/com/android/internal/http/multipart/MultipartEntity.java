// Stands in for the platform's hidden com.android.internal.http.multipart.MultipartEntity (not on any registry): a multipart HTTP entity.
package com.android.internal.http.multipart;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data request body. The callers only test for it and use the HttpEntity
 * calls (isRepeatable, getContentLength, writeTo).
 */
public abstract class MultipartEntity extends AbstractHttpEntity {
}
