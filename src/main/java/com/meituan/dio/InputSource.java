package com.meituan.dio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where the bytes of an archive are read from.
 */
public interface InputSource {
    InputStream openStream() throws IOException;
}
