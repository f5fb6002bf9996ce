// Stand-in for the Bukkit API (stubs/, not the real library): only the members that the plugin and the console server call.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);
}
