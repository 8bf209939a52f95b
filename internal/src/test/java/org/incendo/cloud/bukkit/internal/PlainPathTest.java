/*
 * Tests the plain path, run without the server stand-in: both jobs go to the plain wrapped parser.
 */
package org.incendo.cloud.bukkit.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import org.bukkit.command.CommandSender;
import org.incendo.cloud.context.CommandContext;
import org.incendo.cloud.context.CommandInput;
import org.junit.jupiter.api.Test;

/**
 * Runs with no ParseContext class on the class path. The native sender is the plain string
 * "native", and the sender is denied every node.
 */
class PlainPathTest {

    private final TestSupport.Word word = new TestSupport.Word();
    private final CommandContext<CommandSender> context = TestSupport.context("native", node -> false);
    /**
     * The supplier returns the shared word, so the tests can read the source that its
     * listSuggestions recorded.
     */
    private final BukkitBrigadierParser<CommandSender, String> parser = new BukkitBrigadierParser<>(() -> this.word);

    @Test
    void parseGoesToTheNativeType() {
        assertFalse(MinecraftArgumentTypes.usesSerializableArguments());
        // Only "abc" comes back, with no "@name" suffix, so the one-argument parse was used. The
        // input after the space is left unread.
        assertEquals("abc", this.parser.parse(this.context, CommandInput.of("abc def")).parsedValue().orElseThrow());
        // An empty word's CommandSyntaxException is reported as the result's failure rather than
        // thrown.
        assertInstanceOf(CommandSyntaxException.class, this.parser.parse(this.context, CommandInput.empty()).failure().orElseThrow());
        // A parse function replaces the plain parse: "abc" is read and then upper-cased.
        assertEquals("ABC", new BukkitBrigadierParser<CommandSender, String>(
                () -> this.word, (type, reader) -> type.parse(reader).toUpperCase(Locale.ROOT), true
        ).parse(this.context, CommandInput.of("abc")).parsedValue().orElseThrow());
    }

    @Test
    void suggestionsComeFromTheNativeTypeForTheNativeSender() {
        assertEquals("alex", this.parser.suggestionsFuture(this.context, CommandInput.empty()).join().iterator().next().suggestion());
        // The native sender reaches listSuggestions unchanged as the source.
        assertEquals("native", this.word.source);
    }
}
