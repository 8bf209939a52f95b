/*
 * Stand-in for Brigadier's CommandNode, named only by the CommandContext constructor.
 */
package com.mojang.brigadier.tree;

public interface CommandNode<S> {
}
