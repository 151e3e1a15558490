/*
 * Encodes and decodes batches of device position readings as protobuf-lite messages. Location
 * holds one reading in sixteen numbered fields, and UserLocations holds an ordered repeated list
 * of Location under field 1. Both write through writeTo, whose byte count getSerializedSize
 * predicts and caches, and both read in the MERGE_FROM_STREAM branch of dynamicMethod, where
 * UserLocations passes each nested element to Location's parser. Instances come from the parseFrom
 * helpers, which start from the frozen DEFAULT_INSTANCE, or from builders that call copyOnWrite
 * before forwarding each change to their inner instance. Most methods first let
 * PatchProxy.isSupport decide whether PatchProxy.accessDispatch runs in place of their own body.
 */
package com.meituan.android.qcsc.business.ws;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class UserUploadLocations {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty body: neither message here declares extensions, so a registry passed in is returned to
     * the caller with nothing added.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * <pre>
     * 用户上传的位置列表
     * </pre>
     */
    public interface UserLocationsOrBuilder extends
        MessageLiteOrBuilder {

        /**
         * <pre>
         * 位置
         * </pre>
         */
        java.util.List<Location>
            getLocationsList();
        /**
         * <pre>
         * 位置
         * </pre>
         */
        Location getLocations(int index);
        /**
         * <pre>
         * 位置
         * </pre>
         */
        int getLocationsCount();
    }
    /**
     * <pre>
     * 用户上传的位置列表
     * </pre>
     */
    public  static final class UserLocations extends
            GeneratedMessageLite<
            UserLocations, UserLocations.UserLocationsBuilder>
            implements
            UserLocationsOrBuilder {
        /**
         * Static patch handle passed to every PatchProxy call inside UserLocations. While no
         * replacement is reported for a method, that method runs its own body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A new instance starts with the shared empty repeated list. ensureLocationsIsMutable
         * swaps in a private mutable list only on the first write, so instances that are never
         * filled allocate no list of their own.
         */
        public UserLocations() {
            Object[] args = new Object[0];
            // isSupport receives the argument array, the receiver (null for static methods) and a
            // per-method key. When it answers true, accessDispatch runs instead and the return
            // skips the body. Every method built this way follows the same rule.
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4344030)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4344030);
                return;
            }
            locations_ = GeneratedMessageLite.emptyProtobufList();
        }
        /**
         * Wire number of the repeated element field. Combined with wire type 2 (length-delimited),
         * it gives tag (1 << 3) | 2 = 10, which writeMessage emits and MERGE_FROM_STREAM matches.
         */
        public static final int LOCATIONS_FIELD_NUMBER = 1;
        /**
         * Backing list for field 1, kept in wire order. It can be the shared immutable empty list,
         * a private mutable copy, or a list frozen by MAKE_IMMUTABLE, which is why every writer
         * goes through ensureLocationsIsMutable first.
         */
        public com.google.protobuf.Internal.ProtobufList<Location> locations_;
        /**
         * <pre>
         * 位置
         * </pre>
         */
        @Override
        public java.util.List<Location> getLocationsList() {
            // Returns the backing list itself, not a view or a copy, so the result reflects
            // whatever locations_ holds at the moment of the call. The builder's version wraps the
            // same data in a read-only view instead.
            return locations_;
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        public List<? extends LocationOrBuilder>
            getLocationsOrBuilderList() {
            // The same object as getLocationsList, typed through the read interface. This works
            // without copying because Location implements LocationOrBuilder.
            return locations_;
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        @Override
        public int getLocationsCount() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16360093)) {
                return (int)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16360093);
            };
            // Reads the list size directly. A new or cleared instance reports 0, because both
            // point at the empty list.
            return locations_.size();
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        @Override
        public Location getLocations(int index) {
            Object[] args = new Object[] {index};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1715705)) {
                return(Location)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1715705);
            };
            // List.get throws IndexOutOfBoundsException for index < 0 or index >=
            // getLocationsCount(). For example, with two entries only 0 and 1 are valid.
            return locations_.get(index);
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        public LocationOrBuilder getLocationsOrBuilder(
                int index) {
            Object[] args = new Object[] {index};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9704804)) {
                return (LocationOrBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9704804);
            };
            // Returns the same element as getLocations(index), only typed through the read
            // interface. It has the same index bounds.
            return locations_.get(index);
        }
        /**
         * Precondition for every list mutator in this class: the list must be writable before set,
         * add or remove touches it, because the initial empty list and a frozen list both reject
         * changes.
         */
        public final void ensureLocationsIsMutable() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15185282)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15185282);
                return;
            };

            // isModifiable is false for the shared empty list and for a list frozen by
            // MAKE_IMMUTABLE. mutableCopy then gives this instance its own list with the same
            // elements, so holders of the old list see no change.
            if (!locations_.isModifiable()) {
                locations_ = GeneratedMessageLite.mutableCopy(locations_);
            }
        }

        /**
         * <pre>
         * 位置
         * </pre>
         */
        public final void setLocations(
                int index, Location value) {
            Object[] args = new Object[] {index, value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1271208)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1271208);
                return;
            };

            // Calling getClass() on a null value throws NullPointerException here, before the list
            // is made mutable or touched, so null never enters locations_.
            value.getClass();
            ensureLocationsIsMutable();
            // set replaces an existing slot and never appends. The index must be from 0 to
            // count-1: with three entries, index 3 throws while index 2 replaces the last one.
            locations_.set(index, value);
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        public final void setLocations(
                int index, Location.LocationBuilder builderForValue) {
            // Stores the result of builderForValue.build() rather than the builder. Later changes
            // to that builder make it copy its instance first, so the stored element keeps the
            // values it had at this call.
            Object[] args = new Object[] {index, builderForValue};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9904467)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9904467);
                return;
            };

            ensureLocationsIsMutable();
            // build() runs after the list is already made mutable. A null builderForValue
            // therefore throws NullPointerException at this point, with locations_ possibly
            // already swapped for a copy but no element changed.
            locations_.set(index, builderForValue.build());
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        public final void addLocations(Location value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10748617)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10748617);
                return;
            };

            // The null check runs before ensureLocationsIsMutable, so a rejected null leaves even
            // the list reference untouched.
            value.getClass();
            ensureLocationsIsMutable();
            // Appends at the end: the count grows by one, and writeTo will emit this element last.
            locations_.add(value);
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        public final void addLocations(
                int index, Location value) {
            Object[] args = new Object[] {index, value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5899090)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5899090);
                return;
            };

            value.getClass();
            ensureLocationsIsMutable();
            // Inserts at index and shifts later entries one place right. The index may equal the
            // current count, which appends: with three entries, index 3 appends and index 4 throws
            // IndexOutOfBoundsException.
            locations_.add(index, value);
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        public final void addLocations(
                Location.LocationBuilder builderForValue) {
            Object[] args = new Object[] {builderForValue};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4589327)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4589327);
                return;
            };

            ensureLocationsIsMutable();
            // The builder is turned into a message first and that message is appended. This
            // appends exactly one element per call.
            locations_.add(builderForValue.build());
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        public final void addLocations(
                int index, Location.LocationBuilder builderForValue) {
            Object[] args = new Object[] {index, builderForValue};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7146380)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7146380);
                return;
            };

            ensureLocationsIsMutable();
            // Inserts the built message at index, using the same bounds as the Location-valued
            // insert: from 0 up to and including the current count.
            locations_.add(index, builderForValue.build());
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        public final void addAllLocations(
                Iterable<? extends Location> values) {
            Object[] args = new Object[] {values};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16614219)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16614219);
                return;
            };

            // The list is made writable first because AbstractMessageLite.addAll adds straight
            // into locations_.
            ensureLocationsIsMutable();
            // Values are added in the iteration order of the Iterable, after the existing entries.
            // For example, [A] plus [B, C] gives [A, B, C].
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, locations_);
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        public final void clearLocations() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4386189)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4386189);
                return;
            };

            // Points back at the shared empty list instead of clearing in place. A list obtained
            // earlier from getLocationsList therefore keeps its entries, and the next write makes
            // a fresh copy.
            locations_ = GeneratedMessageLite.emptyProtobufList();
        }
        /**
         * <pre>
         * 位置
         * </pre>
         */
        public final void removeLocations(int index) {
            Object[] args = new Object[] {index};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13361937)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13361937);
                return;
            };

            // Removal also needs a writable list, since the current one may be the shared empty
            // list or a frozen list.
            ensureLocationsIsMutable();
            // Removes by position and shifts later entries left. Removing index 0 from [A, B, C]
            // leaves [B, C]; an index outside 0 to count-1 throws.
            locations_.remove(index);
        }

        /**
         * Emits each element under field 1 in list order. Because MERGE_FROM_STREAM appends in
         * read order, a round trip keeps the order. An empty list writes no bytes at all.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            Object[] args = new Object[] {output};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3929819)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3929819);
                return;
            };

            for (int i = 0; i < locations_.size(); i++) {
                // writeMessage writes tag 10, then the element's byte length as a varint, then the
                // element through its own writeTo. The length comes from the element's
                // getSerializedSize.
                output.writeMessage(1, locations_.get(i));
            }
        }

        /**
         * The result must match the number of bytes writeTo produces, because a containing writer
         * uses it as the length prefix.
         */
        @Override
        public int getSerializedSize() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 911988)) {
                return(int)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 911988);
            };

            // memoizedSerializedSize holds -1 until the first full computation. After that, the
            // stored number is returned without walking the list, so it reflects the list as it
            // was at that first call.
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < locations_.size(); i++) {
                // computeMessageSize counts the 1-byte tag, the varint length and the body. An
                // element with only longitude and latitude set has an 18-byte body (two 9-byte
                // doubles), so it adds 1 + 1 + 18 = 20 bytes, and two such elements give 40.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, locations_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parse helper gives DEFAULT_INSTANCE to the library as a template. The library asks
         * it for a fresh mutable instance via NEW_MUTABLE_INSTANCE and fills that instance through
         * MERGE_FROM_STREAM, so the default itself stays empty.
         */
        public static UserLocations parseFrom(
                com.google.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[] {data};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2069701)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2069701);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        /**
         * Same as the ByteString form, except that the registry is forwarded down to the nested
         * readMessage call for each Location element.
         */
        public static UserLocations parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[] {data,extensionRegistry};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4255686)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4255686);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * The whole array is read as one message: reading continues until readTag returns 0 at the
         * end of the data.
         */
        public static UserLocations parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[] {data};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3174801)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3174801);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        /**
         * Array form with a registry. As in every other form, the registry reaches only the nested
         * Location reads in MERGE_FROM_STREAM.
         */
        public static UserLocations parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[] {data,extensionRegistry};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13041607)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13041607);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads until the stream ends, so the stream must carry this one message only. Several
         * messages in a row need parseDelimitedFrom.
         */
        public static UserLocations parseFrom(InputStream input)
                throws IOException {
            Object[] args = new Object[] {input};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13806754)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13806754);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        /**
         * Stream form with a registry. It likewise reads to the end of the stream.
         */
        public static UserLocations parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Object[] args = new Object[] {input,extensionRegistry};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6878762)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6878762);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint byte count first and then exactly that many bytes, so several messages
         * can follow one another on one stream. The library returns null when the stream is
         * already at its end.
         */
        public static UserLocations parseDelimitedFrom(InputStream input)
                throws IOException {
            Object[] args = new Object[] {input};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12296998)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12296998);
            };

            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        /**
         * Delimited form with a registry. Each call consumes one length prefix and the bytes it
         * announces.
         */
        public static UserLocations parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Object[] args = new Object[] {input,extensionRegistry};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3680632)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3680632);
            };

            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads from the caller's CodedInputStream until tag 0 or a tag that skipField refuses.
         * The stream position is left wherever reading stopped.
         */
        public static UserLocations parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            Object[] args = new Object[] {input};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13997973)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13997973);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        /**
         * CodedInputStream form with a registry, parsed the same way.
         */
        public static UserLocations parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Object[] args = new Object[] {input,extensionRegistry};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10497443)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10497443);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * toBuilder on the default goes through dynamicMethod NEW_BUILDER and then merges the
         * empty default in. The result is a builder over a fresh, empty, writable instance.
         */
        public static UserLocationsBuilder newBuilder() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14587005)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14587005);
            };

            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * The prototype is merged through the VISIT branch. Its list entries are therefore
         * appended to the builder's empty list: a prototype with three locations gives a builder
         * holding those three.
         */
        public static UserLocationsBuilder newBuilder(UserLocations prototype) {
            Object[] args = new Object[] {prototype};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9287192)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9287192);
            };

            return DEFAULT_INSTANCE.toBuilder()
                    .mergeFrom(prototype);
        }

        /**
         * <pre>
         * 用户上传的位置列表
         * </pre>
         */
        public static final class UserLocationsBuilder extends
                GeneratedMessageLite.Builder<
                UserLocations, UserLocationsBuilder>
                implements
                UserLocationsOrBuilder {
            /**
             * Patch handle of the builder class, used by every PatchProxy call inside
             * UserLocationsBuilder.
             */
            public static ChangeQuickRedirect changeQuickRedirect;
            // Construct using com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.newBuilder()
            public UserLocationsBuilder() {
                // The base constructor takes DEFAULT_INSTANCE as template and keeps a fresh
                // mutable instance in this.instance, which every getter below reads and every
                // mutator writes. The patch check can only follow it, because Java requires super
                // to come first.
                super(DEFAULT_INSTANCE);
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11823234)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11823234);
                    return;
                };

            }


            /**
             * <pre>
             * 位置
             * </pre>
             */
            @Override
            public java.util.List<Location> getLocationsList() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3376821)) {
                    return(java.util.List<com.meituan.android.qcsc.business.ws.UserUploadLocations.Location>)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3376821);
                };

                // Wraps the instance's list in Collections.unmodifiableList, so add, set or remove
                // on the result throw UnsupportedOperationException and changes go through the
                // builder's methods.
                return Collections.unmodifiableList(
                        ((UserLocations) this.instance).getLocationsList());
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            @Override
            public int getLocationsCount() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4607360)) {
                    return(int)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4607360);
                };

                // Reads through to the current instance. No copy is made for reads, so this is
                // cheap even right after build().
                return ((UserLocations) this.instance).getLocationsCount();
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            @Override
            public Location getLocations(int index) {
                Object[] args = new Object[] {index};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8120964)) {
                    return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8120964);
                };

                // Delegates to the instance getter, including its IndexOutOfBoundsException for a
                // bad index.
                return ((UserLocations) this.instance).getLocations(index);
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            public UserLocationsBuilder setLocations(
                    int index, Location value) {
                // copyOnWrite replaces this.instance with a private copy when an earlier build()
                // has already handed the current one out, so a built message never changes through
                // later builder calls. The change itself is then done by the instance's own
                // setLocations, which keeps its null and index checks.
                Object[] args = new Object[] {index, value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3422177)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3422177);
                };

                // q0() runs before each change to this.instance; new mutators should keep this order.
                copyOnWrite();
                ((UserLocations) this.instance).setLocations(index, value);
                // Returning the builder lets calls chain, for example
                // newBuilder().addLocations(a).addLocations(b).build().
                return this;
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            public UserLocationsBuilder setLocations(
                    int index, Location.LocationBuilder builderForValue) {
                // Same copy-then-delegate order as the Location-valued setter. The instance builds
                // builderForValue, so the stored value is fixed at this call.
                Object[] args = new Object[] {index, builderForValue};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5393883)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5393883);
                };

                copyOnWrite();
                ((UserLocations) this.instance).setLocations(index, builderForValue);
                return this;
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            public UserLocationsBuilder addLocations(Location value) {
                // Appends one element after the copy step. A null value is rejected by the
                // instance method, after copyOnWrite has already run.
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13189690)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13189690);
                };

                copyOnWrite();
                ((UserLocations) this.instance).addLocations(value);
                return this;
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            public UserLocationsBuilder addLocations(
                    int index, Location value) {
                // Positional insert: 0 to the current count is accepted, and the count itself
                // appends.
                Object[] args = new Object[] {index, value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11633705)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11633705);
                };

                copyOnWrite();
                ((UserLocations) this.instance).addLocations(index, value);
                return this;
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            public UserLocationsBuilder addLocations(
                    Location.LocationBuilder builderForValue) {
                // Builds builderForValue inside the instance method and appends the result at the
                // end.
                Object[] args = new Object[] {builderForValue};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14085748)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14085748);
                };

                copyOnWrite();
                ((UserLocations) this.instance).addLocations(builderForValue);
                return this;
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            public UserLocationsBuilder addLocations(
                    int index, Location.LocationBuilder builderForValue) {
                // Positional insert of a built element, with the same bounds as the
                // Location-valued insert.
                Object[] args = new Object[] {index, builderForValue};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9926460)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9926460);
                };

                copyOnWrite();
                ((UserLocations) this.instance).addLocations(index, builderForValue);
                return this;
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            public UserLocationsBuilder addAllLocations(
                    Iterable<? extends Location> values) {
                // Appends every value of the Iterable in iteration order, after copyOnWrite.
                Object[] args = new Object[] {values};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14099370)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14099370);
                };

                copyOnWrite();
                ((UserLocations) this.instance).addAllLocations(values);
                return this;
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            public UserLocationsBuilder clearLocations() {
                // After copyOnWrite, the instance points back at the shared empty list. Messages
                // built earlier keep their own entries.
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13307964)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13307964);
                };

                copyOnWrite();
                ((UserLocations) this.instance).clearLocations();
                return this;
            }
            /**
             * <pre>
             * 位置
             * </pre>
             */
            public UserLocationsBuilder removeLocations(int index) {
                // Removes by position and shifts later entries left, throwing for an index outside
                // 0 to count-1.
                Object[] args = new Object[] {index};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8480495)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.UserLocations.UserLocationsBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8480495);
                };

                copyOnWrite();
                ((UserLocations) this.instance).removeLocations(index);
                return this;
            }
        }
        /**
         * Single entry point the lite base class uses for life-cycle steps: instance and builder
         * creation, freezing, merging, stream parsing and parser lookup. Branches that break fall
         * through to the final return of DEFAULT_INSTANCE.
         */
        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            Object[] args = new Object[] {method,arg0,arg1};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3441249)) {
                return PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3441249);
            };

            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    // Fresh empty instance, used when parsing starts and when copyOnWrite needs a
                    // copy to merge into.
                    return new UserLocations();
                case IS_INITIALIZED:
                    // No field is checked here, so every instance counts as initialized. Any
                    // non-null answer means initialized, and DEFAULT_INSTANCE serves as that
                    // answer.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the list in place, so later set, add or remove on it throw until
                    // ensureLocationsIsMutable makes a copy.
                    locations_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    // Builder creation requested by toBuilder. The builder starts from a fresh
                    // empty instance of its own.
                    return new UserLocationsBuilder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    UserLocations other = (UserLocations) arg1;
                    // With the merge visitor that mergeFrom passes in, other's entries are
                    // appended after this list's entries. For example, [A] merged with [B, C]
                    // gives [A, B, C], and an empty other leaves the list as it is.
                    locations_ = visitor.visitList(locations_, other.locations_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // One tag per pass. The loop stops on tag 0, which readTag returns at the end
                    // of input, or when skipField refuses a tag.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Each occurrence of tag 10 appends one element. Entries spread
                                // over non-adjacent positions in the stream are therefore all
                                // collected, in stream order.
                                case 10:
                                    // Same mutable-copy step as ensureLocationsIsMutable, because
                                    // a freshly created instance still holds the shared empty
                                    // list.
                                    if (!locations_.isModifiable()) {
                                        locations_ = GeneratedMessageLite.mutableCopy(locations_);
                                    }
                                    // readMessage reads a length prefix and then parses that many
                                    // bytes with Location's parser, which runs
                                    // Location.dynamicMethod MERGE_FROM_STREAM for this one
                                    // element.
                                    locations_.add(input.readMessage(Location.parser(), extensionRegistry));
                                    break;
                                // A known field number in the wrong wire type lands here too.
                                // Field 1 sent as a varint has tag 8, does not match 10, and is
                                // skipped, so no element is added.
                                default:
                                    // unknown field that cannot be skipped ends the message
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The class name and method signature given to ErrorLogger are string
                            // literals, so they stay as written if the class or the method is
                            // renamed.
                            ErrorLogger.Instance.logException(e,
                                    "com.meituan.android.qcsc.business.ws.UserUploadLocations$UserLocations",
                                    "com.meituan.android.qcsc.business.ws.UserUploadLocations$UserLocations.dynamicMethod(com.google.protobuf.GeneratedMessageLite$MethodToInvoke,java.lang.Object,java.lang.Object)");
                            // Parse errors are logged, then rethrown unchecked, wrapped via
                            // e.setUnfinishedMessage(this).
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            ErrorLogger.Instance.logException(e,
                                    "com.meituan.android.qcsc.business.ws.UserUploadLocations$UserLocations",
                                    "com.meituan.android.qcsc.business.ws.UserUploadLocations$UserLocations.dynamicMethod(com.google.protobuf.GeneratedMessageLite$MethodToInvoke,java.lang.Object,java.lang.Object)");
                            // A plain IOException is turned into an InvalidProtocolBufferException
                            // built from its message text only, so the original exception is not
                            // kept as its cause.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // After the loop, the parsed data lives in this. The break reaches the shared
                    // final return rather than returning this.
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    // The default instance is produced by the final return below.
                    break;
                case GET_PARSER:
                    // Double-checked creation. PARSER is volatile, so the unlocked read sees a
                    // fully built parser, and the lock on UserLocations.class means only one
                    // parser is created when threads race.
                    if (PARSER == null) {
                        synchronized (UserLocations.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Any MethodToInvoke value not listed above is rejected with
                    // UnsupportedOperationException.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }


        /**
         * Shared empty template for parsing and builders, set once in the static block.
         * makeImmutable runs the MAKE_IMMUTABLE branch, which freezes its list.
         */
        public static final UserLocations DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new UserLocations();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the shared frozen template, not a new instance.
         */
        public static UserLocations getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Built lazily by GET_PARSER. It stays null until the first parser() or getParserForType()
         * call.
         */
        public static volatile com.google.protobuf.Parser<UserLocations> PARSER;

        public static com.google.protobuf.Parser<UserLocations> parser() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12574985)) {
                return(com.google.protobuf.Parser)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12574985);
            };

            // getParserForType goes through dynamicMethod GET_PARSER, so the parser is created on
            // first use and the same object is returned after that.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read side shared by Location and LocationBuilder, so a reading can be inspected from either
     * one. It covers fields 1 to 13; errorNo, sourceProvider and extra are read from Location
     * directly.
     */
    public interface LocationOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         * 经度
         * </pre>
         */
        double getLongitude();

        /**
         * <pre>
         * 纬度
         * </pre>
         */
        double getLatitude();

        /**
         * <pre>
         * 精度
         * </pre>
         */
        double getAccuracy();

        /**
         * <pre>
         * 速度
         * </pre>
         */
        double getSpeed();

        /**
         * <pre>
         * 时间戳
         * </pre>
         */
        long getTimestamp();

        /**
         * <pre>
         * 方向角
         * </pre>
         */
        double getBearing();

        /**
         * <pre>
         * 垂直方向精度
         * </pre>
         */
        double getVerticalAccuracy();

        /**
         * <pre>
         * 定位卫星数
         * </pre>
         */
        int getSatellites();

        /**
         * <pre>
         * PROVIDER
         * </pre>
         */
        java.lang.String getProvider();
        /**
         * <pre>
         * PROVIDER
         * </pre>
         */
        com.google.protobuf.ByteString
                getProviderBytes();

        /**
         * <pre>
         * 高度
         * </pre>
         */
        double getAltitude();

        /**
         * <pre>
         * 室内楼层
         * </pre>
         */
        java.lang.String getFloor();
        /**
         * <pre>
         * 室内楼层
         * </pre>
         */
        com.google.protobuf.ByteString
                getFloorBytes();

        /**
         * <pre>
         * 室内建筑物ID
         * </pre>
         */
        java.lang.String getBuildingId();
        /**
         * <pre>
         * 室内建筑物ID
         * </pre>
         */
        com.google.protobuf.ByteString
                getBuildingIdBytes();

        /**
         * <pre>
         * 设备处在室内/室外
         * </pre>
         */
        int getIndoorType();
    }
    /**
     * <pre>
     * 定位信息点
     * </pre>
     */
    public  static final class Location extends
            GeneratedMessageLite<
                    Location, Location.LocationBuilder>
            implements
            LocationOrBuilder {
        /**
         * Patch handle used by every PatchProxy call inside Location.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The five String fields start as empty strings because writeTo, getSerializedSize and the
         * VISIT branch call isEmpty() on each of them. The numeric fields keep Java's zero
         * defaults, which those same tests treat as unset.
         */
        public Location() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7554082)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7554082);
                return;
            };

            provider_ = "";
            floor_ = "";
            buildingId_ = "";
            sourceProvider_ = "";
            extra_ = "";
        }
        /**
         * The field numbers fix the wire tags used in writeTo and MERGE_FROM_STREAM, as tag =
         * (number << 3) | wire type. Longitude is a 64-bit double, so its tag is (1 << 3) | 1 = 9.
         */
        public static final int LONGITUDE_FIELD_NUMBER = 1;
        /**
         * 0.0 means unset: writeTo skips it and a merge ignores it. A reading of exactly 0.0
         * therefore produces no bytes and parses back as 0.0.
         */
        public double longitude_;
        /**
         * <pre>
         * 经度
         * </pre>
         */
        @Override
        public double getLongitude() {
            return longitude_;
        }

        /**
         * Tag 17 = (2 << 3) | 1, a fixed 8-byte double.
         */
        public static final int LATITUDE_FIELD_NUMBER = 2;
        public double latitude_;
        /**
         * <pre>
         * 纬度
         * </pre>
         */
        @Override
        public double getLatitude() {
            return latitude_;
        }

        /**
         * Tag 25 = (3 << 3) | 1.
         */
        public static final int ACCURACY_FIELD_NUMBER = 3;
        public double accuracy_;
        /**
         * <pre>
         * 精度
         * </pre>
         */
        @Override
        public double getAccuracy() {
            return accuracy_;
        }

        /**
         * Tag 33 = (4 << 3) | 1.
         */
        public static final int SPEED_FIELD_NUMBER = 4;
        public double speed_;
        /**
         * <pre>
         * 速度
         * </pre>
         */
        @Override
        public double getSpeed() {
            return speed_;
        }

        /**
         * Sent as an int64 varint under tag 40, so its size depends on the value: 0 is skipped, 1
         * takes 2 bytes with its tag, 1000 takes 3, and any negative value takes 11.
         */
        public static final int TIMESTAMP_FIELD_NUMBER = 5;
        public long timestamp_;
        /**
         * <pre>
         * 时间戳
         * </pre>
         */
        @Override
        public long getTimestamp() {
            return timestamp_;
        }

        /**
         * Tag 49 = (6 << 3) | 1, another fixed-size double.
         */
        public static final int BEARING_FIELD_NUMBER = 6;
        public double bearing_;
        /**
         * <pre>
         * 方向角
         * </pre>
         */
        @Override
        public double getBearing() {
            return bearing_;
        }

        /**
         * Tag 57 = (7 << 3) | 1.
         */
        public static final int VERTICAL_ACCURACY_FIELD_NUMBER = 7;
        public double verticalAccuracy_;
        /**
         * <pre>
         * 垂直方向精度
         * </pre>
         */
        @Override
        public double getVerticalAccuracy() {
            return verticalAccuracy_;
        }

        /**
         * An int32 varint under tag 64. A negative value is sign-extended to ten varint bytes on
         * the wire.
         */
        public static final int SATELLITES_FIELD_NUMBER = 8;
        public int satellites_;
        /**
         * <pre>
         * 定位卫星数
         * </pre>
         */
        @Override
        public int getSatellites() {
            return satellites_;
        }

        /**
         * UTF-8 string under tag 74 = (9 << 3) | 2. It is written only when non-empty.
         */
        public static final int PROVIDER_FIELD_NUMBER = 9;
        public String provider_;
        /**
         * <pre>
         * PROVIDER
         * </pre>
         */
        @Override
        public java.lang.String getProvider() {
            // Returns the stored String itself. It is never null, because the constructor, setters
            // and parser only assign non-null values.
            return provider_;
        }
        /**
         * <pre>
         * PROVIDER
         * </pre>
         */
        @Override
        public com.google.protobuf.ByteString
                getProviderBytes() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8675435)) {
                return(com.google.protobuf.ByteString)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8675435);
            };

            // Encodes to UTF-8 on every call and returns a new ByteString each time. Nothing is
            // cached.
            return com.google.protobuf.ByteString.copyFromUtf8(provider_);
        }
        /**
         * <pre>
         * PROVIDER
         * </pre>
         */
        public final void setProvider(
                java.lang.String value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8757056)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8757056);
                return;
            };

            // Rejects null with NullPointerException before assigning, so provider_ keeps its old
            // value in that case.
            value.getClass();

            provider_ = value;
        }
        /**
         * <pre>
         * PROVIDER
         * </pre>
         */
        public final void clearProvider() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15963996)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15963996);
                return;
            };

            // Resets to the default instance's value, which its constructor set to the empty
            // string. The field then drops out of writeTo.
            provider_ = getDefaultInstance().getProvider();
        }
        /**
         * <pre>
         * PROVIDER
         * </pre>
         */
        public final void setProviderBytes(
                com.google.protobuf.ByteString value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6734462)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6734462);
                return;
            };

            value.getClass();
            // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
            // UTF-8, leaving provider_ unchanged. Valid bytes are decoded and stored as a String.
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(
                    value);
            provider_ = value.toStringUtf8();
        }

        /**
         * Tag 81 = (10 << 3) | 1.
         */
        public static final int ALTITUDE_FIELD_NUMBER = 10;
        public double altitude_;
        /**
         * <pre>
         * 高度
         * </pre>
         */
        @Override
        public double getAltitude() {
            return altitude_;
        }

        /**
         * String under tag 90 = (11 << 3) | 2.
         */
        public static final int FLOOR_FIELD_NUMBER = 11;
        public String floor_;
        /**
         * <pre>
         * 室内楼层
         * </pre>
         */
        @Override
        public java.lang.String getFloor() {
            return floor_;
        }
        /**
         * <pre>
         * 室内楼层
         * </pre>
         */
        @Override
        public com.google.protobuf.ByteString
                getFloorBytes() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9759996)) {
                return(com.google.protobuf.ByteString)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9759996);
            };

            // New ByteString per call, encoded from floor_.
            return com.google.protobuf.ByteString.copyFromUtf8(floor_);
        }
        /**
         * <pre>
         * 室内楼层
         * </pre>
         */
        public final void setFloor(
                java.lang.String value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13950268)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13950268);
                return;
            };

            // A null value throws NullPointerException here, so floor_ never holds null.
            value.getClass();

            floor_ = value;
        }
        /**
         * <pre>
         * 室内楼层
         * </pre>
         */
        public final void clearFloor() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15579276)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15579276);
                return;
            };

            // Resets to the default's empty string, so the field is no longer written.
            floor_ = getDefaultInstance().getFloor();
        }
        /**
         * <pre>
         * 室内楼层
         * </pre>
         */
        public final void setFloorBytes(
                com.google.protobuf.ByteString value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6525090)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6525090);
                return;
            };

            value.getClass();
            // Invalid UTF-8 is rejected with IllegalArgumentException before floor_ changes.
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(
                    value);
            floor_ = value.toStringUtf8();
        }

        /**
         * String under tag 98 = (12 << 3) | 2.
         */
        public static final int BUILDINGID_FIELD_NUMBER = 12;
        public String buildingId_;
        /**
         * <pre>
         * 室内建筑物ID
         * </pre>
         */
        @Override
        public java.lang.String getBuildingId() {
            return buildingId_;
        }
        /**
         * <pre>
         * 室内建筑物ID
         * </pre>
         */
        @Override
        public com.google.protobuf.ByteString
                getBuildingIdBytes() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15350445)) {
                return(com.google.protobuf.ByteString)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15350445);
            };

            // Encoded afresh on each call, like the other byte getters.
            return com.google.protobuf.ByteString.copyFromUtf8(buildingId_);
        }
        /**
         * <pre>
         * 室内建筑物ID
         * </pre>
         */
        public final void setBuildingId(
                java.lang.String value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4145056)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4145056);
                return;
            };

            // Rejects null with NullPointerException before the assignment.
            value.getClass();

            buildingId_ = value;
        }
        /**
         * <pre>
         * 室内建筑物ID
         * </pre>
         */
        public final void clearBuildingId() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8151985)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8151985);
                return;
            };

            // Back to the default's empty string, after which writeTo skips field 12.
            buildingId_ = getDefaultInstance().getBuildingId();
        }
        /**
         * <pre>
         * 室内建筑物ID
         * </pre>
         */
        public final void setBuildingIdBytes(
                com.google.protobuf.ByteString value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4978837)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4978837);
                return;
            };

            value.getClass();
            // The UTF-8 check comes first, so bad bytes leave buildingId_ as it was.
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(
                    value);
            buildingId_ = value.toStringUtf8();
        }

        /**
         * int32 varint under tag 104 = (13 << 3) | 0. Zero is treated as unset and not written.
         */
        public static final int INDOORTYPE_FIELD_NUMBER = 13;
        public int indoorType_;
        /**
         * <pre>
         * 设备处在室内/室外
         * </pre>
         */
        @Override
        public int getIndoorType() {
            return indoorType_;
        }
        /**
         * <pre>
         * 设备处在室内/室外
         * </pre>
         */
        public final void setIndoorType(int value) {

            // Unlike most setters in this class, it has no PatchProxy check and always assigns the
            // value directly.
            indoorType_ = value;
        }
        /**
         * <pre>
         * 设备处在室内/室外
         * </pre>
         */
        public final void clearIndoorType() {

            // Zero is the unset value for this field, so after this call writeTo omits field 13.
            indoorType_ = 0;
        }

        /**
         * <pre>
         * 定位错误码，0为成功
         * </pre>
         */
        public static final int ERRORNO_FIELD_NUMBER = 14;
        /**
         * Field 14, int32 varint under tag 112. It is not part of LocationOrBuilder and is written
         * only when nonzero, so a code of 0 adds no bytes.
         */
        public int errorNo_;

        public int getErrorNo() {
            // Plain field read, with no patch check.
            return errorNo_;
        }

        public final void setErrorNo(int value) {
            // Assigns directly, with no patch check and no range check.
            errorNo_ = value;
        }

        /**
         * <pre>
         * 定位来源
         * </pre>
         */
        public static final int SOURCEPROVIDER_FIELD_NUMBER = 15;
        /**
         * String field 15 under tag 122. It starts empty and is written only when non-empty.
         */
        public String sourceProvider_;

        public java.lang.String getSourceProvider() {
            return sourceProvider_;
        }

        public final void setSourceProvider(java.lang.String value) {
            // getClass() throws NullPointerException on null, so sourceProvider_ never holds null.
            value.getClass();
            sourceProvider_ = value;
        }

        /**
         * <pre>
         * 附加信息
         * </pre>
         */
        public static final int EXTRA_FIELD_NUMBER = 16;
        /**
         * String field 16. Its tag, 130 = (16 << 3) | 2, needs two varint bytes, so a
         * two-character ASCII value costs 2 + 1 + 2 = 5 bytes.
         */
        public String extra_;

        public java.lang.String getExtra() {
            return extra_;
        }

        public final void setExtra(java.lang.String value) {
            // Null is rejected with NullPointerException before extra_ changes.
            value.getClass();
            extra_ = value;
        }

        /**
         * <pre>
         * 经度
         * </pre>
         */
        public final void setLongitude(double value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16761899)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16761899);
                return;
            };

            // Any double is accepted, including NaN and infinities. Only a value equal to 0.0
            // drops the field from writeTo.
            longitude_ = value;
        }
        /**
         * <pre>
         * 经度
         * </pre>
         */
        public final void clearLongitude() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2826289)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2826289);
                return;
            };

            // Sets the unset value 0.0, so the field drops out of writeTo and getSerializedSize.
            longitude_ = 0D;
        }

        /**
         * <pre>
         * 纬度
         * </pre>
         */
        public final void setLatitude(double value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11596699)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11596699);
                return;
            };

            // Stored as given. A value equal to 0.0 makes writeTo skip field 2.
            latitude_ = value;
        }
        /**
         * <pre>
         * 纬度
         * </pre>
         */
        public final void clearLatitude() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11051665)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11051665);
                return;
            };

            // Back to 0.0, the unset value for field 2.
            latitude_ = 0D;
        }

        /**
         * <pre>
         * 精度
         * </pre>
         */
        public final void setAccuracy(double value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 486869)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 486869);
                return;
            };

            // Stored as given, with no range check.
            accuracy_ = value;
        }
        /**
         * <pre>
         * 精度
         * </pre>
         */
        public final void clearAccuracy() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4673197)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4673197);
                return;
            };

            // Back to 0.0, after which field 3 is not written.
            accuracy_ = 0D;
        }

        /**
         * <pre>
         * 速度
         * </pre>
         */
        public final void setSpeed(double value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10972467)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10972467);
                return;
            };

            // Stored as given. Negative values are kept and written like any nonzero double.
            speed_ = value;
        }
        /**
         * <pre>
         * 速度
         * </pre>
         */
        public final void clearSpeed() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16625701)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16625701);
                return;
            };

            // Back to 0.0, so field 4 is no longer written.
            speed_ = 0D;
        }

        /**
         * <pre>
         * 时间戳
         * </pre>
         */
        public final void setTimestamp(long value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10351877)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10351877);
                return;
            };

            // Stored as given. The varint size grows with the value, and negative values take the
            // maximum ten varint bytes.
            timestamp_ = value;
        }
        /**
         * <pre>
         * 时间戳
         * </pre>
         */
        public final void clearTimestamp() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9291832)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9291832);
                return;
            };

            // 0L is the unset value, so field 5 is skipped afterwards.
            timestamp_ = 0L;
        }

        /**
         * <pre>
         * 方向角
         * </pre>
         */
        public final void setBearing(double value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5625193)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5625193);
                return;
            };

            // Stored as given, with no normalisation of the angle.
            bearing_ = value;
        }
        /**
         * <pre>
         * 方向角
         * </pre>
         */
        public final void clearBearing() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 450244)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 450244);
                return;
            };

            // Back to 0.0, so field 6 is no longer written.
            bearing_ = 0D;
        }

        /**
         * <pre>
         * 垂直方向精度
         * </pre>
         */
        public final void setVerticalAccuracy(double value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11986867)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11986867);
                return;
            };

            // Stored as given. Only 0.0 keeps field 7 off the wire.
            verticalAccuracy_ = value;
        }
        /**
         * <pre>
         * 垂直方向精度
         * </pre>
         */
        public final void clearVerticalAccuracy() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5180070)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5180070);
                return;
            };

            // Resets field 7 to its unset value.
            verticalAccuracy_ = 0D;
        }

        /**
         * <pre>
         * 定位卫星数
         * </pre>
         */
        public final void setSatellites(int value) {

            // Assigns directly, with no patch check, like setIndoorType.
            satellites_ = value;
        }
        /**
         * <pre>
         * 定位卫星数
         * </pre>
         */
        public final void clearSatellites() {

            // Zero is unset, so field 8 is dropped from writeTo.
            satellites_ = 0;
        }

        /**
         * <pre>
         * 高度
         * </pre>
         */
        public final void setAltitude(double value) {
            Object[] args = new Object[] {value};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5158535)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5158535);
                return;
            };

            // Stored as given. Negative altitudes are written like any nonzero double.
            altitude_ = value;
        }
        /**
         * <pre>
         * 高度
         * </pre>
         */
        public final void clearAltitude() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13629827)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13629827);
                return;
            };

            // Back to 0.0, so field 10 is not written afterwards.
            altitude_ = 0D;
        }

        /**
         * Writes only fields that differ from their zero or empty default, in field-number order
         * from 1 to 16. getSerializedSize applies the same tests, so the two agree on the byte
         * count.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            Object[] args = new Object[] {output};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3921095)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3921095);
                return;
            };

            // In Java, -0.0 != 0D is false, so a negative zero counts as unset and is not written,
            // while NaN compares unequal and is written.
            if (longitude_ != 0D) {
                output.writeDouble(1, longitude_);
            }
            if (latitude_ != 0D) {
                output.writeDouble(2, latitude_);
            }
            if (accuracy_ != 0D) {
                output.writeDouble(3, accuracy_);
            }
            if (speed_ != 0D) {
                output.writeDouble(4, speed_);
            }
            if (timestamp_ != 0L) {
                // int64 varint: a value of 1000 takes 2 bytes after the 1-byte tag.
                output.writeInt64(5, timestamp_);
            }
            if (bearing_ != 0D) {
                output.writeDouble(6, bearing_);
            }
            if (verticalAccuracy_ != 0D) {
                output.writeDouble(7, verticalAccuracy_);
            }
            if (satellites_ != 0) {
                output.writeInt32(8, satellites_);
            }
            if (!provider_.isEmpty()) {
                // getProvider() returns provider_ itself, so the value written is the one the
                // isEmpty test just checked.
                output.writeString(9, getProvider());
            }
            if (altitude_ != 0D) {
                output.writeDouble(10, altitude_);
            }
            if (!floor_.isEmpty()) {
                output.writeString(11, getFloor());
            }
            if (!buildingId_.isEmpty()) {
                output.writeString(12, getBuildingId());
            }
            if (indoorType_ != 0) {
                output.writeInt32(13, indoorType_);
            }
            if (errorNo_ != 0) {
                // Field 14 is written with tag 112 whenever the code is nonzero, including
                // negative codes.
                output.writeInt32(14, errorNo_);
            }
            if (!sourceProvider_.isEmpty()) {
                // The last two fields are written from the fields themselves, since neither has a
                // getter in LocationOrBuilder.
                output.writeString(15, sourceProvider_);
            }
            if (!extra_.isEmpty()) {
                // Field 16's two-byte tag is written by writeString like any other tag.
                output.writeString(16, extra_);
            }
        }

        /**
         * Example: with longitude and latitude set and timestamp 1000, the size is 9 + 9 + 3 = 21
         * bytes. Each double is a 1-byte tag plus 8 bytes, and 1000 is a 2-byte varint after its
         * 1-byte tag.
         */
        @Override
        public int getSerializedSize() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1498355)) {
                return(int)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1498355);
            };

            // The cached value is reused after the first computation, so it reflects the fields as
            // they were then.
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (longitude_ != 0D) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(1, longitude_);
            }
            if (latitude_ != 0D) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(2, latitude_);
            }
            if (accuracy_ != 0D) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(3, accuracy_);
            }
            if (speed_ != 0D) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(4, speed_);
            }
            if (timestamp_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(5, timestamp_);
            }
            if (bearing_ != 0D) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(6, bearing_);
            }
            if (verticalAccuracy_ != 0D) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(7, verticalAccuracy_);
            }
            if (satellites_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(8, satellites_);
            }
            if (!provider_.isEmpty()) {
                // computeStringSize counts the tag, a varint of the UTF-8 byte length and the
                // bytes themselves. The value "abc" adds 1 + 1 + 3 = 5.
                size += com.google.protobuf.CodedOutputStream.computeStringSize(9, getProvider());
            }
            if (altitude_ != 0D) {
                size += com.google.protobuf.CodedOutputStream
                        .computeDoubleSize(10, altitude_);
            }
            if (!floor_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(11, getFloor());
            }
            if (!buildingId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(12, getBuildingId());
            }
            if (indoorType_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(13, indoorType_);
            }
            if (errorNo_ != 0) {
                // An int32 errorNo of -1 costs 1 + 10 = 11 bytes, because negative int32 values
                // are sign-extended on the wire.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(14, errorNo_);
            }
            if (!sourceProvider_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(15, sourceProvider_);
            }
            if (!extra_.isEmpty()) {
                // Field 16's tag counts as 2 bytes here, matching what writeTo emits.
                size += com.google.protobuf.CodedOutputStream.computeStringSize(16, extra_);
            }
            // Stores the total so later calls, including a containing UserLocations writing its
            // length prefix, skip the recount.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one Location from the frozen DEFAULT_INSTANCE template, through MERGE_FROM_STREAM
         * on a fresh instance.
         */
        public static Location parseFrom(
                com.google.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[] {data};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3082103)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3082103);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        /**
         * ByteString form with a registry. Location has no nested messages, so the registry is
         * passed along but nothing reads it in the branch below.
         */
        public static Location parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[] {data,extensionRegistry};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14974461)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14974461);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads the whole array as one Location, until the end of the data.
         */
        public static Location parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[] {data};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13047966)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13047966);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        /**
         * Array form with a registry, parsed the same way.
         */
        public static Location parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[] {data,extensionRegistry};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8930909)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8930909);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Consumes the stream to its end, so only one Location may be on it.
         */
        public static Location parseFrom(InputStream input)
                throws IOException {
            Object[] args = new Object[] {input};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8115934)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8115934);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        /**
         * Stream form with a registry. It also reads to the end of the stream.
         */
        public static Location parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Object[] args = new Object[] {input,extensionRegistry};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2307729)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2307729);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads one length-prefixed Location. The library returns null when the stream is already
         * at its end.
         */
        public static Location parseDelimitedFrom(InputStream input)
                throws IOException {
            Object[] args = new Object[] {input};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4549942)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4549942);
            };

            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        /**
         * Delimited form with a registry. It consumes exactly one prefix and body.
         */
        public static Location parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Object[] args = new Object[] {input,extensionRegistry};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2387566)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2387566);
            };

            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads from the caller's coded stream until tag 0. This is the form a containing
         * message's readMessage relies on through the parser.
         */
        public static Location parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            Object[] args = new Object[] {input};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14187864)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14187864);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        /**
         * Coded stream form with a registry.
         */
        public static Location parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Object[] args = new Object[] {input,extensionRegistry};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15665815)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15665815);
            };

            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LocationBuilder newBuilder() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3400619)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3400619);
            };

            // Builder over a fresh empty instance, created through NEW_BUILDER.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static LocationBuilder newBuilder(Location prototype) {
            Object[] args = new Object[] {prototype};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8616572)) {
                return(com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8616572);
            };

            // Scalars and strings that are nonzero or non-empty in the prototype are copied
            // through VISIT. Zero or empty ones stay at their defaults, which are the same values.
            return DEFAULT_INSTANCE.toBuilder()
                    .mergeFrom(prototype);
        }

        /**
         * <pre>
         * 定位信息点
         * </pre>
         */
        public static final class LocationBuilder extends
                GeneratedMessageLite.Builder<
                Location, LocationBuilder>
                implements
                LocationOrBuilder {
            /**
             * Patch handle of LocationBuilder, used by its PatchProxy calls.
             */
            public static ChangeQuickRedirect changeQuickRedirect;
            // Construct using com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.newBuilder()
            public LocationBuilder() {
                // super must run first in Java. It gives this.instance a fresh mutable Location
                // before the patch check.
                super(DEFAULT_INSTANCE);
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6786984)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6786984);
                    return;
                };

            }


            /**
             * <pre>
             * 经度
             * </pre>
             */
            @Override
            public double getLongitude() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3886400)) {
                    // The (Double) cast unboxes the dispatched result, so a replacement that
                    // returns null would throw NullPointerException at this cast.
                    return(Double)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3886400);
                };

                // Reads through to the current instance without copying.
                return ((Location) this.instance).getLongitude();
            }
            /**
             * <pre>
             * 经度
             * </pre>
             */
            public LocationBuilder setLongitude(double value) {
                // Same order as every mutator of this builder: the patch check, then copyOnWrite,
                // so a message already returned by build() stays as it was, and then the change on
                // this.instance.
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13376517)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13376517);
                };

                // q0() before the change to this.instance, as in every mutator of this builder.
                copyOnWrite();
                ((Location) this.instance).setLongitude(value);
                // Returning the builder lets setters chain before build().
                return this;
            }
            /**
             * <pre>
             * 经度
             * </pre>
             */
            public LocationBuilder clearLongitude() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1165014)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1165014);
                };

                // Clearing also copies first, so a built message keeps its longitude.
                copyOnWrite();
                ((Location) this.instance).clearLongitude();
                return this;
            }

            /**
             * <pre>
             * 纬度
             * </pre>
             */
            @Override
            public double getLatitude() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8908933)) {
                    return(Double)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8908933);
                };

                // Delegates to the instance getter.
                return ((Location) this.instance).getLatitude();
            }
            /**
             * <pre>
             * 纬度
             * </pre>
             */
            public LocationBuilder setLatitude(double value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9015276)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9015276);
                };

                // Copies if needed, then sets field 2 on the instance.
                copyOnWrite();
                ((Location) this.instance).setLatitude(value);
                return this;
            }
            /**
             * <pre>
             * 纬度
             * </pre>
             */
            public LocationBuilder clearLatitude() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3230994)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3230994);
                };

                // Resets field 2 on a private copy when the current instance was already built.
                copyOnWrite();
                ((Location) this.instance).clearLatitude();
                return this;
            }

            /**
             * <pre>
             * 精度
             * </pre>
             */
            @Override
            public double getAccuracy() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14891651)) {
                    return(Double)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14891651);
                };

                // Reads the current instance's value.
                return ((Location) this.instance).getAccuracy();
            }
            /**
             * <pre>
             * 精度
             * </pre>
             */
            public LocationBuilder setAccuracy(double value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14036141)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14036141);
                };

                // Copy step, then the instance setter for field 3.
                copyOnWrite();
                ((Location) this.instance).setAccuracy(value);
                return this;
            }
            /**
             * <pre>
             * 精度
             * </pre>
             */
            public LocationBuilder clearAccuracy() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3602095)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3602095);
                };

                // Copy step, then a reset to 0.0.
                copyOnWrite();
                ((Location) this.instance).clearAccuracy();
                return this;
            }

            /**
             * <pre>
             * 速度
             * </pre>
             */
            @Override
            public double getSpeed() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4420161)) {
                    return(Double)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4420161);
                };

                // Reads through to the instance.
                return ((Location) this.instance).getSpeed();
            }
            /**
             * <pre>
             * 速度
             * </pre>
             */
            public LocationBuilder setSpeed(double value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13219969)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13219969);
                };

                // Copy step, then speed is stored unchanged.
                copyOnWrite();
                ((Location) this.instance).setSpeed(value);
                return this;
            }
            /**
             * <pre>
             * 速度
             * </pre>
             */
            public LocationBuilder clearSpeed() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15741532)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15741532);
                };

                // Copy step, then field 4 is reset.
                copyOnWrite();
                ((Location) this.instance).clearSpeed();
                return this;
            }

            /**
             * <pre>
             * 时间戳
             * </pre>
             */
            @Override
            public long getTimestamp() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14096809)) {
                    // The Long cast unboxes the dispatched result, with the same null rule as the
                    // Double casts.
                    return(Long)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14096809);
                };

                return ((Location) this.instance).getTimestamp();
            }
            /**
             * <pre>
             * 时间戳
             * </pre>
             */
            public LocationBuilder setTimestamp(long value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15169336)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15169336);
                };

                // Copy step, then the timestamp is stored as given.
                copyOnWrite();
                ((Location) this.instance).setTimestamp(value);
                return this;
            }
            /**
             * <pre>
             * 时间戳
             * </pre>
             */
            public LocationBuilder clearTimestamp() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11312286)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11312286);
                };

                // Copy step, then the reset to 0L.
                copyOnWrite();
                ((Location) this.instance).clearTimestamp();
                return this;
            }

            /**
             * <pre>
             * 方向角
             * </pre>
             */
            @Override
            public double getBearing() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2308068)) {
                    return(Double)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2308068);
                };

                // Reads the instance's bearing.
                return ((Location) this.instance).getBearing();
            }
            /**
             * <pre>
             * 方向角
             * </pre>
             */
            public LocationBuilder setBearing(double value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2298346)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2298346);
                };

                // Copy step, then bearing is assigned.
                copyOnWrite();
                ((Location) this.instance).setBearing(value);
                return this;
            }
            /**
             * <pre>
             * 方向角
             * </pre>
             */
            public LocationBuilder clearBearing() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10585105)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10585105);
                };

                // Copy step, then field 6 is cleared.
                copyOnWrite();
                ((Location) this.instance).clearBearing();
                return this;
            }

            /**
             * <pre>
             * 垂直方向精度
             * </pre>
             */
            @Override
            public double getVerticalAccuracy() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8422533)) {
                    return(Double)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8422533);
                };

                // Reads the instance value.
                return ((Location) this.instance).getVerticalAccuracy();
            }
            /**
             * <pre>
             * 垂直方向精度
             * </pre>
             */
            public LocationBuilder setVerticalAccuracy(double value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 142812)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 142812);
                };

                // Copy step, then field 7 is assigned.
                copyOnWrite();
                ((Location) this.instance).setVerticalAccuracy(value);
                return this;
            }
            /**
             * <pre>
             * 垂直方向精度
             * </pre>
             */
            public LocationBuilder clearVerticalAccuracy() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4383661)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4383661);
                };

                // Copy step, then field 7 is reset.
                copyOnWrite();
                ((Location) this.instance).clearVerticalAccuracy();
                return this;
            }

            /**
             * <pre>
             * 定位卫星数
             * </pre>
             */
            @Override
            public int getSatellites() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4223761)) {
                    // The (int) cast unboxes the dispatched Object as an Integer.
                    return(int)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4223761);
                };

                return ((Location) this.instance).getSatellites();
            }
            /**
             * <pre>
             * 定位卫星数
             * </pre>
             */
            public LocationBuilder setSatellites(int value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8091554)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8091554);
                };

                // This builder method has the patch check even though the instance setter it calls
                // does not.
                copyOnWrite();
                ((Location) this.instance).setSatellites(value);
                return this;
            }
            /**
             * <pre>
             * 定位卫星数
             * </pre>
             */
            public LocationBuilder clearSatellites() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1882163)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1882163);
                };

                // Copy step, then satellites goes back to 0.
                copyOnWrite();
                ((Location) this.instance).clearSatellites();
                return this;
            }

            /**
             * <pre>
             * PROVIDER
             * </pre>
             */
            @Override
            public java.lang.String getProvider() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4124353)) {
                    return(java.lang.String)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4124353);
                };

                // Returns the instance's String, which is never null.
                return ((Location) this.instance).getProvider();
            }
            /**
             * <pre>
             * PROVIDER
             * </pre>
             */
            @Override
            public com.google.protobuf.ByteString
                    getProviderBytes() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5314039)) {
                    return(com.google.protobuf.ByteString)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5314039);
                };

                // Delegates to the instance, which encodes to a new ByteString on each call.
                return ((Location) this.instance).getProviderBytes();
            }
            /**
             * <pre>
             * PROVIDER
             * </pre>
             */
            public LocationBuilder setProvider(
                    java.lang.String value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15001879)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15001879);
                };

                // copyOnWrite runs before the instance's null check, so a null value throws after
                // the copy has already been made.
                copyOnWrite();
                ((Location) this.instance).setProvider(value);
                return this;
            }
            /**
             * <pre>
             * PROVIDER
             * </pre>
             */
            public LocationBuilder clearProvider() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8215479)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8215479);
                };

                // Copy step, then the default's empty string.
                copyOnWrite();
                ((Location) this.instance).clearProvider();
                return this;
            }
            /**
             * <pre>
             * PROVIDER
             * </pre>
             */
            public LocationBuilder setProviderBytes(
                    com.google.protobuf.ByteString value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14054537)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14054537);
                };

                // UTF-8 validation happens in the instance method, after the copy step.
                copyOnWrite();
                ((Location) this.instance).setProviderBytes(value);
                return this;
            }

            /**
             * <pre>
             * 高度
             * </pre>
             */
            @Override
            public double getAltitude() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1152319)) {
                    return(Double)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1152319);
                };

                // Reads the instance's altitude.
                return ((Location) this.instance).getAltitude();
            }
            /**
             * <pre>
             * 高度
             * </pre>
             */
            public LocationBuilder setAltitude(double value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6658394)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6658394);
                };

                // Copy step, then altitude is stored.
                copyOnWrite();
                ((Location) this.instance).setAltitude(value);
                return this;
            }
            /**
             * <pre>
             * 高度
             * </pre>
             */
            public LocationBuilder clearAltitude() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8163094)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8163094);
                };

                // Copy step, then the reset to 0.0.
                copyOnWrite();
                ((Location) this.instance).clearAltitude();
                return this;
            }

            /**
             * <pre>
             * 室内楼层
             * </pre>
             */
            @Override
            public java.lang.String getFloor() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4570685)) {
                    return(java.lang.String)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4570685);
                };

                // Reads the instance's floor string.
                return ((Location) this.instance).getFloor();
            }
            /**
             * <pre>
             * 室内楼层
             * </pre>
             */
            @Override
            public com.google.protobuf.ByteString
                    getFloorBytes() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6214672)) {
                    return(com.google.protobuf.ByteString)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6214672);
                };

                // Delegates the UTF-8 encoding to the instance.
                return ((Location) this.instance).getFloorBytes();
            }
            /**
             * <pre>
             * 室内楼层
             * </pre>
             */
            public LocationBuilder setFloor(
                    java.lang.String value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1692956)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1692956);
                };

                // Null is rejected by the instance method after copyOnWrite.
                copyOnWrite();
                ((Location) this.instance).setFloor(value);
                return this;
            }
            /**
             * <pre>
             * 室内楼层
             * </pre>
             */
            public LocationBuilder clearFloor() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12643976)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12643976);
                };

                // Copy step, then the default empty string.
                copyOnWrite();
                ((Location) this.instance).clearFloor();
                return this;
            }
            /**
             * <pre>
             * 室内楼层
             * </pre>
             */
            public LocationBuilder setFloorBytes(
                    com.google.protobuf.ByteString value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13430950)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13430950);
                };

                // Invalid UTF-8 throws IllegalArgumentException from the instance method.
                copyOnWrite();
                ((Location) this.instance).setFloorBytes(value);
                return this;
            }

            /**
             * <pre>
             * 室内建筑物ID
             * </pre>
             */
            @Override
            public java.lang.String getBuildingId() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13822443)) {
                    return(java.lang.String)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13822443);
                };

                // Reads the instance's building id.
                return ((Location) this.instance).getBuildingId();
            }
            /**
             * <pre>
             * 室内建筑物ID
             * </pre>
             */
            @Override
            public com.google.protobuf.ByteString
                    getBuildingIdBytes() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10676005)) {
                    return(com.google.protobuf.ByteString)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10676005);
                };

                // Delegates the encoding to the instance.
                return ((Location) this.instance).getBuildingIdBytes();
            }
            /**
             * <pre>
             * 室内建筑物ID
             * </pre>
             */
            public LocationBuilder setBuildingId(
                    java.lang.String value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15406501)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15406501);
                };

                // Copy step, then the null-checked assignment.
                copyOnWrite();
                ((Location) this.instance).setBuildingId(value);
                return this;
            }
            /**
             * <pre>
             * 室内建筑物ID
             * </pre>
             */
            public LocationBuilder clearBuildingId() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1939282)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1939282);
                };

                // Copy step, then the reset to the empty default.
                copyOnWrite();
                ((Location) this.instance).clearBuildingId();
                return this;
            }
            /**
             * <pre>
             * 室内建筑物ID
             * </pre>
             */
            public LocationBuilder setBuildingIdBytes(
                    com.google.protobuf.ByteString value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15662415)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15662415);
                };

                // Copy step, then UTF-8 validation and decoding in the instance.
                copyOnWrite();
                ((Location) this.instance).setBuildingIdBytes(value);
                return this;
            }

            /**
             * <pre>
             * 设备处在室内/室外
             * </pre>
             */
            @Override
            public int getIndoorType() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6494364)) {
                    return(int)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6494364);
                };

                // Reads the instance's indoor type.
                return ((Location) this.instance).getIndoorType();
            }
            /**
             * <pre>
             * 设备处在室内/室外
             * </pre>
             */
            public LocationBuilder setIndoorType(int value) {
                Object[] args = new Object[] {value};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 940591)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 940591);
                };

                copyOnWrite();
                ((Location) this.instance).setIndoorType(value);
                // The builder has the patch check here, while the instance setter assigns
                // directly.
                return this;
            }
            /**
             * <pre>
             * 设备处在室内/室外
             * </pre>
             */
            public LocationBuilder clearIndoorType() {
                Object[] args = new Object[] {};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10907642)) {
                    return (com.meituan.android.qcsc.business.ws.UserUploadLocations.Location.LocationBuilder)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10907642);
                };

                copyOnWrite();
                ((Location) this.instance).clearIndoorType();
                // Copy step, then field 13 is reset to 0.
                return this;
            }

            /**
             * There is no patch check here, but copyOnWrite still runs before the change, so built
             * messages keep their value.
             */
            public LocationBuilder setErrorNo(int value) {
                copyOnWrite();
                ((Location) this.instance).setErrorNo(value);
                return this;
            }

            /**
             * The copy step runs before the instance's null check, as in setProvider.
             */
            public LocationBuilder setSourceProvider(java.lang.String value) {
                copyOnWrite();
                ((Location) this.instance).setSourceProvider(value);
                return this;
            }

            /**
             * Same copy-then-delegate order. A null value throws from the instance setter.
             */
            public LocationBuilder setExtra(java.lang.String value) {
                copyOnWrite();
                ((Location) this.instance).setExtra(value);
                return this;
            }
        }
        /**
         * The same life-cycle switch as in UserLocations, but with sixteen scalar and string
         * fields and no nested list. Branches that break reach the final return of
         * DEFAULT_INSTANCE.
         */
        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            Object[] args = new Object[] {method,arg0,arg1};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6063429)) {
                return PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6063429);
            };

            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    // Fresh instance with empty strings and zero numbers, filled by parsing or by
                    // a copy.
                    return new Location();
                case IS_INITIALIZED:
                    // No field is checked, so every Location counts as initialized.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // No per-field work is needed: every field is a primitive or a String.
                    return null;
                case NEW_BUILDER:
                    // Builder requested by toBuilder, starting from a fresh instance.
                    return new LocationBuilder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Location other = (Location) arg1;
                    // With the merge visitor, a field takes other's value only when other's is
                    // nonzero. This longitude 10.0 merged with 20.0 gives 20.0, and merged with
                    // 0.0 it stays 10.0, so a merge never clears a field.
                    longitude_ = visitor.visitDouble(longitude_ != 0D, longitude_, other.longitude_ != 0D, other.longitude_);
                    latitude_ = visitor.visitDouble(latitude_ != 0D, latitude_, other.latitude_ != 0D, other.latitude_);
                    accuracy_ = visitor.visitDouble(accuracy_ != 0D, accuracy_, other.accuracy_ != 0D, other.accuracy_);
                    speed_ = visitor.visitDouble(speed_ != 0D, speed_, other.speed_ != 0D, other.speed_);
                    // Same rule for the long: other's timestamp replaces this one only when it is
                    // not 0L.
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
                    bearing_ = visitor.visitDouble(bearing_ != 0D, bearing_, other.bearing_ != 0D, other.bearing_);
                    verticalAccuracy_ = visitor.visitDouble(verticalAccuracy_ != 0D, verticalAccuracy_, other.verticalAccuracy_ != 0D, other.verticalAccuracy_);
                    // Integer fields follow the same nonzero rule, so a merged satellite count of
                    // 0 keeps the current count.
                    satellites_ = visitor.visitInt(satellites_ != 0, satellites_, other.satellites_ != 0, other.satellites_);
                    // Empty strings count as unset, so merging from an instance whose provider is
                    // empty keeps this provider.
                    provider_ = visitor.visitString(!provider_.isEmpty(), provider_, !other.provider_.isEmpty(), other.provider_);
                    altitude_ = visitor.visitDouble(altitude_ != 0D, altitude_, other.altitude_ != 0D, other.altitude_);
                    floor_ = visitor.visitString(!floor_.isEmpty(), floor_, !other.floor_.isEmpty(), other.floor_);
                    buildingId_ = visitor.visitString(!buildingId_.isEmpty(), buildingId_, !other.buildingId_.isEmpty(), other.buildingId_);
                    indoorType_ = visitor.visitInt(indoorType_ != 0, indoorType_, other.indoorType_ != 0, other.indoorType_);
                    // errorNo takes part in merges like the other int fields, so an incoming 0
                    // cannot reset a stored error code.
                    errorNo_ = visitor.visitInt(errorNo_ != 0, errorNo_, other.errorNo_ != 0, other.errorNo_);
                    sourceProvider_ = visitor.visitString(!sourceProvider_.isEmpty(), sourceProvider_, !other.sourceProvider_.isEmpty(), other.sourceProvider_);
                    // The last field merged. Every field from 1 to 16 has exactly one visit line
                    // above.
                    extra_ = visitor.visitString(!extra_.isEmpty(), extra_, !other.extra_.isEmpty(), other.extra_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Returns 0 at the end of input, which ends the loop through case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Each case accepts a field only in its declared wire type.
                                // Repeated occurrences overwrite, so the last value in the stream
                                // wins: longitude sent as 1.0 and then 2.0 ends as 2.0.
                                case 9:
                                    longitude_ = input.readDouble();
                                    break;
                                // (2 << 3) | 1: latitude as a fixed 8-byte double.
                                case 17:
                                    latitude_ = input.readDouble();
                                    break;
                                // (3 << 3) | 1: accuracy.
                                case 25:
                                    accuracy_ = input.readDouble();
                                    break;
                                // (4 << 3) | 1: speed.
                                case 33:
                                    speed_ = input.readDouble();
                                    break;
                                // (5 << 3) | 0: timestamp read as a varint int64.
                                case 40:
                                    timestamp_ = input.readInt64();
                                    break;
                                // (6 << 3) | 1: bearing.
                                case 49:
                                    bearing_ = input.readDouble();
                                    break;
                                // (7 << 3) | 1: vertical accuracy.
                                case 57:
                                    verticalAccuracy_ = input.readDouble();
                                    break;
                                // (8 << 3) | 0: satellites read as a varint int32.
                                case 64:
                                    satellites_ = input.readInt32();
                                    break;
                                // readStringRequireUtf8 throws InvalidProtocolBufferException for
                                // invalid UTF-8, which the first catch below logs and rethrows.
                                case 74:
                                    provider_ = input.readStringRequireUtf8();
                                    break;
                                // (10 << 3) | 1: altitude.
                                case 81:
                                    altitude_ = input.readDouble();
                                    break;
                                // (11 << 3) | 2: floor, with the same UTF-8 requirement.
                                case 90:
                                    floor_ = input.readStringRequireUtf8();
                                    break;
                                // (12 << 3) | 2: building id.
                                case 98:
                                    buildingId_ = input.readStringRequireUtf8();
                                    break;
                                // (13 << 3) | 0: indoor type as a varint int32.
                                case 104:
                                    indoorType_ = input.readInt32();
                                    break;
                                // 112 = (14 << 3) | 0: varint; 122 and 130 are the strings of
                                // fields 15 and 16.
                                case 112:
                                    errorNo_ = input.readInt32();
                                    break;
                                case 122:
                                    sourceProvider_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 130 arrives from readTag as a single int even though it took
                                // two bytes on the wire.
                                case 130:
                                    extra_ = input.readStringRequireUtf8();
                                    break;
                                // A known field in the wrong wire type also lands here. For
                                // example, longitude sent as a varint has tag 8, is skipped, and
                                // longitude_ keeps its value.
                                default:
                                    // unknown field that cannot be skipped ends the message
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The two string literals name the class and method for ErrorLogger
                            // and are not derived from the running code.
                            ErrorLogger.Instance.logException(e,
                                    "com.meituan.android.qcsc.business.ws.UserUploadLocations$Location",
                                    "com.meituan.android.qcsc.business.ws.UserUploadLocations$Location.dynamicMethod(com.google.protobuf.GeneratedMessageLite$MethodToInvoke,java.lang.Object,java.lang.Object)");
                            // Attaches this partly filled Location to the exception before
                            // wrapping it in a RuntimeException.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            ErrorLogger.Instance.logException(e,
                                    "com.meituan.android.qcsc.business.ws.UserUploadLocations$Location",
                                    "com.meituan.android.qcsc.business.ws.UserUploadLocations$Location.dynamicMethod(com.google.protobuf.GeneratedMessageLite$MethodToInvoke,java.lang.Object,java.lang.Object)");
                            // Builds a new InvalidProtocolBufferException from the message text,
                            // so the original IOException is not kept as cause.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // The parsed values stay in this. The break leads to the shared final return.
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    // The default instance comes from the final return.
                    break;
                case GET_PARSER:
                    // Double-checked creation on the volatile PARSER, locking Location.class so
                    // racing threads create only one parser.
                    if (PARSER == null) {
                        synchronized (Location.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Rejects any MethodToInvoke value not handled above.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }


        /**
         * Frozen empty template for parsing and builders, set once in the static block below.
         */
        public static final Location DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Location();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the shared template. Its values are the constructor defaults: empty strings and
         * zeros.
         */
        public static Location getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until GET_PARSER first runs. UserLocations reaches it through Location.parser()
         * when it reads its first element.
         */
        public static volatile com.google.protobuf.Parser<Location> PARSER;

        public static com.google.protobuf.Parser<Location> parser() {
            Object[] args = new Object[] {};
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14965022)) {
                return(com.google.protobuf.Parser)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14965022);
            };

            // getParserForType goes through GET_PARSER, so the first call creates the parser and
            // later calls return that same object.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

}
