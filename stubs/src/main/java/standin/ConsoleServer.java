// Stand-in for a Minecraft server (stubs/, not a real server): a console server that loads
// plugins/*.jar by their plugin.yml, as a server does, and turns typed lines into players' events
// and commands. Run it in the server folder; README.md lists the lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads typed lines from standard input and turns each into a player's join, quit, chat, command,
 * move, place, break, drop or damage event until stop or end of input, then disables the plugins.
 * Plugin jars load in file-name order and each is enabled right after it loads; depend and
 * softdepend in plugin.yml are not read, while Bukkit orders plugins by them.
 */
public final class ConsoleServer implements Server, PluginManager {
    private final World world = new World() { };
    private final Map<UUID, ConsolePlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> enabled = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Class<?> type, Listener listener, Method method, Plugin plugin) {
    }

    public static void main(String[] args) throws IOException {
        ConsoleServer server = new ConsoleServer();
        Bukkit.setServer(server);
        server.loadPlugins(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line.trim());
        }
        for (JavaPlugin plugin : server.enabled) {
            System.out.println("Disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (Throwable e) {
                report("Error occurred while disabling " + plugin.getName(), e);
            }
        }
    }

    private static void report(String what, Throwable e) {
        System.out.println(what);
        e.printStackTrace(System.out);
    }

    private void loadPlugins(File folder) {
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        for (File jar : jars) {
            JavaPlugin plugin = null;
            try {
                URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
                Map<String, Object> description;
                try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                    description = new Yaml().load(in);
                }
                plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
                String name = String.valueOf(description.get("name"));
                Map<String, PluginCommand> declared = new HashMap<>();
                Object listed = description.get("commands");
                if (listed instanceof Map<?, ?> map) {
                    for (Object label : map.keySet()) {
                        // Only the labels under commands become commands; aliases declared in
                        // plugin.yml are not registered, unlike Bukkit.
                        declared.put(String.valueOf(label), new PluginCommand(plugin));
                    }
                }
                plugin.init(this, name, new File(folder, name), declared);
                System.out.println("Enabling " + name);
                plugin.onEnable();
                commands.putAll(declared);
                enabled.add(plugin);
                System.out.println("Enabled " + name);
            } catch (Throwable e) {
                Plugin failed = plugin;
                handlers.removeIf(handler -> handler.plugin() == failed);
                report("Could not load or enable " + jar.getName(), e);
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (method.isAnnotationPresent(EventHandler.class) && parameters.length == 1
                    && Event.class.isAssignableFrom(parameters[0])) {
                handlers.add(new Handler(parameters[0], listener, method, plugin));
            }
        }
    }

    /** Hands the event to each handler of its type; a handler's exception is printed and the event goes on. */
    private <T extends Event> T callEvent(T event) {
        // Handlers run in registration order and each runs even when the event is already
        // cancelled; the priority and ignoreCancelled of EventHandler are not read here, while
        // Bukkit orders handlers by priority and skips ignoreCancelled ones for cancelled events.
        for (Handler handler : handlers) {
            if (handler.type().isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    report("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin().getName(),
                            e instanceof InvocationTargetException ? e.getCause() : e);
                }
            }
        }
        if (event instanceof Cancellable cancellable) {
            System.out.println(event.getClass().getSimpleName() + " cancelled: " + cancellable.isCancelled());
        }
        return event;
    }

    void quit(ConsolePlayer player) {
        callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    private void handle(String line) {
        String[] words = line.split(" ", 3);
        if (words.length < 2) {
            if (!line.isEmpty()) {
                System.out.println("Unknown line: " + line);
            }
            return;
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
        if (words[0].equals("join")) {
            ConsolePlayer player = new ConsolePlayer(this, words[1], id, new Location(world, 0, 64, 0));
            players.put(id, player);
            callEvent(new PlayerJoinEvent(player));
            return;
        }
        ConsolePlayer player = players.get(id);
        if (player == null) {
            System.out.println(words[1] + " is not online");
            return;
        }
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "quit" -> quit(player);
            case "chat" -> {
                // The chat event runs on the console thread, whereas Bukkit usually fires
                // AsyncPlayerChatEvent off the main thread.
                if (!callEvent(new AsyncPlayerChatEvent(player)).isCancelled()) {
                    System.out.println("<" + player.getName() + "> " + rest);
                }
            }
            case "command" -> command(player, rest);
            case "move" -> move(player, rest.split(" "));
            case "place" -> callEvent(new BlockPlaceEvent(player));
            case "break" -> callEvent(new BlockBreakEvent(player));
            case "drop" -> callEvent(new PlayerDropItemEvent(player));
            case "damage" -> callEvent(new EntityDamageEvent(player));
            default -> System.out.println("Unknown line: " + line);
        }
    }

    /** The command preprocess event first; when not cancelled, the command named by the first word gets the rest as args. */
    private void command(ConsolePlayer player, String message) {
        if (callEvent(new PlayerCommandPreprocessEvent(player, message)).isCancelled()) {
            return;
        }
        String[] words = message.replaceFirst("^/", "").split(" ");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            System.out.println("Unknown command: " + words[0]);
            return;
        }
        try {
            command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            report("Unhandled exception executing command '" + words[0] + "' in plugin " + command.getPlugin().getName(), e);
        }
    }

    private void move(ConsolePlayer player, String[] xyz) {
        Location to;
        try {
            to = new Location(world, Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("Usage: move NAME X Y Z");
            return;
        }
        PlayerMoveEvent event = callEvent(new PlayerMoveEvent(player, player.location, to));
        if (!event.isCancelled()) {
            player.location = event.getTo();
        }
        System.out.println(player.getName() + " is at " + player.location.getBlockX() + " " + player.location.getBlockY() + " " + player.location.getBlockZ());
    }
}
