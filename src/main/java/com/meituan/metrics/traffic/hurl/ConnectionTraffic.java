/*
 * Counts the bytes that pass through one connection's streams in a TrafficRecord and hands that
 * record to the registered record listeners at most once, on the first input stream close or
 * wrapper disconnect. The wrapper classes call checkAllowed first in connect, getInputStream,
 * getOutputStream, getResponseCode and getContent.
 */
package com.meituan.metrics.traffic.hurl;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.TrafficListenerRegistry;
import com.meituan.metrics.traffic.listener.TrafficRecordListener;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The traffic of one wrapped URL connection: the bytes read and written through its streams. The
 * record goes to the traffic record listeners once, when a stream is closed or the connection is
 * let go. A connection that the privacy check blocked neither connects nor opens streams.
 */
final class ConnectionTraffic {
    final TrafficRecord record;
    final boolean privacyBlocked;
    private boolean reported;

    ConnectionTraffic(URL url, boolean privacyBlocked) {
        // The start time is wall-clock time when the wrapper is built, not when it connects.
        this.record = new TrafficRecord(String.valueOf(url));
        this.record.startTime = System.currentTimeMillis();
        this.privacyBlocked = privacyBlocked;
    }

    void checkAllowed() throws IOException {
        if (privacyBlocked) {
            throw new IOException("blocked by the privacy check: " + record.url);
        }
    }

    InputStream in(InputStream stream) {
        if (stream == null) {
            return null;
        }
        return new FilterInputStream(stream) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b != -1) {
                    record.rxBytes++;
                }
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int n = super.read(buffer, offset, length);
                // Only positive counts are added, since read returns -1 at end of stream and may
                // return 0 for a zero length.
                if (n > 0) {
                    record.rxBytes += n;
                }
                return n;
            }

            @Override
            public void close() throws IOException {
                // Closing first means the record is reported after the stream is done; if close
                // throws, no report is made here.
                super.close();
                report();
            }
        };
    }

    OutputStream out(OutputStream stream) {
        if (stream == null) {
            return null;
        }
        return new FilterOutputStream(stream) {
            @Override
            public void write(int b) throws IOException {
                out.write(b);
                record.txBytes++;
            }

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                // Writes straight to the wrapped stream: the inherited array write goes through
                // write(int) byte by byte, which would count each byte once more; counting after
                // the write leaves failed writes uncounted.
                out.write(buffer, offset, length);
                record.txBytes += length;
            }
        };
    }

    synchronized void report() {
        // The flag makes a later close or disconnect a no-op, so listeners see each record once.
        if (reported) {
            return;
        }
        reported = true;
        for (TrafficRecordListener listener : TrafficListenerRegistry.getInstance().getRecordListeners()) {
            listener.onRecord(record);
        }
    }
}
