/*
 * Tests the loader target and the build data that a release reports.
 */
package org.geysermc.geyser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import architectury_inject_geyserparent_mod_c10124fe05364d55a5b144a8e6c2ef4a_86f6b484cbc3a4ef82bfefff7762c6335380848fa52a08dd56b5297e3d5edda0mod292SNAPSHOTdevjar.PlatformMethods;
import org.junit.jupiter.api.Test;

/**
 * Checks that the build reports the neoforge loader target and that the build constants agree with
 * each other and with a release build.
 */
class BuildDataTest {

    @Test
    void reportsTargetAndAgreeingReleaseBuild() {
        assertEquals("neoforge", PlatformMethods.getCurrentTarget());
        // GIT_VERSION must be "git-", then the branch, a dash and the first seven characters of
        // the commit. For example, branch main with commit 1234567abc gives git-main-1234567.
        // substring throws if COMMIT is shorter than seven characters.
        assertEquals("git-" + BuildData.BRANCH + "-" + BuildData.COMMIT.substring(0, 7), BuildData.GIT_VERSION);
        // VERSION must contain "-b", the build number, then GIT_VERSION in parentheses. For
        // example, build 42 needs "-b42 (git-main-1234567)" somewhere in it.
        assertTrue(BuildData.VERSION.contains("-b" + BuildData.BUILD_NUMBER + " (" + BuildData.GIT_VERSION + ")"));
        assertFalse(BuildData.isDevBuild());
    }
}
