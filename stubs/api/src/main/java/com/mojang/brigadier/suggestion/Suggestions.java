/*
 * Stand-in for Brigadier's Suggestions: the suggestions that a native type lists.
 */
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<Suggestion> list) {

    public List<Suggestion> getList() {
        return this.list;
    }
}
