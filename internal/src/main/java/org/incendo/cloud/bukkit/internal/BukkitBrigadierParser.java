/*
 * Adapts a supplied native Brigadier argument type so that, on servers that use serializable
 * arguments, parsing receives a parse context built from the native sender and suggestions run
 * against a Bukkit-aware suggestion context. Both entry points first check
 * MinecraftArgumentTypes.usesSerializableArguments() and otherwise fall back to a
 * WrappedBrigadierParser built once at construction. On the serializable path each call builds its
 * context objects through reflective handles held in the Metadata holder, wraps the native type
 * with bind, and hands that to a fresh WrappedBrigadierParser. Reflective failures are unwrapped
 * or converted by failure.
 */
package org.incendo.cloud.bukkit.internal;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.apiguardian.api.API;
import org.bukkit.command.CommandSender;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.incendo.cloud.brigadier.parser.WrappedBrigadierParser;
import org.incendo.cloud.bukkit.BukkitCommandContextKeys;
import org.incendo.cloud.context.CommandContext;
import org.incendo.cloud.context.CommandInput;
import org.incendo.cloud.parser.ArgumentParseResult;
import org.incendo.cloud.parser.ArgumentParser;
import org.incendo.cloud.suggestion.Suggestion;
import org.incendo.cloud.suggestion.SuggestionProvider;

/**
 * Brigadier parser that binds the native parse context and a Bukkit-aware suggestion context
 * to a native argument type.
 *
 * <p>The needed server classes and methods are looked up reflectively, so the class can be loaded
 * without linking against them. When serializable arguments are not in use, parsing and suggestions
 * are delegated to a plain {@link WrappedBrigadierParser}.</p>
 *
 * <p>This is an internal API.</p>
 *
 * @param <C> command sender type
 * @param <T> parsed value type
 */
@SuppressWarnings("unchecked")
@API(status = API.Status.INTERNAL, consumers = {"org.incendo.cloud.*"})
public final class BukkitBrigadierParser<C, T> implements ArgumentParser<C, T>, SuggestionProvider<C> {

    // Called again on every parse and suggestion request on the serializable path, so each request
    // binds a freshly obtained native type.
    private final Supplier<ArgumentType<T>> nativeType;
    // When non-null, this function replaces the reflective context-aware parse, so the parse
    // context is never used.
    private final WrappedBrigadierParser.@Nullable ParseFunction<T> parse;
    // Only affects suggestions; parsing never consults it.
    private final boolean bypassSelectorPermissions;
    // Built once from the same supplier and parse function and used whenever serializable
    // arguments are off.
    private final WrappedBrigadierParser<C, T> legacy;

    /**
     * Creates a Brigadier parser without a custom parse function and without selector permission bypass.
     *
     * @param nativeType Brigadier native type supplier
     */
    public BukkitBrigadierParser(final Supplier<ArgumentType<T>> nativeType) {
        // Delegates with no parse override and no selector permission bypass.
        this(nativeType, null, false);
    }

    /**
     * Creates a Brigadier parser with optional custom parse behavior.
     *
     * @param nativeType Brigadier native type supplier
     * @param parse optional raw parse override
     * @param bypassSelectorPermissions whether native suggestions should treat selectors as allowed and permitted
     */
    public BukkitBrigadierParser(
            final Supplier<ArgumentType<T>> nativeType,
            final WrappedBrigadierParser.@Nullable ParseFunction<T> parse,
            final boolean bypassSelectorPermissions
    ) {
        this.nativeType = nativeType;
        this.parse = parse;
        this.bypassSelectorPermissions = bypassSelectorPermissions;
        this.legacy = new WrappedBrigadierParser<>(nativeType, parse);
    }

    @Override
    public ArgumentParseResult<T> parse(final CommandContext<C> context, final CommandInput input) {
        // The Metadata class is first touched only past this check, so its reflective lookups, and
        // any ExceptionInInitializerError from them, happen only on servers that take this path.
        if (!MinecraftArgumentTypes.usesSerializableArguments()) {
            return this.legacy.parse(context, input);
        }

        final ArgumentType<T> original = this.nativeType.get();
        // The native sender is read from the command context by this string key and passed on as
        // is.
        final Object nativeSender = context.get(WrappedBrigadierParser.COMMAND_CONTEXT_BRIGADIER_NATIVE_SENDER);
        // Static method, so the receiver is null; the sender becomes the argument of the looked-up
        // factory.
        final Object parseContext = invoke(Metadata.PARSE_CONTEXT_OF, null, nativeSender);
        // Binds with a parse context but no suggestion source, because this wrapper is used only
        // to parse.
        return new WrappedBrigadierParser<C, T>(() -> bind(original, this.parse, parseContext, null, Metadata.PARSE_WITH_CONTEXT))
                .parse(context, input);
    }

    @Override
    public CompletableFuture<? extends Iterable<? extends Suggestion>> suggestionsFuture(
            final CommandContext<C> context,
            final CommandInput input
    ) {
        if (!MinecraftArgumentTypes.usesSerializableArguments()) {
            return this.legacy.suggestionsFuture(context, input);
        }

        final Object nativeSender = context.get(WrappedBrigadierParser.COMMAND_CONTEXT_BRIGADIER_NATIVE_SENDER);
        // Builds the suggestion source from both the Bukkit sender and the native sender through a
        // static factory.
        Object source = invoke(
                Metadata.SUGGESTION_CONTEXT_FROM,
                null,
                context.get(BukkitCommandContextKeys.BUKKIT_COMMAND_SENDER),
                nativeSender
        );
        // With the bypass on, the source is wrapped in a proxy over the suggestion context
        // interface, so native suggestions treat selectors as allowed.
        if (this.bypassSelectorPermissions) {
            source = withSelectorPermissionOverride(Metadata.SUGGESTION_CONTEXT, source);
        }

        // Binds with a null parse context, since only listSuggestions of the bound type is reached
        // here.
        final ArgumentType<T> bound = bind(this.nativeType.get(), this.parse, null, source, Metadata.PARSE_WITH_CONTEXT);
        return new WrappedBrigadierParser<C, T>(() -> bound).suggestionsFuture(context, input);
    }

    @Override
    public SuggestionProvider<C> suggestionProvider() {
        return this;
    }

    // Returns a dynamic proxy that implements only contextInterface, so callers must use the
    // result through that interface and not through the delegate's concrete class.
    static Object withSelectorPermissionOverride(final Class<?> contextInterface, final Object delegate) {
        // Reports selectors as allowed and grants the selector permission; everything else goes to the delegate
        return Proxy.newProxyInstance(
                contextInterface.getClassLoader(),
                new Class<?>[]{contextInterface},
                (proxy, method, args) -> {
                    // A zero-argument allowsSelectors always answers true, whatever the delegate
                    // says.
                    if (method.getName().equals("allowsSelectors") && method.getParameterCount() == 0) {
                        return true;
                    }
                    // Matches a boolean hasPermission with two arguments or hasBukkitPermission
                    // with one, and checks the last argument; for example hasPermission(x,
                    // "minecraft.command.selector") returns true, while the same call with any
                    // other node goes to the delegate. The args null check covers no-argument
                    // calls, where the proxy gets null.
                    if (
                            method.getReturnType() == boolean.class
                                    && args != null
                                    && (
                                    (method.getName().equals("hasPermission") && args.length == 2)
                                            || (method.getName().equals("hasBukkitPermission") && args.length == 1)
                            )
                                    && "minecraft.command.selector".equals(args[args.length - 1])
                    ) {
                        return true;
                    }
                    try {
                        return method.invoke(delegate, args);
                    } catch (final InvocationTargetException ex) {
                        // Rethrows what the delegate itself threw, so callers see its own
                        // exception and not the reflective wrapper.
                        throw ex.getCause();
                    }
                }
        );
    }

    // Produces an ArgumentType that parses with the given parse context and lists suggestions with
    // the context's source replaced by suggestionSource; examples come unchanged from the
    // original.
    static <T> ArgumentType<T> bind(
            final ArgumentType<T> original,
            final WrappedBrigadierParser.@Nullable ParseFunction<T> parse,
            final @Nullable Object parseContext,
            final @Nullable Object suggestionSource,
            final Method parseWithContext
    ) {
        return new ArgumentType<T>() {
            @Override
            public T parse(final StringReader reader) throws CommandSyntaxException {
                if (parse != null) {
                    return parse.apply(original, reader);
                }
                try {
                    // Calls the looked-up two-argument parse on the original type, passing the
                    // parse context, which may be null.
                    return (T) parseWithContext.invoke(original, reader, parseContext);
                } catch (final InvocationTargetException ex) {
                    // Syntax errors raised by the native parse are rethrown unchanged so Brigadier
                    // can report them as normal parse failures.
                    if (ex.getCause() instanceof CommandSyntaxException) {
                        throw (CommandSyntaxException) ex.getCause();
                    }
                    // Any other cause is thrown as a runtime exception, or as the Error itself,
                    // through failure.
                    throw BukkitBrigadierParser.failure(ex.getCause());
                } catch (final ReflectiveOperationException ex) {
                    throw BukkitBrigadierParser.failure(ex);
                }
            }

            @Override
            public <S> CompletableFuture<Suggestions> listSuggestions(
                    final com.mojang.brigadier.context.CommandContext<S> context,
                    final SuggestionsBuilder builder
            ) {
                // copyFor swaps in the bound suggestion source, so the original type computes
                // suggestions against it; on the parse path that source is null.
                return original.listSuggestions(context.copyFor(suggestionSource), builder);
            }

            @Override
            public Collection<String> getExamples() {
                return original.getExamples();
            }
        };
    }

    // Invokes a reflective method and turns any failure into an unchecked exception through
    // failure.
    private static Object invoke(final Method method, final @Nullable Object receiver, final Object... args) {
        try {
            return method.invoke(receiver, args);
        } catch (final InvocationTargetException ex) {
            throw failure(ex.getCause());
        } catch (final ReflectiveOperationException ex) {
            throw failure(ex);
        }
    }

    // Returns runtime exceptions as they are for the caller to throw, throws Errors directly, and
    // wraps any other checked throwable in an IllegalStateException.
    private static RuntimeException failure(final Throwable cause) {
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new IllegalStateException("Unable to bind Bukkit native argument context", cause);
    }

    // Holder whose static fields are resolved once, on first use, by the static initializer below.
    private static final class Metadata {
        private static final Class<?> SUGGESTION_CONTEXT;
        private static final Method PARSE_CONTEXT_OF;
        private static final Method SUGGESTION_CONTEXT_FROM;
        private static final Method PARSE_WITH_CONTEXT;

        static {
            try {
                // Needed only as the parameter type when looking up the two factory methods.
                final Class<?> stack = Class.forName("net.minecraft.commands.CommandSourceStack");
                SUGGESTION_CONTEXT = Class.forName("net.minecraft.commands.suggestions.SuggestionContext");
                PARSE_CONTEXT_OF = Class.forName("net.minecraft.commands.ParseContext").getMethod("of", stack);
                SUGGESTION_CONTEXT_FROM = Class.forName("io.papermc.paper.command.brigadier.CommandSourceStackSuggestionContext")
                        .getMethod("from", CommandSender.class, stack);
                // Looked up on ArgumentType itself with an Object context parameter; a runtime
                // without this overload fails here, during class initialization.
                PARSE_WITH_CONTEXT = ArgumentType.class.getMethod("parse", StringReader.class, Object.class);
            } catch (final ReflectiveOperationException ex) {
                // Any missing class or method makes Metadata unusable, and later accesses to it
                // fail with NoClassDefFoundError.
                throw new ExceptionInInitializerError(ex);
            }
        }
    }
}
