/*
 * Reads and writes one FlatBuffers table of seven fields: two ints (code, size), a boolean
 * (enabled), two bytes (level, kind) and two table references (owner, child). Writers call
 * startRenderTable, the add methods and endRenderTable on one FlatBufferBuilder, or call
 * createRenderTable, which does all three. Readers get an instance from getRootAsRenderTable or
 * through the nested RenderTableBuilder vector accessor, then call the getters, which return
 * defaults for fields absent from the buffer. Every method except readOffset first offers its
 * arguments to PatchProxy with its class's static changeQuickRedirect and a per-method number, and
 * runs its own body only when that check declines. A read instance holds only the buffer and
 * position set by initWith, so one instance can be repointed and reused.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Extends Table for bb, bb_pos and the vtable lookup __offset, which returns 0 for a slot that was
 * never written, so each getter falls back to its default.
 */
public final class RenderTable extends Table {
    /**
     * Redirect hook read into a local at the start of each method and passed to
     * PatchProxy.isSupport; because it is static, whatever is stored here governs dispatch for all
     * instances at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class RenderTableBuilder
            extends BaseVector {
        /**
         * Separate hook for the nested accessor's three methods; setting the outer class's field
         * does not affect them.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 将当前对象绑定到缓冲区中的向量位置
         *
         * @return {@link RenderTableBuilder}
         */
        public RenderTableBuilder initBuilder(int numFields,
                                              int startIndex,
                                              ByteBuffer rivalBuffer) {
            Object[] args = new Object[]{numFields, startIndex, rivalBuffer};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 3666902)) {
                return (RenderTableBuilder)
                        PatchProxy.accessDispatch(args, this, redirect, 3666902);
            } else {
                // BaseVector.__reset treats the first argument as the position of element 0 and
                // reads the element count from the four bytes just before it, and treats the
                // second argument as the stride between elements; for a vector of table references
                // the stride is 4.
                this.__reset(numFields, startIndex, rivalBuffer);
                return this;
            }
        }

        /**
         * 读取指定索引处的元素
         *
         * @param index 索引值
         * @return {@link RenderTable}
         */
        public RenderTable finishTable(int index) {
            Object[] args = new Object[]{index};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 7375193)) {
                return (RenderTable)
                        PatchProxy.accessDispatch(args, this, redirect, 7375193);
            } else {
                // Allocates a fresh RenderTable on every call; finishInto lets a caller reuse one
                // instance across a loop instead.
                RenderTable table = new RenderTable();
                return this.finishInto(table, index);
            }
        }

        /**
         * 读取指定索引处的元素到给定对象
         *
         * @param buffer 用于承载结果的对象
         * @param index  索引值
         * @return {@link RenderTable}
         */
        public RenderTable finishInto(RenderTable buffer, int index) {
            Object[] args = new Object[]{buffer, index};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 7008665)) {
                return (RenderTable)
                        PatchProxy.accessDispatch(args, this, redirect, 7008665);
            } else {
                // __element turns the index into a byte position, vector + index * stride; each
                // element holds a relative offset, so readOffset adds it to that position.
                // Example: vector at 100, stride 4, index 2 gives 108, and a stored 40 puts the
                // table at 148. The caller must keep index below the vector length, since nothing
                // here compares them.
                index = __element(index);
                return buffer
                        .initAt(RenderTable.readOffset(index, this.bb), this.bb);
            }
        }
    }

    /**
     * 从缓冲区根部读取RenderTable
     *
     * @param buffer 字节缓冲区
     * @return {@link RenderTable}
     */
    public static RenderTable getRootAsRenderTable(ByteBuffer buffer) {
        Object[] args = new Object[]{buffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5130989)) {
            return (RenderTable)
                    PatchProxy.accessDispatch(args, null, redirect, 5130989);
        } else {
            // Allocates a new instance; initRootAsRenderTable can refill an existing one instead.
            RenderTable table = new RenderTable();
            return initRootAsRenderTable(buffer, table);
        }
    }

    /**
     * 调用FlatBuffers运行库的Constants
     */
    public static void initFlatBuffers() {
        Object[] args = new Object[]{};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11882212)) {
            PatchProxy.accessDispatch(args, null, redirect, 11882212);
        } else {
            // Calling this empty marker method makes the class fail to link against a FlatBuffers
            // runtime that lacks it, rather than misread buffers later; it has no other effect.
            Constants.FLATBUFFERS_2_0_8();
        }
    }

    /**
     * 读取position处存储的相对偏移，返回其指向的绝对位置
     */
    public static int readOffset(final int position,
                                 final ByteBuffer buffer) {
        // __indirect returns position plus the int stored at position, so a 24 stored at 40 yields
        // 64. Unlike the other methods, this one has no patch check.
        return Table.__indirect(position, buffer);
    }

    /**
     * 初始化对象的位置和字节缓冲区
     *
     * @param position 对象在缓冲区中的位置
     * @param buffer   字节缓冲区
     * @return 返回RenderTable
     */
    public RenderTable initAt(int position, ByteBuffer buffer) {
        Object[] args = new Object[]{position, buffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11913148)) {
            return (RenderTable)
                    PatchProxy.accessDispatch(args, this, redirect, 11913148);
        } else {
            // Returns this after resetting, so calls can be chained as finishInto and
            // initRootAsRenderTable do.
            this.initWith(position, buffer);
            return this;
        }
    }

    /**
     * （使用指定的字节缓冲区初始化对象以及缓冲区中的偏移量）
     *
     * @param position 对象在缓冲区中的位置
     * @param buffer   字节缓冲区
     */
    public void initWith(int position, ByteBuffer buffer) {
        Object[] args = new Object[]{position, buffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1235913)) {
            PatchProxy.accessDispatch(args, this, redirect, 1235913);
        } else {
            // Table.__reset stores the buffer and position and locates this table's vtable, whose
            // size later bounds __offset; slots past that size read as absent.
            this.__reset(position, buffer);
        }
    }

    /**
     * 读取code字段
     *
     * @return code，缺省为0
     */
    public int getCode() {
        Object[] args = new Object[]{};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4416583)) {
            return (Integer)
                    PatchProxy.accessDispatch(args, this, redirect, 4416583);
        } else {
            // Vtable entry 4 is slot 0, the slot addCode writes. The builder normally omits a
            // stored 0, so a code of 0 and a missing code both read as 0.
            int offset = this.__offset(4);
            return offset != 0 ? this.bb.getInt(bb_pos + offset) : 0;
        }
    }

    /**
     * 是否可用
     *
     * @return enabled，缺省为false
     */
    public boolean isEnabled() {
        Object[] args = new Object[]{};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16143303)) {
            return (Boolean)
                    PatchProxy.accessDispatch(args, this, redirect, 16143303);
        } else {
            // Entry 8 is slot 2, written by addEnabled; any nonzero byte reads as true, and an
            // absent field reads as false.
            int offset = this.__offset(8);
            return offset != 0 && this.bb.get(bb_pos + offset) != 0;
        }
    }

    /**
     * 读取size字段
     *
     * @return size，缺省为0
     */
    public int getSize() {
        Object[] args = new Object[]{};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5304393)) {
            return (Integer)
                    PatchProxy.accessDispatch(args, this, redirect, 5304393);
        } else {
            // Entry 6 is slot 1, which addSize writes; an absent field reads as 0.
            int offset = this.__offset(6);
            return offset != 0 ? this.bb.getInt(bb_pos + offset) : 0;
        }
    }

    /**
     * 获取子元素
     *
     * @return table，字段不存在时为null
     */
    public Table getChild(Table obj) {
        Object[] args = new Object[]{obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8005331)) {
            return (Table)
                    PatchProxy.accessDispatch(args, this, redirect, 8005331);
        } else {
            // Entry 16 is slot 6, written by addDepth. __union reads the relative offset stored
            // there, repoints the caller's obj at the referenced table and returns that same
            // object; the caller chooses which Table subclass gets filled.
            int offset = this.__offset(16);
            return offset != 0 ? this.__union(obj, bb_pos + offset) : null;
        }
    }

    /**
     * 读取kind字段
     *
     * @return kind，缺省为0
     */
    public byte getKind() {
        Object[] args = new Object[]{};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15042636)) {
            return (Byte)
                    PatchProxy.accessDispatch(args, this, redirect, 15042636);
        } else {
            // Entry 14 is slot 5, written by addKind; the byte is returned as is, so stored values
            // above 127 come back negative.
            int offset = this.__offset(14);
            return offset != 0 ? this.bb.get(bb_pos + offset) : 0;
        }
    }

    /**
     * 获取owner表
     *
     * @return table，字段不存在时为null
     */
    public Table getOwner(Table obj) {
        Object[] args = new Object[]{obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1709585)) {
            return (Table)
                    PatchProxy.accessDispatch(args, this, redirect, 1709585);
        } else {
            // Entry 12 is slot 4, which addHeight writes; it is resolved the same way as in
            // getChild.
            int offset = this.__offset(12);
            return offset != 0 ? this.__union(obj, bb_pos + offset) : null;
        }
    }

    /**
     * 获取当前级别
     *
     * @return level，缺省为0
     */
    public byte getLevel() {
        Object[] args = new Object[]{};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2073357)) {
            return (Byte)
                    PatchProxy.accessDispatch(args, this, redirect, 2073357);
        } else {
            // Entry 10 is slot 3, written by addLevel, and is signed like getKind.
            int offset = this.__offset(10);
            return offset != 0 ? this.bb.get(bb_pos + offset) : 0;
        }
    }

    /**
     * 开始构建table，共7个字段
     *
     * @param builder FlatBufferBuilder
     */
    public static void startRenderTable(FlatBufferBuilder builder) {
        Object[] args = new Object[]{builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1102783)) {
            PatchProxy.accessDispatch(args, null, redirect, 1102783);
        } else {
            // Reserves seven field slots; the builder rejects a start while another table is open,
            // so any table referenced by addDepth or addHeight must be finished first.
            builder.startTable(7);
        }
    }

    /**
     * 添加 Code字段
     *
     * @param builder FlatBufferBuilder
     */
    public static void addCode(FlatBufferBuilder builder, int code) {
        Object[] args = new Object[]{builder, code};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2554781)) {
            PatchProxy.accessDispatch(args, null, redirect, 2554781);
        } else {
            // Slot 0; with the builder's default settings, a code equal to the default 0 is not
            // written.
            builder.addInt(0, code, 0);
        }
    }

    /**
     * 添加 Enabled字段
     *
     * @param builder FlatBufferBuilder
     */
    public static void addEnabled(FlatBufferBuilder builder, boolean enabled) {
        // The boolean is packed as byte 1 or 0 for the patch arguments, while the local path still
        // passes the boolean itself.
        Object[] args = new Object[]{builder, enabled ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6012090)) {
            PatchProxy.accessDispatch(args, null, redirect, 6012090);
        } else {
            // Slot 2; false matches the default and is skipped.
            builder.addBoolean(2, enabled, false);
        }
    }

    /**
     * 添加 Size字段
     *
     * @param builder FlatBufferBuilder
     */
    public static void addSize(FlatBufferBuilder builder, int size) {
        Object[] args = new Object[]{builder, size};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11645233)) {
            PatchProxy.accessDispatch(args, null, redirect, 11645233);
        } else {
            builder.addInt(1, size, 0);
        }
    }

    /**
     * 添加 Child字段
     *
     * @param builder FlatBufferBuilder
     */
    public static void addDepth(FlatBufferBuilder builder, int depth) {
        Object[] args = new Object[]{builder, depth};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 463744)) {
            PatchProxy.accessDispatch(args, null, redirect, 463744);
        } else {
            // Slot 6, read back by getChild. depth must be an offset returned for a table already
            // finished in this same builder; a value of 0 leaves the field out, so getChild
            // returns null.
            builder.addOffset(6, depth, 0);
        }
    }

    /**
     * 添加 Kind字段
     *
     * @param builder FlatBufferBuilder
     */
    public static void addKind(FlatBufferBuilder builder, byte kind) {
        Object[] args = new Object[]{builder, kind};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2133078)) {
            PatchProxy.accessDispatch(args, null, redirect, 2133078);
        } else {
            // Slot 5, read by getKind; 0 is not written.
            builder.addByte(5, kind, 0);
        }
    }

    /**
     * 添加 Owner字段
     *
     * @param builder FlatBufferBuilder
     */
    public static void addHeight(FlatBufferBuilder builder, int height) {
        Object[] args = new Object[]{builder, height};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8029490)) {
            PatchProxy.accessDispatch(args, null, redirect, 8029490);
        } else {
            // Slot 4, read by getOwner; it follows the same offset rule as addDepth.
            builder.addOffset(4, height, 0);
        }
    }

    /**
     * 添加 level字段
     *
     * @param builder FlatBufferBuilder
     */
    public static void addLevel(FlatBufferBuilder builder, byte level) {
        Object[] args = new Object[]{builder, level};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3726525)) {
            PatchProxy.accessDispatch(args, null, redirect, 3726525);
        } else {
            // Slot 3, read by getLevel; 0 is not written.
            builder.addByte(3, level, 0);
        }
    }

    /**
     * @param builder FlatBufferBuilder
     * @return 返回table的偏移
     */
    public static int endRenderTable(FlatBufferBuilder builder) {
        Object[] args = new Object[]{builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9669412)) {
            return (Integer)
                    PatchProxy.accessDispatch(args, null, redirect, 9669412);
        } else {
            // endTable writes the vtable and returns the table's offset, which only means
            // something to this builder, for builder.finish or for another table's addOffset.
            int offset = builder.endTable();
            return offset;
        }
    }

    /**
     * @param builder    FlatBufferBuilder
     * @param code       code
     * @param size       size
     * @param enabled    enabled
     * @param level      level
     * @param childLevel 写入addHeight的值
     * @param kind       kind
     * @param ownerLevel 写入addDepth的值
     * @return 返回table的偏移
     */
    public static int createRenderTable(FlatBufferBuilder builder,
                                        int code,
                                        int size,
                                        boolean enabled,
                                        byte level,
                                        int childLevel,
                                        final byte kind,
                                        final int ownerLevel) {
        // enabled is packed as a byte here too, matching addEnabled.
        Object[] args = new Object[]{
                builder,
                code,
                size,
                enabled ? (byte) 1 : (byte) 0,
                level,
                childLevel,
                kind,
                ownerLevel
        };
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7058806)) {
            return (Integer)
                    PatchProxy.accessDispatch(args, null, redirect, 7058806);
        } else {
            // Adds the two offsets and two ints before the three one-byte fields so the builder
            // inserts fewer alignment padding bytes; each add method fixes its own slot, so this
            // order does not change how the table reads.
            builder.startTable(7);
            // ownerLevel goes to slot 6, read by getChild, and childLevel to slot 4, read by
            // getOwner; both must be offsets of tables already finished in this builder.
            addDepth(builder, ownerLevel);
            addHeight(builder, childLevel);
            addSize(builder, size);
            addCode(builder, code);
            addKind(builder, kind);
            addLevel(builder, level);
            addEnabled(builder, enabled);
            return endRenderTable(builder);
        }
    }

    /**
     * 从缓冲区根部读取RenderTable到给定对象
     *
     * @param buffer 字节缓冲区
     * @param obj    用于承载结果的对象
     * @return 返回table对象
     */
    public static RenderTable initRootAsRenderTable(ByteBuffer buffer,
                                                    RenderTable obj) {
        Object[] args = new Object[]{buffer, obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15060379)) {
            return (RenderTable)
                    PatchProxy.accessDispatch(args, null, redirect, 15060379);
        } else {
            // FlatBuffers data is little-endian. This sets the byte order on the caller's buffer
            // itself, the change stays after the call, and the buffer's position is left
            // unchanged.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The root is a relative offset stored at the buffer's current position, so the table
            // sits at position plus that value: position 8 holding 16 gives 24.
            obj = obj
                    .initAt(buffer
                            .getInt(buffer.position()) + buffer.position(), buffer);
            return obj;
        }
    }
}
