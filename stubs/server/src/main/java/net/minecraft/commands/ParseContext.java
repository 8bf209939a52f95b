/*
 * Stand-in for the server's parse context (the server is a host and is not rebuilt): what a
 * native type's two-argument parse is given.
 */
package net.minecraft.commands;

public record ParseContext(CommandSourceStack source) {

    public static ParseContext of(final CommandSourceStack source) {
        return new ParseContext(source);
    }
}
