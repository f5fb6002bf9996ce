/*
 * Runs each plugin job end to end, each test starting a fresh server process through ConsoleRun
 * with a script of player actions. Afterwards it checks the printed lines and the files made at
 * the filesystem root. Text that the plugin reads from config keys prints empty, so several checks
 * count lines by their prefix and do not match the whole text.
 */
package pl.torsanex.auth;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * One test for each job, through the plugin as the server stand-in loads it. The plugin's strings
 * are hidden and arrive empty: the tests assert what the jobs do with them so.
 */
class JobsTest {

    @Test
    void startEnablesThePluginAndWritesItsDefaultConfig() throws Exception {
        // With no lines, the run only enables the plugin and stops.
        ConsoleRun run = ConsoleRun.run();

        assertTrue(run.printed("Enabled Security"), run.output);
        // Compared byte for byte, so the default config must be written unchanged from the
        // resources; the path is resolved from the parent of the working folder.
        assertArrayEquals(Files.readAllBytes(new File("../src/main/resources/config.yml").toPath()),
                Files.readAllBytes(run.folder.resolve("plugins/Security/config.yml")), run.output);
    }

    @Test
    void joinMakesTheNewPlayersFileAndPromptsAReturningPlayer() throws Exception {
        String name = "SecurityTestJoin";
        // Join, quit, join: the first join creates the file and the second finds an existing user.
        ConsoleRun run = ConsoleRun.run("join " + name, "quit " + name, "join " + name);

        // Exactly one file is made, by the first join, and ConsoleRun deleted it after the run.
        assertEquals(List.of(new File("/" + name)), run.madeAtRoot, run.output);
        // only the second join prompts; the prompt is read from a hidden key
        assertEquals(1, run.countStarting(name + " <- message: "), run.output);
        // The title is sent once as well, on the same second join.
        assertEquals(1, run.countStarting(name + " <- title: "), run.output);
    }

    @Test
    void aPlayerNotLoggedInIsPutBackAndRefusedHisActions() throws Exception {
        String name = "SecurityTestHeld";
        ConsoleRun run = ConsoleRun.run("join " + name, "move " + name + " 5 64 0", "place " + name, "break " + name,
                "chat " + name + " hello", "drop " + name, "damage " + name);

        for (String event : List.of("PlayerMoveEvent", "BlockPlaceEvent", "BlockBreakEvent", "AsyncPlayerChatEvent",
                "PlayerDropItemEvent", "EntityDamageEvent")) {
            // All six events must be cancelled for a player who joined but never registered.
            assertTrue(run.printed(event + " cancelled: true"), run.output);
        }
        // The move to 5 64 0 is undone, so the player stays at 0 64 0.
        assertTrue(run.printed(name + " is at 0 64 0"), run.output);
        // place, break and drop each send their message, whose text is hidden
        assertEquals(3, run.count(name + " <- message: "), run.output);
    }

    @Test
    void registerLogsTheNewUserInAndLetsHimGo() throws Exception {
        String name = "SecurityTestRegister";
        ConsoleRun run = ConsoleRun.run("join " + name, "command " + name + " /register secret", "move " + name + " 5 64 0",
                "place " + name);

        assertTrue(run.printed(name + " <- message: \u00A7aYou are registered and logged in."), run.output);
        // Both the event state and the new position confirm that the move went through.
        assertTrue(run.printed("PlayerMoveEvent cancelled: false") && run.printed(name + " is at 5 64 0"), run.output);
        assertTrue(run.printed("BlockPlaceEvent cancelled: false"), run.output);
    }

    @Test
    void unregisterWithTheRightPasswordKicksThePlayerAndClearsHisAccount() throws Exception {
        String name = "SecurityTestUnregister";
        // the command's name is hidden: it is bound under the empty name
        ConsoleRun run = ConsoleRun.run("join " + name, "command " + name + " /register secret", "command " + name + " / secret",
                "join " + name, "move " + name + " 5 64 0", "command " + name + " /register fresh");

        // Only the command with the right password kicks, so exactly one kick line is printed.
        assertEquals(1, run.countStarting(name + " <- kicked: "), run.output);
        // After the kick, the rejoin finds the user logged out, so movement is held again.
        assertTrue(run.printed("PlayerMoveEvent cancelled: true") && run.printed(name + " is at 0 64 0"), run.output);
        // Two success messages show that the account was cleared, since a second /register would
        // otherwise get the already-registered reply.
        assertEquals(2, run.count(name + " <- message: \u00A7aYou are registered and logged in."), run.output);
    }

    @Test
    void quitLogsTheUserOutSoThatHeIsHeldWhenHeComesBack() throws Exception {
        String name = "SecurityTestQuit";
        ConsoleRun run = ConsoleRun.run("join " + name, "command " + name + " /register secret", "quit " + name,
                "join " + name, "move " + name + " 5 64 0");

        // Registering logged the user in, but quitting undid that, so the move after the rejoin is
        // cancelled.
        assertTrue(run.printed("PlayerMoveEvent cancelled: true") && run.printed(name + " is at 0 64 0"), run.output);
    }
}
