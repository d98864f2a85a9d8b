/*
 * Draws the Kogane entity in the world by pushing a pose, turning and shrinking the model, binding
 * the entity texture and letting KoganeModel pose and render itself before the pose is popped. The
 * model is built once in the constructor from the context's baked layer for
 * KoganeModel.LAYER_LOCATION. The texture getter and the render call share the same TEXTURE
 * constant.
 */
package net.privanix.client.render;

import net.privanix.JJKP;
import net.privanix.client.model.KoganeModel;
import net.privanix.entity.KoganeEntity;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

public class KoganeEntityRenderer extends class_897<KoganeEntity> {
    private static final class_2960 TEXTURE = JJKP.id("textures/entity/culling_games_kogane.png");
    private final KoganeModel model;

    public KoganeEntityRenderer(class_5617.class_5618 context) {
        super(context);
        this.model = new KoganeModel(context.method_32167(KoganeModel.LAYER_LOCATION));
        this.field_4673 = 0.25F;
    }

    @Override
    public class_2960 method_3931(KoganeEntity entity) {
        return TEXTURE;
    }

    @Override
    public void method_3936(KoganeEntity entity, float entityYaw, float partialTicks, class_4587 poseStack, class_4597 buffer, int packedLight) {
        poseStack.method_22903();

        // Face the entity's yaw and flip the model upright
        float scale = 0.125F;
        // The model is turned to 180 minus the entity yaw about Y, then flipped 180 degrees about
        // X, so the translate below acts on a Y axis that points the other way.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0F - entityYaw));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(180.0F));

        poseStack.method_22905(scale, scale, scale);
        // Applied after the 0.125 scale and the X flip, these 4 model units move the model by 0.5
        // blocks along the flipped Y axis.
        poseStack.method_46416(0.0F, -4.0F, 0.0F);

        class_4588 vertexConsumer = buffer.getBuffer(class_1921.method_23578(this.method_3931(entity)));

        // Limb swing and head angles are passed as zero, so the only animation input is the age in
        // ticks plus the partial tick.
        this.model.method_2819(entity, 0.0F, 0.0F, entity.field_6012 + partialTicks, 0.0F, 0.0F);
        this.model.method_2828(poseStack, vertexConsumer, packedLight, class_4608.field_21444, -1);

        poseStack.method_22909();
    }
}
