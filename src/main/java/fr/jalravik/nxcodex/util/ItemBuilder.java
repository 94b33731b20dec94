package fr.jalravik.nxcodex.util;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Sets the name, lore and custom model data of an item. Starting from an ItemStack keeps that item's
 * own meta, so a head keeps its profile.
 */
public class ItemBuilder {

  private final ItemStack item;
  private final ItemMeta meta;

  public ItemBuilder(Material material) {
    this(new ItemStack(material));
  }

  public ItemBuilder(ItemStack item) {
    this.item = item;
    this.meta = item.getItemMeta();
  }

  public ItemBuilder name(String name) {
    meta.setDisplayName(ColorUtil.colorize(name));
    return this;
  }

  public ItemBuilder lore(List<String> lore) {
    meta.setLore(lore.stream().map(ColorUtil::colorize).toList());
    return this;
  }

  public ItemBuilder customModelData(int data) {
    meta.setCustomModelData(data);
    return this;
  }

  public ItemStack build() {
    item.setItemMeta(meta);
    return item;
  }
}
