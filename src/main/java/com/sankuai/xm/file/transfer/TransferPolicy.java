package com.sankuai.xm.file.transfer;

/**
 * Which transfers are kept, by the name of their file: the others are dropped.
 */
public interface TransferPolicy {

    boolean contains(String name);
}
