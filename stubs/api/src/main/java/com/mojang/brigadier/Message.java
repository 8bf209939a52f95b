/*
 * Stand-in for Brigadier's Message, the tooltip type of a suggestion.
 */
package com.mojang.brigadier;

public interface Message {
}
