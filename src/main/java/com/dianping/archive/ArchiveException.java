package com.dianping.archive;

/**
 * A body that could not be read as an archive.
 */
public class ArchiveException extends Exception {

    public ArchiveException(String message) {
        super(message);
    }
}
