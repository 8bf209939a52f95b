/*
 * Stand-in for Brigadier's SuggestionsBuilder: collects suggestions that replace the input from a
 * start index to its end.
 */
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(final String input, final int start) {
        this.input = input;
        this.start = start;
    }

    // The input from the start on, which suggestions complete.
    public String getRemaining() {
        return this.input.substring(this.start);
    }

    public SuggestionsBuilder suggest(final String text) {
        this.result.add(new Suggestion(new StringRange(this.start, this.input.length()), text, null));
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(this.result)));
    }
}
