/*
 * Reads and writes a FlatBuffers table with three field slots in a little-endian ByteBuffer.
 * Reading starts at getRootAsComponentNode, which resolves the root offset and binds an instance
 * to that position through initAt and initTable. The getters then look up each field through the
 * table's vtable and return null or 0 when the field was left out. Writing is a builder sequence
 * of startComponentNode, the add methods and endComponentNode. Any string or vector must be
 * created before the table is opened, because FlatBufferBuilder cannot nest objects inside an open
 * table. ComponentNodeBuilder walks a vector of offsets to such tables.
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

// Every patchable method first lets a loaded Robust patch take over its body.
@SuppressWarnings("unused")
public final class ComponentNode extends Table {
  /**
   * Shared by every method of this class, including the static ones, as the redirect handle passed
   * to each PatchProxy check.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static ComponentNode getRootAsComponentNode(ByteBuffer _bb) {
    if (PatchProxy.isSupport(new Object[]{_bb}, null, changeQuickRedirect, 8723804)) {
      return (ComponentNode) PatchProxy.accessDispatch(new Object[]{_bb}, null, changeQuickRedirect, 8723804);
    }
    // Allocates a fresh wrapper on each call; the two-argument form lets a caller reuse one
    // instance across many buffers.
    return getRootAsComponentNode(_bb, new ComponentNode());
  }

  public static ComponentNode getRootAsComponentNode(ByteBuffer _bb, ComponentNode obj) {
    if (PatchProxy.isSupport(new Object[]{_bb, obj}, null, changeQuickRedirect, 9299445)) {
      return (ComponentNode) PatchProxy.accessDispatch(new Object[]{_bb, obj}, null, changeQuickRedirect, 9299445);
    }
    // The buffer is laid out little-endian, so the order must be set before any multi-byte read,
    // or every offset comes out byte-swapped.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The int at the current position is an offset relative to that position, so a position of 8
    // holding 24 puts the table at 32.
    return obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public static void validateVersion() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11174238)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11174238);
      return;
    }
    // Only references a runtime method, so a linked FlatBuffers library that lacks it fails here
    // with a linkage error.
    Constants.FLATBUFFERS_2_0_8();
  }

  public static int indirect(int pos, ByteBuffer bb) {
    // Returns pos plus the int stored at pos, which turns a stored relative offset into an
    // absolute buffer position.
    return Table.__indirect(pos, bb);
  }

  public ComponentNode initAt(int i, ByteBuffer byteBuffer) {
    if (PatchProxy.isSupport(new Object[]{new Integer(i), byteBuffer}, this, changeQuickRedirect, 8047920)) {
      return (ComponentNode) PatchProxy.accessDispatch(new Object[]{new Integer(i), byteBuffer}, this, changeQuickRedirect, 8047920);
    }
    // Returns this so that reads can chain; nothing checks that i lies inside the buffer.
    initTable(i, byteBuffer);
    return this;
  }

  public void initTable(int i, ByteBuffer byteBuffer) {
    if (PatchProxy.isSupport(new Object[]{new Integer(i), byteBuffer}, this, changeQuickRedirect, 5973014)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(i), byteBuffer}, this, changeQuickRedirect, 5973014);
      return;
    }
    // __reset stores the position and buffer and caches the vtable location that every later
    // __offset lookup depends on.
    __reset(i, byteBuffer);
  }

  public String getName() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8814172)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8814172);
    }
    // __offset(4) looks up field slot 0, since vtable offsets are 4 plus 2 times the slot; it
    // gives 0 when the vtable is too short or the entry is empty.
    int d = __offset(4);
    if (d != 0) {
      // __string follows the stored offset to a length-prefixed UTF-8 string and decodes it into a
      // new String on each call.
      return __string(d + this.bb_pos);
    }
    return null;
  }

  public ByteBuffer getNameAsByteBuffer() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5015337)) {
      return (ByteBuffer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5015337);
    }
    // Gives a view over the raw bytes of the slot-0 string, with element size 1, without decoding;
    // the result is null when the field is absent.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer getNameInByteBuffer(ByteBuffer byteBuffer) {
    if (PatchProxy.isSupport(new Object[]{byteBuffer}, this, changeQuickRedirect, 6190344)) {
      return (ByteBuffer) PatchProxy.accessDispatch(new Object[]{byteBuffer}, this, changeQuickRedirect, 6190344);
    }
    // Same lookup as getNameAsByteBuffer, but it fills the caller's buffer instead of creating a
    // new view.
    return __vector_in_bytebuffer(byteBuffer, 4, 1);
  }

  public RenderNode2 getProps(int i) {
    if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 3781131)) {
      return (RenderNode2) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 3781131);
    }
    return getProps(new RenderNode2(), i);
  }

  public RenderNode2 getProps(RenderNode2 renderNode2, int i) {
    if (PatchProxy.isSupport(new Object[]{renderNode2, new Integer(i)}, this, changeQuickRedirect, 8549057)) {
      return (RenderNode2) PatchProxy.accessDispatch(new Object[]{renderNode2, new Integer(i)}, this, changeQuickRedirect, 8549057);
    }
    // Slot 2, at vtable offset 8, holds an offset to a vector whose elements are 4-byte offsets.
    int d = __offset(8);
    // __vector(d) is the first element after the length prefix, and each element is itself an
    // offset that __indirect resolves. For example, with data at 100 and i = 2, the int at 108 is
    // added to 108. Nothing checks i against getPropsLength.
    return d != 0 ? renderNode2.initAt(__indirect(__vector(d) + (i * 4)), bb) : null;
  }

  public int getPropsLength() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9625644)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9625644)).intValue();
    }
    int d = __offset(8);
    if (d != 0) {
      // The element count is the int stored just before the vector data.
      return __vector_len(d);
    }
    return 0;
  }

  public RenderNode2.RenderNodeVectorBuilder getPropsVector() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5693426)) {
      return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5693426);
    }
    return getPropsVector(new RenderNode2.RenderNodeVectorBuilder());
  }

  public RenderNode2.RenderNodeVectorBuilder getPropsVector(RenderNode2.RenderNodeVectorBuilder vector) {
    if (PatchProxy.isSupport(new Object[]{vector}, this, changeQuickRedirect, 15781689)) {
      return (RenderNode2.RenderNodeVectorBuilder) PatchProxy.accessDispatch(new Object[]{vector}, this, changeQuickRedirect, 15781689);
    }
    int d = __offset(8);
    // Wraps the whole vector with a 4-byte stride so a caller can index it repeatedly without
    // going back through this table's vtable.
    return d != 0 ? vector.wrapVector(__vector(d), 4, bb) : null;
  }

  public int getFlags() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14271347)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14271347)).intValue();
    }
    // Slot 1, at vtable offset 6, stored inline as a 4-byte int.
    int d = __offset(6);
    if (d != 0) {
      return bb.getInt(d + this.bb_pos);
    }
    // An absent field reads as 0, which matches the default the add methods pass, because a
    // builder drops values equal to their default.
    return 0;
  }

  public static void startComponentNode(FlatBufferBuilder builder) {
    if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 8944214)) {
      PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 8944214);
      return;
    }
    // Reserves three vtable slots; every add call must come after this and before
    // endComponentNode.
    builder.startTable(3);
  }

  public static void addId(FlatBufferBuilder builder, int i) {
    if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 3778049)) {
      PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 3778049);
      return;
    }
    // Writes slot 0 inline; a value of 0 equals the default and is not stored unless the builder
    // forces defaults.
    builder.addInt(0, i, 0);
  }

  public static void addName(FlatBufferBuilder builder, int i) {
    if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 6632504)) {
      PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 6632504);
      return;
    }
    // Slot 1 takes an offset returned by an earlier builder call such as createString, made before
    // this table was started.
    builder.addOffset(1, i, 0);
  }

  public static void addType(FlatBufferBuilder builder, int i) {
    if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 6472810)) {
      PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 6472810);
      return;
    }
    // Slot 2 is written inline as an int, with 0 as the default.
    builder.addInt(2, i, 0);
  }

  public static int createPropsVector(FlatBufferBuilder builder, int[] data) {
    if (PatchProxy.isSupport(new Object[]{builder, data}, null, changeQuickRedirect, 15540927)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{builder, data}, null, changeQuickRedirect, 15540927)).intValue();
    }
    // Arguments are element size 4, element count, and alignment 4.
    builder.startVector(4, data.length, 4);
    // The builder writes from back to front, so adding the last element first leaves data[0] at
    // index 0 when read; an empty array yields a vector of length 0.
    for (int length = data.length - 1; length >= 0; length--) {
      builder.addInt(data[length]);
    }
    return builder.endVector();
  }

  public static void startPropsVector(FlatBufferBuilder builder, int i) {
    if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 9016497)) {
      PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 9016497);
      return;
    }
    // The caller must then add exactly i 4-byte values in reverse order and close the vector with
    // builder.endVector.
    builder.startVector(4, i, 4);
  }

  public static int endComponentNode(FlatBufferBuilder builder) {
    if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 13034744)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 13034744)).intValue();
    }
    // Writes the vtable, which may be shared with an identical earlier one, and returns the table
    // offset that a parent field or finish call expects.
    return builder.endTable();
  }

  public static final class ComponentNodeBuilder extends BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ComponentNodeBuilder initSized(int i, int elementSize, ByteBuffer bb) {
      if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(elementSize), bb}, this, changeQuickRedirect, 1977441)) {
        return (ComponentNodeBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(elementSize), bb}, this, changeQuickRedirect, 1977441);
      }
      // i is the position of the vector's first element and elementSize the stride used by
      // __element.
      __reset(i, elementSize, bb);
      return this;
    }

    public ComponentNode buildComponentNode(int i) {
      if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 1244214)) {
        return (ComponentNode) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 1244214);
      }
      return buildInto(new ComponentNode(), i);
    }

    public ComponentNode buildInto(ComponentNode componentNode, int i) {
      if (PatchProxy.isSupport(new Object[]{componentNode, new Integer(i)}, this, changeQuickRedirect, 16013349)) {
        return (ComponentNode) PatchProxy.accessDispatch(new Object[]{componentNode, new Integer(i)}, this, changeQuickRedirect, 16013349);
      }
      // __element(i) gives the address of element i, and the offset stored there is resolved to
      // the table it points at.
      return componentNode.initAt(ComponentNode.indirect(__element(i), bb), bb);
    }
  }

  public static int createComponentNode(FlatBufferBuilder builder, int id, int name, int type) {
    if (PatchProxy.isSupport(new Object[]{builder, new Integer(id), new Integer(name), new Integer(type)}, null, changeQuickRedirect, 111493)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{builder, new Integer(id), new Integer(name), new Integer(type)}, null, changeQuickRedirect, 111493)).intValue();
    }
    // Opens the table directly and adds the slots in the order 2, 1, 0; the name offset must
    // already exist in the builder.
    builder.startTable(3);
    addType(builder, type);
    addName(builder, name);
    addId(builder, id);
    return endComponentNode(builder);
  }
}
