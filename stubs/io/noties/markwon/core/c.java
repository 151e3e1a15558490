// Stands in for Markwon's theme (io.noties.markwon.core.MarkwonTheme) under the short name the markdown spans use.
package io.noties.markwon.core;

/**
 * The theme a span is made with; the markdown spans take their look from their own ElementStyle.
 */
public class c {
}
