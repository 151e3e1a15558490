package com.meituan.qcs.client.android.app.im.api.qcscapi;

/**
 * A message of the service group on the message home screen.
 */
public interface ServiceMessage {
}
