/*
 * Checks CullingRule's two serialised forms, NBT and the network stream codec. The tests
 * round-trip a fully populated rule, a rule with null author fields, and an empty tag to pin the
 * defaults that fill the gaps.
 */
package net.privanix.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.minecraft.class_2487;
import net.minecraft.class_9129;
import org.junit.jupiter.api.Test;

class CullingRuleTest {
    /**
     * Every field is set, so an equal round trip shows that no field is lost.
     */
    private static final CullingRule RULE = new CullingRule(9, "Rule 9", "DUEL", "Duels allowed.", UUID.randomUUID(), "Steve", 1234L, "cullingcraft:binding_duel");

    @Test
    void nbtRoundTripKeepsEveryFieldAndFillsDefaults() {
        assertEquals(RULE, CullingRule.fromNbt(RULE.toNbt()));

        CullingRule anonymous = new CullingRule(1, "t", "T", "d", null, null, 0L, null);
        CullingRule back = CullingRule.fromNbt(anonymous.toNbt());
        assertEquals(null, back.author());
        // A null author name comes back as "Unknown", and a null rule id comes back as "".
        assertEquals("Unknown", back.authorName());
        assertEquals("", back.ruleId());

        CullingRule empty = CullingRule.fromNbt(new class_2487());
        // A tag with no keys gives "Participant" as the author name, not the "Unknown" used above.
        assertEquals("Participant", empty.authorName());
        assertEquals("", empty.ruleId());
    }

    @Test
    void streamCodecRoundTripWithAndWithoutAuthor() {
        class_9129 buf = new class_9129();
        CullingRule.STREAM_CODEC.encode(buf, RULE);
        CullingRule.STREAM_CODEC.encode(buf, CullingRule.BASELINE_RULES.get(0));
        assertEquals(RULE, CullingRule.STREAM_CODEC.decode(buf));
        CullingRule core = CullingRule.STREAM_CODEC.decode(buf);
        assertEquals(CullingRule.BASELINE_RULES.get(0), core);
        assertTrue(core.isCoreRule());
        assertFalse(RULE.isCoreRule());
        // Two rules written back to back decode in order and leave the buffer empty, so each
        // decode reads exactly what its encode wrote. The first baseline rule is the core rule
        // here, and RULE is not.
        assertFalse(buf.isReadable());
    }
}
