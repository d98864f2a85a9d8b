/*
 * Builds the Kogane's part tree and poses it with keyframe animations, for drawing in the world
 * and in GUIs. createBodyLayer defines Kogane, Body, UpperBody with Head and two arms, and
 * LowerBody, LowererBody, Tail and TailEnd on a 256 by 256 texture. The constructor fetches the
 * same names from the baked root and records the ancestor chains above Head and Tail. method_2819
 * picks walk or idle from the entity's velocity and setupGuiAnim picks from a flag; both go
 * through animate. renderHead and renderTail draw one part alone in the pose left by the last
 * animate call.
 */
package net.privanix.client.model;

import java.util.List;

import net.privanix.JJKP;
import net.privanix.entity.KoganeEntity;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5597;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;
import net.minecraft.class_7184;
import net.minecraft.class_7187;
import org.joml.Vector3f;

/** The Kogane: a small figure with a big head and a tail; bones named as in KoganeAnimation. */
public class KoganeModel extends class_5597<KoganeEntity> {
    public static final class_5601 LAYER_LOCATION = new class_5601(JJKP.id("culling_games_kogane"), "main");

    /**
     * One scratch vector shared by every instance and handed to class_7187.method_41827 on each
     * animate call, rather than a new one per frame.
     */
    private static final Vector3f ANIMATION_CACHE = new Vector3f();

    private final class_630 root;
    /**
     * Ancestors of head from root down to UpperBody, with head itself left out; renderPart applies
     * them in list order, so root must stay first.
     */
    private final List<class_630> headPath;
    private final List<class_630> tailPath;
    private final class_630 head;
    private final class_630 tail;

    public KoganeModel(class_630 root) {
        this.root = root;
        // These lookups use the names given in createBodyLayer, so renaming a part there means
        // renaming it here too.
        class_630 kogane = root.method_32086("Kogane");
        class_630 body = kogane.method_32086("Body");
        class_630 upper = body.method_32086("UpperBody");
        class_630 lower = body.method_32086("LowerBody");
        class_630 lowerer = lower.method_32086("LowererBody");
        this.head = upper.method_32086("Head");
        this.tail = lowerer.method_32086("Tail");
        this.headPath = List.of(root, kogane, body, upper);
        this.tailPath = List.of(root, kogane, body, lower, lowerer);
    }

    /**
     * Built at the size KoganeEntityRenderer draws it (scale 0.125 around the middle of the entity's box): about
     * 120 pixels tall, from the head's top at y -58 to the tail's end at +60, the tail hanging down the Y axis.
     */
    public static class_5607 createBodyLayer() {
        class_5609 mesh = new class_5609();
        class_5610 kogane = mesh.method_32111().method_32117("Kogane", class_5606.method_32108(), class_5603.field_27701);
        // The heights add up along the pivots: Body at -2, Head's pivot 16 above UpperBody and its
        // box top 40 above that give -2-16-40 = -58; LowererBody at +10, Tail +7, TailEnd +27 and
        // its 18-high box give -2+10+7+27+18 = 60.
        class_5610 body = kogane.method_32117("Body", class_5606.method_32108(), class_5603.method_32090(0.0F, -2.0F, 0.0F));
        // Texture offsets are packed so each box's unfolded net, 2*(depth+width) wide and
        // depth+height tall, ends where the next begins: UpperBody at (0,100) is 2*(16+20) = 72
        // wide and 32 tall, so LowerBody starts at u 72 and the arms at v 132, while the head's
        // 240 by 96 net stays above v 100.
        class_5610 upper = body.method_32117("UpperBody",
                class_5606.method_32108().method_32101(0, 100).method_32097(-10.0F, -16.0F, -8.0F, 20.0F, 16.0F, 16.0F), class_5603.field_27701);
        upper.method_32117("Head",
                class_5606.method_32108().method_32101(0, 0).method_32097(-32.0F, -40.0F, -28.0F, 64.0F, 40.0F, 56.0F), class_5603.method_32090(0.0F, -16.0F, 0.0F));
        upper.method_32117("RightArm",
                class_5606.method_32108().method_32101(0, 132).method_32097(-6.0F, -2.0F, -4.0F, 6.0F, 16.0F, 8.0F), class_5603.method_32090(-10.0F, -14.0F, 0.0F));
        upper.method_32117("LeftArm",
                class_5606.method_32108().method_32101(28, 132).method_32097(0.0F, -2.0F, -4.0F, 6.0F, 16.0F, 8.0F), class_5603.method_32090(10.0F, -14.0F, 0.0F));
        class_5610 lower = body.method_32117("LowerBody",
                class_5606.method_32108().method_32101(72, 100).method_32097(-8.0F, 0.0F, -6.0F, 16.0F, 10.0F, 12.0F), class_5603.field_27701);
        class_5610 lowerer = lower.method_32117("LowererBody",
                class_5606.method_32108().method_32101(128, 100).method_32097(-6.0F, 0.0F, -5.0F, 12.0F, 8.0F, 10.0F), class_5603.method_32090(0.0F, 10.0F, 0.0F));
        class_5610 tail = lowerer.method_32117("Tail",
                class_5606.method_32108().method_32101(56, 132).method_32097(-3.0F, 0.0F, -3.0F, 6.0F, 27.0F, 6.0F), class_5603.method_32090(0.0F, 7.0F, 2.0F));
        tail.method_32117("TailEnd",
                class_5606.method_32108().method_32101(80, 132).method_32097(-6.0F, 0.0F, -6.0F, 12.0F, 18.0F, 12.0F), class_5603.method_32090(0.0F, 27.0F, 0.0F));
        return class_5607.method_32110(mesh, 256, 256);
    }

    @Override
    public class_630 method_32008() {
        return root;
    }

    @Override
    public void method_2819(KoganeEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Only a method_37268 value above 1.0E-6 picks walk, so an entity with zero velocity
        // always gets idle.
        boolean moving = entity.method_18798().method_37268() > 1.0E-6;
        animate(moving ? KoganeAnimation.walk : KoganeAnimation.idle, ageInTicks);
    }

    /** Poses the model for GUI rendering: idle, or the walk cycle while flying fast. */
    public void setupGuiAnim(float ageInTicks, boolean fastFly) {
        animate(fastFly ? KoganeAnimation.walk : KoganeAnimation.idle, ageInTicks);
    }

    private void animate(class_7184 animation, float ageInTicks) {
        root.method_32088().forEach(class_630::method_41923);
        // Ticks become milliseconds at 50 per tick: ageInTicks 40.51 gives 2025.5, and the cast to
        // long drops the fraction, leaving 2025.
        class_7187.method_41827(this, animation, (long) (ageInTicks * 50.0F), 1.0F, ANIMATION_CACHE);
    }

    public void renderHead(class_4587 poseStack, class_4588 consumer, int light, int overlay, int color) {
        renderPart(head, headPath, poseStack, consumer, light, overlay, color);
    }

    public void renderTail(class_4587 poseStack, class_4588 consumer, int light, int overlay, int color) {
        renderPart(tail, tailPath, poseStack, consumer, light, overlay, color);
    }

    private static void renderPart(class_630 part, List<class_630> ancestors, class_4587 poseStack, class_4588 consumer, int light, int overlay, int color) {
        // The ancestors' transforms are applied root first between this push and the pop below, so
        // they give the part the offsets it would inherit in the full tree and do not leak into
        // what the caller draws next.
        poseStack.method_22903();
        for (class_630 ancestor : ancestors) {
            ancestor.method_22703(poseStack);
        }
        part.method_22699(poseStack, consumer, light, overlay, color);
        poseStack.method_22909();
    }
}
