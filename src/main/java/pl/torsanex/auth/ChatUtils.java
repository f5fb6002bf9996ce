package pl.torsanex.auth;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ChatUtils {

    // Player names by UUID, read by the listener and the login command through their field id.
    private static final Map<UUID, String> names = new HashMap<>();

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    // Shows the text as a title for the given number of ticks.
    public static void title(Player player, String text, int ticks) {
        player.sendTitle(text, "", 0, ticks, 0);
    }

    // Stores the name of the online player with this UUID under it.
    public static void track(UUID id) {
        names.put(id, Bukkit.getPlayer(id).getName());
    }
}
