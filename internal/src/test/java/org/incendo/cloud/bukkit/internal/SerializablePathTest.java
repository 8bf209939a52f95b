/*
 * Tests the serializable-argument path, run with the server stand-in.
 */
package org.incendo.cloud.bukkit.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.papermc.paper.command.brigadier.CommandSourceStackSuggestionContext;

import java.io.IOException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.suggestions.SuggestionContext;
import org.bukkit.command.CommandSender;
import org.incendo.cloud.context.CommandContext;
import org.incendo.cloud.context.CommandInput;
import org.junit.jupiter.api.Test;

/**
 * Runs with ParseContext on the class path. The native sender is a level-0 stack named alex, and
 * the Bukkit sender holds only "test.node".
 */
class SerializablePathTest {

    private static final String SELECTOR = "minecraft.command.selector";

    private final TestSupport.Word word = new TestSupport.Word();
    private final CommandSourceStack stack = new CommandSourceStack("alex", 0);
    private final CommandSender sender = "test.node"::equals;
    private final CommandContext<CommandSender> context = TestSupport.context(this.stack, this.sender);
    private final BukkitBrigadierParser<CommandSender, String> parser = new BukkitBrigadierParser<>(() -> this.word);

    @Test
    void parseContextOfTheNativeSenderReachesTheNativeParse() {
        assertTrue(MinecraftArgumentTypes.usesSerializableArguments());
        // The "@alex" suffix shows that the two-argument parse received a ParseContext whose
        // source is the stored stack.
        assertEquals("abc@alex", this.parser.parse(this.context, CommandInput.of("abc def")).parsedValue().orElseThrow());
        // This parse function calls the one-argument parse, so no suffix is added.
        assertEquals("abc", new BukkitBrigadierParser<CommandSender, String>(() -> this.word, (type, reader) -> type.parse(reader), false)
                .parse(this.context, CommandInput.of("abc")).parsedValue().orElseThrow());
    }

    @Test
    void nativeParseFailures() {
        assertInstanceOf(CommandSyntaxException.class, this.parser.parse(this.context, CommandInput.empty()).failure().orElseThrow());
        // An unchecked exception from the native parse propagates from parse as it is, not as a
        // failure.
        assertEquals("runtime", assertThrows(IllegalArgumentException.class,
                () -> this.parser.parse(this.context, CommandInput.of("runtime"))).getMessage());
        // A checked exception thrown from the native parse is wrapped in an IllegalStateException
        // carrying this message, with the original as its cause.
        final IllegalStateException checked = assertThrows(IllegalStateException.class,
                () -> this.parser.parse(this.context, CommandInput.of("checked")));
        assertEquals("Unable to bind Bukkit native argument context", checked.getMessage());
        assertInstanceOf(IOException.class, checked.getCause());
    }

    @Test
    void suggestionsSeeTheBukkitAwareSourceOrWithTheBypassTheProxyOverIt() {
        this.parser.suggestionsFuture(this.context, CommandInput.empty()).join();
        // Without the bypass, the source is a suggestion context over the sender and stack.
        // Selectors are refused because level 0 is below 2 and the sender lacks the selector node.
        assertEquals(CommandSourceStackSuggestionContext.from(this.sender, this.stack), this.word.source);
        assertFalse(((SuggestionContext) this.word.source).allowsSelectors());

        // Null parse function, bypass on.
        new BukkitBrigadierParser<CommandSender, String>(() -> this.word, null, true).suggestionsFuture(this.context, CommandInput.empty()).join();
        final SuggestionContext bypass = (SuggestionContext) this.word.source;
        assertTrue(bypass.allowsSelectors());
        // Under the bypass, the selector node passes even at level 4, which the level-0 stack
        // cannot meet.
        assertTrue(bypass.hasPermission(4, SELECTOR));
        assertTrue(bypass.hasBukkitPermission(SELECTOR));
        // Bukkit checks still reach the sender, which holds "test.node".
        assertTrue(bypass.hasBukkitPermission("test.node"));
        // Other nodes are not granted. The stack is below level 4, and the sender lacks
        // "other.node".
        assertFalse(bypass.hasPermission(4, "other.node"));
    }
}
