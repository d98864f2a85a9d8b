/*
 * Immutable record pairing a min/max point range with an enabled flag.
 */
package net.privanix.data;

public record EntityPointsEntry(int min, int max, boolean enabled) {}
