/*
 * Builds player-head items, either from a Base64 skin texture or through the HeadDatabase plugin.
 * Every failure is logged as a warning rather than thrown to the caller.
 */
package fr.jalravik.nxcodex.util;

import java.net.URL;
import java.util.Base64;
import java.util.UUID;

import me.arcaniax.hdb.api.HeadDatabaseAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public final class SkullUtil {

  private SkullUtil() {}

  /**
   * The texture is decoded from Base64 to JSON, the skin URL is pulled out, and that URL is set on
   * a profile with a fresh random UUID. Bad Base64, JSON without a URL, or a malformed URL all
   * produce a plain, untextured player head rather than null.
   */
  public static ItemStack getCustomSkull(String texture) {
    if (texture == null || texture.isEmpty()) {
      return new ItemStack(Material.PLAYER_HEAD);
    }

    ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
    if (!(skull.getItemMeta() instanceof SkullMeta skullMeta)) {
      return skull;
    }

    try {
      String decoded = new String(Base64.getDecoder().decode(texture));
      String textureUrl = extractTextureUrl(decoded);

      if (textureUrl != null) {
        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID());
        PlayerTextures textures = profile.getTextures();
        textures.setSkin(new URL(textureUrl));
        profile.setTextures(textures);

        skullMeta.setOwnerProfile(profile);
        skull.setItemMeta(skullMeta);
      }
    } catch (Exception e) {
      Bukkit.getLogger().warning("[NxCodex] Failed to apply custom skull texture: " + e.getMessage());
    }

    return skull;
  }

  /**
   * Reads the text between "url":" and the next double quote. This is a plain string search, not
   * JSON parsing, so it works only when there are no spaces around the colon.
   */
  private static String extractTextureUrl(String json) {
    try {
      // A missing "url" key gives indexOf -1, so the start lands at 6
      int urlStart = json.indexOf("\"url\":\"") + 7;
      if (urlStart <= 6) return null;

      int urlEnd = json.indexOf("\"", urlStart);
      // An empty URL, where the closing quote comes right after the opening one, also gives null.
      if (urlEnd <= urlStart) return null;

      return json.substring(urlStart, urlEnd);
    } catch (Exception e) {
      Bukkit.getLogger().warning("[NxCodex] Failed to extract texture URL: " + e.getMessage());
      return null;
    }
  }

  /**
   * Returns null, not a default head, when the ID is empty, when the HeadDatabase plugin is not
   * loaded, or when the API throws. Callers must handle null themselves.
   */
  public static ItemStack getHeadDatabaseSkull(String hdbId) {
    if (hdbId == null || hdbId.isEmpty()) {
      return null;
    }

    try {
      // This check comes before HeadDatabaseAPI is constructed, so that API is never called while
      // the plugin is absent.
      if (Bukkit.getPluginManager().getPlugin("HeadDatabase") == null) {
        return null;
      }

      HeadDatabaseAPI api = new HeadDatabaseAPI();
      return api.getItemHead(hdbId);
    } catch (Exception e) {
      Bukkit.getLogger().warning("[NxCodex] Failed to get HeadDatabase skull: " + e.getMessage());
      return null;
    }
  }

  public static boolean isHeadDatabaseAvailable() {
    return Bukkit.getPluginManager().getPlugin("HeadDatabase") != null;
  }
}
