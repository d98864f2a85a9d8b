// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, attributes, effects, hands,
// and the hurt and death events Architectury hooks there.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private float health;
    private boolean dead;
    protected boolean fallFlying;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.attributes = class_5135.method_26873(type).createInstances();
        this.health = method_6063();
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) { return attributes.get(attribute); }

    public double method_45325(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        return instance == null ? 0.0 : instance.method_6194();
    }

    public float method_6032() { return health; }

    public float method_6063() { return (float) method_45325(class_5134.field_23716); }

    public boolean method_29504() { return dead || health <= 0; }

    public boolean method_6092(class_1293 effect) {
        // Always stores the effect, replacing any held one, and returns true; Minecraft first
        // checks that the entity can have the effect and merges it with an existing effect of the
        // same type.
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }

    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }

    public class_1799 method_6047() { return mainHand; }

    public class_1799 method_6079() { return offHand; }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack;
    }

    public boolean method_6128() { return fallFlying; }

    public void setFallFlying(boolean fallFlying) { this.fallFlying = fallFlying; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().field_9236 || method_31481() || method_29504() || method_5679(source)) return false;
        if (EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).isFalse()) return false;
        // Health drops by the full amount here, with no armor, resistance or hurt cooldown as in
        // Minecraft.
        health = Math.max(0, health - amount);
        if (health <= 0) method_6078(source);
        return true;
    }

    public void method_6078(class_1282 source) {
        if (dead) return;
        if (EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) {
            if (health <= 0) health = 1;
            return;
        }
        dead = true;
        onDied();
    }

    /** What happens once dead: a mob is removed from the world. */
    protected void onDied() { method_31472(); }

    @Override public void method_5768() { method_5643(method_48923().method_51847(), Float.MAX_VALUE); }

    @Override
    public void method_5773() {
        super.method_5773();
        effects.values().removeIf(effect -> !effect.method_5585());
    }
}
