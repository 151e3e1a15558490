/*
 * Reads and writes one FlatBuffers table with five slots: a string in slot 0, bytes in slots 1 and
 * 3, and union table references in slots 2 and 4. Readers start with initRootAsRenderNode or
 * initAt. These point the inherited bb and bb_pos at a table inside a ByteBuffer, and each
 * accessor then finds its slot through the vtable. Writers call startRenderNode, then the add
 * methods, then endRenderNode, or call createRenderNode to do all three steps. Every method except
 * readIndirectOffset first asks PatchProxy whether the call is handled elsewhere; if so, it
 * returns accessDispatch's result instead of running its own body.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RenderNode2 extends Table {
  /**
   * The call references a method of the flatbuffers Constants class, so a runtime that lacks that
   * method fails with a linkage error here, not later during parsing.
   */
  public static void validateFlatbufferVersion() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2506935)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2506935);
      return;
    }
    com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
  }

  /**
   * Every patchable method of this class passes this one static field to PatchProxy with its own
   * numeric id; the nested vector class has a separate field.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Allocates a new accessor on each call; pass an existing one to the two-argument overload to
   * reuse it.
   */
  public static RenderNode2 initRootAsRenderNode(ByteBuffer _bb) {
    if (PatchProxy.isSupport(new Object[]{_bb}, null, changeQuickRedirect, 14687235)) {
      return (RenderNode2) PatchProxy.accessDispatch(new Object[]{_bb}, null, changeQuickRedirect, 14687235);
    }
    return initRootAsRenderNode(_bb, new RenderNode2());
  }

  // The root table offset is stored at the buffer's current position.
  public static RenderNode2 initRootAsRenderNode(ByteBuffer _bb, RenderNode2 obj) {
    if (PatchProxy.isSupport(new Object[]{_bb, obj}, null, changeQuickRedirect, 6381651)) {
      return (RenderNode2) PatchProxy.accessDispatch(new Object[]{_bb, obj}, null, changeQuickRedirect, 6381651);
    }
    // This changes the byte order of the caller's buffer. It is needed because a ByteBuffer
    // defaults to big-endian, and FlatBuffers data is little-endian, so getInt would misread every
    // offset.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Example: with position 8 and the int stored there equal to 16, the table starts at absolute
    // index 24.
    return obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  /**
   * Follows a stored offset: the result is offset plus the int read at offset, so it gives an
   * absolute index into _bb.
   */
  public static int readIndirectOffset(int offset, ByteBuffer _bb) {
    return Table.__indirect(offset, _bb);
  }

  /**
   * Returns this so that a caller can reuse one accessor across many tables without allocating.
   */
  public RenderNode2 initAt(int _i, ByteBuffer _bb) {
    if (PatchProxy.isSupport(new Object[]{_i, _bb}, this, changeQuickRedirect, 4286920)) {
      return (RenderNode2) PatchProxy.accessDispatch(new Object[]{_i, _bb}, this, changeQuickRedirect, 4286920);
    }
    initTable(_i, _bb);
    return this;
  }

  public void initTable(int _i, ByteBuffer _bb) {
    if (PatchProxy.isSupport(new Object[]{_i, _bb}, this, changeQuickRedirect, 3519819)) {
      PatchProxy.accessDispatch(new Object[]{_i, _bb}, this, changeQuickRedirect, 3519819);
      return;
    }
    // Sets bb and bb_pos, which every accessor below reads its fields through.
    __reset(_i, _bb);
  }

  public String name() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 304641)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 304641);
    }
    // Vtable offset 4 is slot 0. __offset returns 0 when the field is absent, so a missing name
    // yields null.
    int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer nameAsByteBuffer() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6294722)) {
      return (ByteBuffer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6294722);
    }
    // Element size 1 gives a view over the string's bytes without decoding; it is null when the
    // field is absent.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer nameInByteBuffer(ByteBuffer _bb) {
    if (PatchProxy.isSupport(new Object[]{_bb}, this, changeQuickRedirect, 9683138)) {
      return (ByteBuffer) PatchProxy.accessDispatch(new Object[]{_bb}, this, changeQuickRedirect, 9683138);
    }
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public byte flags() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1920963)) {
      return (byte) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1920963);
    }
    // Vtable offset 6 is slot 1. An absent field and a stored 0 both read as 0.
    int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0;
  }

  public Table parent(Table obj) {
    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 6059843)) {
      return (Table) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 6059843);
    }
    // Offset 8 is slot 2. The caller chooses the concrete Table subclass, and __union repositions
    // obj onto the referenced table.
    int o = __offset(8); return o != 0 ? __union(obj, o + bb_pos) : null;
  }

  public Table child(Table obj) {
    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 11895422)) {
      return (Table) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 11895422);
    }
    // Offset 12 is slot 4, resolved in the same way as parent.
    int o = __offset(12); return o != 0 ? __union(obj, o + bb_pos) : null;
  }

  public byte kind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6008132)) {
      return (byte) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6008132);
    }
    // Offset 10 equals 4 + 2 × 3, which is slot 3.
    int o = __offset(10); return o != 0 ? bb.get(o + bb_pos) : 0;
  }

  public static int createRenderNode(
      FlatBufferBuilder builder,
      int intField0,
      byte flags,
      int intField2,
      byte kind,
      int intField4) {
    if (PatchProxy.isSupport(new Object[]{builder, intField0, flags, intField2, kind, intField4}, null, changeQuickRedirect, 13428420)) {
      return (int) PatchProxy.accessDispatch(new Object[]{builder, intField0, flags, intField2, kind, intField4}, null, changeQuickRedirect, 13428420);
    }
    // Five slots cover indices 0 to 4, which the add methods below use.
    builder.startTable(5);
    // The 4-byte fields go in before the 1-byte ones, which keeps alignment padding small. Values
    // equal to the default 0 are skipped by the builder unless it forces defaults, so readers then
    // see their default.
    addIntField4(builder, intField4);
    addIntField2(builder, intField2);
    addIntField0(builder, intField0);
    addByteField3(builder, kind);
    addByteField1(builder, flags);
    return endRenderNode(builder);
  }

  public static void startRenderNode(FlatBufferBuilder builder) {
    if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 13310167)) {
      PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 13310167);
      return;
    }
    builder.startTable(5);
  }

  public static void addIntField0(FlatBufferBuilder builder, int intField0) {
    if (PatchProxy.isSupport(new Object[]{builder, intField0}, null, changeQuickRedirect, 8563566)) {
      PatchProxy.accessDispatch(new Object[]{builder, intField0}, null, changeQuickRedirect, 8563566);
      return;
    }
    // Slot 0 is the field that name() reads at vtable offset 4.
    builder.addInt(0, intField0, 0);
  }

  public static void addIntField2(FlatBufferBuilder builder, int intField2) {
    if (PatchProxy.isSupport(new Object[]{builder, intField2}, null, changeQuickRedirect, 9416983)) {
      PatchProxy.accessDispatch(new Object[]{builder, intField2}, null, changeQuickRedirect, 9416983);
      return;
    }
    builder.addInt(2, intField2, 0);
  }

  public static void addIntField4(FlatBufferBuilder builder, int intField4) {
    if (PatchProxy.isSupport(new Object[]{builder, intField4}, null, changeQuickRedirect, 4414359)) {
      PatchProxy.accessDispatch(new Object[]{builder, intField4}, null, changeQuickRedirect, 4414359);
      return;
    }
    builder.addInt(4, intField4, 0);
  }

  public static void addByteField1(FlatBufferBuilder builder, byte flags) {
    if (PatchProxy.isSupport(new Object[]{builder, flags}, null, changeQuickRedirect, 16109289)) {
      PatchProxy.accessDispatch(new Object[]{builder, flags}, null, changeQuickRedirect, 16109289);
      return;
    }
    // Slot 1 is read back by flags() at offset 6.
    builder.addByte(1, flags, 0);
  }

  public static void addByteField3(FlatBufferBuilder builder, byte kind) {
    if (PatchProxy.isSupport(new Object[]{builder, kind}, null, changeQuickRedirect, 907063)) {
      PatchProxy.accessDispatch(new Object[]{builder, kind}, null, changeQuickRedirect, 907063);
      return;
    }
    // Slot 3 is read back by kind() at offset 10.
    builder.addByte(3, kind, 0);
  }

  public static int endRenderNode(FlatBufferBuilder builder) {
    if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 9985876)) {
      return (int) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 9985876);
    }
    // Writes the vtable and returns the table's offset in the builder, which the caller then
    // stores or passes on.
    int o = builder.endTable();
    return o;
  }

  public static final class RenderNodeVectorBuilder extends BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RenderNodeVectorBuilder wrapVector(int elementSize, int count, ByteBuffer data) {
      if (PatchProxy.isSupport(new Object[]{elementSize, count, data}, this, changeQuickRedirect, 866070)) {
        return (RenderNodeVectorBuilder) PatchProxy.accessDispatch(new Object[]{elementSize, count, data}, this, changeQuickRedirect, 866070);
      }
      // Records the element size, the element count and the backing buffer, which __element uses
      // to compute positions.
      __reset(elementSize, count, data);
      return this;
    }

    public RenderNode2 createVector(int count) {
      if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, 9383090)) {
        return (RenderNode2) PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, 9383090);
      }
      // Allocates a new accessor on each call; its argument is used as an element index.
      return initVector(new RenderNode2(), count);
    }

    public RenderNode2 initVector(RenderNode2 obj, int count) {
      if (PatchProxy.isSupport(new Object[]{obj, count}, this, changeQuickRedirect, 10151440)) {
        return (RenderNode2) PatchProxy.accessDispatch(new Object[]{obj, count}, this, changeQuickRedirect, 10151440);
      }
      // Each element holds an offset to a table, so it is followed. Example: with element size 4,
      // index 2 reads the offset at the vector start plus 8, then follows it.
      return obj.initAt(RenderNode2.readIndirectOffset(__element(count), bb), bb);
    }
  }
}
