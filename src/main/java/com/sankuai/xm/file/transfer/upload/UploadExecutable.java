/*
 * Contract for an upload split into a prepare step and an upload step, each returning success.
 */
package com.sankuai.xm.file.transfer.upload;

public interface UploadExecutable {

    boolean prepare();

    boolean upload();
}
