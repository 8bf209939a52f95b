package org.geysermc.geyser;

/**
 * Holds information about the Geyser build.
 */
@SuppressWarnings("ConstantValue")
public class BuildData {
    /**
     * Github branch tip.
     */
    public static final String GIT_VERSION="git-master-72a8eff";

    /**
     * If the current version is a dev build.
     */
    public static boolean isDevBuild() {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text
        // counts as a release build.
        return Boolean.parseBoolean(DEV);
    }

    /**
     * The release/dev version of Geyser.
     */
    public static final String VERSION="2.9.2-b1044 (git-master-72a8eff)";

    /**
     * The build number.
     */
    public static final String BUILD_NUMBER="1044";

    /**
     * The branch of this version of Geyser.
     */
    public static final String BRANCH="master";

    /**
     * The commit of this version of Geyser.
     */
    public static final String COMMIT="72a8eff65d57c34034105aed297e9780a8727b6f";

    /**
     * The repository this commit of Geyser was built in.
     */
    public static final String REPOSITORY="https://github.com/GeyserMC/Geyser";

    /**
     * Read only by isDevBuild; as set here, isDevBuild always returns false.
     */
    private static final String DEV = "false";
}
