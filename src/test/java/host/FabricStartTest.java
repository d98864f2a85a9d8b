/*
 * Runs the shared start checks with the host in Fabric mode.
 */
package host;

import org.junit.jupiter.api.Test;

class FabricStartTest extends StartTest {
    @Test
    void start() throws Exception { startsAndAnswers(Host.Mode.FABRIC); }
}
