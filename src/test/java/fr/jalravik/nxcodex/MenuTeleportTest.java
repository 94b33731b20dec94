/*
 * Checks the codex menu a player opens and what clicks on it do: fillers, locked zones shown as
 * barriers, and unlocked zones as heads, materials or model-data items. Clicking an unlocked zone
 * closes the menu, teleports to a safe spot near the zone's coordinates and reports it, subject to
 * a cooldown chosen by permission group.
 */
package fr.jalravik.nxcodex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MenuTeleportTest extends StandInTestBase {

    /**
     * The skin line the desert head is expected to show from its configured texture.
     */
    private static final String TEXTURE_SKIN = "skin=http://textures.minecraft.net/texture/6d8a7c5b4f0e3a2b1c9d8e7f6a5b4c3d2e1f0a9b8c7d6e5f4a3b2c1d0e9f8a7b";

    @Test
    void theMenuShowsLockedZonesThenHeadsMaterialsAndModelData() throws Exception {
        String out = run("join Alex", "Alex /codex");
        assertTrue(out.contains("[Alex] opens \"Codex\" (54 slots)") && out.contains("[Alex]   0: GRAY_STAINED_GLASS_PANE"), out);
        assertTrue(out.contains("[Alex]   14: BARRIER \"Zone inconnue\" lore=[Explorez le monde pour découvrir cette zone.]"), out);

        // With discovery disabled every zone is unlocked, so the real items appear.
        setInFile("config.yml", "discovery.enabled", false);
        out = run("/codex reload", "join Bob", "Bob /codex");
        assertTrue(out.contains("[Bob]   14: PLAYER_HEAD \"Désert\" lore=[Des dunes à perte de vue.] " + TEXTURE_SKIN), out);
        assertTrue(out.contains("[Bob]   16: MAGMA_BLOCK \"Volcan\" lore=[Attention à la lave.] model=1001"), out);
        assertTrue(out.contains("[Bob]   10: OAK_PLANKS \"Village\""), out);

        // A head registered under another id leaves the desert head as it was, while one
        // registered under 2513 replaces its skin, so desert is set to that head id.
        out = run("head 1 http://heads.example/other", "Bob /codex");
        assertTrue(out.contains("[Bob]   14: PLAYER_HEAD \"Désert\" lore=[Des dunes à perte de vue.] " + TEXTURE_SKIN), out);
        out = run("head 2513 http://heads.example/desert", "Bob /codex");
        assertTrue(out.contains("[Bob]   14: PLAYER_HEAD \"Désert\" lore=[Des dunes à perte de vue.] skin=http://heads.example/desert"), out);
    }

    @Test
    void clickingADiscoveredZoneTeleportsLockedOnesAndFillersDoNot() throws Exception {
        run("/codex create nowhere", "/codex edit nowhere discovery true");
        setInFile("codex.yml", "codex.zone.nowhere.cordinates", null);
        // The clicks on 0 and 30 must only be cancelled; 14 is the locked desert, 11 the
        // coordinate-less zone and 10 the village.
        String out = run("/codex reload", "join Alex", "Alex /codex", "Alex click 0", "Alex click 30",
                "Alex click 14", "Alex click 11", "Alex click 10");
        assertTrue(out.contains("[Alex] click on slot 0 cancelled") && !out.contains("takes"), out);
        assertTrue(out.contains("[Alex] click on slot 30 cancelled"), out);
        assertTrue(out.contains("[Alex] [Codex] Zone introuvable : Désert"), out);
        assertTrue(out.contains("[Alex] [Codex] Téléportation impossible."), out);
        assertTrue(out.contains("[Alex] closes the inventory\n[Alex] is now at world 0.50 64.00 0.50 (yaw 0.0, pitch 0.0)\n"
                + "[Alex] [Codex] Téléporté à Village."), out);
    }

    @Test
    void teleportsGoToTheNearestSafeSpot() throws Exception {
        // Blocks fill heights 63 to 65 at the target, so the player is raised to 66, the first
        // free spot above.
        String out = run("block 0 63 0 MAGMA_BLOCK", "block 0 64 0 STONE", "block 0 65 0 STONE",
                "join Alex", "Alex /codex", "Alex click 10");
        assertTrue(out.contains("[Alex] is now at world 0.50 66.00 0.50"), out);

        // Sent to height 66 over open ground, the player is brought down to 64.
        setInFile("codex.yml", "codex.zone.village.cordinates.x", 20.5);
        setInFile("codex.yml", "codex.zone.village.cordinates.y", 66.0);
        out = run("/codex reload", "Alex quit", "join Alex", "Alex /codex", "Alex click 10");
        assertTrue(out.contains("[Alex] is now at world 20.50 64.00 0.50"), out);
    }

    @Test
    void cooldownComesFromTheGroupElseAdminElseDefaultAndRunsDown() throws Exception {
        setInFile("config.yml", "teleportation.cooldown.default", 2);
        setInFile("config.yml", "teleportation.cooldown.admin", 1);
        setInFile("config.yml", "teleportation.cooldown.vip", 0);
        // The op in an unknown group falls back to the admin cooldown, and the vip group's zero
        // means no wait.
        run("/codex reload", "join Bob", "join Admin op", "join Vip", "group Vip vip", "group Admin unknown");

        String out = run("Bob /codex", "Bob click 10", "Bob /codex", "Bob click 10");
        assertTrue(out.contains("[Bob] [Codex] Veuillez attendre 2s avant de vous téléporter à nouveau."), out);
        // Waiting past the two seconds lets the third click teleport.
        out = run("wait 41", "Bob click 10");
        assertTrue(out.contains("[Bob] [Codex] Téléporté à Village."), out);

        out = run("Admin /codex", "Admin click 10", "Admin /codex", "Admin click 10");
        assertTrue(out.contains("[Admin] [Codex] Veuillez attendre 1s"), out);
        out = run("Vip /codex", "Vip click 10", "Vip /codex", "Vip click 10");
        assertFalse(out.contains("Veuillez attendre"), out);
    }
}
