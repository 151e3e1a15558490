// Stands in for Markwon's span that is told its place in the rendered text, under the short name the markdown spans use.
package io.noties.markwon.core.spans;

import io.noties.markwon.v;

/**
 * A span that learns its range (c) and the text it was set on (d) once rendering is done.
 */
public interface k {
    void c(int start, int end);

    void d(v text);

    default void a(Integer value) {
    }

    default void b(Integer value) {
    }
}
