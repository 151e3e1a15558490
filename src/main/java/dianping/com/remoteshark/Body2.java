/*
 * An InputStream that opens its source late: each read and available goes through content(), which
 * calls getContent once and keeps that stream. close only closes a stream already opened, so
 * closing an unread body never calls getContent.
 */
package dianping.com.remoteshark;

import java.io.IOException;
import java.io.InputStream;

/**
 * A request body read as a stream: the bytes come from getContent, opened on the first read.
 */
public abstract class Body2 extends InputStream {

    private InputStream content;

    public abstract InputStream getContent() throws IOException;

    private InputStream content() throws IOException {
        if (content == null) {
            content = getContent();
        }
        return content;
    }

    @Override
    public int read() throws IOException {
        return content().read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return content().read(buffer, offset, length);
    }

    @Override
    public int available() throws IOException {
        return content().available();
    }

    @Override
    public void close() throws IOException {
        if (content != null) {
            content.close();
        }
    }
}
