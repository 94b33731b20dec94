/*
 * Tests the update notifier against a local HTTP feed, and the one-time upgrade of old data files.
 * serveFeed starts a JDK HttpServer on loopback that answers /latest.json with the given version,
 * counts hits in requests and writes its URL into config.yml. It must therefore run before the
 * restart that should read that URL, and stopFeed shuts it down after each test. The upgrade test
 * writes old-style files while the server is stopped, starts it again and checks the converted
 * values.
 */
package fr.jalravik.nxcodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UpdateAndUpgradeTest extends StandInTestBase {

    private HttpServer feed;
    /**
     * Not reset between restarts, so it counts every feed request made during one test.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /** Serves the stand-in release feed on a free loopback port and points config.yml at it. */
    private void serveFeed(String latestVersion) throws Exception {
        byte[] body = ("{\"version\": \"" + latestVersion + "\"}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, and the URL below reads the real one back from
        // getAddress().
        feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        feed.createContext("/latest.json", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feed.start();
        setInFile("config.yml", "update-notifier.url", "http://" + feed.getAddress().getHostString() + ":"
                + feed.getAddress().getPort() + "/latest.json");
    }

    @AfterEach
    void stopFeed() {
        if (feed != null) feed.stop(0);
    }

    @Test
    void aNewerReleaseIsLoggedAndToldToAdminsOnJoin() throws Exception {
        serveFeed("9.9.9");
        // Admin joins as op and Bob without it, and only Admin may receive the notice in chat.
        String out = restart("join Admin op", "join Bob", "wait 40");
        assertTrue(out.contains("[INFO] [NxCodex] Une nouvelle version de NxCodex est disponible ! "
                + "(version actuelle : 1.0.0 | dernière version : 9.9.9)"), out);
        assertTrue(out.contains("[Admin] Une nouvelle version de NxCodex est disponible !"), out);
        assertFalse(out.contains("[Bob] Une nouvelle"), out);

        setInFile("config.yml", "update-notifier.on-join", false);
        assertFalse(restart("join Admin op", "wait 40").contains("[Admin] Une nouvelle"));
    }

    @Test
    void theSameVersionADisabledNotifierOrNoFeedAnnounceNothing() throws Exception {
        serveFeed("1.0.0");
        String out = restart("join Admin op", "wait 40");
        // Exactly one feed request for this restart, and no notice, since the served version
        // matches the current one.
        assertEquals(1, requests.get());
        assertFalse(out.contains("nouvelle version"), out);

        setInFile("config.yml", "update-notifier.enabled", false);
        restart();
        // Still 1, because with update-notifier.enabled false the restart must not contact the
        // feed.
        assertEquals(1, requests.get());

        setInFile("config.yml", "update-notifier.enabled", true);
        // With the feed down the check must only log a warning, and /codex list still answers.
        feed.stop(0);
        out = restart("join Admin op", "Admin /codex list");
        assertTrue(out.contains("[WARNING] [NxCodex] Vérification des mises à jour impossible"), out);
        assertTrue(out.contains("[Admin] village, desert, volcano"), out);
    }

    @Test
    void olderDataFilesAreUpgradedOnce() throws Exception {
        server.stop();
        // Whole-block x 10 and z -3 are expected back as 10.5 and -2.5, with yaw 0.0 added.
        write("codex.yml", "codex:\n  zone:\n    old:\n      slot: 10\n      cordinates: {x: 10, y: 64, z: -3, world: world}\n");
        write("guis.yml", "zone-editor:\n  title: '&6Edit %zone_name%'\n  items:\n    teleport:\n      lore: ['&7X: %x%']\n");
        write("lang.yml", "prefix: '&7[C] '\n");
        start();
        FileConfiguration codex = yaml("codex.yml"), guis = yaml("guis.yml"), lang = yaml("lang.yml");
        assertEquals(10.5, codex.get("codex.zone.old.cordinates.x"));
        assertEquals(-2.5, codex.get("codex.zone.old.cordinates.z"));
        assertEquals(0.0, codex.get("codex.zone.old.cordinates.yaw"));
        assertEquals(3, guis.getStringList("zone-editor.items.teleport.lore").size());
        assertTrue(guis.contains("chat-prompts.slot") && guis.contains("cooldown.message"));
        assertTrue(lang.contains("update-notifier") && lang.getStringList("discovery").size() == 3);

        // Both files are captured so the next restart can be shown to leave them unchanged,
        // meaning the upgrade runs only once.
        String before = Files.readString(dataFile("codex.yml").toPath()) + Files.readString(dataFile("guis.yml").toPath());
        restart();
        assertEquals(before, Files.readString(dataFile("codex.yml").toPath()) + Files.readString(dataFile("guis.yml").toPath()));

        server.stop();
        // A file holding only cooldown.message must still gain the default zone-editor title.
        write("guis.yml", "cooldown:\n  message: old\n");
        start();
        assertEquals("&6&lÉditeur : &e%zone_name%", yaml("guis.yml").getString("zone-editor.title"));
    }
}
