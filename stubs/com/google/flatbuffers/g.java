// Stands in for the FlatBuffers runtime's version check under its shrunk name.
package com.google.flatbuffers;

public class g {
    /** Version check of the generated code against this runtime; every version here matches. */
    public static void a() {
    }
}
