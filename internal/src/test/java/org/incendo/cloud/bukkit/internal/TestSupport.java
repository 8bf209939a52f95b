/*
 * What both paths' tests share: a command context holding both senders, and a native type.
 */
package org.incendo.cloud.bukkit.internal;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.ParseContext;
import org.bukkit.command.CommandSender;
import org.incendo.cloud.CommandManager;
import org.incendo.cloud.brigadier.parser.WrappedBrigadierParser;
import org.incendo.cloud.bukkit.BukkitCommandContextKeys;
import org.incendo.cloud.context.CommandContext;
import org.incendo.cloud.execution.ExecutionCoordinator;
import org.incendo.cloud.internal.CommandRegistrationHandler;

/**
 * Shared by both paths' tests, which run on separate class paths.
 */
final class TestSupport {

    /**
     * Stores the native sender under the Brigadier native-sender key and the Bukkit sender under
     * the Bukkit key. The parser is given both.
     */
    static CommandContext<CommandSender> context(final Object nativeSender, final CommandSender sender) {
        final CommandContext<CommandSender> context = new CommandContext<>(sender, new CommandManager<CommandSender>(
                ExecutionCoordinator.simpleCoordinator(), CommandRegistrationHandler.nullCommandRegistrationHandler()) {
            // Permission checks made through the manager are answered by the sender itself.
            @Override
            public boolean hasPermission(final CommandSender commandSender, final String permission) {
                return commandSender.hasPermission(permission);
            }
        });
        context.store(WrappedBrigadierParser.COMMAND_CONTEXT_BRIGADIER_NATIVE_SENDER, nativeSender);
        context.store(BukkitCommandContextKeys.BUKKIT_COMMAND_SENDER, sender);
        return context;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void sneakyThrow(final Throwable throwable) throws E {
        // The cast to E is erased, so a checked exception can leave a method that does not declare
        // it. It is called here with E as RuntimeException.
        throw (E) throwable;
    }

    // Reads a word; "runtime" and "checked" make the two-argument parse throw.
    static final class Word implements ArgumentType<String> {
        /**
         * The source from the latest listSuggestions call, null until the first one. The tests
         * read it to see what the parser passed in.
         */
        Object source;

        @Override
        public String parse(final StringReader reader) throws CommandSyntaxException {
            final StringBuilder word = new StringBuilder();
            // Reads up to the first space or the end. Unlike the example's type, any characters
            // are allowed.
            while (reader.canRead() && reader.peek() != ' ') {
                word.append(reader.read());
            }
            if (word.isEmpty()) {
                throw new CommandSyntaxException("Expected a word");
            }
            return word.toString();
        }

        @Override
        public <S> String parse(final StringReader reader, final S context) throws CommandSyntaxException {
            final String word = this.parse(reader);
            if (word.equals("runtime")) {
                throw new IllegalArgumentException(word);
            } else if (word.equals("checked")) {
                TestSupport.<RuntimeException>sneakyThrow(new IOException(word));
            }
            return word + "@" + ((ParseContext) context).source().name();
        }

        @Override
        public <S> CompletableFuture<Suggestions> listSuggestions(
                final com.mojang.brigadier.context.CommandContext<S> context,
                final SuggestionsBuilder builder
        ) {
            // The source is recorded before suggesting. "alex" is always offered, whatever the
            // remaining input.
            this.source = context.getSource();
            return builder.suggest("alex").buildFuture();
        }
    }
}
