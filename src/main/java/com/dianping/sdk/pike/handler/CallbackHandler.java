/*
 * Adapts a PacketCallback to the retrying handler: the callback supplies the reply class and
 * label, sees each reply through acceptReply, and gets messages and acks through the listener
 * installed here.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.ReplyBean;
import com.dianping.sdk.pike.service.ConnectionCallback;
import com.dianping.sdk.pike.service.RawClient;

public class CallbackHandler extends RetryHandler {
	public PacketCallback callback;

	public CallbackHandler(RawClient client, PacketCallback cb, RetryDelegate retry) {
		// cb must not be null, because its message class is read before the field is set.
		super(client, cb.getMessageClass(), retry);
		this.callback = cb;
		setListener(new Listeners.Listener() {
			@Override
			public void onMessage(ReplyBean reply) {
				callback.onMessage(reply);
			}

			@Override
			public void onAck(int length) {
				callback.onAck(length);
			}
		});
	}

	@Override
	public void onReply(ConnectionCallback connection, ReplyBean reply, String label) {
		// acceptReply runs before the inherited reply handling.
		callback.acceptReply(reply, label);
		super.onReply(connection, reply, label);
	}

	@Override
	public String getLabel(ConnectionCallback connection) {
		return callback.getName();
	}
}
