package com.sankuai.xm.file.bean;

/**
 * The file server's answer to one step of a transfer, handed to the upload's state callback.
 */
public class TransferResponse {
}
