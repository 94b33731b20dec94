// Stand-in for Bukkit's PlayerProfile: an id and its textures.
package org.bukkit.profile;

import java.util.UUID;

/**
 * Concrete, no name; Bukkit's is an interface.
 */
public class PlayerProfile {

    private final UUID uniqueId;
    private PlayerTextures textures = new PlayerTextures();

    public PlayerProfile(UUID uniqueId) { this.uniqueId = uniqueId; }

    public UUID getUniqueId() { return uniqueId; }

    public PlayerTextures getTextures() { return textures; }

    public void setTextures(PlayerTextures textures) { this.textures = textures; }
}
