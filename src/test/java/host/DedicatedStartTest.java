package host;

import org.junit.jupiter.api.Test;

class DedicatedStartTest extends StartTest {
    @Test
    void start() { startsAndAnswers(Host.Mode.DEDICATED); }
}
