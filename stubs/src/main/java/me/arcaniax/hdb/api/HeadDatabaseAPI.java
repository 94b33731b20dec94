// Stand-in for the HeadDatabase plugin's API: serves the heads that the stand-in server's `head` action adds.
package me.arcaniax.hdb.api;

import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

public class HeadDatabaseAPI {

    public static final Map<String, URL> HEADS = new ConcurrentHashMap<>();

    /** A head whose skin is the one added for the id; null for an unknown id. */
    public ItemStack getItemHead(String id) {
        URL skin = HEADS.get(id);
        if (skin == null) return null;
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        PlayerProfile profile = new PlayerProfile(UUID.nameUUIDFromBytes(id.getBytes()));
        profile.getTextures().setSkin(skin);
        meta.setOwnerProfile(profile);
        head.setItemMeta(meta);
        return head;
    }
}
