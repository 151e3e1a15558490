package com.dianping.archive;

/**
 * Names the model type that an {@link ArchiveDecoder} is asked to read.
 */
public interface DecodingFactory<T> {
}
