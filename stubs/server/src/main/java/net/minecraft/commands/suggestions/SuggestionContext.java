/*
 * Stand-in for the server's suggestion context (the server is a host and is not rebuilt): what a
 * native type asks while it lists suggestions.
 */
package net.minecraft.commands.suggestions;

public interface SuggestionContext {

    // Whether entity selectors may be suggested.
    boolean allowsSelectors();

    // Whether the source has the operator level or the permission node.
    boolean hasPermission(int level, String node);

    boolean hasBukkitPermission(String node);
}
