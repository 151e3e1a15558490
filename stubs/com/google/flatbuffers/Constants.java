// Stands in for the FlatBuffers runtime's Constants (shrunk build).
package com.google.flatbuffers;

public class Constants {
    public static final int SIZEOF_SHORT = 2;
    public static final int SIZEOF_INT = 4;

    /** Version check of the generated code against this runtime; every version here matches. */
    public static void a() {
    }
}
