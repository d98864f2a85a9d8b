/*
 * Runs the shared start checks with the host in Forge mode.
 */
package host;

import org.junit.jupiter.api.Test;

class ForgeStartTest extends StartTest {
    @Test
    void start() throws Exception { startsAndAnswers(Host.Mode.FORGE); }
}
