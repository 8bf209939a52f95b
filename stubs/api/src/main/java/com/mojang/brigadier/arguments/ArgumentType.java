/*
 * Stand-in for Brigadier's ArgumentType: a native argument that parses a reader and lists
 * suggestions. Only the members that the project and cloud-brigadier call.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public interface ArgumentType<T> {

    T parse(StringReader reader) throws CommandSyntaxException;

    // Parses with a parse context; unless overridden, the context is not used.
    default <S> T parse(final StringReader reader, final S context) throws CommandSyntaxException {
        return this.parse(reader);
    }

    // No suggestions unless overridden.
    default <S> CompletableFuture<Suggestions> listSuggestions(final CommandContext<S> context, final SuggestionsBuilder builder) {
        return builder.buildFuture();
    }

    default Collection<String> getExamples() {
        return List.of();
    }
}
