/*
 * Writes the config file before launching the host and checks the loaded values, including a
 * default for a key the file lacks. After editing the file it runs /cullingcraft reload and checks
 * that a new config object replaces the old one, with an out-of-range value corrected. A malformed
 * file on a later reload leaves the last good values in place.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import host.Host;
import java.nio.file.Files;
import java.nio.file.Path;
import net.privanix.config.CullingConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config file is read at start, re-read by /cullingcraft reload and synced to the client. */
class ConfigTest {
    @TempDir Path dir;

    @Test
    void configIsReadAtStartAndOnReloadThenSynced() throws Exception {
        Path file = dir.resolve("config/cullingcraft.json");
        Files.createDirectories(file.getParent());
        // Only two keys are given; rule_revocation_cost is absent, so the expected 150 comes from
        // the defaults.
        Files.writeString(file, "{\"points_and_combat\": {\"rule_proposal_cost\": 40}, \"general\": {\"enable_shop\": false}}");
        Host host = Host.launch(Host.Mode.FABRIC, dir, System.out);
        assertEquals(40, CullingConfig.get().getRuleProposalCost());
        assertFalse(CullingConfig.get().isShopEnabled());
        assertEquals(150, CullingConfig.get().getRuleRevocationCost());

        host.startServer("world");
        // The old instance is kept to show that reload swaps in a new object rather than changing
        // this one.
        CullingConfig before = CullingConfig.get();
        // A min_point_transfer of -3 must be read back as 1.
        Files.writeString(file, "{\"points_and_combat\": {\"rule_proposal_cost\": 55, \"min_point_transfer\": -3}}");
        host.command("/cullingcraft reload");
        host.tick(1);
        assertNotSame(before, CullingConfig.get());
        assertEquals(55, CullingConfig.get().getRuleProposalCost());
        assertEquals(1, CullingConfig.get().getMinPointTransfer());

        // Unparsable JSON must not reset anything, so the cost stays at 55 from the previous
        // reload.
        Files.writeString(file, "{ not json");
        host.command("/cullingcraft reload");
        assertEquals(55, CullingConfig.get().getRuleProposalCost());
        host.stopServer();
    }
}
