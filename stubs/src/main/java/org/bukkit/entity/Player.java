// Stand-in for Bukkit's Player: the members the plugin calls; the stand-in server implements it.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface Player extends HumanEntity {

    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
