package host;

import org.junit.jupiter.api.Test;

class FabricStartTest extends StartTest {
    @Test
    void start() { startsAndAnswers(Host.Mode.FABRIC); }
}
