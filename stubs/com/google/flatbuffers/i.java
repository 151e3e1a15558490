// Stands in for the FlatBuffers runtime's FlatBufferBuilder under its shrunk name.
package com.google.flatbuffers;

public class i extends FlatBufferBuilder {
    public i(int initial_size) {
        super(initial_size);
    }

    public i() {
        super();
    }
}
