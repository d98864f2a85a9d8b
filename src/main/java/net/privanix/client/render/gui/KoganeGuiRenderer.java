/*
 * Draws parts of the Kogane model as flat GUI elements, either the head crest or the tail, with
 * full-bright lighting. Both public methods share one lazily built KoganeModel and follow the same
 * order: flush the GUI's pending draws, switch lighting, push and transform the pose, set the GUI
 * animation from the age, render one part, flush again, restore lighting and pop. The age is
 * passed in seconds and converted to ticks at 20 per second, so 1.5 seconds animates as 30 ticks.
 * Neither method draws anything until the model can be built.
 */
package net.privanix.client.render.gui;

import net.privanix.JJKP;
import net.privanix.client.model.KoganeModel;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

public class KoganeGuiRenderer {
    public static final class_2960 TEXTURE = JJKP.id("textures/entity/culling_games_kogane.png");
    private static KoganeModel model;

    /**
     * The model stays null while the client has no entity model loader, so callers skip drawing
     * and the build is retried on the next call.
     */
    private static KoganeModel getModel() {
        if (model == null) {
            class_310 mc = class_310.method_1551();
            if (mc.method_31974() != null) {
                model = new KoganeModel(mc.method_31974().method_32072(KoganeModel.LAYER_LOCATION));
            }
        }
        return model;
    }

    // Pitch rotates the crest around the X axis, yaw around the Y axis (offset by 90 degrees),
    // and roll around the Z axis.
    public static void renderKoganeCrest(class_332 guiGraphics, float x, float y, float scale, float ageInSeconds, float pitch, float yaw, float roll, boolean fastFly) {
        KoganeModel koganeModel = getModel();
        if (koganeModel == null) return;

        // Flushing here submits earlier GUI draws under the old lighting, and the second flush
        // below draws the crest before the lighting is restored.
        guiGraphics.method_51452();
        class_308.method_34742();

        class_4587 pose = guiGraphics.method_51448();
        pose.method_22903();
        // A Z of 200 puts the crest in front of GUI elements drawn at lower depth.
        pose.method_46416(x, y, 200.0F);
        pose.method_22905(scale, scale, scale);

        if (pitch != 0.0F) pose.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        pose.method_22907(class_7833.field_40716.rotationDegrees(90.0F + yaw));
        if (roll != 0.0F) pose.method_22907(class_7833.field_40718.rotationDegrees(roll));

        // Shift the model so it is not rendered from its origin
        pose.method_46416(0.0F, 19.0F/16.0F, 0.0F);

        // The age in seconds is turned into ticks here.
        koganeModel.setupGuiAnim(ageInSeconds * 20.0F, fastFly);

        class_4588 consumer = guiGraphics.method_51450().getBuffer(class_1921.method_23578(TEXTURE));
        // 0xF000F0 is the packed value for full block and sky light, so the crest does not depend
        // on world lighting.
        koganeModel.renderHead(pose, consumer, 0xF000F0, class_4608.field_21444, -1);

        guiGraphics.method_51452();
        class_308.method_24210();

        pose.method_22909();
    }

    public static void renderKoganeTail(class_332 guiGraphics, float x, float y, float scale, float ageInSeconds) {
        KoganeModel koganeModel = getModel();
        if (koganeModel == null) return;

        guiGraphics.method_51452();
        class_308.method_34742();

        class_4587 pose = guiGraphics.method_51448();
        pose.method_22903();
        pose.method_46416(x, y, 200.0F);
        pose.method_22905(scale, scale, scale);
        
        // Orient to dangle vertically
        pose.method_22907(class_7833.field_40716.rotationDegrees(90.0F));
        
        // Add gentle swaying based on age
        float swing = (float) Math.sin(ageInSeconds * 2.2F) * 4.0F;
        // The sway swings between minus 4 and plus 4 degrees about Z; at age 0 it is 0, and it
        // first reaches 4 degrees near 0.71 seconds, repeating about every 2.86 seconds.
        pose.method_22907(class_7833.field_40718.rotationDegrees(swing));
        
        // Offset for tail
        pose.method_46416(0.0F, -16.0F/16.0F, 0.0F);

        koganeModel.setupGuiAnim(ageInSeconds * 20.0F, false);

        class_4588 consumer = guiGraphics.method_51450().getBuffer(class_1921.method_23578(TEXTURE));
        koganeModel.renderTail(pose, consumer, 0xF000F0, class_4608.field_21444, -1);

        guiGraphics.method_51452();
        class_308.method_24210();

        pose.method_22909();
    }
}
