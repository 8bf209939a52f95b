package architectury_inject_geyserparent_mod_c10124fe05364d55a5b144a8e6c2ef4a_86f6b484cbc3a4ef82bfefff7762c6335380848fa52a08dd56b5297e3d5edda0mod292SNAPSHOTdevjar;

/**
 * Reports the mod loader the current mod was built for.
 */
public final class PlatformMethods {
    /**
     * Returns a fixed literal rather than detecting the loader, so every call gives the same
     * answer.
     */
    public static String getCurrentTarget() {
        return "neoforge";
    }

}
