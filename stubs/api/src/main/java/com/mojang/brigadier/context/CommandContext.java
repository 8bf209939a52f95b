/*
 * Stand-in for Brigadier's CommandContext: the source of a command and what was parsed for it.
 * Only the constructor that cloud-brigadier calls, getSource and copyFor.
 */
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.RedirectModifier;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

public record CommandContext<S>(S source, String input, Map<String, ?> arguments, Command<S> command,
        CommandNode<S> rootNode, List<?> nodes, StringRange range, CommandContext<S> child,
        RedirectModifier<S> modifier, boolean forks) {

    public S getSource() {
        return this.source;
    }

    // This context with the source swapped and the rest kept.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <V> CommandContext<V> copyFor(final V source) {
        return new CommandContext(source, this.input, this.arguments, this.command, this.rootNode,
                this.nodes, this.range, this.child, this.modifier, this.forks);
    }
}
