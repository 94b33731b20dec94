package fr.jalravik.nxcodex.util;

import fr.jalravik.nxcodex.NxCodex;
import fr.jalravik.nxcodex.libs.gson.JsonParser;
import fr.jalravik.nxcodex.listener.PlayerListener;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the latest released version from the release feed named by update-notifier.url, a JSON
 * object such as {"version": "1.2.0"}. When it differs from the running version, the lang.yml
 * update-notifier message is logged and handed to the player listener for admins who join.
 */
public class UpdateChecker {

  private final NxCodex plugin;
  private final PlayerListener playerListener;

  public UpdateChecker(NxCodex plugin, PlayerListener playerListener) {
    this.plugin = plugin;
    this.playerListener = playerListener;
  }

  /** Runs off the main thread; a failed check is logged and changes nothing. */
  public void checkAsync() {
    String feed = plugin.getConfig().getString("update-notifier.url", "http://127.0.0.1:8765/latest.json");
    plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(feed).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        String latest;
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
          latest = JsonParser.parseReader(reader).getAsJsonObject().get("version").getAsString();
        }
        String current = plugin.getDescription().getVersion();
        if (latest.equals(current)) return;

        String message = plugin.getLangManager().get("update-notifier")
            .replace("%current%", current)
            .replace("%latest%", latest);
        plugin.getLogger().info(ColorUtil.strip(message));
        playerListener.setCachedUpdateMessage(message);
      } catch (Exception e) {
        plugin.getLogger().warning("Vérification des mises à jour impossible : " + e);
      }
    });
  }
}
