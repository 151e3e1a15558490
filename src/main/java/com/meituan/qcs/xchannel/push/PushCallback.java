package com.meituan.qcs.xchannel.push;

/**
 * A push listener as the callers outside the channel name it; PushManager takes it like any
 * PushListener.
 */
public interface PushCallback extends PushListener {
}
