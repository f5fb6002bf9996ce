/*
 * Handles the register command for players: it binds itself as executor on construction, then
 * refuses a user who already has an account, requires exactly one argument, and stores that as the
 * password while marking the user registered and logged in.
 */
package pl.torsanex.auth;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class RegisterCommand implements CommandExecutor {

    public RegisterCommand(JavaPlugin plugin) {
        plugin.getCommand("register").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            // Senders that are not players are ignored.
            return true;
        }
        Player player = (Player) sender;
        User user = UserManager.getUser(player.getName());
        if (user.isHasAccount()) {
            player.sendMessage(ChatUtils.color("&cYou are already registered."));
            return true;
        }
        // Both '/register' and '/register a b' fail here.
        if (args.length != 1) {
            player.sendMessage(ChatUtils.color("&cUsage: /register <password>"));
            return true;
        }
        user.setPassword(args[0]);
        user.setHasAccount(true);
        user.setLogged(true);
        player.sendMessage(ChatUtils.color("&aYou are registered and logged in."));
        return true;
    }
}
