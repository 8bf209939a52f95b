/*
 * Stand-in for the server's suggestion context over a native sender (the server is a host and is
 * not rebuilt). Every answer comes from the Bukkit sender and the native sender it is made from.
 */
package io.papermc.paper.command.brigadier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.suggestions.SuggestionContext;
import org.bukkit.command.CommandSender;

public record CommandSourceStackSuggestionContext(CommandSender sender, CommandSourceStack source)
        implements SuggestionContext {

    public static CommandSourceStackSuggestionContext from(final CommandSender sender, final CommandSourceStack source) {
        return new CommandSourceStackSuggestionContext(sender, source);
    }

    @Override
    public boolean allowsSelectors() {
        return this.hasPermission(2, "minecraft.command.selector");
    }

    @Override
    public boolean hasPermission(final int level, final String node) {
        return this.source.hasPermission(level) || this.sender.hasPermission(node);
    }

    @Override
    public boolean hasBukkitPermission(final String node) {
        return this.sender.hasPermission(node);
    }
}
