/*
 * Facts about the running server's native argument types, worked out once from its classes.
 */
package org.incendo.cloud.bukkit.internal;

import org.apiguardian.api.API;

/**
 * Facts about the running server's native argument types. This is an internal API.
 */
@API(status = API.Status.INTERNAL, consumers = {"org.incendo.cloud.*"})
public final class MinecraftArgumentTypes {

    // Looked up once: a server with serializable arguments has a parse context class.
    private static final boolean SERIALIZABLE_ARGUMENTS =
            MinecraftArgumentTypes.class.getClassLoader().getResource("net/minecraft/commands/ParseContext.class") != null;

    private MinecraftArgumentTypes() {
    }

    /**
     * Tells whether the running server uses serializable arguments.
     *
     * @return whether serializable arguments are in use
     */
    public static boolean usesSerializableArguments() {
        return SERIALIZABLE_ARGUMENTS;
    }
}
