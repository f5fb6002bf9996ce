// Stand-in for the Bukkit API (stubs/, not the real library): only the members that the plugin and the console server call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
    void kickPlayer(String message);

    /** Shows a title and subtitle that fade in, stay and fade out over the given numbers of ticks. */
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
