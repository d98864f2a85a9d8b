// Stand-in for Minecraft's PlayerEntity / Player (intermediary class_1657): profile, inventory, experience,
// item cooldowns, and the player tick event Architectury hooks there.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import dev.architectury.event.events.common.TickEvent;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1796 itemCooldownManager = new class_1796();
    public int field_7495;
    public int field_7520;
    public float field_7510;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        method_5826(profile.getId());
    }

    public GameProfile method_7334() { return profile; }

    public class_1661 method_31548() { return inventory; }

    public class_1796 method_7357() { return itemCooldownManager; }

    /** Players are in survival mode. */
    public boolean method_7337() { return false; }

    public void method_23670() { fallFlying = false; }

    @Override public class_1799 method_6047() { return inventory.method_7391(); }

    @Override public class_1799 method_6079() { return inventory.field_7544.get(0); }

    @Override public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.field_7547.set(inventory.field_7545, stack);
        else inventory.field_7544.set(0, stack);
    }

    /**
     * Plays nothing in this stub, unlike Minecraft.
     */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {}

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        // The dropped item gets no throw velocity, pickup delay or thrower here, as Minecraft's
        // does.
        class_1542 item = new class_1542(method_37908(), method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack.method_7972());
        method_37908().method_8649(item);
        stack.method_7939(0);
        return item;
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    @Override public String method_5820() { return profile.getName(); }

    @Override
    public void method_5773() {
        itemCooldownManager.method_7903();
        super.method_5773();
        TickEvent.PLAYER_POST.invoker().tick(this);
    }
}
