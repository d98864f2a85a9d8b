package host;

import org.junit.jupiter.api.Test;

class ForgeStartTest extends StartTest {
    @Test
    void start() { startsAndAnswers(Host.Mode.FORGE); }
}
