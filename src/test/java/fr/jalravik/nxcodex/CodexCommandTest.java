/*
 * Drives each /codex subcommand as an op player and from the console, then checks the printed chat
 * lines, the saved codex.yml and the zones CodexManager holds after reload and restart. The
 * default data has the zones village, desert and volcano. Permission and console refusals are
 * counted across every guarded subcommand.
 */
package fr.jalravik.nxcodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.jalravik.nxcodex.model.CodexZone;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class CodexCommandTest extends StandInTestBase {

    @Test
    void helpAndListAnswerPlayersAndTheConsole() {
        String out = run("join Alex op", "Alex /codex help", "/codex help", "Alex /codex list", "/codex list");
        assertTrue(out.contains("[Alex] /codex create <zone> - Crée une zone"), out);
        assertTrue(out.contains("[console] /codex create <zone> - Crée une zone"), out);
        assertTrue(out.contains("[Alex] village, desert, volcano"), out);
        assertTrue(out.contains("[console] village, desert, volcano"), out);
    }

    @Test
    void createWritesZonesInFreeSlotsAndRefusesDuplicatesAndMissingNames() {
        String out = run("join Alex op", "Alex /codex create mine", "Alex /codex create forest",
                "Alex /codex create mine", "Alex /codex create");
        assertTrue(out.contains("Zone mine créée.") && out.contains("Zone forest créée."), out);
        assertTrue(out.contains("La zone mine existe déjà."), out);
        assertTrue(out.contains("Arguments invalides."), out);
        FileConfiguration codex = yaml("codex.yml");
        // The default zones hold slots 10, 14 and 16, so the first two created zones take 11 and
        // 12, and a new zone's region defaults to its id plus _region.
        assertEquals(11, codex.get("codex.zone.mine.slot"));
        assertEquals(12, codex.get("codex.zone.forest.slot"));
        assertEquals("mine_region", codex.getString("codex.zone.mine.region"));
    }

    @Test
    void editStoresNumbersAsNumbersAndTextAsTextThroughReloadAndRestart() throws Exception {
        // The last edit gives a field but no value, which must be refused; cordinates.x is the key
        // as the plugin writes it.
        String out = run("join Alex op", "Alex /codex create mine", "Alex /codex edit mine name Old Mine",
                "Alex /codex edit mine material DIAMOND_BLOCK", "Alex /codex edit mine slot 12",
                "Alex /codex edit mine cordinates.x 100.5", "Alex /codex edit mine discovery true",
                "Alex /codex edit ghost name X", "Alex /codex edit mine name");
        assertTrue(out.contains("Zone introuvable : ghost"), out);
        assertTrue(out.contains("Arguments invalides."), out);
        FileConfiguration codex = yaml("codex.yml");
        // get returns the stored type, so these check that 12 was saved as an integer, 100.5 as a
        // double and true as a boolean rather than as text.
        assertEquals("Old Mine", codex.get("codex.zone.mine.name"));
        assertEquals(12, codex.get("codex.zone.mine.slot"));
        assertEquals(100.5, codex.get("codex.zone.mine.cordinates.x"));
        assertEquals(true, codex.get("codex.zone.mine.discovery"));

        run("/codex reload");
        // Reading the zone only after a reload and a full restart shows the edits were written to
        // codex.yml, not just kept in memory.
        restart();
        CodexZone mine = plugin.getCodexManager().getZone("mine");
        assertEquals("Old Mine", mine.getDisplayName());
        assertEquals(Material.DIAMOND_BLOCK, mine.getMaterial());
        assertEquals(12, mine.getSlot());
        assertEquals(100.5, mine.getTeleportLocation().getX());
        assertTrue(mine.isDiscoveryDefault());
    }

    @Test
    void deleteRemovesTheZoneOnce() {
        String out = run("join Alex op", "Alex /codex create forest", "Alex /codex delete forest",
                "Alex /codex delete forest", "Alex /codex list");
        assertTrue(out.contains("Zone forest supprimée."), out);
        assertTrue(out.contains("Zone introuvable : forest"), out);
        assertFalse(yaml("codex.yml").contains("codex.zone.forest"));
        // The newline right after volcano shows the list ends there, with forest gone.
        assertTrue(out.contains("[Alex] village, desert, volcano\n"), out);
    }

    @Test
    void reloadShowsHandEditsOfTheDataFiles() throws Exception {
        run("join Alex op");
        // Editing the files behind the plugin's back checks that reload reads them again.
        setInFile("lang.yml", "help", java.util.List.of("&eAide modifiée"));
        setInFile("codex.yml", "codex.zone.volcano.name", "&cVolcan actif");
        String out = run("Alex /codex reload", "Alex /codex help");
        assertTrue(out.contains("Configuration rechargée.") && out.contains("[Alex] Aide modifiée"), out);
        assertEquals("§cVolcan actif", plugin.getCodexManager().getZone("volcano").getDisplayName());
    }

    @Test
    void resetEmptiesTheDatabaseAndTheCache() throws Exception {
        // The region command defines a box and the move lands inside it, so the first count is one
        // discovery row.
        run("join Alex op", "Alex /codex create mine", "Alex /codex edit mine region mine_region",
                "region mine_region 10 60 10 20 80 20", "Alex move 15 64 15");
        assertEquals(1, sql("SELECT COUNT(*) FROM nxcodex_discoveries"));
        String out = run("Alex /codex reset", "Alex /codex");
        assertTrue(out.contains("Toutes les découvertes ont été effacées."), out);
        assertEquals(0, sql("SELECT COUNT(*) FROM nxcodex_discoveries"));
        // Slot 11 shows as locked again, so reset cleared the cached discoveries as well as the
        // table.
        assertTrue(out.contains("[Alex]   11: BARRIER"), out);
    }

    @Test
    void guardedSubCommandsRefusePlayersWithoutPermissionAndTheConsoleWhereTheCodeSays() {
        String out = run("join Bob -codex.use", "Bob /codex", "Bob /codex list", "Bob /codex create x",
                "Bob /codex delete village", "Bob /codex edit village name X", "Bob /codex reload",
                "Bob /codex reset", "Bob /codex editor village", "Bob /codex nonsense",
                "/codex", "/codex editor village");
        // Splitting with limit -1 gives one more piece than there are matches; the eight refusals
        // are the eight guarded subcommands, while the unknown one is answered as invalid
        // arguments instead.
        assertEquals(8, out.split("Vous n'avez pas la permission.", -1).length - 1, out);
        assertTrue(out.contains("[Bob] [Codex] Arguments invalides."), out);
        // Only the bare /codex and the editor subcommand are refused to the console as
        // player-only.
        assertEquals(2, out.split("\\[console] Cette commande est réservée aux joueurs.", -1).length - 1, out);
        assertEquals(3, plugin.getCodexManager().getZones().size());
    }

    @Test
    void tabCompletesSubCommandsZoneNamesAndFields() {
        String out = run("join Alex op", "Alex /codex create mine", "Alex tab /codex ", "Alex tab /codex ed",
                "Alex tab /codex edit m", "Alex tab /codex edit mine ");
        assertTrue(out.contains("tab: help, create, delete, edit, list, reload, reset, editor"), out);
        assertTrue(out.contains("tab: edit, editor"), out);
        // The newline checks that mine is the only completion for m.
        assertTrue(out.contains("tab: mine\n"), out);
        assertTrue(out.contains("tab: name, material, slot, region, cordinates.x, cordinates.y, cordinates.z, cordinates.world"), out);
    }
}
