/*
 * Stand-in for the Bukkit API's CommandSender: who runs a command, and its permissions.
 */
package org.bukkit.command;

public interface CommandSender {

    boolean hasPermission(String name);
}
