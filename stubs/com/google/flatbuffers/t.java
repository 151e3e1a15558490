// Stands in for the FlatBuffers runtime's Table under its shrunk name.
package com.google.flatbuffers;

public class t extends Table {
}
