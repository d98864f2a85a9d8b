// Stand-in for Minecraft's EntityRenderer (intermediary class_897): draws one kind of entity.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected float field_4673; // shadow radius

    protected class_897(class_5617.class_5618 ctx) {}

    public abstract class_2960 method_3931(T entity);

    /** Renders the entity; the base class draws nothing (name labels are not drawn here). */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {}
}
