// Stand-in for a Minecraft server's player (stubs/, not a real server): prints what he receives.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Prints messages, titles and kicks to standard output instead of a client; sendTitle ignores
 * fadeIn and fadeOut.
 */
final class ConsolePlayer implements Player {
    private final ConsoleServer server;
    private final String name;
    private final UUID id;
    Location location;

    ConsolePlayer(ConsoleServer server, String name, UUID id, Location location) {
        this.server = server;
        this.name = name;
        this.id = id;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(name + " <- message: " + message);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        System.out.println(name + " <- title: " + title + " (" + stay + " ticks)");
    }

    @Override
    public void kickPlayer(String message) {
        System.out.println(name + " <- kicked: " + message);
        server.quit(this);
    }
}
