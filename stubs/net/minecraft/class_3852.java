// Stand-in for Minecraft's VillagerProfession (intermediary class_3852).
package net.minecraft;

public record class_3852(String id) {
    public static final class_3852 field_17060 = new class_3852("librarian");
}
