/*
 * Defines three protobuf-lite message types: Ack, a list of int64 ids; Message, with two int64
 * fields, a UTF-8 string and a bytes field; and Messages, a list of Message. Each type has a
 * builder whose setters call copyOnWrite and then forward to the same-named method on the wrapped
 * instance, while getters read that instance directly. Parsing goes through the
 * GeneratedMessageLite static helpers, which come back into each type's dynamicMethod
 * MERGE_FROM_STREAM branch; writing goes through getSerializedSize and writeTo. Each type's
 * DEFAULT_INSTANCE is built and frozen during class initialisation, before any builder, parser or
 * clear method reads it. Most methods first pass their arguments and the class's static
 * changeQuickRedirect to PatchProxy.isSupport, and when that answers true they return
 * PatchProxy.accessDispatch's result instead of running their own body.
 */
package com.meituan.qcs.xchannel.push.model;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Only groups the three message types and their read interfaces; no instance of this outer class
 * is created here, and its one method, registerAllExtensions, is static.
 */
public final class PushMessage {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Message with one repeated int64 field, number 1, held in ids in order. Reading accepts both
     * the one-value-per-tag form (tag 8) and the packed form (tag 10), but writeTo always writes
     * one tag per value.
     */
    public static final class Ack extends GeneratedMessageLite<Ack, Ack.AckBuilder> implements AckOrBuilder {
        /**
         * Read at the top of nearly every Ack method; whenever PatchProxy.isSupport answers true
         * for it, that method hands back PatchProxy.accessDispatch's result and skips its own
         * body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared empty Ack created during class initialisation; because this initializer comes
         * before the static block, the block can freeze it. Builders, parsers and
         * getDefaultInstance all start from this one object.
         */
        public static final Ack DEFAULT_INSTANCE = new Ack();
        /**
         * Wire number of ids; combined with the wire type it gives the tags read in dynamicMethod:
         * 1 << 3 | 0 = 8 for a single varint, 1 << 3 | 2 = 10 for a packed run.
         */
        public static final int IDS_FIELD_NUMBER = 1;
        /**
         * Created lazily by the GET_PARSER branch of dynamicMethod; volatile so the double-checked
         * lock there hands other threads a fully built parser.
         */
        public static volatile Parser<Ack> PARSER;
        /**
         * Keeps values in insertion order with duplicates and zeros as ordinary entries; it starts
         * as the shared empty list, which cannot be written, and ensureIdsIsMutable swaps in a
         * modifiable copy before any write.
         */
        public Internal.LongList ids;

        /**
         * Mutable front for an Ack: each writing method calls copyOnWrite and forwards to the
         * instance, so the Ack an earlier build() returned is not changed by later builder calls.
         */
        public static final class AckBuilder extends GeneratedMessageLite.Builder<Ack, AckBuilder> implements AckOrBuilder {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Java requires super to run first, so the redirect check here cannot skip the
             * superclass setup; a redirect only adds work after the builder already holds its
             * instance.
             */
            public AckBuilder() {
                super(Ack.getDefaultInstance());
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 334853)) {
                    PatchProxy.accessDispatch(args, this, redirect, 334853);
                }
            }

            /**
             * Appends every value of the iterable after the ids already present, keeping the
             * iterable's order, and returns this so calls can be chained.
             */
            public AckBuilder addAllIds(Iterable<? extends Long> iterable) {
                Object[] args = {iterable};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 4248186)) {
                    return (AckBuilder) PatchProxy.accessDispatch(args, this, redirect, 4248186);
                }
                // copyOnWrite must come before the forwarded call; without it the write could land
                // in an instance already handed out by build().
                copyOnWrite();
                this.instance.addAllIds(iterable);
                return this;
            }

            /**
             * Appends a single id; adding the same value twice keeps both, e.g. addIds(5) twice
             * raises the count by 2.
             */
            public AckBuilder addIds(long value) {
                Object[] args = {Long.valueOf(value)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 1313787)) {
                    return (AckBuilder) PatchProxy.accessDispatch(args, this, redirect, 1313787);
                }
                // Same ordering rule as in addAllIds: copy the instance first, then write through
                // it.
                copyOnWrite();
                this.instance.addIds(value);
                return this;
            }

            /**
             * Empties the builder's ids by swapping in the shared empty list on the instance, so
             * later additions start a fresh modifiable copy.
             */
            public AckBuilder clearIds() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 2245257)) {
                    return (AckBuilder) PatchProxy.accessDispatch(args, this, redirect, 2245257);
                }
                copyOnWrite();
                this.instance.clearIds();
                return this;
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.AckOrBuilder
            public long getIds(int i) {
                Object[] args = {Integer.valueOf(i)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 8359096)) {
                    return ((Long) PatchProxy.accessDispatch(args, this, redirect, 8359096)).longValue();
                }
                return this.instance.getIds(i);
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.AckOrBuilder
            public int getIdsCount() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 10158754)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 10158754)).intValue();
                }
                return this.instance.getIdsCount();
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.AckOrBuilder
            public List<Long> getIdsList() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 9976967)) {
                    return (List) PatchProxy.accessDispatch(args, this, redirect, 9976967);
                }
                return Collections.unmodifiableList(this.instance.getIdsList());
            }

            /**
             * Replaces the value at an existing index; setLong does not grow the list, so i must
             * already be below getIdsCount().
             */
            public AckBuilder setIds(int i, long value) {
                Object[] args = {Integer.valueOf(i), Long.valueOf(value)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 15469254)) {
                    return (AckBuilder) PatchProxy.accessDispatch(args, this, redirect, 15469254);
                }
                copyOnWrite();
                this.instance.setIds(i, value);
                return this;
            }
        }

        static {
            // Freezes the default's list through MAKE_IMMUTABLE, so anything starting from
            // DEFAULT_INSTANCE has to copy before writing and the shared default stays empty.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Makes ids modifiable first, then appends through AbstractMessageLite.addAll, which
         * throws NullPointerException for a null iterable or a null element.
         */
        public final void addAllIds(Iterable<? extends Long> iterable) {
            Object[] args = {iterable};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2610891)) {
                PatchProxy.accessDispatch(args, this, redirect, 2610891);
                return;
            }
            // Without this step addAll would be handed the frozen shared list, which refuses
            // writes.
            ensureIdsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(iterable, this.ids);
        }

        /**
         * Appends one value at the end; the list grows by exactly one entry.
         */
        public final void addIds(long value) {
            Object[] args = {Long.valueOf(value)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15143486)) {
                PatchProxy.accessDispatch(args, this, redirect, 15143486);
                return;
            }
            // The first write after construction or clearIds copies here, because the list held
            // then is the unwritable shared empty one.
            ensureIdsIsMutable();
            this.ids.addLong(value);
        }

        /**
         * Swaps in the shared empty list instead of emptying the current one, so a list object
         * obtained earlier from getIdsList keeps its entries.
         */
        public final void clearIds() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14030938)) {
                PatchProxy.accessDispatch(args, this, redirect, 14030938);
                return;
            }
            this.ids = GeneratedMessageLite.emptyLongList();
        }

        /**
         * Replaces ids with a modifiable copy only when the current list reports it cannot be
         * changed; a list that is already modifiable is kept, so a run of writes copies at most
         * once.
         */
        public final void ensureIdsIsMutable() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5535805)) {
                PatchProxy.accessDispatch(args, this, redirect, 5535805);
            } else if (!this.ids.isModifiable()) {
                // mutableCopy keeps every existing value in order; only the backing list object
                // changes.
                this.ids = GeneratedMessageLite.mutableCopy(this.ids);
            }
        }

        /**
         * Returns the shared frozen instance itself rather than a copy, and skips the redirect
         * check that most other methods make.
         */
        public static Ack getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * toBuilder on the default makes a new AckBuilder via the NEW_BUILDER branch of
         * dynamicMethod, so the result starts with no ids.
         */
        public static AckBuilder newBuilder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 10620936)) {
                return (AckBuilder) PatchProxy.accessDispatch(args, null, redirect, 10620936);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes as one Ack, leaving the
         * stream positioned after them; it returns null when the stream is already at its end.
         */
        public static Ack parseDelimitedFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 2782739)) {
                return (Ack) PatchProxy.accessDispatch(args, null, redirect, 2782739);
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Overwrites one slot after making ids modifiable; the count stays the same.
         */
        public final void setIds(int i, long value) {
            Object[] args = {Integer.valueOf(i), Long.valueOf(value)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5458632)) {
                PatchProxy.accessDispatch(args, this, redirect, 5458632);
                return;
            }
            ensureIdsIsMutable();
            this.ids.setLong(i, value);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            Object[] args = {method, arg0, arg1};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10354693)) {
                return PatchProxy.accessDispatch(args, this, redirect, 10354693);
            }
            switch (method) {
                // Fresh Ack whose ids is the shared empty list; parsing and builders fill
                // instances created here.
                case NEW_MUTABLE_INSTANCE:
                    return new Ack();
                case NEW_BUILDER:
                    return new AckBuilder();
                // Answers without looking at any field, because Ack has no field that must be set.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the list so a built or default Ack rejects direct writes; it is reached
                // from the static block and when a builder builds.
                case MAKE_IMMUTABLE:
                    this.ids.makeImmutable();
                    return null;
                // Merge step: arg0 is the visitor and arg1 the other Ack. With the merge visitor,
                // visitLongList appends the other's ids after this one's, e.g. [1, 2] merged with
                // [3] gives [1, 2, 3].
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Ack ack = (Ack) arg1;
                    this.ids = visitor.visitLongList(this.ids, ack.ids);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // Reads tags until readTag returns 0 or skipField reports an end-group tag; fields
                // other than number 1 are skipped and not kept.
                case MERGE_FROM_STREAM:
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Returns 0 at the end of input, or at a limit the caller has pushed,
                            // which ends the loop below.
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Field 1 sent one value per tag: copy the list if it is frozen,
                                // then append the varint read as int64.
                                if (tag == 8) {
                                    if (!this.ids.isModifiable()) {
                                        this.ids = GeneratedMessageLite.mutableCopy(this.ids);
                                    }
                                    this.ids.addLong(input.readInt64());
                                } else if (tag == 10) {
                                    // packed encoding of the ids
                                    int oldLimit = input.pushLimit(input.readRawVarint32());
                                    // The length just read becomes a temporary limit on the
                                    // stream; the copy is made only when that run has bytes, so an
                                    // empty packed run leaves a frozen list untouched.
                                    if (!this.ids.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.ids = GeneratedMessageLite.mutableCopy(this.ids);
                                    }
                                    // Reads varints until the pushed length is used up; e.g. a
                                    // length of 3 holding the encodings of 1 (one byte) and 300
                                    // (two bytes) adds 1 and then 300.
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.ids.addLong(input.readInt64());
                                    }
                                    // Restores the outer limit so reading continues after the
                                    // packed run; leaving it in place would make readTag stop
                                    // there as if the message had ended.
                                    input.popLimit(oldLimit);
                                } else if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                // Tag 0 means no bytes remain within the current limit.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // A parse error leaves as an unchecked exception carrying this partly
                            // filled Ack; the base-class parse helpers unwrap such a cause back
                            // into InvalidProtocolBufferException for the caller.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain I/O failure is first turned into
                            // InvalidProtocolBufferException with the same text, so callers see
                            // one exception type for both cases.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable throwable) {
                            throw throwable;
                        }
                    }
                    return DEFAULT_INSTANCE;
                // Double-checked lock: the unlocked read keeps the common path free of locking,
                // and the second check under the class lock stops two threads from each creating a
                // parser.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Ack.class) {
                            if (PARSER == null) {
                                // DefaultInstanceBasedParser makes each new Ack through
                                // NEW_MUTABLE_INSTANCE and fills it through MERGE_FROM_STREAM
                                // above.
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Gives the base class the shared frozen default; it is never a fresh instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Any request not listed above is refused with UnsupportedOperationException.
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.AckOrBuilder
        public long getIds(int i) {
            Object[] args = {Integer.valueOf(i)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8849450)) {
                return ((Long) PatchProxy.accessDispatch(args, this, redirect, 8849450)).longValue();
            }
            return this.ids.getLong(i);
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.AckOrBuilder
        public int getIdsCount() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6718681)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 6718681)).intValue();
            }
            return this.ids.size();
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.AckOrBuilder
        public List<Long> getIdsList() {
            return this.ids;
        }

        @Override // com.google.protobuf.MessageLite
        public int getSerializedSize() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6989721)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 6989721)).intValue();
            }
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int dataSize = 0;
            // Each id costs its varint length: 1 byte for 0 to 127, 2 bytes for 128 to 16383, and
            // 10 bytes for any negative value, because int64 is written as a 64-bit varint.
            for (int i = 0; i < this.ids.size(); i++) {
                dataSize += com.google.protobuf.CodedOutputStream.computeInt64SizeNoTag(this.ids.getLong(i));
            }
            // one tag byte per id
            int size = 0 + dataSize + getIdsList().size() * 1;
            // Later calls return this cached number without reading ids again, so it only stays
            // right as long as the list is not changed after the first call.
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override // com.google.protobuf.MessageLite
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            Object[] args = {output};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 7413569)) {
                PatchProxy.accessDispatch(args, this, redirect, 7413569);
                return;
            }
            // Called for its side effect of filling the size cache; the returned number is not
            // used here.
            getSerializedSize();
            // Iterates by index over the current list, so the bytes follow insertion order,
            // duplicates included.
            for (int i = 0; i < this.ids.size(); i++) {
                output.writeInt64(1, this.ids.getLong(i));
            }
        }

        /**
         * Starts ids as the shared empty list; when the redirect takes over, the early return
         * skips this assignment and ids stays null unless the redirect sets it.
         */
        public Ack() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12179394)) {
                PatchProxy.accessDispatch(args, this, redirect, 12179394);
                return;
            }
            this.ids = GeneratedMessageLite.emptyLongList();
        }

        /**
         * Reads the rest of the stream as one Ack with no length prefix, so the stream must end
         * where the message ends; the registry has nothing to match, since no extension is
         * declared here.
         */
        public static Ack parseFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 11758324)) {
                return (Ack) PatchProxy.accessDispatch(args, null, redirect, 11758324);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Returns the lazily built parser through getParserForType, which reaches the GET_PARSER
         * branch of dynamicMethod.
         */
        public static Parser<Ack> parser() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 1537065)) {
                return (Parser) PatchProxy.accessDispatch(args, null, redirect, 1537065);
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Starts from an empty builder and merges ack into it through the VISIT branch, so the
         * builder begins with ack's ids in the same order.
         */
        public static AckBuilder newBuilder(Ack ack) {
            Object[] args = {ack};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 639478)) {
                return (AckBuilder) PatchProxy.accessDispatch(args, null, redirect, 639478);
            }
            return ((AckBuilder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(ack);
        }

        /**
         * Same length-prefixed read as the one-argument form, returning null at a clean end of
         * stream; the registry only passes through to the parse helper.
         */
        public static Ack parseDelimitedFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 11564694)) {
                return (Ack) PatchProxy.accessDispatch(args, null, redirect, 11564694);
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Parses the whole array as one Ack; an empty array yields an Ack with no ids, because the
         * first readTag already returns 0.
         */
        public static Ack parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {data, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 11761321)) {
                return (Ack) PatchProxy.accessDispatch(args, null, redirect, 11761321);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Same as the form above with an empty extension registry.
         */
        public static Ack parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Object[] args = {data};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 12853606)) {
                return (Ack) PatchProxy.accessDispatch(args, null, redirect, 12853606);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Consumes the stream up to its end; use parseDelimitedFrom instead when several messages
         * share one stream.
         */
        public static Ack parseFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 14494252)) {
                return (Ack) PatchProxy.accessDispatch(args, null, redirect, 14494252);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Parses the ByteString in full; invalid bytes raise InvalidProtocolBufferException rather
         * than returning a partial Ack.
         */
        public static Ack parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {data, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 2958756)) {
                return (Ack) PatchProxy.accessDispatch(args, null, redirect, 2958756);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * ByteString form without a registry; an empty ByteString gives an Ack with no ids.
         */
        public static Ack parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            Object[] args = {data};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 12626754)) {
                return (Ack) PatchProxy.accessDispatch(args, null, redirect, 12626754);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Reads from a caller-owned CodedInputStream and stops at any limit the caller has pushed,
         * just as it stops at the end of input.
         */
        public static Ack parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            Object[] args = {input};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 12854746)) {
                return (Ack) PatchProxy.accessDispatch(args, null, redirect, 12854746);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Registry-taking variant of the CodedInputStream form; the stream's position after the
         * call is left just past the Ack.
         */
        public static Ack parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {input, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 5556803)) {
                return (Ack) PatchProxy.accessDispatch(args, null, redirect, 5556803);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    /**
     * Read side shared by Ack and AckBuilder, so code that only reads ids can take either one.
     */
    public interface AckOrBuilder extends MessageLiteOrBuilder {
        long getIds(int i);

        int getIdsCount();

        List<Long> getIdsList();
    }

    /**
     * Message with four scalar fields and no presence tracking: timestamp (1) and messageId (3) as
     * int64, content (2) as a UTF-8 string and context (4) as raw bytes. A field equal to its
     * default (0, empty string, empty bytes) is neither counted nor written, so after a round trip
     * it reads back as the default.
     */
    public static final class Message extends GeneratedMessageLite<Message, Message.MessageBuilder> implements MessageOrBuilder {
        /**
         * With wire type 2 (length-delimited) this gives the tag read in dynamicMethod: 2 << 3 | 2
         * = 18.
         */
        public static final int CONTENT_FIELD_NUMBER = 2;
        /**
         * Also length-delimited, so its tag is 4 << 3 | 2 = 34.
         */
        public static final int CONTEXT_FIELD_NUMBER = 4;
        /**
         * Same redirect hook as Ack's: when PatchProxy.isSupport answers true for it, the Message
         * method returns accessDispatch's result and skips its body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared default with content "" and context empty; clearContent and clearContext copy
         * their values from it, so it has to be built before any clear call.
         */
        public static final Message DEFAULT_INSTANCE = new Message();
        /**
         * Varint field, so its tag is 3 << 3 | 0 = 24.
         */
        public static final int MESSAGE_ID_FIELD_NUMBER = 3;
        /**
         * Created on first GET_PARSER request under the class lock; volatile so other threads see
         * it fully built.
         */
        public static volatile Parser<Message> PARSER;
        /**
         * Varint field, so its tag is 1 << 3 | 0 = 8.
         */
        public static final int TIMESTAMP_FIELD_NUMBER = 1;
        /**
         * The constructor sets it to "" and both setters reject null, so outside a redirected
         * constructor it is not null.
         */
        public String content;
        /**
         * Raw bytes kept as given, with no UTF-8 check, unlike content.
         */
        public com.google.protobuf.ByteString context;
        /**
         * 0 doubles as "unset": getSerializedSize and writeTo leave it out and VISIT treats it as
         * absent.
         */
        public long messageId;
        /**
         * As with messageId, 0 is both the default and the absent marker, so a timestamp of 0 is
         * not written to the wire.
         */
        public long timestamp;

        /**
         * Mutable front for a Message: each setter and clearer runs copyOnWrite and then the
         * matching instance method, while getters read the current instance.
         */
        public static final class MessageBuilder extends GeneratedMessageLite.Builder<Message, MessageBuilder> implements MessageOrBuilder {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * super has to run before the redirect check, so a redirect can only act after the
             * builder already holds its instance.
             */
            public MessageBuilder() {
                super(Message.getDefaultInstance());
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 3437356)) {
                    PatchProxy.accessDispatch(args, this, redirect, 3437356);
                }
            }

            /**
             * Resets content to the default's value, "", which also drops it from the encoding.
             */
            public MessageBuilder clearContent() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 16047634)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(args, this, redirect, 16047634);
                }
                copyOnWrite();
                this.instance.clearContent();
                return this;
            }

            /**
             * Resets context to the default's empty ByteString.
             */
            public MessageBuilder clearContext() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 865816)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(args, this, redirect, 865816);
                }
                copyOnWrite();
                this.instance.clearContext();
                return this;
            }

            /**
             * Sets messageId back to 0, which the encoding treats as absent.
             */
            public MessageBuilder clearMessageId() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 9020565)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(args, this, redirect, 9020565);
                }
                copyOnWrite();
                this.instance.clearMessageId();
                return this;
            }

            /**
             * Sets timestamp back to 0, which the encoding treats as absent.
             */
            public MessageBuilder clearTimestamp() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 4598868)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(args, this, redirect, 4598868);
                }
                copyOnWrite();
                this.instance.clearTimestamp();
                return this;
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessageOrBuilder
            public String getContent() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 14871952)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, 14871952);
                }
                return this.instance.getContent();
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessageOrBuilder
            public com.google.protobuf.ByteString getContentBytes() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 7237370)) {
                    return (com.google.protobuf.ByteString) PatchProxy.accessDispatch(args, this, redirect, 7237370);
                }
                return this.instance.getContentBytes();
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessageOrBuilder
            public com.google.protobuf.ByteString getContext() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 7838772)) {
                    return (com.google.protobuf.ByteString) PatchProxy.accessDispatch(args, this, redirect, 7838772);
                }
                return this.instance.getContext();
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessageOrBuilder
            public long getMessageId() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 3432825)) {
                    return ((Long) PatchProxy.accessDispatch(args, this, redirect, 3432825)).longValue();
                }
                return this.instance.getMessageId();
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessageOrBuilder
            public long getTimestamp() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 11136864)) {
                    return ((Long) PatchProxy.accessDispatch(args, this, redirect, 11136864)).longValue();
                }
                return this.instance.getTimestamp();
            }

            /**
             * A null value reaches Objects.requireNonNull in Message.setContent and throws
             * NullPointerException; copyOnWrite has already run by then, but content is unchanged.
             */
            public MessageBuilder setContent(String value) {
                Object[] args = {value};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 7315577)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(args, this, redirect, 7315577);
                }
                copyOnWrite();
                this.instance.setContent(value);
                return this;
            }

            /**
             * Bytes that are not valid UTF-8 are rejected by the instance method before content
             * changes.
             */
            public MessageBuilder setContentBytes(com.google.protobuf.ByteString value) {
                Object[] args = {value};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 2150778)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(args, this, redirect, 2150778);
                }
                copyOnWrite();
                this.instance.setContentBytes(value);
                return this;
            }

            /**
             * Any non-null ByteString is accepted as-is; a null one throws NullPointerException
             * from the instance method.
             */
            public MessageBuilder setContext(com.google.protobuf.ByteString value) {
                Object[] args = {value};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 2278274)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(args, this, redirect, 2278274);
                }
                copyOnWrite();
                this.instance.setContext(value);
                return this;
            }

            /**
             * Any long is accepted, including 0, which makes the field read as unset.
             */
            public MessageBuilder setMessageId(long value) {
                Object[] args = {Long.valueOf(value)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 13726103)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(args, this, redirect, 13726103);
                }
                copyOnWrite();
                this.instance.setMessageId(value);
                return this;
            }

            /**
             * Stores the value unchanged; negative values are allowed but take 10 bytes on the
             * wire.
             */
            public MessageBuilder setTimestamp(long value) {
                Object[] args = {Long.valueOf(value)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 14355465)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(args, this, redirect, 14355465);
                }
                copyOnWrite();
                this.instance.setTimestamp(value);
                return this;
            }
        }

        static {
            // Runs MAKE_IMMUTABLE on the default, which for Message changes nothing, since its
            // fields are primitives or immutable String and ByteString values.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Sets the two reference fields to their empty defaults; the longs are already 0. An early
         * redirect return skips this and leaves content and context null.
         */
        public Message() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15473805)) {
                PatchProxy.accessDispatch(args, this, redirect, 15473805);
                return;
            }
            this.content = "";
            this.context = com.google.protobuf.ByteString.EMPTY;
        }

        /**
         * Length-prefixed read of one Message; at a clean end of stream the result is null rather
         * than an empty Message.
         */
        public static Message parseDelimitedFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 14786101)) {
                return (Message) PatchProxy.accessDispatch(args, null, redirect, 14786101);
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Takes the value from DEFAULT_INSTANCE rather than writing "" directly, so the cleared
         * value always matches the default.
         */
        public final void clearContent() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8630713)) {
                PatchProxy.accessDispatch(args, this, redirect, 8630713);
                return;
            }
            this.content = getDefaultInstance().getContent();
        }

        /**
         * Copies the default's empty ByteString, the same object the constructor assigns.
         */
        public final void clearContext() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8724428)) {
                PatchProxy.accessDispatch(args, this, redirect, 8724428);
                return;
            }
            this.context = getDefaultInstance().getContext();
        }

        /**
         * 0 is the absent value, so after clearing, messageId is left out by both
         * getSerializedSize and writeTo.
         */
        public final void clearMessageId() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 4018298)) {
                PatchProxy.accessDispatch(args, this, redirect, 4018298);
                return;
            }
            this.messageId = 0;
        }

        /**
         * Same as clearMessageId: 0 makes timestamp count as absent.
         */
        public final void clearTimestamp() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13771820)) {
                PatchProxy.accessDispatch(args, this, redirect, 13771820);
                return;
            }
            this.timestamp = 0;
        }

        /**
         * Returns the shared instance without the redirect check; it is the object the static
         * block froze.
         */
        public static Message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * toBuilder on the default makes a fresh MessageBuilder through NEW_BUILDER, with every
         * field at its default.
         */
        public static MessageBuilder newBuilder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 12488379)) {
                return (MessageBuilder) PatchProxy.accessDispatch(args, null, redirect, 12488379);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Accepts any non-null String; an empty string is allowed but is then treated as unset and
         * not serialized.
         */
        public final void setContent(String value) {
            Object[] args = {value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 4673440)) {
                PatchProxy.accessDispatch(args, this, redirect, 4673440);
                return;
            }
            Objects.requireNonNull(value);
            this.content = value;
        }

        /**
         * Parses the whole array as one Message; an empty array gives a Message with every field
         * at its default.
         */
        public static Message parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {data, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 2799081)) {
                return (Message) PatchProxy.accessDispatch(args, null, redirect, 2799081);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Validates before decoding: checkByteStringIsUtf8 throws IllegalArgumentException for
         * malformed bytes, so content is left unchanged on bad input.
         */
        public final void setContentBytes(com.google.protobuf.ByteString value) {
            Object[] args = {value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16057604)) {
                PatchProxy.accessDispatch(args, this, redirect, 16057604);
                return;
            }
            Objects.requireNonNull(value);
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            // Only the decoded String is stored; the bytes passed in are not kept, and
            // getContentBytes re-encodes on demand.
            this.content = value.toStringUtf8();
        }

        /**
         * Returns the lazily created parser through getParserForType and the GET_PARSER branch of
         * dynamicMethod.
         */
        public static Parser<Message> parser() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 12605760)) {
                return (Parser) PatchProxy.accessDispatch(args, null, redirect, 12605760);
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Merges message into an empty builder through VISIT, so every field of message that is
         * not at its default is copied in.
         */
        public static MessageBuilder newBuilder(Message message) {
            Object[] args = {message};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 8436426)) {
                return (MessageBuilder) PatchProxy.accessDispatch(args, null, redirect, 8436426);
            }
            return ((MessageBuilder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(message);
        }

        /**
         * Delimited read with a registry that only passes through, since no extension is declared
         * here.
         */
        public static Message parseDelimitedFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 7114985)) {
                return (Message) PatchProxy.accessDispatch(args, null, redirect, 7114985);
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Bytes form without a registry; a repeated field tag in the data overwrites the earlier
         * value.
         */
        public static Message parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Object[] args = {data};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 12787760)) {
                return (Message) PatchProxy.accessDispatch(args, null, redirect, 12787760);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Reads to the end of the stream with no length prefix, so the stream must hold exactly
         * one Message.
         */
        public static Message parseFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 10610163)) {
                return (Message) PatchProxy.accessDispatch(args, null, redirect, 10610163);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * ByteString form with a registry; invalid UTF-8 in content fails the whole parse.
         */
        public static Message parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {data, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 15816870)) {
                return (Message) PatchProxy.accessDispatch(args, null, redirect, 15816870);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * ByteString form without a registry; fields with unknown tags are skipped and dropped.
         */
        public static Message parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            Object[] args = {data};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 8137114)) {
                return (Message) PatchProxy.accessDispatch(args, null, redirect, 8137114);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Any long is accepted; setting 0 makes the field indistinguishable from unset.
         */
        public final void setMessageId(long value) {
            Object[] args = {Long.valueOf(value)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2956877)) {
                PatchProxy.accessDispatch(args, this, redirect, 2956877);
                return;
            }
            this.messageId = value;
        }

        /**
         * Stores the value unchanged; a value of 0 is not written by writeTo.
         */
        public final void setTimestamp(long value) {
            Object[] args = {Long.valueOf(value)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14910389)) {
                PatchProxy.accessDispatch(args, this, redirect, 14910389);
                return;
            }
            this.timestamp = value;
        }

        /**
         * Reads from a caller-owned CodedInputStream and stops at the caller's current limit or
         * the end of input.
         */
        public static Message parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            Object[] args = {input};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 12730999)) {
                return (Message) PatchProxy.accessDispatch(args, null, redirect, 12730999);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Registry-taking CodedInputStream variant; the stream is left positioned after the last
         * field read.
         */
        public static Message parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {input, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 53882)) {
                return (Message) PatchProxy.accessDispatch(args, null, redirect, 53882);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            Object[] args = {method, arg0, arg1};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16684068)) {
                return PatchProxy.accessDispatch(args, this, redirect, 16684068);
            }
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Message();
                case NEW_BUILDER:
                    return new MessageBuilder();
                // Returns without checking fields, because no field of Message is required.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: the fields are primitives or immutable String and ByteString
                // values.
                case MAKE_IMMUTABLE:
                    return null;
                // Each field is merged with presence flags worked out from its value: nonzero for
                // the longs, non-empty for content.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Message message = (Message) arg1;
                    long thisTimestamp = this.timestamp;
                    boolean hasThisTimestamp = thisTimestamp != 0;
                    long otherTimestamp = message.timestamp;
                    // With the merge visitor the other value wins only when it is present, e.g.
                    // this timestamp 5 with other 0 keeps 5, while other 7 gives 7.
                    this.timestamp = visitor.visitLong(hasThisTimestamp, thisTimestamp, otherTimestamp != 0, otherTimestamp);
                    // Content follows the same rule: the other string replaces this one only when
                    // it is not empty.
                    this.content = visitor.visitString(!this.content.isEmpty(), this.content, !message.content.isEmpty(), message.content);
                    long thisMessageId = this.messageId;
                    boolean hasThisMessageId = thisMessageId != 0;
                    long otherMessageId = message.messageId;
                    // messageId merges like timestamp, with 0 counting as absent on either side.
                    this.messageId = visitor.visitLong(hasThisMessageId, thisMessageId, otherMessageId != 0, otherMessageId);
                    com.google.protobuf.ByteString thisContext = this.context;
                    com.google.protobuf.ByteString empty = com.google.protobuf.ByteString.EMPTY;
                    // Presence of context is decided by reference identity with ByteString.EMPTY,
                    // not by length, so only that exact empty instance counts as absent here.
                    boolean hasThisContext = thisContext != empty;
                    com.google.protobuf.ByteString otherContext = message.context;
                    boolean hasOtherContext = otherContext != empty;
                    this.context = visitor.visitByteString(hasThisContext, thisContext, hasOtherContext, otherContext);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // A field that appears more than once is overwritten, so the last value wins, e.g.
                // two tag-8 entries holding 3 and then 9 leave timestamp at 9.
                case MERGE_FROM_STREAM:
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 8) {
                                    // Tag 8 is field 1 as a varint.
                                    this.timestamp = input.readInt64();
                                } else if (tag == 18) {
                                    // Tag 18 is field 2; readStringRequireUtf8 rejects invalid
                                    // UTF-8 with InvalidProtocolBufferException, the same rule
                                    // setContentBytes applies.
                                    this.content = input.readStringRequireUtf8();
                                } else if (tag == 24) {
                                    // Tag 24 is field 3 as a varint.
                                    this.messageId = input.readInt64();
                                } else if (tag == 34) {
                                    // Tag 34 is field 4; the bytes are taken as they are, with no
                                    // encoding check.
                                    this.context = input.readBytes();
                                } else if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                // readTag returned 0, meaning the input or the pushed limit is
                                // used up.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Carries the partly filled Message inside an unchecked exception,
                            // which the base parse helpers turn back into
                            // InvalidProtocolBufferException.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Wraps other I/O failures the same way so callers deal with a single
                            // exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable throwable) {
                            throw throwable;
                        }
                    }
                    return DEFAULT_INSTANCE;
                // Same double-checked lock as in Ack: only the first caller to win the class lock
                // creates the parser.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Message.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Any other request is refused with UnsupportedOperationException.
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Reads the rest of the stream as one Message; the registry has nothing to match here.
         */
        public static Message parseFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 13834325)) {
                return (Message) PatchProxy.accessDispatch(args, null, redirect, 13834325);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Stores the ByteString by reference after rejecting null; an empty value passed here is
         * not written out.
         */
        public final void setContext(com.google.protobuf.ByteString value) {
            Object[] args = {value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14586903)) {
                PatchProxy.accessDispatch(args, this, redirect, 14586903);
                return;
            }
            Objects.requireNonNull(value);
            this.context = value;
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessageOrBuilder
        public long getTimestamp() {
            return this.timestamp;
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessageOrBuilder
        public String getContent() {
            return this.content;
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessageOrBuilder
        public com.google.protobuf.ByteString getContentBytes() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2805331)) {
                return (com.google.protobuf.ByteString) PatchProxy.accessDispatch(args, this, redirect, 2805331);
            }
            return com.google.protobuf.ByteString.copyFromUtf8(this.content);
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessageOrBuilder
        public long getMessageId() {
            return this.messageId;
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessageOrBuilder
        public com.google.protobuf.ByteString getContext() {
            return this.context;
        }

        @Override // com.google.protobuf.MessageLite
        public int getSerializedSize() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10331974)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 10331974)).intValue();
            }
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            long timestampValue = this.timestamp;
            int size = 0;
            // computeInt64Size(1, v) counts one tag byte plus the varint, e.g. timestamp 1 costs 2
            // bytes.
            if (timestampValue != 0) {
                size = 0 + com.google.protobuf.CodedOutputStream.computeInt64Size(1, timestampValue);
            }
            // Tag byte, varint length and UTF-8 bytes: "hi" costs 1 + 1 + 2 = 4, so timestamp 1
            // plus content "hi" totals 6.
            if (!this.content.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getContent());
            }
            long messageIdValue = this.messageId;
            // Same cost rule as timestamp, under tag 24.
            if (messageIdValue != 0) {
                size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, messageIdValue);
            }
            // Here emptiness is tested by length, unlike the identity test in VISIT; the cost is
            // the tag, a varint length and the raw bytes.
            if (!this.context.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, this.context);
            }
            // Later calls return this number without reading the fields again, so it only stays
            // right while the fields are unchanged.
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override // com.google.protobuf.MessageLite
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            Object[] args = {output};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12558713)) {
                PatchProxy.accessDispatch(args, this, redirect, 12558713);
                return;
            }
            // 0 is omitted, so a zero timestamp costs nothing on the wire and reads back as 0.
            long timestampValue = this.timestamp;
            if (timestampValue != 0) {
                output.writeInt64(1, timestampValue);
            }
            // getContent returns the field, so the empty check and the written value are the same
            // string.
            if (!this.content.isEmpty()) {
                output.writeString(2, getContent());
            }
            long messageIdValue = this.messageId;
            if (messageIdValue != 0) {
                output.writeInt64(3, messageIdValue);
            }
            // Empty context is skipped by length, matching the check in getSerializedSize.
            if (!this.context.isEmpty()) {
                output.writeBytes(4, this.context);
            }
        }
    }

    /**
     * Read side shared by Message and MessageBuilder, so read-only code can take either one.
     */
    public interface MessageOrBuilder extends MessageLiteOrBuilder {
        String getContent();

        com.google.protobuf.ByteString getContentBytes();

        com.google.protobuf.ByteString getContext();

        long getMessageId();

        long getTimestamp();
    }

    /**
     * Message holding one repeated field, number 1, of embedded Message values in order; each
     * element is written as its own length-delimited entry.
     */
    public static final class Messages extends GeneratedMessageLite<Messages, Messages.MessagesBuilder> implements MessagesOrBuilder {
        /**
         * Redirect hook checked by nearly every Messages method before its body runs.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared empty Messages, frozen by the static block below; builders and parsers start from
         * it.
         */
        public static final Messages DEFAULT_INSTANCE = new Messages();
        /**
         * Length-delimited, so every element arrives under tag 1 << 3 | 2 = 10.
         */
        public static final int MESSAGES_FIELD_NUMBER = 1;
        /**
         * Built on the first GET_PARSER request and reused afterwards; volatile for the
         * double-checked lock.
         */
        public static volatile Parser<Messages> PARSER;
        /**
         * Keeps Message references in insertion order; the add and set methods that take a Message
         * reject null, and the ones that take a builder store its build() result.
         */
        public Internal.ProtobufList<Message> messages;

        /**
         * Mutable front for Messages: each writing method calls copyOnWrite and then forwards,
         * while getters read the current instance.
         */
        public static final class MessagesBuilder extends GeneratedMessageLite.Builder<Messages, MessagesBuilder> implements MessagesOrBuilder {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * super runs before the redirect check, so a redirect cannot skip the superclass
             * setup.
             */
            public MessagesBuilder() {
                super(Messages.getDefaultInstance());
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 3629618)) {
                    PatchProxy.accessDispatch(args, this, redirect, 3629618);
                }
            }

            /**
             * Appends all elements after the existing ones in iteration order; a null element
             * throws NullPointerException from the instance method.
             */
            public MessagesBuilder addAllMessages(Iterable<? extends Message> iterable) {
                Object[] args = {iterable};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 3074431)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(args, this, redirect, 3074431);
                }
                copyOnWrite();
                this.instance.addAllMessages(iterable);
                return this;
            }

            /**
             * Appends one Message at the end; a null argument throws before the list is touched.
             */
            public MessagesBuilder addMessages(Message message) {
                Object[] args = {message};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 14824835)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(args, this, redirect, 14824835);
                }
                copyOnWrite();
                this.instance.addMessages(message);
                return this;
            }

            /**
             * Swaps in the shared empty list on the instance, so the next addition copies first.
             */
            public MessagesBuilder clearMessages() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 160500)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(args, this, redirect, 160500);
                }
                copyOnWrite();
                this.instance.clearMessages();
                return this;
            }

            /**
             * Later entries shift down by one, e.g. removing index 0 from [a, b, c] leaves [b, c];
             * an index out of range throws.
             */
            public MessagesBuilder removeMessages(int i) {
                Object[] args = {Integer.valueOf(i)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 14348111)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(args, this, redirect, 14348111);
                }
                copyOnWrite();
                this.instance.removeMessages(i);
                return this;
            }

            /**
             * Replaces the element at an existing index without changing the count; null is
             * rejected.
             */
            public MessagesBuilder setMessages(int i, Message message) {
                Object[] args = {Integer.valueOf(i), message};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 1253972)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(args, this, redirect, 1253972);
                }
                copyOnWrite();
                this.instance.setMessages(i, message);
                return this;
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessagesOrBuilder
            public Message getMessages(int i) {
                Object[] args = {Integer.valueOf(i)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 10157509)) {
                    return (Message) PatchProxy.accessDispatch(args, this, redirect, 10157509);
                }
                return this.instance.getMessages(i);
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessagesOrBuilder
            public int getMessagesCount() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 14254885)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 14254885)).intValue();
                }
                return this.instance.getMessagesCount();
            }

            @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessagesOrBuilder
            public List<Message> getMessagesList() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 215383)) {
                    return (List) PatchProxy.accessDispatch(args, this, redirect, 215383);
                }
                return Collections.unmodifiableList(this.instance.getMessagesList());
            }

            /**
             * Inserts at i and shifts later entries up; i may equal the count, which appends.
             */
            public MessagesBuilder addMessages(int i, Message message) {
                Object[] args = {Integer.valueOf(i), message};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 15683708)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(args, this, redirect, 15683708);
                }
                copyOnWrite();
                this.instance.addMessages(i, message);
                return this;
            }

            /**
             * Builds messageBuilder at the moment of adding, so the list holds the resulting
             * Message, not the builder.
             */
            public MessagesBuilder addMessages(Message.MessageBuilder messageBuilder) {
                Object[] args = {messageBuilder};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 210861)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(args, this, redirect, 210861);
                }
                copyOnWrite();
                this.instance.addMessages(messageBuilder);
                return this;
            }

            /**
             * Builds and inserts at i, shifting later entries up by one.
             */
            public MessagesBuilder addMessages(int i, Message.MessageBuilder messageBuilder) {
                Object[] args = {Integer.valueOf(i), messageBuilder};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 2975610)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(args, this, redirect, 2975610);
                }
                copyOnWrite();
                this.instance.addMessages(i, messageBuilder);
                return this;
            }

            /**
             * Builds and replaces the element at i; the count stays the same.
             */
            public MessagesBuilder setMessages(int i, Message.MessageBuilder messageBuilder) {
                Object[] args = {Integer.valueOf(i), messageBuilder};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, 7366835)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(args, this, redirect, 7366835);
                }
                copyOnWrite();
                this.instance.setMessages(i, messageBuilder);
                return this;
            }
        }

        static {
            // Freezes the default's list, so any write through an instance that shares it has to
            // copy first.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Starts with the shared empty list; an early redirect return leaves messages null.
         */
        public Messages() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13949049)) {
                PatchProxy.accessDispatch(args, this, redirect, 13949049);
                return;
            }
            this.messages = GeneratedMessageLite.emptyProtobufList();
        }

        /**
         * Fresh builder with no elements, made through NEW_BUILDER on the default.
         */
        public static MessagesBuilder newBuilder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 3284582)) {
                return (MessagesBuilder) PatchProxy.accessDispatch(args, null, redirect, 3284582);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Length-prefixed read of one Messages; returns null at a clean end of stream.
         */
        public static Messages parseDelimitedFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 4693464)) {
                return (Messages) PatchProxy.accessDispatch(args, null, redirect, 4693464);
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Makes the list modifiable, then appends through AbstractMessageLite.addAll, which throws
         * NullPointerException for a null iterable or null element.
         */
        public final void addAllMessages(Iterable<? extends Message> iterable) {
            Object[] args = {iterable};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2840385)) {
                PatchProxy.accessDispatch(args, this, redirect, 2840385);
                return;
            }
            ensureMessagesIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(iterable, this.messages);
        }

        /**
         * Checks null before making the list mutable, so a null argument leaves the list exactly
         * as it was.
         */
        public final void addMessages(Message message) {
            Object[] args = {message};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13870848)) {
                PatchProxy.accessDispatch(args, this, redirect, 13870848);
                return;
            }
            Objects.requireNonNull(message);
            ensureMessagesIsMutable();
            this.messages.add(message);
        }

        /**
         * Swaps in the shared empty list, leaving any list obtained earlier from getMessagesList
         * with its old elements.
         */
        public final void clearMessages() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2864016)) {
                PatchProxy.accessDispatch(args, this, redirect, 2864016);
                return;
            }
            this.messages = GeneratedMessageLite.emptyProtobufList();
        }

        /**
         * Copies only when the current list cannot be written, so a run of writes copies at most
         * once.
         */
        public final void ensureMessagesIsMutable() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 335662)) {
                PatchProxy.accessDispatch(args, this, redirect, 335662);
            } else if (!this.messages.isModifiable()) {
                this.messages = GeneratedMessageLite.mutableCopy(this.messages);
            }
        }

        /**
         * Returns the frozen shared default itself, with no redirect check.
         */
        public static Messages getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Delimited read with a registry that only passes through; no extension is declared here.
         */
        public static Messages parseDelimitedFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 4839496)) {
                return (Messages) PatchProxy.accessDispatch(args, null, redirect, 4839496);
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Returns the lazily built parser through getParserForType and GET_PARSER.
         */
        public static Parser<Messages> parser() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 7196660)) {
                return (Parser) PatchProxy.accessDispatch(args, null, redirect, 7196660);
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Copies the list first if needed, then removes element i, shifting later ones down.
         */
        public final void removeMessages(int i) {
            Object[] args = {Integer.valueOf(i)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 3363647)) {
                PatchProxy.accessDispatch(args, this, redirect, 3363647);
                return;
            }
            ensureMessagesIsMutable();
            this.messages.remove(i);
        }

        /**
         * Rejects null before copying, then replaces the element at an existing index.
         */
        public final void setMessages(int i, Message message) {
            Object[] args = {Integer.valueOf(i), message};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8957538)) {
                PatchProxy.accessDispatch(args, this, redirect, 8957538);
                return;
            }
            Objects.requireNonNull(message);
            ensureMessagesIsMutable();
            this.messages.set(i, message);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            Object[] args = {method, arg0, arg1};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13699589)) {
                return PatchProxy.accessDispatch(args, this, redirect, 13699589);
            }
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Messages();
                case NEW_BUILDER:
                    return new MessagesBuilder();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the list so later writes must go through ensureMessagesIsMutable's copy.
                case MAKE_IMMUTABLE:
                    this.messages.makeImmutable();
                    return null;
                // With the merge visitor, visitList appends the other's elements after this
                // list's, keeping both orders, e.g. [a] merged with [b, c] gives [a, b, c].
                case VISIT:
                    this.messages = ((GeneratedMessageLite.Visitor) arg0).visitList(this.messages, ((Messages) arg1).messages);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // Reads entries until readTag returns 0 or skipField meets an end-group tag; tags
                // other than 10 are skipped.
                case MERGE_FROM_STREAM:
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Each tag 10 is one embedded Message; readMessage reads its
                                // length prefix and parses within that length using Message's
                                // parser.
                                if (tag == 10) {
                                    if (!this.messages.isModifiable()) {
                                        this.messages = GeneratedMessageLite.mutableCopy(this.messages);
                                    }
                                    // Elements are appended in stream order, so the list keeps the
                                    // order in which they were written.
                                    this.messages.add(input.readMessage(Message.parser(), extensionRegistry));
                                } else if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Hands the partly filled Messages to the caller inside an unchecked
                            // exception, which the base helpers unwrap.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Turns other I/O failures into InvalidProtocolBufferException so
                            // callers catch one type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable throwable) {
                            throw throwable;
                        }
                    }
                    return DEFAULT_INSTANCE;
                // Double-checked creation of the shared parser under the Messages class lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Messages.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                default:
                    // Unlisted requests throw UnsupportedOperationException.
                    throw new UnsupportedOperationException();
            }
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessagesOrBuilder
        public Message getMessages(int i) {
            Object[] args = {Integer.valueOf(i)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12278013)) {
                return (Message) PatchProxy.accessDispatch(args, this, redirect, 12278013);
            }
            return this.messages.get(i);
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessagesOrBuilder
        public int getMessagesCount() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1972250)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 1972250)).intValue();
            }
            return this.messages.size();
        }

        /**
         * Same element as getMessages(i), typed as the read interface.
         */
        public MessageOrBuilder getMessagesOrBuilder(int i) {
            Object[] args = {Integer.valueOf(i)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12040145)) {
                return (MessageOrBuilder) PatchProxy.accessDispatch(args, this, redirect, 12040145);
            }
            return this.messages.get(i);
        }

        @Override // com.meituan.qcs.xchannel.push.model.PushMessage.MessagesOrBuilder
        public List<Message> getMessagesList() {
            return this.messages;
        }

        /**
         * The same list object as getMessagesList, seen through the read-interface element type.
         */
        public List<? extends MessageOrBuilder> getMessagesOrBuilderList() {
            return this.messages;
        }

        /**
         * Empty builder merged with prototype through VISIT, so it starts with prototype's
         * elements in order.
         */
        public static MessagesBuilder newBuilder(Messages prototype) {
            Object[] args = {prototype};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 16050904)) {
                return (MessagesBuilder) PatchProxy.accessDispatch(args, null, redirect, 16050904);
            }
            return ((MessagesBuilder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Rejects null, makes the list modifiable, then inserts at i; i may equal the count to
         * append.
         */
        public final void addMessages(int i, Message message) {
            Object[] args = {Integer.valueOf(i), message};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 9399484)) {
                PatchProxy.accessDispatch(args, this, redirect, 9399484);
                return;
            }
            Objects.requireNonNull(message);
            ensureMessagesIsMutable();
            this.messages.add(i, message);
        }

        /**
         * build() runs here, so the stored element is the built Message; a null builder throws
         * NullPointerException at that call.
         */
        public final void addMessages(Message.MessageBuilder messageBuilder) {
            Object[] args = {messageBuilder};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 9798107)) {
                PatchProxy.accessDispatch(args, this, redirect, 9798107);
                return;
            }
            ensureMessagesIsMutable();
            this.messages.add(messageBuilder.build());
        }

        /**
         * Builds first, then replaces the element at i.
         */
        public final void setMessages(int i, Message.MessageBuilder messageBuilder) {
            Object[] args = {Integer.valueOf(i), messageBuilder};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10074895)) {
                PatchProxy.accessDispatch(args, this, redirect, 10074895);
                return;
            }
            ensureMessagesIsMutable();
            this.messages.set(i, messageBuilder.build());
        }

        /**
         * Builds first, then inserts at i and shifts later entries up.
         */
        public final void addMessages(int i, Message.MessageBuilder messageBuilder) {
            Object[] args = {Integer.valueOf(i), messageBuilder};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 9284605)) {
                PatchProxy.accessDispatch(args, this, redirect, 9284605);
                return;
            }
            ensureMessagesIsMutable();
            this.messages.add(i, messageBuilder.build());
        }

        @Override // com.google.protobuf.MessageLite
        public int getSerializedSize() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5282931)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 5282931)).intValue();
            }
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int size = 0;
            for (int i = 0; i < this.messages.size(); i++) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, this.messages.get(i));
            }
            // The total is cached and reused on later calls without reading the list again.
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override // com.google.protobuf.MessageLite
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            Object[] args = {output};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2387)) {
                PatchProxy.accessDispatch(args, this, redirect, 2387);
                return;
            }
            for (int i = 0; i < this.messages.size(); i++) {
                output.writeMessage(1, this.messages.get(i));
            }
        }

        /**
         * Reads the rest of the stream as one Messages; every tag-10 entry in it becomes an
         * element.
         */
        public static Messages parseFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 5149848)) {
                return (Messages) PatchProxy.accessDispatch(args, null, redirect, 5149848);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Parses the whole array; an empty array yields an empty list.
         */
        public static Messages parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {data, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 6079593)) {
                return (Messages) PatchProxy.accessDispatch(args, null, redirect, 6079593);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Array form without a registry; each embedded Message is parsed the same way
         * Message.parseFrom would.
         */
        public static Messages parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Object[] args = {data};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 5120464)) {
                return (Messages) PatchProxy.accessDispatch(args, null, redirect, 5120464);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Consumes the stream to its end with no length prefix.
         */
        public static Messages parseFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 2834901)) {
                return (Messages) PatchProxy.accessDispatch(args, null, redirect, 2834901);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * ByteString form with a registry; a malformed element fails the whole parse.
         */
        public static Messages parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {data, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 9551448)) {
                return (Messages) PatchProxy.accessDispatch(args, null, redirect, 9551448);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * ByteString form without a registry; unknown top-level tags are skipped.
         */
        public static Messages parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            Object[] args = {data};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 6599386)) {
                return (Messages) PatchProxy.accessDispatch(args, null, redirect, 6599386);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Reads from a caller-owned CodedInputStream up to its current limit or end.
         */
        public static Messages parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            Object[] args = {input};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 8375444)) {
                return (Messages) PatchProxy.accessDispatch(args, null, redirect, 8375444);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Registry-taking CodedInputStream variant; the registry is passed down to each element's
         * readMessage call.
         */
        public static Messages parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {input, extensionRegistry};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 11297863)) {
                return (Messages) PatchProxy.accessDispatch(args, null, redirect, 11297863);
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    /**
     * Read side shared by Messages and MessagesBuilder, so list-reading code can take either one.
     */
    public interface MessagesOrBuilder extends MessageLiteOrBuilder {
        Message getMessages(int i);

        int getMessagesCount();

        List<Message> getMessagesList();
    }

    /**
     * Adds nothing to the registry; none of the three message types here declares extensions, so
     * the registry arguments of the parse methods have nothing of theirs to look up.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
    }
}
