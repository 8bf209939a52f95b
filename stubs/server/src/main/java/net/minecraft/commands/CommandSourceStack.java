/*
 * Stand-in for the server's native command sender (the server is a host and is not rebuilt): a
 * name and an operator level, 0 to 4.
 */
package net.minecraft.commands;

public record CommandSourceStack(String name, int permissionLevel) {

    public boolean hasPermission(final int level) {
        return this.permissionLevel >= level;
    }
}
