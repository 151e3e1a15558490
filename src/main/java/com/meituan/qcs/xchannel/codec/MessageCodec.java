/*
 * Converts Message2 objects to and from a binary frame: a protocol version byte, the 16-bit
 * MAGIC_NUMBER, a header byte packing two flag bits above a six-bit type code, and an eight-byte
 * id, followed by a length-prefixed payload chunk. encode writes that prefix into a 64 KiB buffer
 * and hands the payload to a per-type writer, while decode checks the prefix and dispatches the
 * chunk to a per-type reader. Lengths, counts and status codes all go through the zigzag base-128
 * pair writeVarint and readVarint. Strings, byte arrays and headers are each a varint length or
 * count followed by their bytes. Nothing in the stream marks field boundaries, so readers must
 * consume fields in exactly the order the writers emit them.
 */
package com.meituan.qcs.xchannel.codec;

import android.text.TextUtils;

import com.meituan.qcs.xchannel.report.CarrierReporter;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance fields; every call works only on the buffers it is given, which is what lets the
 * single INSTANCE serve all callers.
 */
@SuppressWarnings("AliDeprecation")
public class MessageCodec {
    /**
     * Checked at the top of every method through PatchProxy.isSupport; when that returns true, the
     * method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final MessageCodec INSTANCE = new MessageCodec();
    /**
     * decode masks the short it reads with 0xFFFF before comparing, because getShort sign-extends
     * and a value above 0x7FFF would otherwise read back negative.
     */
    public static final int MAGIC_NUMBER = 0xDACE;
    /**
     * Minimum remaining length decode accepts before it starts reading; the fixed prefix it then
     * reads is 1 + 2 + 1 + 8 = 12 bytes.
     */
    public static final int HEADER_LENGTH = 8;
    /**
     * Capacity of both the frame buffer in encode and each payload chunk; a put past it throws
     * BufferOverflowException, which encode does not catch.
     */
    public static final int MAX_BUFFER_SIZE = 1024 * 64;
    /**
     * Shared by writeString and readString, so both sides agree on the byte count that the varint
     * length prefix records.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * 消息体解码
     */
    public Message2 decode(ByteBuffer buffer) {
        // Returns null rather than throwing on every failure: a null or short buffer, a wrong
        // version or magic, a type with no case below, or any exception raised while reading,
        // which the catch logs.
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 11207922)) {
            return (Message2) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 11207922);
        }
        Message2 message = null;
        try {
            // A null buffer maps to -1 so it falls into the same rejection as short input.
            int contentLen = (buffer == null) ? -1 : buffer.remaining();
            if (contentLen < HEADER_LENGTH) {
                LogUtils.logInfo("illegal message,contentLen=" + contentLen);
                return null;
            }
            // Each read advances the buffer's position, so the prefix must be read in exactly this
            // order: version, magic, header byte, id.
            ProtocolVersion version = ProtocolVersion.fromCode(buffer.get());
            if (version != ProtocolVersion.VERSION_1) {
                LogUtils.logInfo("illegal version v=" + version);
                return null;
            }

            int magicNum = buffer.getShort() & 0xFFFF;
            if (magicNum != MAGIC_NUMBER) {
                LogUtils.logInfo("illegal magicNum=" + magicNum);
                return null;
            }

            byte header = buffer.get();
            // Example: header byte 0xC3 gives flags (0xC3 & 0xFF) >>> 6 = 3 and type code 0xC3 &
            // 0x3F = 3; without the 0xFF mask the sign-extended byte would shift to 0x03FFFFFF and
            // the cast would yield -1.
            byte flags = (byte) ((header & 0xFF) >>> 6);
            MessageType type = MessageType.fromCode(header & 0x3f);
            // The id brings the prefix to 12 bytes; if fewer remain, getLong throws
            // BufferUnderflowException and the catch leaves the result null.
            long id = buffer.getLong();

            ByteBuffer chunk = null;
            // readChunk returns null when the encoded length is zero or negative, which is what
            // writePing and writePong produce.
            if (contentLen >= 9) {
                // there is payload,readChunk
                chunk = readChunk(buffer);
            }
            // OneWay has no case here, so a frame carrying that type falls to default and decode
            // returns null.
            switch (type) {
                case Response:
                    // decodeResponse and decodeRequest read from the chunk at once, so a null
                    // chunk makes readVarint throw NullPointerException and the catch turns that
                    // into a null result.
                    message = decodeResponse(chunk);
                    break;
                case Request:
                    message = decodeRequest(chunk);
                    break;
                case Ping:
                    message = decodePing(chunk);
                    break;
                case Pong:
                    message = decodePong(chunk);
                    break;
                default:
                    break;
            }
            if (message == null) {
                LogUtils.logInfo("message is null");

            } else {
                // Type, flags and id come from the prefix, so the per-type decoders only fill in
                // payload fields.
                message.setType(type);
                message.setFlags(flags);
                message.setId(id);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return message;
    }

    public final void writeChunk(ByteBuffer output, ByteBuffer chunk) {
        if (PatchProxy.isSupport(new Object[]{output, chunk}, this, changeQuickRedirect, 10416975)) {
            PatchProxy.accessDispatch(new Object[]{output, chunk}, this, changeQuickRedirect, 10416975);
            return;
        }
        // chunk must still be in write mode, its position marking the end of its content; that
        // position becomes the varint length, and a null chunk writes just a zero length.
        int length = (chunk != null) ? chunk.position() : 0;
        writeVarint(output, length);
        // flip sets the limit to the written length and the position to 0, so put copies exactly
        // the content bytes.
        if (chunk != null) {
            ((Buffer) chunk).flip();
            output.put(chunk);
        }
    }

    public final ByteBuffer readChunk(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 5396622)) {
            return (ByteBuffer) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 5396622);
        }
        // Zero and negative lengths both give null, so an empty string or byte array reads back as
        // null.
        int length = readVarint(buffer);
        if (length <= 0) {
            return null;
        }
        // Checking against the remaining bytes before allocating makes a corrupt length throw
        // BufferUnderflowException instead of reading past the frame.
        if (length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        // A fresh array of exactly length bytes is what lets readString use chunk.array() whole; a
        // slice or view of the input would expose extra bytes.
        byte[] array = new byte[length];
        buffer.get(array);
        return ByteBuffer.wrap(array);
    }

    public final byte[] readByteArray(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 6652312)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 6652312);
        }
        // Both a null and an empty array written by writeByteArray read back as null, since each
        // is encoded as length 0.
        ByteBuffer chunk = readChunk(buffer);
        byte[] array = null;
        if (chunk != null) {
            array = new byte[chunk.remaining()];
            chunk.get(array);
        }
        return array;
    }

    public final void writeByteArray(ByteBuffer output, byte[] payload) {
        if (PatchProxy.isSupport(new Object[]{output, payload}, this, changeQuickRedirect, 583717)) {
            PatchProxy.accessDispatch(new Object[]{output, payload}, this, changeQuickRedirect, 583717);
            return;
        }
        // Example: a 3-byte payload writes the varint 0x06 (zigzag of 3) and then the three bytes;
        // null writes the single byte 0x00.
        int length = 0;
        if (payload != null) {
            length = payload.length;
        }
        writeVarint(output, length);
        if (payload != null) {
            output.put(payload);
        }
    }

    public final Headers2 readHeaders(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 13770313)) {
            return (Headers2) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 13770313);
        }
        Headers2 headers = null;
        // A count of zero or less returns null, not an empty Headers2.
        int count = readVarint(buffer);
        if (count > 0) {
            headers = new Headers2();
            for (int i = 0; i < count; i++) {
                String key = readString(buffer);
                String value = readString(buffer);
                // Both strings are read before this check, so an entry with a null or empty key is
                // dropped without losing alignment with the fields that follow.
                if (!TextUtils.isEmpty(key)) {
                    headers.put(key, value);
                }
            }
        }
        return headers;
    }

    public final void writeHeaders(ByteBuffer output, Headers2 headers) {
        if (PatchProxy.isSupport(new Object[]{output, headers}, this, changeQuickRedirect, 14371172)) {
            PatchProxy.accessDispatch(new Object[]{output, headers}, this, changeQuickRedirect, 14371172);
            return;
        }
        // The count written must equal the number of entries the loop iterates, or readHeaders
        // would consume the wrong number of strings.
        int count = (headers != null) ? headers.size() : 0;
        writeVarint(output, count);
        if (count > 0) {
            for (Map.Entry<String, String> pair : headers) {
                // Values go through writeString, so a null value is written as length 0 and reads
                // back as null.
                writeString(output, pair.getKey());
                writeString(output, pair.getValue());
            }
        }
    }

    public final int readVarint(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 5376583)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 5376583);
        }
        // Little-endian base-128: each byte adds its low 7 bits times factor (1, 128, 16384, ...),
        // and a set high bit means another byte follows. Example: bytes 0x96 0x01 give 22 + 1 *
        // 128 = 150, which decodeZigZag turns into 75.
        int score = 0;
        int factor = 1;
        int step = 0;
        while (true) {
            final int value = buffer.get() & 0x00FF;
            score += factor * (value & 0x7F);
            factor *= 0x80;
            ++step;
            if ((value & 0x80) == 0) {
                break;
            }
            // Stops after Integer.SIZE / 7 = 4 bytes even if the continuation bit is still set, so
            // at most 28 value bits are read.
            if (step >= (Integer.SIZE / 7)) {
                break;
            }
        }
        // decodeZigZag(0) is also 0, so this shortcut does not change any result.
        if (score == 0) {
            return 0;
        }
        int result = decodeZigZag(score);
        return result;
    }

    public final void writeVarint(ByteBuffer output, int value) {
        if (PatchProxy.isSupport(new Object[]{output, Integer.valueOf(value)}, this, changeQuickRedirect, 12030577)) {
            PatchProxy.accessDispatch(new Object[]{output, Integer.valueOf(value)}, this, changeQuickRedirect, 12030577);
            return;
        }
        // Zigzag first keeps small negative numbers short: -1 becomes 1 and encodes to the single
        // byte 0x01.
        value = encodeZigZag(value);
        do {
            // Example: 75 zigzags to 150; 150 % 128 = 22 with 1 left over, so 0x96 is written and
            // then 0x01, matching the readVarint trace.
            int b = value % 0x80;
            value /= 0x80;
            if (value > 0) {
                b |= 0x80;
            }
            output.put((byte) b);
        } while (value > 0);
    }

    public final String readString(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 14187481)) {
            return (String) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 14187481);
        }
        String value = null;

        ByteBuffer chunk = readChunk(buffer);
        if (chunk != null) {
            // Decoding the whole backing array works only because readChunk returns a wrapper
            // around an array of exactly the string's length.
            value = new String(chunk.array(), CHARSET);
        }

        return value;
    }

    public final void writeString(ByteBuffer output, String value) {
        if (PatchProxy.isSupport(new Object[]{output, value}, this, changeQuickRedirect, 12913021)) {
            PatchProxy.accessDispatch(new Object[]{output, value}, this, changeQuickRedirect, 12913021);
            return;
        }
        // Null and the empty string both write length 0 with no bytes, and readString returns null
        // for either.
        byte[] array = null;
        int length = 0;
        if (value != null) {
            array = value.getBytes(CHARSET);
            length = array.length;
        }

        // The prefix is the UTF-8 byte count, not the character count, so non-ASCII text gets a
        // longer prefix than value.length().
        writeVarint(output, length);
        if (length > 0) {
            output.put(array);
        }
    }

    public static int decodeZigZag(int n) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(n)}, null, changeQuickRedirect, 5002909)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(n)}, null, changeQuickRedirect, 5002909);
        }
        // Inverts encodeZigZag, with the low bit carrying the sign: 3 gives (3 >>> 1) ^ -(3 & 1) =
        // 1 ^ -1 = -2, while 4 gives 2.
        return n >>> 1 ^ -(n & 1);
    }

    public static int encodeZigZag(int n) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(n)}, null, changeQuickRedirect, 388781)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(n)}, null, changeQuickRedirect, 388781);
        }
        // Maps 0, -1, 1, -2, 2 to 0, 1, 2, 3, 4; n >> 31 is all ones for negative n, which flips
        // every shifted bit.
        return n << 1 ^ n >> 31;
    }

    public byte[] encode(Message2 message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 9935040)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 9935040);
        }
        // The predicted size is only compared with the real length below; if SizeCalculator
        // throws, calSize stays 0, which differs from any written frame of at least 12 bytes and
        // is therefore reported.
        int calSize = 0;
        try {
            calSize = SizeCalculator.messageSize(message);
        } catch (Exception e) {
        }
        ByteBuffer output = ByteBuffer.allocate(MAX_BUFFER_SIZE);
        output.put(ProtocolVersion.VERSION_1.getValue());
        output.putShort((short) MAGIC_NUMBER);

        // Puts flags in the top two bits and the type code in the low six, the inverse of decode's
        // split; for example flags 1 and type code 2 give 0x42.
        byte header = (byte) ((message.getFlags() << 6) + message.getType().getValue());
        output.put(header);
        output.putLong(message.getId());
        // Ping and Pong payloads are a single zero varint, making those frames 13 bytes; the other
        // types put their fields in a chunk of at most MAX_BUFFER_SIZE bytes, length-prefixed by
        // writeChunk.
        switch (message.getType()) {
            case Ping:
                writePing(output);
                break;
            case Pong:
                writePong(output);
                break;
            case Request:
                writeRequest(output, (RequestMessage) message, MAX_BUFFER_SIZE);
                break;
            case Response:
                writeResponse(output, (ResponseMessage) message, MAX_BUFFER_SIZE);
                break;
            case OneWay:
                writeOneWay(output, (RequestMessage) message, MAX_BUFFER_SIZE);
                break;

        }
        if (LogUtils.isDebugEnabled()) {
            LogUtils.logTrace("calc=:" + calSize + " real=" + output.position());
        }
        // A mismatch only sends an encode_size_exception report with the type and both sizes; the
        // encoded bytes are still returned.
        if (calSize != output.position()) {
            //error
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("opCode", message.getType());
            attrs.put("calSize", calSize);
            attrs.put("realSize", output.position());
            CarrierReporter.sendReport("encode_size_exception", attrs);
        }
        // Copies exactly position bytes, dropping the unused rest of the 64 KiB buffer.
        byte[] binary = new byte[output.position()];
        ((Buffer) output).flip();
        output.get(binary);
        return binary;
    }

    public final void writeOneWay(ByteBuffer output, RequestMessage message, int maxChunkSize) {
        if (PatchProxy.isSupport(new Object[]{output, message, Integer.valueOf(maxChunkSize)}, this, changeQuickRedirect, 11395416)) {
            PatchProxy.accessDispatch(new Object[]{output, message, Integer.valueOf(maxChunkSize)}, this, changeQuickRedirect, 11395416);
            return;
        }
        // Same destination, headers and body layout as writeRequest; only the type bits in the
        // header byte tell the two apart.
        ByteBuffer chunk = ByteBuffer.allocate(maxChunkSize);
        writeString(chunk, message.getDestination());
        writeHeaders(chunk, message.getHeaders());
        writeByteArray(chunk, message.getBody());
        writeChunk(output, chunk);
    }

    public final void writeRequest(ByteBuffer output, RequestMessage message, int maxChunkSize) {
        if (PatchProxy.isSupport(new Object[]{output, message, Integer.valueOf(maxChunkSize)}, this, changeQuickRedirect, 13786214)) {
            PatchProxy.accessDispatch(new Object[]{output, message, Integer.valueOf(maxChunkSize)}, this, changeQuickRedirect, 13786214);
            return;
        }
        // The fields go into a separate chunk first because its total length must come before them
        // in output, and that length is known only once all three are written.
        ByteBuffer chunk = ByteBuffer.allocate(maxChunkSize);
        writeString(chunk, message.getDestination());
        writeHeaders(chunk, message.getHeaders());
        writeByteArray(chunk, message.getBody());
        writeChunk(output, chunk);
    }

    public final void writeResponse(ByteBuffer output, ResponseMessage message, int maxChunkSize) {
        if (PatchProxy.isSupport(new Object[]{output, message, Integer.valueOf(maxChunkSize)}, this, changeQuickRedirect, 15751758)) {
            PatchProxy.accessDispatch(new Object[]{output, message, Integer.valueOf(maxChunkSize)}, this, changeQuickRedirect, 15751758);
            return;
        }
        ByteBuffer chunk = ByteBuffer.allocate(maxChunkSize);
        // The status code is a zigzag varint placed ahead of the request-style fields, and
        // decodeResponse reads it first.
        writeVarint(chunk, message.getStatusCode());
        writeString(chunk, message.getStatusMessage());
        writeHeaders(chunk, message.getHeaders());
        writeByteArray(chunk, message.getBody());
        writeChunk(output, chunk);
    }

    public final RequestMessage decodeRequest(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 575770)) {
            return (RequestMessage) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 575770);
        }
        // Reads destination, headers and body in the order writeRequest writes them; each may come
        // back null when it was written as null or empty.
        RequestMessage message = new RequestMessage();
        message.setDestination(readString(buffer));
        message.setHeaders(readHeaders(buffer));
        message.setBody(readByteArray(buffer));

        return message;
    }

    public final ResponseMessage decodeResponse(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 10577341)) {
            return (ResponseMessage) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 10577341);
        }
        ResponseMessage message = new ResponseMessage();
        // Mirrors writeResponse's order; reading the status code after the string would misalign
        // every later field.
        message.setStatusCode(readVarint(buffer));
        message.setStatusMessage(readString(buffer));
        message.setHeaders(readHeaders(buffer));
        message.setBody(readByteArray(buffer));

        return message;
    }

    public final PingMessage decodePing(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 1554524)) {
            return (PingMessage) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 1554524);
        }
        // The chunk is ignored, since a Ping carries only the type, flags and id that decode sets
        // afterwards.
        return new PingMessage();
    }

    public final void writePing(ByteBuffer output) {
        if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, 8688607)) {
            PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, 8688607);
            return;
        }
        // A zero length varint, the single byte 0x00, marks an empty payload, which readChunk
        // turns into a null chunk.
        writeVarint(output, 0);
    }

    public final PongMessage decodePong(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 3537072)) {
            return (PongMessage) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 3537072);
        }
        // Like decodePing, ignores the chunk and leaves type, flags and id for decode to set.
        return new PongMessage();
    }

    public final void writePong(ByteBuffer output) {
        if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, 6093480)) {
            PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, 6093480);
            return;
        }
        // Writes the same single 0x00 byte as writePing, so Ping and Pong frames differ only in
        // the header's type bits.
        writeVarint(output, 0);
    }
}
