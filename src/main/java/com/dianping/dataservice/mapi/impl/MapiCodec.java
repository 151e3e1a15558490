/*
 * Converts mapi bodies: request bodies go out unchanged, and response bytes are gunzipped when
 * they start with the gzip magic bytes, then decoded into an archive object.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.archive.ArchiveDecoder;
import com.dianping.archive.DPObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * The mapi body codec: request bodies go out as given, response bodies are gunzipped when
 * compressed and read as an archive model.
 */
public final class MapiCodec {

    private MapiCodec() {
    }

    public static InputStream toStream(InputStream body) {
        return body;
    }

    public static byte[] decompress(byte[] data) throws IOException {
        // A null body, one shorter than two bytes, or one without the gzip magic bytes 0x1f 0x8b
        // is returned as given, so plain bodies pass straight through.
        if (data == null || data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return data;
        }
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally releases the stream's inflater even when a corrupt body throws
            // during the read.
            in.close();
        }
    }

    public static Object decode(byte[] data) throws Exception {
        return new ArchiveDecoder(data).decodeObject(DPObject.DECODER);
    }
}
