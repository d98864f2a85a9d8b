/*
 * Checks how the Kogane is drawn in three places: in the world, on the hub GUI, and through the
 * GUI model's idle pose. The first test uses a kogane twice, once with method_5660 set to true and
 * once with it false. After the first use it reads the last world frame's bounds on LAYER. After
 * the second it reads the hub's GUI vertices, then draws the crest and tail into private buffers.
 * The second test needs no player: it builds the model from its layer definition and checks the
 * head's angle at two points of the animation.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.EntityRendering;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import host.GameTest;
import net.minecraft.class_1921;
import net.minecraft.class_332;
import net.minecraft.class_4597;
import net.minecraft.class_5599;
import net.minecraft.class_630;
import net.privanix.client.model.KoganeModel;
import net.privanix.client.render.gui.KoganeGuiRenderer;
import org.junit.jupiter.api.Test;

/** The Kogane rendered in the world with its model and animation, and drawn on the hub. */
class RenderTest extends GameTest {
    /**
     * Every bounds and vertex lookup in this class keys on this one layer, built from the hub
     * renderer's texture, so geometry drawn under any other layer is not counted.
     */
    private static final class_1921 LAYER = class_1921.method_23578(KoganeGuiRenderer.TEXTURE);

    @Test
    void koganeIsRenderedInTheWorldAndOnTheHub() throws IOException {
        participant("Player", 0);
        player.method_5660(true);
        use(player, kogane(1));
        host.frame();
        float[] entity = EntityRendering.lastFrame.bounds(LAYER);
        // The checks treat indices 1 and 4 as the low and high y and indices 0 and 3 as the low
        // and high x. The figure must be taller than 0.75 and lie within -0.05 to 1.05.
        assertTrue(entity[4] - entity[1] > 0.75f && entity[1] > -0.05f && entity[4] < 1.05f, () -> Arrays.toString(entity));
        BufferedImage texture = ImageIO.read(RenderTest.class.getResource("/assets/jjkp/textures/entity/culling_games_kogane.png"));
        // getRGB returns packed ARGB, so shifting right by 24 without sign leaves the alpha byte;
        // 255 means the top-left texel is fully opaque.
        assertEquals(255, texture.getRGB(0, 0) >>> 24);

        player.method_5660(false);
        use(player, kogane(1));
        host.frames(300);
        // Read only after 300 frames, so this checks the hub as drawn then; the first vertex count
        // on LAYER must be positive.
        assertTrue(host.lastGuiFrame.vertices().get(LAYER)[0] > 0);
        // as the hub draws them, at its scale: the crest on the scroll's top edge, the tail hanging from its bottom edge (y 200)
        float[] crest = drawn(g -> KoganeGuiRenderer.renderKoganeCrest(g, 213, 60, 15, 0, 0, 0, 0, false));
        assertTrue(crest[3] - crest[0] > 20 && crest[4] - crest[1] > 20, () -> Arrays.toString(crest));
        float[] tail = drawn(g -> KoganeGuiRenderer.renderKoganeTail(g, 213, 200, 15, 0));
        // A top above 195 means the tail starts no more than 5 units above the y 200 edge it hangs
        // from, and it must be taller than it is wide.
        assertTrue(tail[4] - tail[1] > 20 && tail[4] - tail[1] > tail[3] - tail[0] && tail[1] > 195, () -> Arrays.toString(tail));
    }

    /**
     * Each call gets fresh buffers, so the crest and tail bounds are measured separately rather
     * than merged.
     */
    private float[] drawn(Consumer<class_332> draw) {
        class_4597.class_4598 buffers = new class_4597.class_4598();
        draw.accept(new class_332(host.client(), buffers));
        return buffers.bounds(LAYER);
    }

    @Test
    void idleAnimationPosesTheHead() {
        KoganeModel model = new KoganeModel(new class_5599().method_32072(KoganeModel.LAYER_LOCATION));
        model.setupGuiAnim(0, false);
        class_630 head = model.method_41909("Head").orElseThrow();
        assertEquals(Math.toRadians(-12.5), head.field_3674, 1e-4);
        model.setupGuiAnim(40, false);
        // At 40 the head has moved from -12.5 to about -12.718 degrees, so the pose changes over
        // time; the looser 1e-3 tolerance allows for that.
        assertEquals(Math.toRadians(-12.718), head.field_3674, 1e-3);
    }
}
