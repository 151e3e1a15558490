// Stands in for the FlatBuffers runtime's BaseVector under its shrunk name.
package com.google.flatbuffers;

public class b extends BaseVector {
}
