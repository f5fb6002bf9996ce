/*
 * Checks the edge rules under the jobs, each in its own server run: argument counts for register
 * and for the command bound under the empty name, wrong passwords, names differing only in case,
 * and a user already on disk at start.
 */
package pl.torsanex.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on, through the plugin as the server stand-in loads it. */
class RulesTest {

    @Test
    void registerWantsOnePasswordAndRefusesARegisteredUser() throws Exception {
        String name = "SecurityTestTwice";
        ConsoleRun run = ConsoleRun.run("join " + name, "command " + name + " /register", "command " + name + " /register a b",
                "move " + name + " 5 64 0", "command " + name + " /register secret", "command " + name + " /register other");

        // '/register' with no word and '/register a b' with two each get the usage line once.
        assertEquals(2, run.count(name + " <- message: \u00A7cUsage: /register <password>"), run.output);
        // The move between those commands is cancelled, because the user has not yet registered.
        assertTrue(run.printed("PlayerMoveEvent cancelled: true"), run.output);
        assertTrue(run.printed(name + " <- message: \u00A7cYou are already registered."), run.output);
    }

    @Test
    void unregisterKeepsTheAccountAndTheLoginOnAWrongArgumentCountOrPassword() throws Exception {
        String name = "SecurityTestKeep";
        ConsoleRun run = ConsoleRun.run("join " + name, "command " + name + " /register secret", "command " + name + " /",
                "command " + name + " / secret other", "command " + name + " / wrong", "command " + name + " /register again",
                "move " + name + " 5 64 0");

        // the usage message is hidden
        assertEquals(2, run.count(name + " <- message: "), run.output);
        // Neither a wrong argument count nor a wrong password kicks.
        assertEquals(0, run.countStarting(name + " <- kicked: "), run.output);
        assertTrue(run.printed(name + " <- message: \u00A7cYou are already registered."), run.output);
        // The user stays logged in through all of it, so the final move is allowed.
        assertTrue(run.printed("PlayerMoveEvent cancelled: false"), run.output);
    }

    @Test
    void namesThatDifferInCaseAreOneUser() throws Exception {
        ConsoleRun run = ConsoleRun.run("join SecurityTestCase", "command SecurityTestCase /register secret",
                "join SECURITYTESTCASE", "move SECURITYTESTCASE 5 64 0");

        // The move is allowed, so the uppercase join reached the same logged-in user.
        assertTrue(run.printed("PlayerMoveEvent cancelled: false"), run.output);
        // Only one file is made, named with the case of the first join.
        assertEquals(List.of(new File("/SecurityTestCase")), run.madeAtRoot, run.output);
    }

    @Test
    void aUserLoadedAtStartIsFoundWhateverTheCaseOfHisName() throws Exception {
        // the users' folder resolves to the filesystem root, so an entry there is a saved user
        File saved = new File("/SecurityTestSaved");
        // createNewFile returns false if the entry already exists, which fails the test before the
        // run.
        assertTrue(saved.createNewFile());
        try {
            ConsoleRun run = ConsoleRun.run("join SECURITYTESTSAVED");

            // No file is made for the uppercase join, because the saved user was found when users
            // were loaded at start.
            assertEquals(List.of(), run.madeAtRoot, run.output);
        } finally {
            // Removed even when the run or an assertion fails.
            saved.delete();
        }
    }
}
