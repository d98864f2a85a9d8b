// Stand-in for Minecraft's MobEntity / Mob (intermediary class_1308): goals, controls and navigation as plain holders.
package net.minecraft;

public class class_1308 extends class_1309 {
    public final class_1355 field_6201 = new class_1355();
    public class_1335 field_6207;
    private final class_1333 lookControl;
    private final class_1408 navigation;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.field_6207 = new class_1335(this);
        this.lookControl = new class_1333(this);
        this.navigation = method_5965(world);
        method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().method_26867(class_5134.field_23716).method_26867(class_5134.field_23719)
                .method_26868(class_5134.field_23717, 16.0);
    }

    protected class_1408 method_5965(class_1937 world) { return new class_1408(this, world); }

    protected void method_5959() {}

    public class_1408 method_5942() { return navigation; }

    public class_1333 method_5988() { return lookControl; }

    /**
     * This always gives 0 here. The game returns the penalty stored for that node type, or that
     * type's default penalty.
     */
    public float method_5944(class_7 type) { return 0.0f; }

    /** Where the mob wanders around; the stand-in has no wandering. */
    public void method_18408(class_2338 target, int range) {}

    protected void method_5958() {}

    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    @Override public class_1269 method_5688(class_1657 player, class_1268 hand) { return method_5992(player, hand); }

    @Override
    public void method_5773() {
        super.method_5773();
        method_5958();
    }
}
