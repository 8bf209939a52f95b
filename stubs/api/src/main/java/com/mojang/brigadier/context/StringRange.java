/*
 * Stand-in for Brigadier's StringRange: a start and an exclusive end index into the input.
 */
package com.mojang.brigadier.context;

public record StringRange(int start, int end) {

    public static StringRange at(final int position) {
        return new StringRange(position, position);
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }
}
