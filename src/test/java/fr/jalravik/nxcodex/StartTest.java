/*
 * Checks start-up and shutdown: a restart must log activation, create the four data files and the
 * nxcodex_discoveries table, and answer /codex help, and stopping the server must close the
 * database connection. The second test puts a new prefix in lang.yml before a restart and expects
 * replies to use it, so an edited file survives start-up.
 */
package fr.jalravik.nxcodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

class StartTest extends StandInTestBase {

    @Test
    void enableWritesTheDataFilesReachesTheDatabaseAndDisableClosesIt() throws Exception {
        String log = restart();
        assertTrue(log.contains("NxCodex v1.0.0 activé avec succès !"), log);
        for (String name : new String[]{"config.yml", "codex.yml", "lang.yml", "guis.yml"})
            assertTrue(dataFile(name).isFile(), name);
        assertEquals(1, sql("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE()"
                + " AND table_name = 'nxcodex_discoveries'"));
        assertTrue(run("join Alex", "Alex /codex help").contains("[Alex] /codex list - Liste les zones"));

        // The connection field is private, so it is opened by reflection before stop() and read
        // afterwards to check that the connection is closed.
        Field field = plugin.getDatabaseManager().getClass().getDeclaredField("connection");
        field.setAccessible(true);
        server.stop();
        assertTrue(((Connection) field.get(plugin.getDatabaseManager())).isClosed());
        server = null;
    }

    @Test
    void editedFilesAreKeptAcrossRestarts() throws Exception {
        setInFile("lang.yml", "prefix", "&7[Mon Codex] ");
        String out = restart("join Alex", "Alex /codex reload");
        assertTrue(out.contains("[Alex] [Mon Codex] Vous n'avez pas la permission."), out);
    }
}
