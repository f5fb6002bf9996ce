package pl.torsanex.auth;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

/**
 * Starts the server stand-in in a new folder under target/ with the plugin jar in its plugins/,
 * types the lines and then stop, and gives back what it printed. The users' folder names are
 * hidden, so the plugin makes a new player's file at the filesystem root: the ones that a run
 * made are removed after it, and listed in madeAtRoot.
 */
final class ConsoleRun {
    static final Path JAR = Path.of(System.getProperty("plugin.jar"));

    final Path folder;
    final String output;
    final List<File> madeAtRoot = new ArrayList<>();

    private ConsoleRun(Path folder, String output) {
        this.folder = folder;
        this.output = output;
    }

    static ConsoleRun run(String... lines) throws Exception {
        Path folder = Files.createTempDirectory(JAR.getParent(), "server");
        Files.createDirectories(folder.resolve("plugins"));
        Files.copy(JAR, folder.resolve("plugins/Security.jar"));
        List<File> absent = new ArrayList<>();
        for (String line : lines) {
            File userFile = new File("/" + line.substring(line.indexOf(' ') + 1));
            if (line.startsWith("join ") && !userFile.exists()) {
                absent.add(userFile);
            }
        }
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", location(Bukkit.class) + File.pathSeparator + location(Yaml.class), "standin.ConsoleServer")
                .directory(folder.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = server.getOutputStream()) {
            in.write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        server.waitFor(1, TimeUnit.MINUTES);
        ConsoleRun run = new ConsoleRun(folder, output);
        for (File userFile : absent) {
            if (userFile.delete()) {
                run.madeAtRoot.add(userFile);
            }
        }
        return run;
    }

    private static String location(Class<?> type) throws Exception {
        return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }

    boolean printed(String line) {
        return output.lines().anyMatch(line::equals);
    }

    long count(String line) {
        return output.lines().filter(line::equals).count();
    }

    long countStarting(String prefix) {
        return output.lines().filter(line -> line.startsWith(prefix)).count();
    }
}
