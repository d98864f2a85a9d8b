// Stand-in for Minecraft's PotionContentsComponent (intermediary class_1844): the potion a bottle holds.
package net.minecraft;

import java.util.Optional;

/**
 * Custom colour and effects are absent, unlike Minecraft's component.
 */
public record class_1844(Optional<class_6880<class_1842>> comp_2378) {
    public class_1844(class_6880<class_1842> potion) { this(Optional.of(potion)); }
}
