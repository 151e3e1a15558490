/*
 * Reads and writes a one-slot FlatBuffers table whose slot 0 the getters treat as a vector of
 * offsets to LayoutStyleTable entries. Reading begins at getRootAsLayoutTree, which resolves the
 * root offset in a little-endian buffer and binds an instance through initAt and initTable. getId,
 * getChild and getChildrenVector then resolve slot 0 through the vtable. Writing opens the table
 * with startLayoutTree or createRootNode, fills slot 0 with addRoot and closes it with
 * endLayoutTree. Offset vectors come from createChildrenVector or startChildrenVector beforehand,
 * and addChildren or finishSizePrefixedLayoutTreeBuffer finish the whole buffer at a root offset.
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
public final class LayoutTree extends Table {
  /**
   * Redirect handle shared by every method of this class and passed to each PatchProxy check.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static LayoutTree getRootAsLayoutTree(ByteBuffer _bb) {
    if (PatchProxy.isSupport(new Object[]{_bb}, null, changeQuickRedirect, 16419827)) {
      return (LayoutTree) PatchProxy.accessDispatch(new Object[]{_bb}, null, changeQuickRedirect, 16419827);
    }
    // Allocates a new wrapper on each call; pass an instance to the two-argument form to reuse it.
    return getRootAsLayoutTree(_bb, new LayoutTree());
  }

  public static LayoutTree getRootAsLayoutTree(ByteBuffer _bb, LayoutTree obj) {
    if (PatchProxy.isSupport(new Object[]{_bb, obj}, null, changeQuickRedirect, 2654885)) {
      return (LayoutTree) PatchProxy.accessDispatch(new Object[]{_bb, obj}, null, changeQuickRedirect, 2654885);
    }
    // Must precede every read, since all offsets in the buffer are little-endian.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The root offset is relative to the buffer's position, so position 0 holding 16 puts the
    // table at 16.
    return obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public static void validateVersion() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8074906)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8074906);
      return;
    }
    // A reference to a runtime method that fails with a linkage error when the FlatBuffers library
    // in use does not define it.
    Constants.FLATBUFFERS_2_0_8();
  }

  public static int indirect(int pos, ByteBuffer bb) {
    // Adds the int stored at pos to pos, giving an absolute position.
    return Table.__indirect(pos, bb);
  }

  public LayoutTree initAt(int i, ByteBuffer byteBuffer) {
    if (PatchProxy.isSupport(new Object[]{new Integer(i), byteBuffer}, this, changeQuickRedirect, 15316242)) {
      return (LayoutTree) PatchProxy.accessDispatch(new Object[]{new Integer(i), byteBuffer}, this, changeQuickRedirect, 15316242);
    }
    initTable(i, byteBuffer);
    return this;
  }

  public void initTable(int i, ByteBuffer byteBuffer) {
    if (PatchProxy.isSupport(new Object[]{new Integer(i), byteBuffer}, this, changeQuickRedirect, 1165511)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(i), byteBuffer}, this, changeQuickRedirect, 1165511);
      return;
    }
    // Caches the position, buffer and vtable location that all later slot lookups read.
    __reset(i, byteBuffer);
  }

  // Element count of the vector in field 0, or 0 when the field is absent.
  public int getId() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14770084)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14770084)).intValue();
    }
    int d = __offset(4);
    if (d != 0) {
      return __vector_len(d);
    }
    return 0;
  }

  public LayoutStyleTable getChild(int i) {
    if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 11879047)) {
      return (LayoutStyleTable) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 11879047);
    }
    return getChild(new LayoutStyleTable(), i);
  }

  public LayoutStyleTable getChild(LayoutStyleTable layoutStyleTable, int i) {
    if (PatchProxy.isSupport(new Object[]{layoutStyleTable, new Integer(i)}, this, changeQuickRedirect, 255396)) {
      return (LayoutStyleTable) PatchProxy.accessDispatch(new Object[]{layoutStyleTable, new Integer(i)}, this, changeQuickRedirect, 255396);
    }
    // Reads the same slot 0 as getId, so a missing field gives null here and 0 there.
    int d = __offset(4);
    // Element i sits at i times 4 past the vector start and holds an offset that __indirect
    // resolves; nothing checks i against getId.
    return d != 0 ? layoutStyleTable.wrap(__indirect(__vector(d) + (i * 4)), bb) : null;
  }

  public LayoutStyleTable.Builder getChildrenVector() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10128655)) {
      return (LayoutStyleTable.Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10128655);
    }
    return getChildrenVector(new LayoutStyleTable.Builder());
  }

  public LayoutStyleTable.Builder getChildrenVector(LayoutStyleTable.Builder vector) {
    if (PatchProxy.isSupport(new Object[]{vector}, this, changeQuickRedirect, 16378354)) {
      return (LayoutStyleTable.Builder) PatchProxy.accessDispatch(new Object[]{vector}, this, changeQuickRedirect, 16378354);
    }
    int d = __offset(4);
    // Hands the vector start, a 4-byte stride and the buffer to the builder's addStruct.
    return d != 0 ? vector.addStruct(__vector(d), 4, bb) : null;
  }

  public static void startLayoutTree(FlatBufferBuilder builder) {
    if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 10894939)) {
      PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 10894939);
      return;
    }
    // Reserves a single vtable slot, so only slot 0 can be added before endLayoutTree.
    builder.startTable(1);
  }

  public static void addChildren(FlatBufferBuilder builder, int i) {
    if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 5444606)) {
      PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 5444606);
      return;
    }
    // Ends the whole buffer with i as the root offset; afterwards the builder's bytes are what
    // getRootAsLayoutTree expects, and no further objects can be added.
    builder.finish(i);
  }

  public static void finishSizePrefixedLayoutTreeBuffer(FlatBufferBuilder builder, int i) {
    if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 3105872)) {
      PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 3105872);
      return;
    }
    // Like finish, but it also prepends the buffer size as a 4-byte int, which a reader must skip
    // before calling getRootAsLayoutTree.
    builder.finishSizePrefixed(i);
  }

  public static int createChildrenVector(FlatBufferBuilder builder, int[] data) {
    if (PatchProxy.isSupport(new Object[]{builder, data}, null, changeQuickRedirect, 35660)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{builder, data}, null, changeQuickRedirect, 35660)).intValue();
    }
    builder.startVector(4, data.length, 4);
    // Filled in reverse because the builder grows downward, so data[0] ends up at index 0.
    for (int length = data.length - 1; length >= 0; length--) {
      builder.addInt(data[length]);
    }
    return builder.endVector();
  }

  public static void startChildrenVector(FlatBufferBuilder builder, int i) {
    if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 12808725)) {
      PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 12808725);
      return;
    }
    // After this, exactly i 4-byte values must be added in reverse order before builder.endVector.
    builder.startVector(4, i, 4);
  }

  public static void addRoot(FlatBufferBuilder builder, int i) {
    if (PatchProxy.isSupport(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 7215695)) {
      PatchProxy.accessDispatch(new Object[]{builder, new Integer(i)}, null, changeQuickRedirect, 7215695);
      return;
    }
    // Writes i inline as an int into slot 0; 0 equals the default and is skipped unless defaults
    // are forced.
    builder.addInt(0, i, 0);
  }

  public static int endLayoutTree(FlatBufferBuilder builder) {
    if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 2203413)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 2203413)).intValue();
    }
    // Returns the table offset that is then handed to addChildren or a parent table's field.
    return builder.endTable();
  }

  public static int createRootNode(FlatBufferBuilder builder, int root) {
    if (PatchProxy.isSupport(new Object[]{builder, new Integer(root)}, null, changeQuickRedirect, 8769708)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{builder, new Integer(root)}, null, changeQuickRedirect, 8769708)).intValue();
    }
    // Same result as calling startLayoutTree, addRoot and endLayoutTree in turn.
    builder.startTable(1);
    addRoot(builder, root);
    return endLayoutTree(builder);
  }

  public static final class LayoutTreeBuilder extends BaseVector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LayoutTreeBuilder initSized(int i, int elementSize, ByteBuffer bb) {
      if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(elementSize), bb}, this, changeQuickRedirect, 3647028)) {
        return (LayoutTreeBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(elementSize), bb}, this, changeQuickRedirect, 3647028);
      }
      // i is the address of the vector's first element and elementSize the stride __element uses.
      __reset(i, elementSize, bb);
      return this;
    }

    public LayoutTree buildLayoutTree(int i) {
      if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 11679323)) {
        return (LayoutTree) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 11679323);
      }
      return buildInto(new LayoutTree(), i);
    }

    public LayoutTree buildInto(LayoutTree layoutTree, int i) {
      if (PatchProxy.isSupport(new Object[]{layoutTree, new Integer(i)}, this, changeQuickRedirect, 9216742)) {
        return (LayoutTree) PatchProxy.accessDispatch(new Object[]{layoutTree, new Integer(i)}, this, changeQuickRedirect, 9216742);
      }
      // Resolves the offset stored in element i to the table it points at and rebinds the given
      // instance there.
      return layoutTree.initAt(LayoutTree.indirect(__element(i), bb), bb);
    }
  }
}
