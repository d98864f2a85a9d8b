package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.EntityRendering;
import host.GameTest;
import net.minecraft.class_1921;
import net.minecraft.class_5599;
import net.minecraft.class_630;
import net.privanix.client.model.KoganeModel;
import net.privanix.client.render.gui.KoganeGuiRenderer;
import org.junit.jupiter.api.Test;

/** Job 20: the Kogane rendered in the world with its model and animation, and drawn on the hub. */
class RenderTest extends GameTest {
    private static final class_1921 LAYER = class_1921.method_23578(KoganeGuiRenderer.TEXTURE);

    @Test
    void koganeIsRenderedInTheWorldAndOnTheHub() {
        participant("Player", 0);
        player.method_5660(true);
        use(player, kogane(1));
        host.frame();
        assertTrue(EntityRendering.lastFrame.vertices().get(LAYER)[0] > 0);

        player.method_5660(false);
        use(player, kogane(1));
        host.frames(300);
        assertTrue(host.lastGuiFrame.vertices().get(LAYER)[0] > 0);
    }

    @Test
    void idleAnimationPosesTheHead() {
        KoganeModel model = new KoganeModel(new class_5599().method_32072(KoganeModel.LAYER_LOCATION));
        model.setupGuiAnim(0, false);
        class_630 head = model.method_41909("Head").orElseThrow();
        assertEquals(Math.toRadians(-12.5), head.field_3674, 1e-4);
        model.setupGuiAnim(40, false);
        assertEquals(Math.toRadians(-12.718), head.field_3674, 1e-3);
    }
}
