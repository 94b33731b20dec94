/*
 * Holds one player's UUID and the zone IDs they have discovered, in a HashSet, so adding an ID
 * twice keeps one entry. getDiscoveredZones returns the live set, so edits made through it change
 * this object.
 */
package fr.jalravik.nxcodex.model;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PlayerData {
  private final UUID uuid;
  private final Set<String> discoveredZones;

  public PlayerData(UUID uuid) {
    this.uuid = uuid;
    this.discoveredZones = new HashSet<>();
  }

  public UUID getUuid() { return uuid; }
  public Set<String> getDiscoveredZones() { return discoveredZones; }

  public boolean hasDiscovered(String zoneId) {
    return discoveredZones.contains(zoneId);
  }

  public void addDiscovery(String zoneId) {
    discoveredZones.add(zoneId);
  }

  public void removeDiscovery(String zoneId) {
    discoveredZones.remove(zoneId);
  }

  public void clearDiscoveries() {
    discoveredZones.clear();
  }
}
