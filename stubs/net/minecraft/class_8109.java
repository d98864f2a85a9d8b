// Stand-in for Minecraft's DamageSources (intermediary class_8109).
package net.minecraft;

public class class_8109 {
    public class_1282 method_51847() { return new class_1282(class_8111.field_44869, null); }

    public class_1282 method_48802(class_1657 attacker) { return new class_1282(class_8111.field_42320, attacker); }
}
