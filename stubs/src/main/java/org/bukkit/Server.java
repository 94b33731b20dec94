// Stand-in for Bukkit's Server interface: what the host server offers plugins.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Seven methods only; Bukkit's Server interface declares many more.
 */
public interface Server {

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    BukkitScheduler getScheduler();

    World getWorld(String name);

    List<World> getWorlds();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    CommandSender getConsoleSender();
}
