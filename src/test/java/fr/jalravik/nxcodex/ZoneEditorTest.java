/*
 * Drives the zone editor through commands, inventory clicks and chat answers. Before each test the
 * zone mine exists, Admin is joined as op and Bob as a plain player, and Bob's output also shows
 * what is broadcast as chat. The tests read slot contents from the printed inventory and saved
 * values from codex.yml. The last test uses ZoneEditorMenu directly to turn an editor title back
 * into a zone id.
 */
package fr.jalravik.nxcodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.jalravik.nxcodex.gui.ZoneEditorMenu;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZoneEditorTest extends StandInTestBase {

    @BeforeEach
    void mineAndAnAdmin() {
        run("/codex create mine", "join Admin op", "join Bob");
    }

    @Test
    void theEditorOpensThroughTheCommandWithTheZonesValues() {
        // The bare editor command, the unknown zone ghost and Bob without permission each need
        // their own error message.
        String out = run("Admin /codex editor mine", "Admin /codex editor", "Admin /codex editor ghost", "Bob /codex editor mine");
        assertTrue(out.contains("[Admin] opens \"Éditeur : mine\" (27 slots)"), out);
        assertTrue(out.contains("[Admin]   10: STONE \"Matériau : STONE\""), out);
        assertTrue(out.contains("[Admin]   13: COMPASS \"Position de téléportation\" lore=[Monde : world, X : 0.00, Y : 64.00, Z : 0.00"), out);
        assertTrue(out.contains("[Admin]   14: MAP \"Région WorldGuard\" lore=[Actuelle : mine_region"), out);
        assertTrue(out.contains("[Admin]   16: PAPER \"Slot dans le codex\" lore=[Actuel : 11"), out);
        assertTrue(out.contains("Arguments invalides.") && out.contains("Zone introuvable : ghost"), out);
        assertTrue(out.contains("[Bob] [Codex] Vous n'avez pas la permission."), out);
    }

    @Test
    void chatPromptsSaveValidValuesAndRefuseOthers() {
        String out = run("Admin /codex editor mine", "Admin click 10", "Admin chat diamond_block");
        assertTrue(out.contains("[Admin] [Codex] Tapez le nom du matériau (ex: DIAMOND_BLOCK) dans le chat :"), out);
        // No <Admin> line means the prompt took the answer instead of broadcasting it as chat.
        assertFalse(out.contains("<Admin>"), out);
        assertTrue(out.contains("[Admin]   10: DIAMOND_BLOCK \"Matériau : DIAMOND_BLOCK\""), out);
        assertEquals("DIAMOND_BLOCK", yaml("codex.yml").get("codex.zone.mine.material"));

        out = run("Admin /codex editor mine", "Admin click 10", "Admin chat notamaterial", "Admin chat hello");
        assertTrue(out.contains("Matériau invalide : notamaterial"), out);
        // An invalid answer ends the prompt, so hello then goes out as chat and the stored
        // material stays DIAMOND_BLOCK.
        assertTrue(out.contains("[Bob] <Admin> hello"), out);
        assertEquals("DIAMOND_BLOCK", yaml("codex.yml").get("codex.zone.mine.material"));

        run("Admin /codex editor mine", "Admin click 11", "Admin chat Old Mine",
                "Admin click 14", "Admin chat mine_area", "Admin click 16", "Admin chat 12");
        assertEquals("Old Mine", yaml("codex.yml").get("codex.zone.mine.name"));
        assertEquals("mine_area", yaml("codex.yml").get("codex.zone.mine.region"));
        assertEquals(12, yaml("codex.yml").get("codex.zone.mine.slot"));

        out = run("Admin click 16", "Admin chat 60", "Admin /codex editor mine", "Admin click 16", "Admin chat abc");
        // Both 60 (above 53) and abc must be refused. Splitting with limit -1 keeps trailing
        // pieces, so pieces minus one counts the messages, here 2.
        assertEquals(2, out.split("Slot invalide. Entrez un nombre entre 0 et 53.", -1).length - 1, out);
        out = run("Admin /codex");
        // Slot 12 filled and slot 11 empty show that the saved slot 12 took effect in the codex.
        assertTrue(out.contains("[Admin]   12: BARRIER") && !out.contains("[Admin]   11: "), out);
    }

    @Test
    void theTeleportItemStoresThePlayersPositionAndCloseCloses() {
        // The move comes first so that the click on 13 stores that position. The lore prints it
        // with two decimals, and slot 22 closes the menu.
        String out = run("Admin move 12.25 70 -4.75", "Admin /codex editor mine", "Admin click 13", "Admin click 22");
        assertTrue(out.contains("Position de téléportation mise à jour."), out);
        assertTrue(out.contains("lore=[Monde : world, X : 12.25, Y : 70.00, Z : -4.75, Yaw: 0.0°, Pitch: 0.0°"), out);
        assertTrue(out.endsWith("[Admin] click on slot 22 cancelled\n") && out.contains("[Admin] closes the inventory"), out);
        assertEquals(12.25, yaml("codex.yml").get("codex.zone.mine.cordinates.x"));
        assertEquals(-4.75, yaml("codex.yml").get("codex.zone.mine.cordinates.z"));
        assertEquals("world", yaml("codex.yml").get("codex.zone.mine.cordinates.world"));
    }

    @Test
    void theZoneIdIsReadBackFromTheTitle() {
        // An editor title built by GuiManager must be recognised and give back old_mine with its
        // underscore, while the lang prefix must not pass as a title.
        ZoneEditorMenu menu = new ZoneEditorMenu(plugin);
        String title = plugin.getGuiManager().getEditorTitle("old_mine");
        assertTrue(menu.isEditorTitle(title));
        assertEquals("old_mine", menu.getZoneIdFromTitle(title));
        assertFalse(menu.isEditorTitle(plugin.getLangManager().get("prefix")));
    }
}
