// Stand-in for Minecraft's ProjectileUtil (intermediary class_1675).
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {}

    /** The nearest entity in box, passing the filter, that the segment from..to goes through. */
    public static class_3966 method_18077(class_1937 world, class_1297 except, class_243 from, class_243 to, class_238 box, Predicate<class_1297> filter) {
        class_3966 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (class_1297 e : world.method_18467(class_1297.class, box)) {
            if (e == except || !filter.test(e)) continue;
            Optional<class_243> hit = e.method_5829().method_1014(0.3).method_992(from, to);
            if (hit.isPresent() && from.method_1022(hit.get()) < bestDistance) {
                bestDistance = from.method_1022(hit.get());
                best = new class_3966(e, hit.get());
            }
        }
        return best;
    }
}
