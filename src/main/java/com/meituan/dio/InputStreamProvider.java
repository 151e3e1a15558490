package com.meituan.dio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a new stream over the same content on each call, so it can be read more than once.
 */
public interface InputStreamProvider {

    InputStream getInputStream() throws IOException;
}
