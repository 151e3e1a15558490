package com.dianping.nvnetwork.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * A request body: the bytes that a request sends, read as a stream.
 */
public abstract class AppInfo {

    public abstract InputStream getInputStream() throws IOException;
}
