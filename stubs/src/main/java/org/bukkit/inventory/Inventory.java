// Stand-in for Bukkit's Inventory: a titled chest of item slots.
package org.bukkit.inventory;

public class Inventory {

    private final String title;
    private final ItemStack[] items;

    /**
     * The owner is dropped, where Bukkit's inventory returns it from getHolder.
     */
    public Inventory(InventoryHolder owner, int size, String title) {
        if (size <= 0 || size > 54 || size % 9 != 0)
            throw new IllegalArgumentException("Chest inventory size must be a multiple of 9 up to 54, got " + size);
        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() { return items.length; }

    public String getTitle() { return title; }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : null;
    }

    public void setItem(int slot, ItemStack item) { items[slot] = item; }
}
