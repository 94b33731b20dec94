/*
 * Holds one zone's settings as mutable fields filled through setters after construction; only the
 * id is fixed. Numbers start at zero and objects at null until set, while the lore and reward
 * lists start empty. The getters hand out the stored lists themselves, so editing a returned list
 * changes the zone.
 */
package fr.jalravik.nxcodex.model;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * One zone of the codex, as CodexManager parses it from codex.yml.
 */
public class CodexZone {
  private final String id;
  private int slot;
  private Material material;
  private int customModelData;
  private String hdbId;
  private String headTexture;
  /**
   * Tests expect this to hold the name already colorized, such as §c followed by the text.
   */
  private String displayName;
  private List<String> lore = new ArrayList<>();
  private Location teleportLocation;
  private String region;
  /**
   * Tests expect %player_name% in these to be replaced by the discovering player's name before the
   * console runs them.
   */
  private List<String> rewardCommands = new ArrayList<>();
  /**
   * When true, the tests expect the zone to show as discovered without the player entering its
   * region.
   */
  private boolean discoveryDefault;

  public CodexZone(String id) {
    this.id = id;
  }

  public String getId() { return id; }

  public int getSlot() { return slot; }
  public void setSlot(int slot) { this.slot = slot; }

  public Material getMaterial() { return material; }
  public void setMaterial(Material material) { this.material = material; }

  public int getCustomModelData() { return customModelData; }
  public void setCustomModelData(int customModelData) { this.customModelData = customModelData; }

  public String getHdbId() { return hdbId; }
  public void setHdbId(String hdbId) { this.hdbId = hdbId; }

  public String getHeadTexture() { return headTexture; }
  public void setHeadTexture(String headTexture) { this.headTexture = headTexture; }

  public String getDisplayName() { return displayName; }
  public void setDisplayName(String displayName) { this.displayName = displayName; }

  public List<String> getLore() { return lore; }
  public void setLore(List<String> lore) { this.lore = lore; }

  public Location getTeleportLocation() { return teleportLocation; }
  public void setTeleportLocation(Location teleportLocation) { this.teleportLocation = teleportLocation; }

  public String getRegion() { return region; }
  public void setRegion(String region) { this.region = region; }

  public List<String> getRewardCommands() { return rewardCommands; }
  public void setRewardCommands(List<String> rewardCommands) { this.rewardCommands = rewardCommands; }

  public boolean isDiscoveryDefault() { return discoveryDefault; }
  public void setDiscoveryDefault(boolean discoveryDefault) { this.discoveryDefault = discoveryDefault; }
}
