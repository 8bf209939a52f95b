/*
 * Stand-in for Brigadier's Command, named only by the CommandContext constructor.
 */
package com.mojang.brigadier;

public interface Command<S> {
}
