/*
 * Runs each job for the text given on the command line: on the serializable path with the server
 * stand-in on the class path, on the plain path without it.
 */
package example;

import architectury_inject_geyserparent_mod_c10124fe05364d55a5b144a8e6c2ef4a_86f6b484cbc3a4ef82bfefff7762c6335380848fa52a08dd56b5297e3d5edda0mod292SNAPSHOTdevjar.PlatformMethods;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.ParseContext;
import net.minecraft.commands.suggestions.SuggestionContext;
import org.bukkit.command.CommandSender;
import org.geysermc.geyser.BuildData;
import org.incendo.cloud.CommandManager;
import org.incendo.cloud.brigadier.parser.WrappedBrigadierParser;
import org.incendo.cloud.bukkit.BukkitCommandContextKeys;
import org.incendo.cloud.bukkit.internal.BukkitBrigadierParser;
import org.incendo.cloud.bukkit.internal.MinecraftArgumentTypes;
import org.incendo.cloud.context.CommandInput;
import org.incendo.cloud.execution.ExecutionCoordinator;
import org.incendo.cloud.internal.CommandRegistrationHandler;

/**
 * Static entry point only. The private constructor keeps the class from being instantiated.
 */
public final class Main {

    private Main() {
    }

    public static void main(final String[] args) {
        // The arguments are joined with single spaces into one input. WordType reads only up to
        // the first space, so "ab cd" parses as "ab", while suggestions are filtered against the
        // whole input.
        final String text = String.join(" ", args);
        System.out.println(PlatformMethods.getCurrentTarget() + " " + BuildData.VERSION + " #" + BuildData.BUILD_NUMBER + " "
                + BuildData.BRANCH + " " + BuildData.COMMIT + " " + BuildData.GIT_VERSION + " " + BuildData.REPOSITORY
                + " dev: " + BuildData.isDevBuild());
        // This flag is fixed once, when MinecraftArgumentTypes loads, by whether
        // ParseContext.class can be found on its class loader. It chooses which native sender is
        // stored below.
        final boolean serializable = MinecraftArgumentTypes.usesSerializableArguments();
        System.out.println("serializable arguments: " + serializable);

        // The sender is a lambda over Set.contains, so it holds exactly one permission node,
        // "example.console", and is denied every other node.
        final CommandSender sender = Set.of("example.console")::contains;
        // The manager's hasPermission simply asks the sender, so cloud's permission checks see the
        // same single node.
        final var context = new org.incendo.cloud.context.CommandContext<>(sender, new CommandManager<CommandSender>(
                ExecutionCoordinator.simpleCoordinator(), CommandRegistrationHandler.nullCommandRegistrationHandler()) {
            @Override
            public boolean hasPermission(final CommandSender commandSender, final String permission) {
                return commandSender.hasPermission(permission);
            }
        });
        // Without the server's classes there is no CommandSourceStack, so the sender stands for itself.
        context.store(WrappedBrigadierParser.COMMAND_CONTEXT_BRIGADIER_NATIVE_SENDER, serializable ? new CommandSourceStack("alex", 0) : sender);
        context.store(BukkitCommandContextKeys.BUKKIT_COMMAND_SENDER, sender);

        // Plain, with the selector bypass, and with a parse function.
        for (final var parser : List.<BukkitBrigadierParser<CommandSender, String>>of(new BukkitBrigadierParser<>(WordType::new),
                new BukkitBrigadierParser<>(WordType::new, null, true),
                new BukkitBrigadierParser<>(WordType::new, (type, reader) -> type.parse(reader).toUpperCase(), false))) {
            // Each parse and each suggestion call gets its own CommandInput, so the words consumed
            // by parsing do not shift what the suggestions complete.
            final var result = parser.parse(context, CommandInput.of(text));
            final List<String> suggestions = new ArrayList<>();
            // join blocks until the future completes. Only each suggestion's text is kept, in the
            // order the type listed them.
            parser.suggestionsFuture(context, CommandInput.of(text)).join().forEach(s -> suggestions.add(s.suggestion()));
            // Prints the parsed value, or else the failure's message. orElseThrow assumes that a
            // result without a value always carries a failure.
            System.out.println(result.parsedValue().orElseGet(() -> "failure: " + result.failure().orElseThrow().getMessage())
                    + ", suggestions " + suggestions);
        }
    }

    // One word of letters, parsed for the sender of its parse context.
    private static final class WordType implements ArgumentType<String> {

        /**
         * Reads characters up to the first space or the end of the input. The reader's cursor is
         * left on that space.
         */
        @Override
        public String parse(final StringReader reader) throws CommandSyntaxException {
            final StringBuilder word = new StringBuilder();
            while (reader.canRead() && reader.peek() != ' ') {
                word.append(reader.read());
            }
            // Rejects both an empty read and any non-letter character. For example, "" and "ab1"
            // throw, while "abc" returns "abc".
            if (word.isEmpty() || !word.chars().allMatch(Character::isLetter)) {
                throw new CommandSyntaxException("Expected a word of letters, found '" + word + "'");
            }
            return word.toString();
        }

        /**
         * Used when the parser supplies a parse context. The context must be a ParseContext, or
         * the cast throws ClassCastException.
         */
        @Override
        public <S> String parse(final StringReader reader, final S context) throws CommandSyntaxException {
            // For example, "abc" with a source named alex returns "abc (for alex)".
            return this.parse(reader) + " (for " + ((ParseContext) context).source().name() + ")";
        }

        /**
         * Always offers alex and steve. Selectors and console are added only when the source is a
         * SuggestionContext that grants them.
         */
        @Override
        public <S> CompletableFuture<Suggestions> listSuggestions(final CommandContext<S> context, final SuggestionsBuilder builder) {
            final List<String> names = new ArrayList<>(List.of("alex", "steve"));
            // On the plain path the source is the sender itself.
            if (!(context.getSource() instanceof CommandSender)) {
                final SuggestionContext source = (SuggestionContext) context.getSource();
                // With a level-0 source, both checks here come down to the selector node or a
                // bypass. Without them, neither @a nor @p is offered.
                if (source.allowsSelectors() && source.hasPermission(2, "minecraft.command.selector")) {
                    names.addAll(List.of("@a", "@p"));
                }
                // Level 4 or the example.console node is enough. The sender in main holds that
                // node.
                if (source.hasPermission(4, "example.console")) {
                    names.add("console");
                }
            }
            // A name is kept only if it starts with the remaining input. For example, a remaining
            // "a" keeps alex and drops steve, @a and @p. An empty remaining keeps every name.
            names.stream().filter(name -> name.startsWith(builder.getRemaining())).forEach(builder::suggest);
            return builder.buildFuture();
        }
    }
}
