// Stands in for Markwon's link resolver, under the short name the markdown spans use.
package io.noties.markwon;

/**
 * What a link span is made with to resolve its address.
 */
public interface c {
}
