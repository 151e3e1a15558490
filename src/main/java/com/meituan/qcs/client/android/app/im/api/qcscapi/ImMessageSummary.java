package com.meituan.qcs.client.android.app.im.api.qcscapi;

/**
 * A chat session summary shown as a service message on the message home screen.
 */
public class ImMessageSummary extends MessageSummary implements ServiceMessage {
}
