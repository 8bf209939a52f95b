/*
 * Stand-in for Brigadier's RedirectModifier, named only by the CommandContext constructor.
 */
package com.mojang.brigadier;

public interface RedirectModifier<S> {
}
