/*
 * Checks when walking discovers a zone: on entering its region, once per zone, with the reward run
 * on the console, and never for global, undefined or unrelated regions. Discoveries must outlast a
 * quit and a restart until reset, and zones marked as default discoveries, or every zone when
 * discovery is disabled, show without walking.
 */
package fr.jalravik.nxcodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DiscoveryTest extends StandInTestBase {

    @BeforeEach
    void mineAndForest() throws Exception {
        // Only forest is given a region here; mine keeps mine_region from create.
        run("/codex create mine", "/codex create forest", "/codex edit forest region forest_region");
        setInFile("codex.yml", "codex.zone.mine.reward.commands", List.of("give %player_name% diamond 1"));
        // The reload picks up the reward command written straight into codex.yml; each region line
        // gives a box by its two corners.
        run("/codex reload", "region mine_region 100 60 0 110 80 10", "region forest_region 200 60 0 210 80 10");
    }

    @Test
    void steppingIntoARegionDiscoversItsZoneOnceOnThatStep() throws Exception {
        // The step from x 99 to x 100 crosses into mine_region, whose box starts at 100.
        String out = run("join Alex", "Alex move 99 64 5", "Alex move 100 64 5");
        assertTrue(out.contains("[Alex] Vous avez découvert la zone mine!"), out);
        assertTrue(out.contains("[Alex] give %player_name% diamond 1"), out);
        assertTrue(out.contains("[console] runs: give Alex diamond 1"), out);
        assertEquals(1, sql("SELECT COUNT(*) FROM nxcodex_discoveries WHERE zone_id = 'mine'"));

        // Leaving and entering again must not discover or reward a second time.
        out = run("Alex move 101 64 5", "Alex move 99 64 5", "Alex move 100 64 5");
        assertFalse(out.contains("découvert") || out.contains("runs:"), out);
    }

    @Test
    void movesInsideABlockOrOutsideRegionsAndGlobalOrUndefinedRegionsDiscoverNothing() throws Exception {
        run("/codex edit mine region _global_", "/codex create cave", "/codex edit cave region cave_region",
                "/codex create pit", "/codex edit pit region no_such_region", "region cave_region 0 60 0 5 80 5");
        // The first move stays inside one block and so counts as no step even within cave_region;
        // 105 lies in mine, now global, and 50 is outside every box.
        String out = run("join Alex", "Alex move 0.9 64 0.9", "Alex move 105 64 5", "Alex move 50 64 50");
        assertFalse(out.contains("découvert"), out);
        out = run("Alex move 1.5 64 1.5");
        assertTrue(out.contains("[Alex] Vous avez découvert la zone cave!"), out);
        assertEquals(1, sql("SELECT COUNT(*) FROM nxcodex_discoveries"));
    }

    @Test
    void discoveriesLastAcrossQuitAndRestartUntilReset() throws Exception {
        run("join Alex", "Alex move 105 64 5", "Alex quit");
        // Region boxes are given again after the restart, before the player joins.
        String out = restart("region mine_region 100 60 0 110 80 10", "join Alex", "Alex /codex");
        assertTrue(out.contains("[Alex]   11: STONE \"mine\""), out);
        assertTrue(out.contains("[Alex]   12: BARRIER"), out);

        // The move to the origin first takes the player out of mine, so the next move is a new
        // entry.
        out = run("/codex reset", "Alex /codex", "Alex move 0 64 0", "Alex move 105 64 5");
        assertTrue(out.contains("[Alex]   11: BARRIER"), out);
        assertTrue(out.contains("[Alex] Vous avez découvert la zone mine!"), out);
    }

    @Test
    void defaultDiscoveriesAndTheDisabledModeNeedNoWalking() throws Exception {
        String out = run("join Alex", "Alex /codex");
        assertTrue(out.contains("[Alex]   10: OAK_PLANKS \"Village\""), out);
        assertTrue(out.contains("[Alex]   11: BARRIER"), out);

        setInFile("config.yml", "discovery.enabled", false);
        out = run("/codex reload", "join Bob", "Bob move 105 64 5", "Bob /codex");
        assertTrue(out.contains("[Bob]   11: STONE \"mine\""), out);
        assertFalse(out.contains("découvert") || out.contains("runs:"), out);
        assertEquals(0, sql("SELECT COUNT(*) FROM nxcodex_discoveries"));
    }
}
