package com.meituan.android.msc.renderer.generated;

import static org.junit.Assert.assertEquals;

import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Test;

public class RenderNodeTest {

    @Test
    public void aBuiltNodeReadsBackItsNameItemsAndInts() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int name = builder.createString("box");
        int items = RenderNode.createIntVector(builder, ObjectVectorTableTest.nodes(builder, 2));
        builder.finish(RenderNode.createRenderNode(builder, name, items, 7, 3, 0, 1f, 2f, 3f, 4f));

        RenderNode node = RenderNode.getRootAsRenderNode(builder.dataBuffer());
        assertEquals("box", node.getName());
        assertEquals(2, node.getLength());
        assertEquals(2, node.getItem(1).flags());
        assertEquals(7, node.getPriority());
        assertEquals(3, node.getCount());
    }
}
