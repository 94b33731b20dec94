// Stand-in for Bukkit's static entry point: hands each call on to the running server.
package org.bukkit;

import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.profile.PlayerProfile;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    /**
     * Replaces any earlier server, whereas Bukkit throws once a server is already set.
     */
    public static void setServer(Server running) { server = running; }

    public static Server getServer() { return server; }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static List<World> getWorlds() { return server.getWorlds(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static ServicesManager getServicesManager() { return server.getServicesManager(); }

    public static PlayerProfile createPlayerProfile(UUID uuid) { return new PlayerProfile(uuid); }

    /**
     * Needs no server, unlike Bukkit, which returns the server's logger.
     */
    public static Logger getLogger() { return Logger.getLogger("Server"); }
}
