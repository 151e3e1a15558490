package com.dianping.archive;

/**
 * Reads a model out of a mapi response body. The binary archive layout is not in the build, so
 * every body is refused: callers take their parse-error path.
 */
public class ArchiveDecoder {

    public final byte[] data;

    public ArchiveDecoder(byte[] data) {
        this.data = data;
    }

    public <T> T decodeObject(DecodingFactory<T> factory) throws ArchiveException {
        throw new ArchiveException("archive format not available (" + (data == null ? 0 : data.length) + " bytes)");
    }
}
