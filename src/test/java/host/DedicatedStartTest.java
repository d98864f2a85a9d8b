/*
 * Runs the shared start checks with the host in dedicated mode.
 */
package host;

import org.junit.jupiter.api.Test;

class DedicatedStartTest extends StartTest {
    @Test
    void start() throws Exception { startsAndAnswers(Host.Mode.DEDICATED); }
}
