// Stands in for a span interface of the Markwon build the app was made with, under the short name the markdown spans use; the served Markwon has no such type.
package io.noties.markwon.core.spans;

import io.noties.markwon.SpannableBuilder;

/**
 * A span that learns its range (c) and the text it was set on (d) once rendering is done.
 */
public interface k {
    void c(int start, int end);

    void d(SpannableBuilder text);

    default void a(Integer value) {
    }

    default void b(Integer value) {
    }
}
