package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.packet.DownPacket;
import com.dianping.sdk.pike.packet.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Packs a packet with its token into the bytes that go on the tunnel and reads them back: the
 * command, the token, the JSON body and the binary payload, each text or byte part led by its
 * length (a layout chosen here; the tunnel's own framing is not part of this build).
 */
public class PacketUtils {

    public static final String TAG = "PikePacketUtils";
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /** A packet read off the tunnel: its command, JSON body and payload as they came. */
    public static class RawPacket extends Packet {
        public final int command;
        public final String data;
        public final byte[] payload;

        public RawPacket(int command, String data, byte[] payload) {
            this.command = command;
            this.data = data;
            this.payload = payload;
        }

        @Override
        public int command() {
            return command;
        }

        @Override
        public String data() {
            return data;
        }

        @Override
        public byte[] payload() {
            return payload;
        }
    }

    public static byte[] pack(DownPacket downPacket) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(downPacket.type);
            writeBytes(out, downPacket.token == null ? null : downPacket.token.getBytes(UTF_8));
            Packet packet = downPacket.packet;
            String data = packet == null ? null : packet.data();
            writeBytes(out, data == null ? null : data.getBytes(UTF_8));
            writeBytes(out, packet == null ? null : packet.payload());
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            PikeLogger.d(TAG, "pack failed, " + e.getMessage());
            return null;
        }
    }

    /** The packet the bytes hold, or null when they hold none. */
    public static DownPacket unpack(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int command = in.readInt();
            byte[] token = readBytes(in);
            byte[] body = readBytes(in);
            byte[] payload = readBytes(in);
            RawPacket packet = new RawPacket(command, body == null ? null : new String(body, UTF_8), payload);
            return new DownPacket(token == null ? null : new String(token, UTF_8), packet);
        } catch (IOException e) {
            PikeLogger.d(TAG, "unpack failed, " + e.getMessage());
            return null;
        }
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        if (bytes == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }
}
