package com.dianping.networklog.store;

import java.io.File;

/**
 * Told of each file and folder that {@link SizeFormatter#walkFiles} passes, with its size.
 */
public interface FileVisitor {

    void visit(File file, boolean isFolder, long size);
}
