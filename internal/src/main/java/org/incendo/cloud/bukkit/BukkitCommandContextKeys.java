/*
 * Keys under which the Bukkit command framework stores its values in the cloud command context.
 */
package org.incendo.cloud.bukkit;

import org.bukkit.command.CommandSender;
import org.incendo.cloud.key.CloudKey;

/**
 * Cloud command context keys of the Bukkit command framework.
 */
public final class BukkitCommandContextKeys {

    /**
     * The Bukkit sender of the command.
     */
    public static final CloudKey<CommandSender> BUKKIT_COMMAND_SENDER = CloudKey.of("BukkitCommandSender", CommandSender.class);

    private BukkitCommandContextKeys() {
    }
}
