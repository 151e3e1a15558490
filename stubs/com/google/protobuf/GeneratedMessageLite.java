// Stands in for protobuf-lite's GeneratedMessageLite (3.0 era, with VISIT), with the shrunk member names the app's
// generated messages call: Z = dynamicMethod, z = newBuilderForType, O = getParserForType, s0 = makeImmutable,
// c_4 = memoizedSerializedSize; nested b = Builder, c = DefaultInstanceBasedParser, j = MergeFromVisitor,
// k = MethodToInvoke, m = Visitor.
package com.google.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class GeneratedMessageLite<MessageType extends GeneratedMessageLite<MessageType, BuilderType>,
        BuilderType extends GeneratedMessageLite.b<MessageType, BuilderType>> extends a {

    public int c_4 = -1;

    public enum k {
        IS_INITIALIZED,
        VISIT,
        MERGE_FROM_STREAM,
        MAKE_IMMUTABLE,
        NEW_MUTABLE_INSTANCE,
        NEW_BUILDER,
        GET_DEFAULT_INSTANCE,
        GET_PARSER
    }

    public abstract Object Z(k method, Object arg0, Object arg1);

    /**
     * newBuilderForType
     */
    @SuppressWarnings("unchecked")
    public final BuilderType z() {
        return (BuilderType) Z(k.NEW_BUILDER, null, null);
    }

    /**
     * getParserForType
     */
    @SuppressWarnings("unchecked")
    public final e0<MessageType> O() {
        return (e0<MessageType>) Z(k.GET_PARSER, null, null);
    }

    /**
     * makeImmutable
     */
    public void s0() {
        Z(k.MAKE_IMMUTABLE, null, null);
    }

    /**
     * Visitor of the fields of two messages; m.VISIT hands each field pair to it.
     */
    public interface m {
        double l(boolean minePresent, double mine, boolean otherPresent, double other);

        long k(boolean minePresent, long mine, boolean otherPresent, long other);

        int g(boolean minePresent, int mine, boolean otherPresent, int other);

        String h(boolean minePresent, String mine, boolean otherPresent, String other);

        <T> q.j<T> i(q.j<T> mine, q.j<T> other);
    }

    /**
     * MergeFromVisitor: a field set in the other message wins; lists are joined.
     */
    public static class j implements m {
        public static final j a = new j();

        @Override
        public double l(boolean minePresent, double mine, boolean otherPresent, double other) {
            return otherPresent ? other : mine;
        }

        @Override
        public long k(boolean minePresent, long mine, boolean otherPresent, long other) {
            return otherPresent ? other : mine;
        }

        @Override
        public int g(boolean minePresent, int mine, boolean otherPresent, int other) {
            return otherPresent ? other : mine;
        }

        @Override
        public String h(boolean minePresent, String mine, boolean otherPresent, String other) {
            return otherPresent ? other : mine;
        }

        @Override
        public <T> q.j<T> i(q.j<T> mine, q.j<T> other) {
            int size = mine.size();
            int otherSize = other.size();
            if (size > 0 && otherSize > 0) {
                if (!mine.I0()) {
                    mine = D0(mine);
                }
                mine.addAll(other);
            }
            return size > 0 ? mine : other;
        }
    }

    /**
     * Builder: b holds the message being built; it is copied before a change once built (q0).
     */
    public abstract static class b<MessageType extends GeneratedMessageLite<MessageType, BuilderType>,
            BuilderType extends b<MessageType, BuilderType>> implements a0 {

        private final MessageType defaultInstance;
        public MessageType b;
        public boolean isBuilt;

        @SuppressWarnings("unchecked")
        protected b(MessageType defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.b = (MessageType) defaultInstance.Z(k.NEW_MUTABLE_INSTANCE, null, null);
            this.isBuilt = false;
        }

        /**
         * copyOnWrite
         */
        @SuppressWarnings("unchecked")
        public void q0() {
            if (isBuilt) {
                MessageType copy = (MessageType) b.Z(k.NEW_MUTABLE_INSTANCE, null, null);
                copy.Z(k.VISIT, j.a, b);
                b = copy;
                isBuilt = false;
            }
        }

        public MessageType build() {
            if (!isBuilt) {
                b.s0();
                isBuilt = true;
            }
            return b;
        }

        /**
         * mergeFrom
         */
        @SuppressWarnings("unchecked")
        public BuilderType u0(MessageType message) {
            q0();
            b.Z(k.VISIT, j.a, message);
            return (BuilderType) this;
        }
    }

    /**
     * DefaultInstanceBasedParser
     */
    public static class c<T extends GeneratedMessageLite<T, ?>> implements e0<T> {
        private final T defaultInstance;

        public c(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        @Override
        public T parsePartialFrom(h input, com.google.protobuf.m extensionRegistry) throws r {
            return GeneratedMessageLite.parsePartialFrom(defaultInstance, input, extensionRegistry);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends GeneratedMessageLite<T, ?>> T parsePartialFrom(T defaultInstance, h input,
                                                                    com.google.protobuf.m extensionRegistry) throws r {
        T result = (T) defaultInstance.Z(k.NEW_MUTABLE_INSTANCE, null, null);
        try {
            result.Z(k.MERGE_FROM_STREAM, input, extensionRegistry);
            result.s0();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof r) {
                throw (r) e.getCause();
            }
            throw e;
        }
        return result;
    }

    /**
     * emptyProtobufList: an empty list that a message copies (D0) before it adds to it
     */
    public static <E> q.j<E> g0() {
        q.ProtobufArrayList<E> list = new q.ProtobufArrayList<>();
        list.q0();
        return list;
    }

    /**
     * mutableCopy
     */
    public static <E> q.j<E> D0(q.j<E> list) {
        return new q.ProtobufArrayList<>(list);
    }

    public static <T extends GeneratedMessageLite<T, ?>> T K0(T defaultInstance, g data) throws r {
        return parsePartialFrom(defaultInstance, new h(data.bytes), com.google.protobuf.m.EMPTY);
    }

    public static <T extends GeneratedMessageLite<T, ?>> T L0(T defaultInstance, g data,
                                                             com.google.protobuf.m extensionRegistry) throws r {
        return parsePartialFrom(defaultInstance, new h(data.bytes), extensionRegistry);
    }

    public static <T extends GeneratedMessageLite<T, ?>> T Q0(T defaultInstance, byte[] data) throws r {
        return parsePartialFrom(defaultInstance, new h(data), com.google.protobuf.m.EMPTY);
    }

    public static <T extends GeneratedMessageLite<T, ?>> T R0(T defaultInstance, byte[] data,
                                                             com.google.protobuf.m extensionRegistry) throws r {
        return parsePartialFrom(defaultInstance, new h(data), extensionRegistry);
    }

    public static <T extends GeneratedMessageLite<T, ?>> T O0(T defaultInstance, InputStream input) throws IOException {
        return parsePartialFrom(defaultInstance, h.newInstance(input), com.google.protobuf.m.EMPTY);
    }

    public static <T extends GeneratedMessageLite<T, ?>> T P0(T defaultInstance, InputStream input,
                                                             com.google.protobuf.m extensionRegistry) throws IOException {
        return parsePartialFrom(defaultInstance, h.newInstance(input), extensionRegistry);
    }

    public static <T extends GeneratedMessageLite<T, ?>> T M0(T defaultInstance, h input) throws IOException {
        return parsePartialFrom(defaultInstance, input, com.google.protobuf.m.EMPTY);
    }

    public static <T extends GeneratedMessageLite<T, ?>> T N0(T defaultInstance, h input,
                                                             com.google.protobuf.m extensionRegistry) throws IOException {
        return parsePartialFrom(defaultInstance, input, extensionRegistry);
    }

    /**
     * parseDelimitedFrom: a varint length, then that many bytes of message; null at the end of the stream
     */
    public static <T extends GeneratedMessageLite<T, ?>> T I0(T defaultInstance, InputStream input) throws IOException {
        return J0(defaultInstance, input, com.google.protobuf.m.EMPTY);
    }

    public static <T extends GeneratedMessageLite<T, ?>> T J0(T defaultInstance, InputStream input,
                                                             com.google.protobuf.m extensionRegistry) throws IOException {
        int first = input.read();
        if (first == -1) {
            return null;
        }
        int size = first & 0x7F;
        int shift = 7;
        int b = first;
        while ((b & 0x80) != 0) {
            b = input.read();
            if (b == -1) {
                throw new r("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
            }
            size |= (b & 0x7F) << shift;
            shift += 7;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        for (int n = 0; n < size; n++) {
            int next = input.read();
            if (next == -1) {
                throw new r("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
            }
            out.write(next);
        }
        return parsePartialFrom(defaultInstance, new h(out.toByteArray()), extensionRegistry);
    }
}
