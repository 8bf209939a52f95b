/*
 * Stand-in for Brigadier's CommandSyntaxException: what a native type throws on invalid input.
 */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(final String message) {
        super(message);
    }
}
