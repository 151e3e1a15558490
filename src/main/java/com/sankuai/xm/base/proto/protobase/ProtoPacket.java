/*
 * Carries a ProtoHeader plus status, label and message-id fields, and converts the header's
 * length, version and flags to and from bytes. marshall lets the inherited prepare(0) fill the
 * output buffer, then stamps the header into the first ten bytes. unmarshall reads the same three
 * fields back in the same order. status, label and msgId are set through fluent with- methods,
 * setters or copyFrom, and marshall and unmarshall do not touch them.
 */
package com.sankuai.xm.base.proto.protobase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ProtoPacket extends BasePacket<ProtoHeader> {

	public static ChangeQuickRedirect changeQuickRedirect;
	public String label;
	public int status;
	public ProtoHeader header;
	public long msgId;

	public ProtoPacket() {
		super();
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5616697)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5616697);
			return;
		}
		// Skipped when a patch handles the constructor, which then returns before header exists.
		header = new ProtoHeader();
		label = null;
	}

	@Override
	public ProtoHeader getHeader() {
		return header;
	}

	@Override
	public byte[] marshall() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8673184)) {
			return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8673184);
		}
		prepare(0);
		// The recorded length is the buffer position after prepare(0), that is, the count of bytes
		// written so far. It also sizes the returned array.
		header.length = outBuffer.position();
		// Absolute puts do not move the position: length goes to bytes 0–3, version to 4–7 and
		// flags to 8–9. With a position of 10, the result is exactly those 10 bytes.
		outBuffer.putInt(0, header.length);
		outBuffer.putInt(4, header.version);
		outBuffer.putShort(8, header.flags);
		// Position is then reset to 0 so get fills the array from the start of the buffer.
		// Afterwards the buffer is dropped, so a later marshall does not reuse it.
		byte[] bytes = new byte[header.length];
		((Buffer) outBuffer).position(0);
		outBuffer.get(bytes);
		outBuffer = null;
		return bytes;
	}

	@Override
	public void unmarshall(byte[] bytes) {
		if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, 6108620)) {
			PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, 6108620);
			return;
		}
		inBuffer = ByteBuffer.wrap(bytes);
		// Reads in the order marshall writes: int length, int version, short flags.
		header.length = popInt();
		header.version = popInt();
		header.flags = popShort();
	}

	public ProtoPacket(int version) {
		super();
		if (PatchProxy.isSupport(new Object[]{new Integer(version)}, this, changeQuickRedirect, 4887748)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(version)}, this, changeQuickRedirect, 4887748);
			return;
		}
		header = new ProtoHeader();
		label = null;
		this.header.version = version;
	}

	public ProtoPacket withStatus(int status) {
		this.status = status;
		return this;
	}

	public ProtoPacket copyFrom(ProtoPacket packet) {
		if (PatchProxy.isSupport(new Object[]{packet}, this, changeQuickRedirect, 1667682)) {
			return (ProtoPacket) PatchProxy.accessDispatch(new Object[]{packet}, this, changeQuickRedirect, 1667682);
		}
		// Copies only msgId and status; header, version, flags and label stay as they were on this
		// packet.
		setMsgId(packet.getMsgId());
		setStatus(packet.getStatus());
		return this;
	}

	public void setFlags(short flags) {
		this.header.flags = flags;
	}

	/**
	 * @return 报文头中的标志位
	 */
	public short getFlags() {
		return header.flags;
	}

	/**
	 * @return 当前ProtoPacket对象对应包状态值
	 */
	public int getStatus() {
		return status;
	}

	public String getLabel() {
		return label;
	}

	public int getVersion() {
		return header.version;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setVersion(int version) {
		this.header.version = version;
	}

	public void setMsgId(long msgId) {
		if (PatchProxy.isSupport(new Object[]{new Long(msgId)}, this, changeQuickRedirect, 9424670)) {
			PatchProxy.accessDispatch(new Object[]{new Long(msgId)}, this, changeQuickRedirect, 9424670);
			return;
		}
		this.msgId = msgId;
	}

	public ProtoPacket withMsgId(long msgId) {
		if (PatchProxy.isSupport(new Object[]{new Long(msgId)}, this, changeQuickRedirect, 9198993)) {
			return (ProtoPacket) PatchProxy.accessDispatch(new Object[]{new Long(msgId)}, this, changeQuickRedirect, 9198993);
		}
		// Writes the field directly rather than through setMsgId, then returns this for chaining.
		this.msgId = msgId;
		return this;
	}
}
